/*
 * Maps integer action codes to the server endpoint URLs the app calls. Most endpoints are static
 * strings built by joining a path onto ROOT_URL or another base. getUrlByAction switches on the
 * action code and returns the matching constant. For a few actions it also appends the stored
 * user's token or prefixes a file-server host, both read from LocalStore through the given
 * Context. Before returning, it logs the URL with any token value masked; an action with no
 * matching case yields null.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.util.Log;

import com.torrabex.app.ZttUtils;

/**
 * Every member is static, so callers use the constants and getUrlByAction without creating an
 * instance.
 */
public class URLRecord {

    /**
     * Lowercase request-method labels kept beside the URLs. getUrlByAction does not read them, so
     * the request method is chosen wherever the request is sent.
     */
    public static final String GET = "get";
    public static final String POST = "post";

    //检查app版本更新接口
    public static final String UPDATE = "http://www.courseportal.example/m/update";


    //根路径
    public static final String HOME_ROOT_URL = "http://www.courseportal.example";
    /**
     * Base for most endpoints below. These are compile-time constant strings, so Java inlines them
     * into classes that reference them. After changing a base, classes that use the derived
     * constants must be recompiled to pick up the new value.
     */
    public static final String ROOT_URL = "http://www.courseportal.example/m";
    /**
     * Base for the web-page URLs grouped under the home-page section further down.
     */
    public static final String MH5_ROOT_URL = "http://www.courseportal.example/mh5";


    //分享网页网址
    public static final String SHARE_HOME_ROOT_URL = "http://www.courseportal.example/";

    //获取验证码
    public static final String REGISTER_GET_ACTIVITION_CODE = ROOT_URL + "/sms/activecode";
    //注册邮箱接口
    public static final String REGISTER_BY_MAIL = ROOT_URL + "/reg/mail";
    //注册手机接口
    public static final String REGISTER_BY_PHONE = ROOT_URL + "/reg/mobile";
    //登录注册的登录接口
    public static final String USER_LOGIN = ROOT_URL + "/login";
    //个人信息查找接口
    public static final String USER_FIND = ROOT_URL + "/find";
    //单位查询
    public static final String FIND_INST = ROOT_URL + "/find/inst";
    //我的课程接口
    public static final String MY_COURSE = ROOT_URL + "/mycourse";
    //课程基本信息获取接口
    public static final String COURSE_DETAIL = ROOT_URL + "/course/detail";
    //获取课程评论列表接口
    public static final String COURSE_DISCUSS = ROOT_URL + "/course/discuss";
    //QQ登录接口
    public static final String LOGIN_QQ = ROOT_URL + "/login/qq";
    //新浪微博登录接口
    public static final String LOGIN_WEIBO = ROOT_URL + "/login/xinlangweibo";
    //微信登录接口
    public static final String LOGIN_WX = ROOT_URL + "/login/weixin";
    //课程发布评论接口
    public static final String DISCUSS_ADD = ROOT_URL + "/discuss/add";
    //项目排名
    public static final String RANKING_PROJECT = ROOT_URL + "/ranking/project";
    //平台排名
    public static final String RANKING_PLATFORM = ROOT_URL + "/ranking/platform";
    //企业排名
    public static final String RANKING_COMPANY = ROOT_URL + "/ranking/company";
    //课程评价列表项点赞接口
    public static final String DISCUSS_PRAISE = ROOT_URL + "/course/discuss/praise";
    //课程快速搜索接口
    public static final String SEARCH = ROOT_URL + "/course/search";
    //课程考试题目获取接口
    public static final String COURSE_TEST = ROOT_URL + "/course/test";
    //课程考试答案交卷接口
    public static final String SUBMIT_TEST = ROOT_URL + "/course/test/submit?token=";
    //课程标签获取接口
    public static final String SEARCH_TAGS = ROOT_URL + "/course/search/tags";
    //课程签到状态查询接口
    public static final String CHECK_STATUS = ROOT_URL + "/checkin/status";
    //课程签到提交接口
    public static final String CHECKIN = ROOT_URL + "/checkin";
    //意见反馈接口
    public static final String FEED_BACK = ROOT_URL + "/feedback";
    //支付下单接口
    public static final String PAY_ORDER = ROOT_URL + "/pay/order";
    //微信支付预定单提交接口
    public static final String WX_PAY = ROOT_URL + "/pay/order/weixin/pre?token=";
    //首页轮播课程的获取接口
    public static final String LOOPPIC = ROOT_URL + "/looppic";
    //我的证书列表获取接口
    public static final String MY_CERT = ROOT_URL + "/mycert";
    //我的证书领取接口
    public static final String MY_CERT_GET = ROOT_URL + "/mycert/get";
    //获取项目内课程接口
    public static final String PROJECT_LIST = ROOT_URL + "/project/courselist";
    //获取我的项目接口
    public static final String MY_PROJECT = ROOT_URL + "/myproject";
    //上传头像
    public static final String UPDATE_HEAD = ROOT_URL + "/user/alterheadpic";
    //支付订单提交
    public static final String PAY_SUBMIT = ROOT_URL + "/pay/order/submit?token=";
    //学习进度
    public static final String LEARN_RECORD = ROOT_URL + "/learn/record";
    //课程下载添加
    public static final String COURSE_DOWN_ADD = ROOT_URL + "/course/downadd";
    //课程下载更新
    public static final String COURSE_DOWN_UPDATE = HOME_ROOT_URL + "/mcourse/downupdate";
    //添加课程
    public static final String COURSE_ADD = ROOT_URL + "/course/add";
    //免费课程
    public static final String COURSE_FREE_OPEN = ROOT_URL + "/course/freetopn";
    //通过邮箱找回密码
    public static final String FORGET_MAIL = ROOT_URL + "/findpw/mail";
    //通过邮箱找回密码
    public static final String FIND_BY_MAI = ROOT_URL + "/findpw/mail";
    //通过手机找回密码
    public static final String FORGET_PHONE = ROOT_URL + "/findpw/mobile";
    //启动页
    public static final String START_PIC = ROOT_URL + "/startpic";
    //我的考试列表
    public static final String MY_TEST = ROOT_URL + "/test/my";
    //我的考试详情
    public static final String MY_TEST_DETAIL = HOME_ROOT_URL + "/test/testsee";
    //新闻详情
    public static final String News_Detail = HOME_ROOT_URL + "//case/hotdetail";
    //错误日志
    public static final String ERR_LOG = ROOT_URL + "/errlog";
    //上传registid给服务器
    public static final String PUSH_CHANNEL = ROOT_URL + "/push/channel";
    //用户服务
    public static final String USER_SERVICE = ROOT_URL + "/user/service";
    //修改用户个人信息
    public static final String USERINFO_ALERT = ROOT_URL + "/userinfo/alter";
    //我的服务
    public static final String MY_SERVICE = ROOT_URL + "/myservice?token=";

