package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 学员中心 接口  我的项目
 *
 */
public class ResultMyProject extends Result{
	/**
	 * Projects reuse MyCertInfo as their row type, same as certificates.
	 */
	public ArrayList<MyCertInfo> rows;
}
