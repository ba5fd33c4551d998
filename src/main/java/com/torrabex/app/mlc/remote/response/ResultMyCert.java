package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 学员中心 接口  我的证书
 */
public class ResultMyCert extends Result{
	/**
	 * Certificates as MyCertInfo rows, the same row type as ResultMyProject.
	 */
	public ArrayList<MyCertInfo> rows;
}
