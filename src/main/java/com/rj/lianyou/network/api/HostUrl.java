/*
 * Holds the server base address and the relative endpoint paths the app posts to, as compile-time
 * String constants. Interface fields are implicitly public static final, so HttpServices can put
 * them inside its @POST annotations, which accept only constant expressions. Paths are grouped by
 * the segment after app/: Login, User, Record, Second, Third, Page and Version. HttpServices uses
 * only the Login, User and Record constants. Its other endpoints are written out as literals, so
 * editing those constants here does not change where those requests go.
 */
package com.rj.lianyou.network.api;

public interface HostUrl {

    /**
     * Ends in a slash, while every path below starts without one. Joining base and path, by
     * concatenation or by Retrofit's relative resolution, therefore gives exactly one separator,
     * as in base + "app/Login/login".
     */
    String HOST_URL = "http://203.0.113.10/";
    /**
     * The same host without scheme or trailing slash, for code that needs the bare host name
     * rather than a URL.
     */
    String HOST_NAME = "203.0.113.10";

    //登录注册
    String LOGIN_EMAIL = "app/Login/login";
    /**
     * Used by HttpServices.loginThird, which posts type, unique_code and nickname to this path.
     */
    String LOGIN_THIRD = "app/Login/loginSocialite";

    //验证码
    String GET_SECURITY_CODE = "app/Login/sendCode";

    //注册
    String REGIST = "app/Login/register";

    //修改密码
    String FIND_PASSWORD = "app/Login/resetPassword";

    //获取用户信息
    String GET_USERINFO = "app/User/userInfo";

    //更改用户信息
    String CHANGE_USERINFO = "app/User/infoEdit";

    //更改密码
    String CHANGE_PASSWORD = "app/Login/editPassword";

    //更改邮箱
    String CHANGE_EMAIL = "app/Login/editEmail";

    //获取椅子绑定状态
    String GET_BIND_CHAIR = "app/Record/myChair";

    //绑定蓝牙位置
    String BIND_BLE_DEVICE = "app/Record/binding";

    //解绑蓝牙位置
    String UN_BIND_BLE_DEVICE = "app/Record/untie";

    //获取久坐统计
    String GET_SIT_TIME = "app/Record/sitCount";

    //更新久坐时间
    String UPDATE_SIT_TIME = "app/Record/sitRecord";

    //更新新的统计时间
    String UPDATE_SIT_TIME_NEW = "app/Record/sitRecordNew";

    //修改备注名
    String CHANGE_BIND_DEVICE_NAME = "app/Record/setAlias";

    //修改挡位
    String CHANGE_GEARS = "app/Record/setGear";

    //检查是否能升降桌
    String CHECK_TABLE = "app/Second/checkUseTable";

    //桌面主页信息
    String HOME_DEVICES = "app/Second/index";
    /**
     * Same action segment as HOME_DEVICES, but under Third instead of Second.
     * HttpServices.homeDevices3 reaches this path through its own literal, not through this
     * constant.
     */
    String HOME_DEVICES_3 = "app/Third/index";

    //绑定桌面
    String TABLE_BINDING = "app/Second/tableBinding";

    //解绑
    String TABLE_UN_BIND = "app/Second/tableUntie";

    //附近的桌子
    String TABLE_LL = "app/Second/tableSearch";

    //获取静坐次数
    String SIT_COUNT = "app/Second/sitCount";

    //获取版本号
    String VERSION_VERSION = "app/Version/version";

    //添加公网设备
    String ADD_TABLE_WITH_LL = "app/Second/tableAdd";

    //获取休眠时间等
    String GET_SETTING = "app/Second/leaveTime";

    //获取桌子高度
    String GET_TABLE_HEIGHT = "app/Second/getHeight";

    //获取桌子详情
    String TABLE_DETAIL = "app/Second/tableDetail";

    //查询是否有人使用桌面
    String CHECK_IS_LEAVE_TABLE = "app/Second/getIsUser";

    //删除桌子
    String DELETE_TABLE = "app/Second/tableUserDel";

    //设置桌面
    String SET_TABLE = "app/Second/setTable";

    //设置桌面别名
    String SET_TABLE_ALIAS = "app/Second/setTableAlias";

    //设置桌面挡位
    String SET_TABLE_GEAR = "app/Second/setTableGear";

    //设置桌面挡位名
    String CHANGE_GEAR_NAME = "app/Second/setTableGearName";

    //设置桌子高度
    String SET_TABLE_HEIGHT = "app/Second/setTableHeight";

    //绑定多站
    String DUOSTAND_BINDING = "app/Third/armBinding";

    //附近的多站
    String DUOSTAND_LL = "app/Third/armSearch";

    //获取多站静坐次数
    String DUOSTAND_SIT_COUNT = "app/Third/sitCount";

    //设置多站
    String SET_DUOSTAND = "app/Third/setArm";

    //解绑多站
    String DUOSTAND_UN_BIND = "app/Third/armUntie";

    //设置多站别名
    String SET_DUOSTAND_ALIAS = "app/Third/setArmAlias";

    //查询是否有人使用多站
    String CHECK_IS_LEAVE_DUOSTAND = "app/Third/getIsUser";

    //添加公网设备
    String ADD_DUOSTAND_WITH_LL = "app/Third/armAdd";

    //检查附近是否能设置多站
    String CHECK_DUOSTAND_NEW = "app/Third/checkUseArmNew";

    //获取多站高度
    String GET_DUOSTAND_HEIGHT = "app/Third/getHeight";

    //设置多站高度
    String SET_DUOSTAND_HEIGHT = "app/Third/setArmHeight";

    //设置多站挡位名
    String CHANGE_DUOSTAND_GEAR_NAME = "app/Third/setArmGearName";

    //设置多站挡位
    String SET_DUOSTAND_GEAR = "app/Third/setArmGear";

    //删除多站
    String DELETE_DUOSTAND = "app/Third/armUserDel";

    //获取新闻等
    String GET_PAGE = "app/Page/page";

    //APP在线心跳
    String APP_HEART_BEAT = "app/Second/appHeartbeat";

    //检查版本
    String CHECK_EDITION = "app/Second/tableBinding1";

    //获取多站详情
    String DUOSTAND_DETAIL = "app/Third/armDetail";

    //获取多站办公分数
    String DUOSTAND_OFFICE_SCORE = "app/Third/officeScore";

    //获取多站办公详情
    String DUOSTAND_OFFICE_SCORE_TIME = "app/Third/officeScoreTime";

    //获取多站久坐提醒时间
    String DUOSTAND_USER_ALERT_INFO = "app/Third/userAlertInfo";

    //设置多站久坐提醒时间
    String DUOSTAND_USER_ALERT_UPDATE = "app/Third/userAlertUpdate";

    //添加多站提醒项
    String DUOSTAND_ALERT_ITEM_ADD = "app/Third/alertItemAdd";

    //删除多站提醒项
    String DUOSTAND_ALERT_ITEM_DEL = "app/Third/alertItemDel";
}
