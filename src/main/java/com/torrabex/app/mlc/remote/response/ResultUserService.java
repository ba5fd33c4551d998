package com.torrabex.app.mlc.remote.response;

/**
 *  用户信息  需要公益服务  接口返回数据
 *
 */
public class ResultUserService extends Result {
	/**
	 * Service state for the user; see the codes listed in UserService.
	 */
	public UserService data;
}
