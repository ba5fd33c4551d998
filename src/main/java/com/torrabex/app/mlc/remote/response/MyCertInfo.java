package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

/**
 * 我的证书信息类
 */
public class MyCertInfo implements Serializable {

	private static final long serialVersionUID = 9216646163520898428L;

	/**
	 * Text fields default to "" and numbers to 0 until set.
	 */
	public int id;
	public int companyID;//公司ID
	public String classesname = "";//证书标题
	public String instIds = "";//学院id
	public String createtime = "";//创建时间，精确到时
	public String classno = "";//课程名称
	public String instname = "";//学院老师
	public String creater = "";//创建者
	public int createrId;//创建者id
	public String endtime = "";//结束时间，精确到天
	public String escry = "";//证书描述
	public int exp;         //到达的经验
	public int coursenum;   //此证书包括的课程数
	public int membernum;   //此证书的有效时间
	public int curexp;      //下次到达的经验
	public String pic = "";   //证书图片
	public String medalcolor = "";//勋章颜色
	public int ishavecert;  //是否有资格领取（0-否，1-是）
	public int medal;       //勋章
	public int curmedal;    //下次勋章

	public static final int HAS_CERT = 1; //判断是否有开具证书状态
	public static final int NO_HAS_CERT = 0;
	/**
	 * Only ishavecert equal to 1 counts; 0 or any other value returns false.
	 */
	public boolean isHavecert() {
		return ishavecert == HAS_CERT;
	}
}
