/*
 * Holds the app's server addresses as string constants. A few are complete addresses built from
 * DOMAIN or H5_DOMAIN_PREFIX, for pages opened directly; most are relative paths starting with a
 * version segment, which callers join to a base address themselves. IMAGE_URL_PREFIX is joined to
 * relative image paths by the device list adapter, and APP_TAG is appended as a query value to the
 * two document pages. Every field is static final and read only.
 */
package cn.galvetia.vangelis.makeonec.config;

/**
 * Has no instance members; everything is read through its static fields.
 */
public class NetConfig {

    /**
     * Base address that the full-address constants below prepend; because these are compile-time
     * constant strings, the joined values are fixed when the code is compiled.
     */
    public static final String DOMAIN = "http://backend.example/";
    /**
     * Written out in full rather than built from DOMAIN, so changing DOMAIN does not change this
     * value.
     */
    public static final String INSTRUCTIONAL_VIDEO = "http://backend.example//v2/Instructions/video";
    public static final String INTRODUTION_URL = DOMAIN + "/v2/Instructions/index";
    /**
     * Ends without a slash, so the adapter's plain concatenation depends on relative image paths
     * starting with their own slash.
     */
    public static final String IMAGE_URL_PREFIX = "http://backend.example";
    /**
     * Supplied as the app_tag query value in URL_USE_PROTOCOL and URL_PRIVATE_PROTOCOL.
     */
    public static final String APP_TAG = "make1";
    //图片上传
    public static final String PICTURE_UPLOAD = "/v2/images/upload?submit=1&width=160&height=160";
    //用户绑定设备
    public static final String DEVICE_BIND = "/v2/device/user_bind_device";
    //获取用户信息
    public static final String FETCH_USER_INFO = "/v2/user/get?submit=1";
    //修改用户信息
    public static final String MODIFY_USERINFO = "/v2/user/edit?submit=1";
    //根据mac地址查询设备绑定状态
    public static final String GET_DEVICE_STATUS_BY_MAC = "/v2/device/check_device_bind_status";
    //查看未读消息数量
    public static final String FETCH_UNREAD_MSG_COUNT = "/v2/message/unreadCount";
    // 删除分享
    public static final String DELETE_LOSTFOUND = "/v2/lostfound/del";
    //检查版本更新
    public static final String CHECK_UPDATE = "/v2/app/checkupdate?submit=1";
    //查看消息列表
    public static final String LIST_MSG = "/v2/message/list";
    //删除设备
    public static final String UNBIND_DEVICE = "/v2/equipment/del?submit=1";
    // 你被召唤中设备地址
    public static final String GET_DEVICE_EMERGENCY_STATUS = "/v2/device_location";
    // 这个成员给应答
    public static final String MEMBER_SET_SOS = "/v2/member_set_sos";
    // 应答的回执
    public static final String SOS_REPLY = "/v2/sos_reply";
    //上传设备的离开记录
    public static final String UPLOAD_DEVICE_LEAVE = "/v2/message/add";
    //手机上传设备位置
    public static final String UPLOAD_DEVICE_LOCATION = "/v2/location/phone_up";
    //注销登录
    public static final String OUT_LOGIN = "/v2/user/signout?submit=1";
    //添加或修改设备
    public static final String MODIFY_DEVICE = "/v2/equipment/edit?submit=1";