    //辅助服务器
    public static final String AUX_SERVER_URL = "http://www.courseportal.example/m/auxserverurl";
    /**
     * Written as a full literal rather than from ROOT_URL, so it sits outside the /m path and does
     * not follow changes to ROOT_URL.
     */
    public static final String ZTT_VIDEO_INFO = "http://www.courseportal.example/video/info";
    /**
     * Also a full literal under /mh5, so it does not follow changes to MH5_ROOT_URL.
     */
    public static final String USER_ARGREEMENT_RUL = "http://www.courseportal.example/mh5/treaty";

    /**
     * Returned for ActionMark.GET_USER_UIFO.
     */
    public static final String GET_USER_INFO = ROOT_URL + "/userinfo";


    //动态
    public static final String CIRCLE_BBS_DATA = ROOT_URL + "/sc/bbs/list";
    /**
     * Each post-related endpoint here is under ROOT_URL + /sc/bbs, except the friend-praise one.
     */
    public static final String CIRCLE_BBS_ADD = ROOT_URL + "/sc/bbs/add";
    public static final String CIRCLE_BBS_REPLY = ROOT_URL + "/sc/bbs/reply";
    public static final String CIRCLE_BBS_PRAISE = ROOT_URL + "/sc/bbs/praise";
    public static final String CIRCLE_BBS_DELE = ROOT_URL + "/sc/bbs/del";
    public static final String CIRCLE_BBS_NOTICE = ROOT_URL + "/sc/bbs/notice";
    public static final String CIRCLE_BBS_UNPRAISE = ROOT_URL + "/sc/bbs/unpraise";
    public static final String CIRCLE_BBS_SETNOTICE = ROOT_URL + "/sc/bbs/setnotice";
    /**
     * Uses /sc/friend rather than /sc/bbs, although it is grouped with the post endpoints.
     */
    public static final String CIRCLE_BBS_SETPRAISEFRIEND = ROOT_URL + "/sc/friend/praise";
    /**
     * Only a path and query prefix with no host. getUrlByAction puts the file-server URL in front
     * and the token after it, so using this constant alone gives an incomplete URL.
     */
    public static final String CIRCLE_BBS_UPLOADFILESERVER = "/upload/image?token=";
    /**
     * Path is delreply, reached through ActionMark.CIRCLE_CANCELREPLY.
     */
    public static final String CIRCLE_BBS_CANCELREPLY = ROOT_URL + "/sc/bbs/delreply";

