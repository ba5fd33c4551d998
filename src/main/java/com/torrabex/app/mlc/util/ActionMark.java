/*
 * Integer ids, one per server action such as login, courses, exams, payment, friend circle and
 * friend lists, plus three activity result codes. Values are hex and grouped by range: 0x10xx
 * general actions, 0x11xx exam lists, 0x20xx friend features and 0x30xx auxiliary lookups. Apart
 * from the three ACTIVITY_RESULT values, no two ids share a value.
 */
package com.torrabex.app.mlc.util;

public class ActionMark {
	public final static int REGISTER_BY_PHONE = 0x1001;// 手机注册码
	public final static int GET_ACTIVITION_CODE = 0x1002;// 获取手机激活码
	public final static int REGISTER_BY_MAIL = 0x1003;// 邮箱注册
	public final static int USER_LOGIN = 0x1004;// 用户登录
	public final static int FIND = 0x1005;// 查找获取大类数据
	public final static int FIND_INST = 0x1007;// 查找获取发现-培训机构数据
	public final static int GET_USER_UIFO = 0x1006;// 取得用户信息
	public final static int MY_COURSE = 0x1008;// 获取课程信息数据
	public final static int COURSE_DETAIL = 0x1009;// 课程详情
	/**
	 * Declaration order is not numeric order: 0x1016 sits before 0x1015 and 0x1010, so check every
	 * value, not just the neighbours, before adding an id.
	 */
	public final static int SEARCH = 0x1016;//搜索
	public final static int DISCUSS_ADD = 0x1015;//评论
	/**
	 * After 0x1009 (4105) comes 0x1010 (4112), so the hex values 0x100A to 0x100F are skipped; the
	 * same jump recurs after 0x1019, 0x1029 and 0x1049.
	 */
	public final static int COURSE_DISCUSS = 0x1010;//课程评论
	public final static int LOGIN_QQ = 0x1011;//QQ登录
	public final static int RANKING_PROJECT = 0x1012;//项目排行
	public final static int RANKING_COMPANY = 0x1013;//公司排行
	public final static int RANKING_PLATFORM = 0x1014;//平台排行
	public final static int SUBMIT_TEST = 0x1018;//提交考试
	public final static int SEARCH_TAG = 0x1019;//搜索标题
	public final static int COURSE_TEST = 0x1017;//考试信息
	public final static int PUSH_CHANNEL = 0x1047;//推送渠道
	public final static int LOGIN_WX = 0x1041;//微信登录
	public final static int USERINFO_ALERT = 0x1046;//修改用户信息
	public final static int DISCUSS_PRAISE = 0x1045;//评论点赞
	public final static int MY_SESRVICE = 0x1048;//我的服务数据
	public final static int CIRCLE_DATA = 0x1049;//朋友圈评论获取
	public final static int CIRCLE_ADD = 0x1050;//朋友圈评论添加
	public final static int CIRCLE_REPLY = 0x1051;//朋友圈回复内容
	public final static int CIRCLE_PRAISE = 0x1052;//朋友圈赞
	public final static int CIRCLE_DELE = 0x1053;//朋友圈删除评论
	public final static int CIRCLE_NOTICE = 0x1054;//朋友圈获取状态
	public final static int CIRCLE_SET_NOTICE = 0x1055;//朋友圈修改获取状态
	public final static int CIRCLE_SET_PRAISEFRIEND = 0x1056;//修改别人是否能查看自己赞了
	public final static int CIRCLE_BBS_UPLOADFILESERVER = 0x1057;//获取附件服务器地址
	public final static int CIRCLE_UNPRAISE = 0x1058;//朋友圈取消赞
	public final static int CIRCLE_CANCELREPLY = 0x1059;//朋友圈取消回复
	
