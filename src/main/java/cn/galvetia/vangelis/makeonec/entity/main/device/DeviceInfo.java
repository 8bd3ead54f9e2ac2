/*
 * Device details nested inside a search result. There are no setters, so JSON deserialization
 * fills the fields, as the adapter tests do through Gson.
 */
package cn.galvetia.vangelis.makeonec.entity.main.device;

//设备信息
public class DeviceInfo {
    private String spuName;
    private String spuModelName;
    private String mac;
    private String spuImg;

    public String getSpuName() {
        return spuName;
    }

    public String getSpuModelName() {
        return spuModelName;
    }

    public String getMac() {
        return mac;
    }

    public String getSpuImg() {
        return spuImg;
    }
}