    //好友
    private static final String FRIEND_OBTAIN_GROUP_MEMBER_URL = ROOT_URL + "/sc/qun/qunmembers";
    /**
     * These friend endpoints are private, so outside code reaches them only through
     * getUrlByAction.
     */
    private static final String FRIEND_OBTAIN_DEPT_GROUP_URL = ROOT_URL + "/sc/addr/endept";
    private static final String FRIEND_OBTAIN_DEPT_MEMBER_URL = ROOT_URL + "/sc/addr/list";
    private static final String FRIEND_OBTAIN_PERSONAL_MEMBER_URL = ROOT_URL + "/sc/addr/ubaseinfo";
    private static final String FRIEND_OBTAIN_FRIEND_DETAIL = ROOT_URL + "/sc/addr/uinfo";
    private static final String FRIEND_RECOMMEND_FRIEND_URL = ROOT_URL + "/sc/addr/recommend";
    private static final String FRIEND_SEARCH_FRIEND_URL = ROOT_URL + "/sc/addr/find";
    /**
     * Same path as FRIEND_OBTAIN_FRIEND_DETAIL, so ActionMark.FRIEND_ADDR_UINFO and
     * FRIEND_OBTAIN_OTHER_FRIEND_DETAIL resolve to the same endpoint.
     */
    private static final String FRIEND_ADDR_QUN_LIST = ROOT_URL + "/sc/addr/uinfo";
    private static final String FRIEND_QUN_LIST = ROOT_URL + "/sc/qun/list";
    private static final String FRIEND_UPDATE_DEPT_MEMBER_URL = ROOT_URL + "/sc/addr/update";


    //首页
    public static final String MH5_NEWS = MH5_ROOT_URL;
    /**
     * No case in getUrlByAction returns the MH5 page constants, so callers read them directly.
     * MH5_NEWS is the MH5 root itself.
     */
    public static final String MH5_FOUND = MH5_ROOT_URL + "/found";
    public static final String MH5_VOTE = MH5_ROOT_URL + "/vote/votequestions";
    public static final String MH5_SHALONG = MH5_ROOT_URL + "/shalong/shalonglist";

    /**
     * Password-reset page under the MH5 root, also read directly rather than through
     * getUrlByAction.
     */
    public static final String MH5_ALTERPWD = MH5_ROOT_URL + "/user/resetpwd";


