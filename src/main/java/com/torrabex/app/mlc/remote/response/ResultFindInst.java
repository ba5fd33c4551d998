package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取 发现 接口  查询培训机构数据
 * 
 */
public class ResultFindInst {
	/**
	 * Not a Result subclass, so no msg or rescode; institutions arrive as ClassInfo rows.
	 */
	public ArrayList<ClassInfo> rows;
}