	public final static int UPDATE = 0x1022;//检测升级
	public final static int FEED_BACK = 0x1023;//意见反馈
	public final static int CHECK_STATUS = 0x1020;//检测服务状态
	public final static int CHECKIN = 0x1021;//签到
	public final static int PAY_ORDER = 0x1024;//支付订单
	public final static int LOOPPIC = 0x1025;//获取轮播图
	public final static int MY_CERT = 0x1026;//我的证书
	public final static int MY_CERT_GET = 0x1027;//领取证书列表
	public final static int MY_PROJECT = 0x1029;//我的项目
	public final static int PROJECT_LIST = 0x1028;//项目列表
	public final static int COURSE_ADD = 0x1036;//课程添加
	public final static int COURSE_FREE_OPEN = 0x1037;//课程解免费
	public final static int COURSE_DOWN_ADD = 0x1034;//课程资料下载
	public final static int COURSE_DOWN_UPDATE = 0x1035;//查询是否更新
	public final static int LEARN_RECORDD = 0x1033;//学习记录
	
	
	public final static int UPDATE_HEAD = 0x1031;//修改头像
	public final static int LOGIN_WEIBO = 0x1030;//微博登录
	public final static int PAY_SUBMIT = 0x1032;//支付提交
	public final static int START_PIC = 0x1039;//启动页面
	public final static int FIND_BY_MAIL = 0x1038;//找回密码
	public final static int WX_PAY = 0x1044;//微信支付
	public final static int FORGET_MAIL = 0x1043;//邮箱找回密码获取验证码
    public final static int FORGET_PHONE = 0x1042;//手机找回密码获取验证码
	
    /**
     * Friend actions take their own block from 0x2000 to 0x2009, contiguous in declaration order.
     */
    public final static int FRIEND_OBTAIN_DEPT_GROUP = 0x2000;// 公司，部门
    public final static int FRIEND_OBTAIN_DEPT_MEMBER = 0x2001;// 获取同部门成员
    public final static int FRIEND_OBTAIN_PERSONAL_MEMBER = 0x2002;// 个人用户
    public final static int FRIEND_RECOMMEND_FRIEND = 0x2003;// 为您推荐
    public final static int FRIEND_SEARCH_FRIEND = 0x2004;// 搜索朋友
    public final static int FRIEND_OBTAIN_OTHER_FRIEND_DETAIL = 0x2005;// 搜索到的其他朋友的详细信息
    public final static int FRIEND_QUN_LIST = 0x2006;// 群组列表
    public final static int FRIEND_ADDR_UINFO = 0x2007;// 同步用户通讯录
    public final static int FRIEND_UPDATE_DEPT_MEMBER = 0x2008;// 取得部门用户名数据
    public final static int FRIEND_OBTAIN_GROUP_MEMBER = 0x2009;// 查询群组成员
    
    public final static int USER_SERVICE = 0x1040;//用户哪些页面需要公益服务
    
    /**
     * Exam list ids start at 0x1148, not 0x1048, which MY_SESRVICE already holds; confusing the
     * two selects a different action.
     */
    public final static int MY_TEST = 0x1148;//考试
    public final static int MY_TEST_FINISH = 0x1149;//已完成考试
    public final static int MY_TEST_UNFINISH = 0x1150;//未完成考试
    
    /**
     * Auxiliary lookups use the 0x3000 block.
     */
    public final static int AUX_SERVER_URL = 0x3001;//辅助服务器地址
    public final static int ZTT_VIDEO_INFO = 0x3002;//达人秀视频链接

	/**
	 * These repeat REGISTER_BY_PHONE, GET_ACTIVITION_CODE and REGISTER_BY_MAIL (0x1001 to 0x1003),
	 * so one switch cannot use both groups as case labels: Java rejects duplicate labels at
	 * compile time.
	 */
	public static final int ACTIVITY_RESULT_1 = 0x1001;
	public static final int ACTIVITY_RESULT_2 = 0x1002;
	public static final int ACTIVITY_RESULT_3 = 0x1003;
}