    /**
     * Resolves an action code by a single switch that assigns one URL and breaks. The context is
     * used only for LocalStore lookups of the user token and the auxiliary server record. So only
     * the token-bearing cases and the upload case depend on stored user data at call time.
     */
    public static String getUrlByAction(Context context, int action) {
        // Starts as null so an action with no matching case is returned as null.
        String url = null;

        // Case labels must be distinct compile-time constants. Adding an action whose value equals
        // an existing label, whether named or a bare number, stops this switch from compiling.
        switch (action) {
            case ActionMark.GET_ACTIVITION_CODE:
                url = REGISTER_GET_ACTIVITION_CODE;
                break;
            case ActionMark.REGISTER_BY_MAIL:
                url = REGISTER_BY_MAIL;
                break;
            case ActionMark.REGISTER_BY_PHONE:
                url = REGISTER_BY_PHONE;
                break;
            case ActionMark.USER_LOGIN:
                url = USER_LOGIN;
                break;
            case ActionMark.FIND:
                url = USER_FIND;
                break;
            case ActionMark.GET_USER_UIFO:
                url = GET_USER_INFO;
                break;
            case ActionMark.FIND_INST:
                url = FIND_INST;
                break;
            case ActionMark.MY_COURSE:
                url = MY_COURSE;
                break;
            case ActionMark.COURSE_DETAIL:
                url = COURSE_DETAIL;
                break;
            case ActionMark.COURSE_DISCUSS:
                url = COURSE_DISCUSS;
                break;
            case ActionMark.LOGIN_QQ:
                url = LOGIN_QQ;
                break;
            case ActionMark.LOGIN_WEIBO:
                url = LOGIN_WEIBO;
                break;
            case ActionMark.LOGIN_WX:
                url = LOGIN_WX;
                break;
            case ActionMark.DISCUSS_ADD:
                url = DISCUSS_ADD;
                break;
            case ActionMark.RANKING_PROJECT:
                url = RANKING_PROJECT;
                break;
            case ActionMark.RANKING_PLATFORM:
                url = RANKING_PLATFORM;
                break;
            case ActionMark.RANKING_COMPANY:
                url = RANKING_COMPANY;
                break;
            case ActionMark.DISCUSS_PRAISE:
                url = DISCUSS_PRAISE;
                break;
            case ActionMark.SEARCH:
                url = SEARCH;
                break;
            case ActionMark.ZTT_VIDEO_INFO:
                url = ZTT_VIDEO_INFO;
                break;
            case ActionMark.AUX_SERVER_URL:
                url = AUX_SERVER_URL;
                break;
            case ActionMark.COURSE_TEST:
                url = COURSE_TEST;
                break;
            case ActionMark.SUBMIT_TEST:
                // SUBMIT_TEST ends with "?token=", so the token is appended as that query value.
                // With token "abc" the result ends in "/course/test/submit?token=abc". The token
                // is read on every call, so the URL carries whichever user is stored at that
                // moment.
                url = SUBMIT_TEST + LocalStore.getInstance().getUserInfo(context).token;
                break;
            case ActionMark.SEARCH_TAG:
                url = SEARCH_TAGS;
                break;
            case ActionMark.CHECK_STATUS:
                url = CHECK_STATUS;
                break;
            case ActionMark.CHECKIN:
                url = CHECKIN;
                break;
            case ActionMark.UPDATE:
                url = UPDATE;
                break;
            case ActionMark.FEED_BACK:
                url = FEED_BACK;
                break;
            // Matched by a bare number rather than an ActionMark name. The caller must pass this
            // exact value to get PAY_ORDER.
            case 4132:
                url = PAY_ORDER;
                break;
            case 4164:
                // WX_PAY also ends in "?token=", so the current user's token becomes the query
                // value, as in the test-submit case.
                url = WX_PAY + LocalStore.getInstance().getUserInfo(context).token;
                break;
            case ActionMark.LOOPPIC:
                url = LOOPPIC;
                break;
            case ActionMark.MY_CERT:
                url = MY_CERT;
                break;
            case ActionMark.MY_CERT_GET:
                url = MY_CERT_GET;
                break;
            case ActionMark.PROJECT_LIST:
                url = PROJECT_LIST;
                break;
            case ActionMark.MY_PROJECT:
                url = MY_PROJECT;
                break;
            case ActionMark.UPDATE_HEAD:
                url = UPDATE_HEAD;
                break;
            // Bare number for the order-submit endpoint.
            case 4146:
                // Same token appending as the other "?token=" endpoints.
                url = PAY_SUBMIT + LocalStore.getInstance().getUserInfo(context).token;
                break;
            case ActionMark.LEARN_RECORDD:
                url = LEARN_RECORD;
                break;
            case ActionMark.COURSE_DOWN_ADD:
                url = COURSE_DOWN_ADD;
                break;
            case ActionMark.COURSE_DOWN_UPDATE:
                url = COURSE_DOWN_UPDATE;
                break;
            case ActionMark.COURSE_ADD:
                url = COURSE_ADD;
                break;
            // Bare number for the free-course endpoint.
            case 4151:
                url = COURSE_FREE_OPEN;
                break;
            // FIND_BY_MAI holds the same path as FORGET_MAIL, so ActionMark.FIND_BY_MAIL and
            // ActionMark.FORGET_MAIL both reach /findpw/mail.
            case ActionMark.FIND_BY_MAIL:
                url = FIND_BY_MAI;
                break;
            case ActionMark.START_PIC:
                url = START_PIC;
                break;
            case ActionMark.MY_TEST:
                url = MY_TEST;
                break;
            // Bare number for the user-service endpoint.
            case 4160:
                url = USER_SERVICE;
                break;
            case ActionMark.FORGET_PHONE:
                url = FORGET_PHONE;
                break;
            case ActionMark.FORGET_MAIL:
                url = FORGET_MAIL;
                break;
            case ActionMark.USERINFO_ALERT:
                url = USERINFO_ALERT;
                break;
            case ActionMark.PUSH_CHANNEL:
                url = PUSH_CHANNEL;
                break;
            // Bare number for MY_SERVICE.
            case 4168:
                // The token is appended after "?token=" as in the other token-bearing cases.
                url = MY_SERVICE + LocalStore.getInstance().getUserInfo(context).token;
                break;


            //动态
            case ActionMark.CIRCLE_DATA:
                url = CIRCLE_BBS_DATA;
                break;
            case ActionMark.CIRCLE_ADD:
                url = CIRCLE_BBS_ADD;
                break;
            case ActionMark.CIRCLE_REPLY:
                url = CIRCLE_BBS_REPLY;
                break;
            case ActionMark.CIRCLE_PRAISE:
                url = CIRCLE_BBS_PRAISE;
                break;
            case ActionMark.CIRCLE_DELE:
                url = CIRCLE_BBS_DELE;
                break;
            case ActionMark.CIRCLE_NOTICE:
                url = CIRCLE_BBS_NOTICE;
                break;
            case ActionMark.CIRCLE_SET_NOTICE:
                url = CIRCLE_BBS_SETNOTICE;
                break;
            case ActionMark.CIRCLE_SET_PRAISEFRIEND:
                url = CIRCLE_BBS_SETPRAISEFRIEND;
                break;
            case ActionMark.CIRCLE_UNPRAISE:
                url = CIRCLE_BBS_UNPRAISE;
                break;
            case ActionMark.CIRCLE_CANCELREPLY:
                url = CIRCLE_BBS_CANCELREPLY;
                break;

            // The only case whose host is not fixed in this class; it is taken from the stored
            // auxiliary server record.
            case ActionMark.CIRCLE_BBS_UPLOADFILESERVER:
                // Joins three parts: the stored fileserverurl, then "/upload/image?token=", then
                // the user token. With fileserverurl F and token T the result is F +
                // "/upload/image?token=" + T. Both values must already be stored for the URL to be
                // complete.
                url = LocalStore.getInstance().getAuxServerUrl(context).fileserverurl + CIRCLE_BBS_UPLOADFILESERVER + LocalStore.getInstance().getUserInfo(context).token;
                break;


            //好友

            case ActionMark.FRIEND_OBTAIN_GROUP_MEMBER:
                url = FRIEND_OBTAIN_GROUP_MEMBER_URL;
                break;
            case ActionMark.FRIEND_OBTAIN_DEPT_GROUP:
                url = FRIEND_OBTAIN_DEPT_GROUP_URL;
                break;
            case ActionMark.FRIEND_OBTAIN_DEPT_MEMBER:
                url = FRIEND_OBTAIN_DEPT_MEMBER_URL;
                break;
            case ActionMark.FRIEND_OBTAIN_PERSONAL_MEMBER:
                url = FRIEND_OBTAIN_PERSONAL_MEMBER_URL;
                break;
            case ActionMark.FRIEND_OBTAIN_OTHER_FRIEND_DETAIL:
                url = FRIEND_OBTAIN_FRIEND_DETAIL;
                break;
            case ActionMark.FRIEND_RECOMMEND_FRIEND:
                url = FRIEND_RECOMMEND_FRIEND_URL;
                break;
            case ActionMark.FRIEND_SEARCH_FRIEND:
                url = FRIEND_SEARCH_FRIEND_URL;
                break;
            // Resolves to FRIEND_ADDR_QUN_LIST, whose path is /sc/addr/uinfo, not a group-list
            // path.
            case ActionMark.FRIEND_ADDR_UINFO:
                url = FRIEND_ADDR_QUN_LIST;
                break;
            case ActionMark.FRIEND_QUN_LIST:
                url = FRIEND_QUN_LIST;
                break;
            case ActionMark.FRIEND_UPDATE_DEPT_MEMBER:
                url = FRIEND_UPDATE_DEPT_MEMBER_URL;
                break;
            // Unknown actions leave url as null, and the null is returned to the caller.
            default:
                break;

        }
        // 不把token写入日志
        String loggedUrl = url;
        // The null check covers unmatched actions, since url may still be null here. The contains
        // check limits masking to the token-bearing URLs.
        if (loggedUrl != null && loggedUrl.contains("token=")) {
            // Keeps everything up to and including "token=" and replaces the rest with "***". For
            // "…/pay/order/submit?token=abc123", indexOf finds the start of "token=" and adding
            // its 6 characters keeps "?token=", giving "…/pay/order/submit?token=***". Anything
            // after the token would also be cut, but every token-bearing URL here ends with the
            // token.
            loggedUrl = loggedUrl.substring(0, loggedUrl.indexOf("token=") + "token=".length()) + "***";
        }
        // Prints the masked URL, or "null" for an unmatched action.
        ZttUtils.println("tester url:" + loggedUrl);
        // Logs at debug level with tag "XUtilsHttpUtil", again using only the masked copy.
        Log.d("XUtilsHttpUtil", "url --------> " + loggedUrl);

        // Returns the unmasked URL, including any token, or null when no case matched.
        return url;
    }
}
