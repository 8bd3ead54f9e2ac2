/*
 * Robolectric tests of the long-press save of the QR code image on SkillSupportActivity, with
 * images served through BackendImages. Each test starts the activity, long-presses the QR image
 * and waits for a toast. It then checks the file in the public DCIM directory and, when saving
 * succeeds, the media-scan broadcast. Three paths are covered: permission granted with the image
 * loaded, permission granted before the image loads, and permission denied through AndPermission's
 * bridge activity.
 */
package cn.galvetia.vangelis.makeonec.view.activity.main.mine;

import static cn.galvetia.vangelis.makeonec.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvetia.vangelis.makeonec.BackendImages;
import cn.galvetia.vangelis.makeonec.R;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkillSupportActivityTest {
    @Rule
    public final BackendImages backendImages = new BackendImages();

    /**
     * The target file the tests expect; they check its size or that it does not exist.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MAKE1微信客服中心.jpg");

    private static String latestToast() {
        // Reads the text of the default toast layout's message view. This throws if no toast has
        // been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void grantedLongPressSavesShownQrCode() throws Exception {
        // Storage permission is granted before start, unlike in the denied test, which has to
        // answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkillSupportActivity activity = Robolectric.buildActivity(SkillSupportActivity.class).setup().get();
        ImageView qrCode = activity.findViewById(R.id.qr_code_image);
        // Waits for Glide to put a bitmap into the QR view before the long press.
        idleUntil(() -> qrCode.getDrawable() instanceof BitmapDrawable);
        assertTrue(qrCode.getDrawable() instanceof BitmapDrawable);

        qrCode.performLongClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(saved.length() > 0);
        assertEquals("已保存二维码到相册！", latestToast());
        // The first broadcast asks the media scanner to index the saved file by its path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void longPressBeforeQrCodeLoadsAsksToRetry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkillSupportActivity activity = Robolectric.buildActivity(SkillSupportActivity.class).setup().get();
        ImageView qrCode = activity.findViewById(R.id.qr_code_image);
        // Clearing the Glide request removes the loaded bitmap, so the long press finds no image
        // to save.
        Glide.with(qrCode).clear(qrCode);

        qrCode.performLongClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("二维码尚未加载完成，请稍后再试！", latestToast());
        // Nothing is written when the image is missing.
        assertFalse(saved.exists());
    }

    @Test
    public void deniedLongPressShowsMessageAndSavesNothing() throws Exception {
        // No permission is granted here, so the long press starts a permission request.
        SkillSupportActivity activity = Robolectric.buildActivity(SkillSupportActivity.class).setup().get();
        activity.findViewById(R.id.qr_code_image).performLongClick();
        // The request goes through a started bridge activity; this waits until that start is
        // queued.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bridge = shadowOf(activity).getNextStartedActivity();
        // Builds the bridge from the captured intent and feeds it a denial, using the request type
        // from its KEY_TYPE extra.
        Activity bridgeActivity = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        bridgeActivity.onRequestPermissionsResult(bridge.getIntExtra("KEY_TYPE", 0),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("必须打开存储照片权限，否则无法分享二维码", latestToast());
        // The denial toast appears and no file is written.
        assertFalse(saved.exists());
    }
}
