package com.torrabex.app.mlc.remote.response;

/**
 *  用户服务状态
 * 
 */
public class UserService {
	/**
	 * Codes 0, 1 and 2 as listed; no other values are named here.
	 */
	public int service;//0：未完成学习、未完成考试  ；  1：可领取证书或未参与证书;  2：可续费或未参加服务   
}
