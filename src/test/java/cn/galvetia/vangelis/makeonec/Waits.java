/*
 * Polls a condition up to 200 times. Each round sleeps 50 ms of real time for background threads,
 * then advances the main looper by 100 ms. After about 10 s it returns without failing, so callers
 * must assert afterwards.
 */
package cn.galvetia.vangelis.makeonec;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

//等待异步结果（Glide、权限、定位）：主线程时间随之前进
public class Waits {

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
