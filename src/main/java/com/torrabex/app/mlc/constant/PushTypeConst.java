/*
 * Integer codes for push message types, matching the type values documented on the notification
 * table.
 */
package com.torrabex.app.mlc.constant;

/**
 * 推送消息类型常量
 */
public class PushTypeConst {
    public static final int PushType_Circle         = 1; //圈子
    public static final int PushType_CircleReplay   = 2; //圈子回复
    public static final int PushType_Test           = 3; //试题
    public static final int PushType_ZiXun          = 4; //资讯推送
    public static final int PushType_Project        = 5; //项目推介
}
