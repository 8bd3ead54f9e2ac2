/*
 * Robolectric tests for SearchDeviceAdapter. Results are parsed from JSON into
 * BluetoothDeviceWrapper lists and shown in a RecyclerView that is laid out at a fixed size inside
 * a set-up activity. Each row is then checked through its views. Image loads go through the
 * BackendImages rule and are awaited with idleUntil. The tests cover device versus advertisement
 * rows, how many signal dots each rssi gets, click delivery, and replacing or clearing the
 * results.
 */
package cn.galvetia.vangelis.makeonec.adapter.main.device;

import static cn.galvetia.vangelis.makeonec.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvetia.vangelis.makeonec.BackendImages;
import cn.galvetia.vangelis.makeonec.R;
import cn.galvetia.vangelis.makeonec.entity.main.device.BluetoothDeviceWrapper;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceAdapterTest {
    /**
     * Relative image path used both for the device image and for the advertisement picture; the
     * rule's server supplies it.
     */
    private static final String IMAGE = "/static/images/kefu/make1_wechat.png";

    @Rule
    public final BackendImages backendImages = new BackendImages();

    private static List<BluetoothDeviceWrapper> results(String json) {
        return GsonUtils.fromJson(json, new TypeToken<List<BluetoothDeviceWrapper>>() {}.getType());
    }

    /**
     * Builds one device result of type 0 with a fixed name, model and mac, so that only rssi
     * differs between rows.
     */
    private static String device(int rssi) {
        return "{\"type\":0,\"rssi\":" + rssi + ",\"deviceInfo\":{\"spuName\":\"Tag\",\"spuModelName\":\"T1\",\"mac\":\"AA:BB\",\"spuImg\":\"" + IMAGE + "\"}}";
    }

    /**
     * Built per test instance, so each test gets its own set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    //搜索页的RecyclerView
    private RecyclerView showList(SearchDeviceAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content and then forcing one measure and layout pass binds the
        // visible rows synchronously. That lets the tests look up view holders immediately.
        activity.setContentView(list);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Fixed exact size of 1080x4000 px. A row that ends up outside this area has no view
        // holder, and item would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which
        // makes this line throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int dots(RecyclerView list, int position) {
        // The number of children in the row's signal container is the number of dots drawn.
        return ((LinearLayout) item(list, position).findViewById(R.id.ll_device_rsa)).getChildCount();
    }

    @Test
    public void showsDeviceAndAdvertisementItems() throws Exception {
        // A device at rssi -60 comes first and an advertisement second.
        RecyclerView list = showList(new SearchDeviceAdapter(activity, results("[" + device(-60) + ",{\"type\":1,\"pictureUrl\":\"" + IMAGE + "\"}]")));

        View device = item(list, 0);
        assertEquals("Tag", ((TextView) device.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("T1", ((TextView) device.findViewById(R.id.tv_device_title)).getText().toString());
        // Device rows hide the mac line and the advertisement image.
        assertEquals(View.GONE, device.findViewById(R.id.tv_device_macadd).getVisibility());
        assertEquals(View.GONE, device.findViewById(R.id.iv_advertise).getVisibility());
        // An rssi of -60 falls in the two-dot band.
        assertEquals(2, dots(list, 0));
        View advertise = item(list, 1);
        // An advertisement row hides the device block and shows only its picture.
        assertEquals(View.GONE, advertise.findViewById(R.id.ll_device).getVisibility());
        assertEquals(View.VISIBLE, advertise.findViewById(R.id.iv_advertise).getVisibility());

        ImageView logo = device.findViewById(R.id.iv_device_logo);
        ImageView typeStrip = device.findViewById(R.id.iv_type_bg);
        ImageView picture = advertise.findViewById(R.id.iv_advertise);
        // Waits until the logo, the type strip and the advertisement picture all hold loaded
        // bitmaps. idleUntil returns quietly on timeout, so the asserts below are what report a
        // failure.
        idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable && picture.getDrawable() instanceof BitmapDrawable
                && typeStrip.getDrawable() instanceof BitmapDrawable);
        // Checks that the advertisement view holds a bitmap with the served image's width.
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        assertTrue(typeStrip.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signalDotsFollowRssiThresholds() {
        // The thresholds as tested: 0 and -54 give 3 dots, -55 and -74 give 2, and -75 gives 1. A
        // positive rssi of 3 also gets 1 dot.
        RecyclerView list = showList(new SearchDeviceAdapter(activity, results("[" + device(0) + "," + device(-54) + "," + device(-55)
                + "," + device(-74) + "," + device(-75) + "," + device(3) + "]")));
        int[] expected = {3, 3, 2, 2, 1, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("item " + i, expected[i], dots(list, i));
        }
    }

    @Test
    public void tapReachesListenerAndResultsCanBeReplacedAndCleared() {
        List<BluetoothDeviceWrapper> found = results("[" + device(-40) + "," + device(-80) + "]");
        SearchDeviceAdapter adapter = new SearchDeviceAdapter(activity, found);
        AtomicReference<BluetoothDeviceWrapper> tapped = new AtomicReference<>();
        // The listener receives the wrapper of the tapped row.
        adapter.setOnItemClickListener(tapped::set);
        RecyclerView list = showList(adapter);
        item(list, 1).performClick();
        // The listener gets the same instance that was in the list passed to the adapter.
        assertSame(found.get(1), tapped.get());

        // addResult replaces the results rather than appending: after the two-item list, one row
        // remains.
        adapter.addResult(results("[" + device(-40) + "]"));
        // A new layout pass is needed before child counts reflect the adapter change.
        layout(list);
        assertEquals(1, list.getChildCount());
        adapter.clearResult();
        layout(list);
        assertEquals(0, list.getChildCount());
    }
}
