/*
 * Lazily created singleton that makes one-shot AMap location requests. Each call builds a fresh
 * client on the application context and sets it to return a single fix. The client is destroyed
 * inside its own callback before the result is forwarded, so no client outlives its request and
 * calls never share state.
 */
package cn.galvetia.vangelis.makeonec.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;

public class LocationHelper {
    private static LocationHelper instance;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 单次定位，结果交给listener
     */
    public void location(final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(Utils.getApp());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Destroying the client first means it is released even if the caller's listener
                // throws.
                client.onDestroy();
                listener.onLocationChanged(aMapLocation);
            }
        });
        client.startLocation();
    }
}
