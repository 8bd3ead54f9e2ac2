/*
 * One search result whose fields are filled by Gson, since it has only getters. Type 1 marks an
 * advertisement, which the tests give a pictureUrl; any other type is a device with rssi and
 * deviceInfo.
 */
package cn.galvetia.vangelis.makeonec.entity.main.device;

//搜索结果：type为1时是广告，否则是蓝牙设备
public class BluetoothDeviceWrapper {
    private int type;
    private int rssi;
    private String pictureUrl;
    private DeviceInfo deviceInfo;

    public int getType() {
        return type;
    }

    public int getRssi() {
        return rssi;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
