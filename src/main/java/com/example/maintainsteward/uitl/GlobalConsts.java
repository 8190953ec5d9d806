/*
 * Holds app-wide string constants and mutable static configuration, plus a replaceable singleton
 * carrying the current Userinfo. The constants are request method names passed to HttpUtil,
 * preference and file keys, and dotted broadcast action strings. BASEURL and URL together form the
 * root that HttpUtil.getRequestUrlString prefixes to each request. Several public static fields
 * are not final, so any code can change them at runtime and every reader sees the change.
 */
package com.example.maintainsteward.uitl;

import com.example.maintainsteward.cls.Userinfo;

/**
 * 常量
 * 
 */
public class GlobalConsts {

    public static final String IM = "im";

    public static final String VIPLOGIN = "viplogin";

    public static final String GETTOPSEVEN = "gettopseven";

    public static final String GETINFOLIST = "getinfolist";

    public static final String GETZHIDINGTYPE = "getzhidingtype";

    public static final String GETORDERLIST = "getorderlist";

    public static final String GETBANNER = "getbanner";

    public static final String GETWORKER = "getworker";

    public static final String GETALLTYPE = "getalltype";

    public static final String GETTWOSERVICE = "gettwoservice";

    public static final String GETORDERSTARTLIST = "getorderstartlist";

    public static final String GETWZDXIADAN = "getwzdxiadan";

    public static final String GETWXPAY = "getwxpay";

    public static final String GETZFBPAY = "getzfbpay";

    public static final String GETHXICON = "gethxicon";

    public static final String ISGUANZHU = "isguanzhu";

    public static final String GETGZWORKERLIST = "getgzworkerList";

    public static final String DASHANG = "dashang";

    public static final String DELETEGUANZHU = "deleteguanzhu";

    public static final String ADDLIUYANORDER = "addliuyanorder";

    public static final String CANCELORDER = "cancelorder";

    public static final String CANCELHOUORDER = "cancelhouorder";

    public static final String GETHXLOGINNAME = "gethxloginname";

    public static final String GETUSERMODEL = "getusermodel";

    public static  final String USER_ID = "user_id";

    public static final String USER_NAME = "user_name";

    /**
     * Unlike the neighbouring keys this field is not final, so it can be reassigned at runtime.
     */
    public static String USER_PHONE ="user_phone";

    public static final String UPDATEBIRTHDAY = "updatebirthday";

    public static final String UPDATETEL = "updatetel";

    public static final String UPDATESEX ="updatesex";

    public static final String UPDATENICKNAME = "updatenickname";

    public static final String UPDATEIMAGE ="updateimage";

    public static final String Usericon_edit = "usericon_edit";

    public static final String AREA="area";

    public static final String WORKERORDERLIST="workerorderlist";

    public static final String JUDGEISANOTHERLOGIN ="judgeisanotherlogin";

    /**
     * The value differs in form from the name; refer to it by the constant, never by retyping the
     * string.
     */
    public static final String MOBILE="GetTestIng";

    public static final String LOGGEDOUT="Loggedout";

    public static final String GETFAXIAN="getfaxian";
    // 标签列表
    public static final String GETBIAOQIANLIST = "getbiaoqianlist";

    public static final String GETINDEXTHREE = "getindexthree";

    public static final String GETORDERXIANGXI="getorderxiangxi";

    public static final  String GETREMEN = "getremen";

    public static final  String GETPINGJIA = "getpingjia";

    public static final String GetOrderList_List = "getorder_list";
    /**
     *
     * 获取评价列表
     */
    public static final String GETPJLIST="getpjlist";

    /**
     * Concatenating two literals is still a compile-time constant, "getcontentorder_list", so it
     * is inlined into callers like the other constants.
     */
    public static final String GetcontentOrderList_List="getcontent" + "order_list";

    /**
     * 获取删除的工单列表
     */
    public static final String GETDELETEORDERLIST = "getdeleteorderlist";

    /**
     *头像
     */

    public static final String USER_HEAD_IMG = "user_head_img";

    /**
     * Dotted action strings such as this one are meant to match on both the sending and receiving
     * side of a broadcast.
     */
    public static final String MONEY = "money.broadcast.action";

    /**
     * 用戶性别
     */

    public static final String USER_SEX = "user_sex";

    /**
     * 取消订单
     */

    public static final String CANCEL_ORDER = "cancel.order.broadcast.action";

    /**
     * 用戶密码
     */
    public static final String USER_PWD = "user_pwd";

    /**
     * 刷新广播
     */
    public static final String REFESH = "refesh.broadcast.action";

    /**
     * 配置文件key值，标示是否第一次启动
     */

    public static final String IS_FIRST_STARUP = "isFirstStarup";

    /**
     * Shares the broadcast action form of MONEY, CANCEL_ORDER and REFESH.
     */
    public static final String COMMENT_ORDER = "comment.order.broadcast.action";

    /**
     * 欢迎页面的xml
     */
    public static final String FILE_WELECOME_PAGE ="welcomePageInfo";

    public  static final String FILE_USER_INFO = "userinfos";

    public static final String CHANNEL_ID = "channel_id";

    /**
     * Starts as null and is only set at runtime, so readers must handle null.
     */
    public static  String MOBILE_RESULT = null;

    /**
     * Per-instance state; shared use depends on going through getInstance.
     */
    private Userinfo userInfo;

    /**
     * Mutable global starting at 0; any class can overwrite it.
     */
    public static int workerid = 0;

    public static final String GET_CASH_COUPON_LIST = "getCashcoupon";

    public static final String GET_USER_COMMENT_LIST = "getvippjlist";

    public static final String GET_CASH_COUPON_TOTAL_MONEY = "getallquanmoney";
    /**
     * 项目服务器网址地址
     */
    public static String BASEURL = System.getProperty("maintainsteward.baseurl", "http://203.0.113.10/");
    /**
     * 服务器地址接口
     */
    public static String URL = BASEURL + "Webservice/";

    /**
     * HttpUtil appends this path for PUBLIC_URL_TYPE requests and URL_CK for every other type.
     */
    public static String URL_TY = "Publicwebservice.asmx/";
    public static String URL_CK = "Merberwebservice.asmx/";

    public static String Wx_appid ="Merberwebservice.asmx/";
    
    public static String workderidlist = "" ;
    /**
     * 容量
     */
    public static final String PAGENUMBER = "10";

    /**
     * Mutable globals starting at 0, visible to and changeable by any class.
     */
    public static  int vouche = 0;

    public static  int workerload = 0;

    /**
     * Returns whatever setInstance last stored, which may be null if null was passed.
     */
    public static GlobalConsts getInstance() {
        return instance;
    }

    /**
     * Although declared after getInstance, this is initialized at class load, before any static
     * method can run.
     */
    private static GlobalConsts instance = new GlobalConsts();

    public static void setInstance(GlobalConsts instance) {
        GlobalConsts.instance = instance;
    }


    public Userinfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Userinfo userInfo) {
        this.userInfo = userInfo;
    }

}