    //家人列表
    public static final String MEMBERS = "/v2/members";
    //共享设备
    public static final String SEND_REQUEST_ADD = "/v2/members/send_request_add";
    //删除/拒绝成员
    public static final String MEMBER_TO_ADD = "/v2/members/agree_to_add";
    //发现页 获取圈子类型列表
    public static final String GET_CIRCLE_TYPE = "/v2/lostfound/get_index_type";
    //发现页 获取圈子列表
    public static final String GET_CIRCLE_LIST = "v2/lostfound/get_list";
    //广告接口
    public static final String ADVERTISE = "/v2/adv/get_list";
    //新的获取设备位置的接口
    public static final String GET_DEVICE_LOCATION = "/v2/location/new";
    //纬度经纬度纠正
    public static final String MAP_CORRECTION = "/v2/device/fix_position";
    //下次上传时间间隔
    public static final String GET_NEXT_UP_TIME = "/v2/device/get_next_up_time";
    //设置的围栏信息
    public static final String FENCE = "/v2/fence";
    //    轨迹
    public static final String GET_TRAJECTORY_BY_TIME = "/v2/trail?";
    //规范中心
    public static final String URL_USE_PROTOCOL = DOMAIN + "/v2/Document/index?tag=USE&app_tag=" + APP_TAG;
    //隐私协议
    public static final String URL_PRIVATE_PROTOCOL = DOMAIN + "/v2/Document/index?tag=PRIVACY&app_tag=" + APP_TAG;
    //设备模式
    public static final String DEVICE_GET_MODEL = "/v2/device/get_mode";
    /**
     * Pairs with DEVICE_GET_MODEL: that one reads the device mode and this one sets it. Both are
     * relative paths that need a base.
     */
    public static final String DEVICE_SET_MODE = "/v2/device/set_mode";
    //意见反馈
    public static final String FEED_BACK = DOMAIN + "/v2/feedback";

    //电量接口
    public static final String GET_DEVICE_BAT = "/v2/devicebat";
    //围栏日志
    public static final String FENCE_LOG = "/v2/fencelog";
    //获取默认头像
    public static final String GET_DEFAULT_IMG = "/v2/device/get_default_img";
    //删除常用wifi
    public static final String DELETE_WIFI = "/v2/device/del_wifi";
    //修改常用wifi
    public static final String EDIT_WIFI = "/v2/device/edit_wifi";
    //添加常用wifi
    public static final String ADD_WIFI = "/v2/device/add_wifi";
    //获取常用wifi列表
    public static final String SELECT_WIFI = "/v2/device/select_wifi";
    //删除智能防丢
    public static final String DELETE_AIWIFI = "/v2/device/del_disturb";
    //修改智能防丢
    public static final String EDIT_AIWIFI = "/v2/device/edit_disturb";
    //添加智能防丢
    public static final String ADD_AIWIFI = "/v2/device/add_disturb";
    //智能防丢
    public static final String SELECT_AIWIFI = "/v2/device/select_disturb";
    //    获取蓝牙的信息
    public static final String GET_INFO_BY_MAC = "/v2/device/get_info_by_mac";
    //物联卡套餐链接
    public static final String C2_SHOPURL = DOMAIN + "/v2/jd_url";
    /**
     * From here down to ONE_KEY_PUBLISH, full addresses prefixed with DOMAIN are mixed with
     * relative paths; only the relative ones need a base from the caller.
     */
    public static final String FIND_PERSON_FIND_THING = DOMAIN + "/v2/xunren_url";
    public static final String DEVICE_SENIOR_FUC = DOMAIN + "/v2/device/laboratory";
    public static final String ZHILIAO = DOMAIN + "/v2/zhiliao_url";
    /**
     * Add, edit and list paths for the temperature and humidity settings; all three are relative.
     */
    public static final String WSD_BJ_ADD = "/v2/device/add_temp_and_humidity_set";
    public static final String WSD_BJ_EDIT = "/v2/device/edit_temp_and_humidity_set";
    public static final String WSD_BJ_LIST = "/v2/device/get_temp_and_humidity_set_list";
    /**
     * A full address built on DOMAIN, so it can be opened without joining a base.
     */
    public static final String ONE_KEY_PUBLISH = DOMAIN + "/v2/lostfound/quickAddPublish";
    //删除消息
    public static final String DELETE_MESSAGE = "/v2/message/delete";
    /**
     * A static image on the main host, built from DOMAIN rather than from IMAGE_URL_PREFIX.
     */
    public static final String IMAGE_QR_CODE_URL = DOMAIN + "/static/images/kefu/make1_wechat.png";
    /**
     * A second base address, for the H5 pages, separate from DOMAIN; JURISDICTION_URL is built
     * from it.
     */
    public static final String H5_DOMAIN_PREFIX = "http://pages.example/";
    public static final String JURISDICTION_URL = H5_DOMAIN_PREFIX + "introduction/openPermission";
    /**
     * Relative like most paths here, so callers must prepend the base address.
     */
    public static final String LIST_DEVICE = "/v2/device/list";
}
