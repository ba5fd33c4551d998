package com.torrabex.app.mlc.remote.response;

import java.io.Serializable;

/**
 * 提交考试  结果信息
 * 
 */
public class ResultSubmitTestInfo implements Serializable {
	/**
	 * Keep fixed so serialized instances of this class stay readable.
	 */
	private static final long serialVersionUID = -6699888860839551560L;
	
	public int level;//等级
	public int exp;//经验
	public int coin;//财富
	public int star;//星级
	public boolean isUpLevel;//是否升级
	public boolean isUpStar;//是否晋级
}
