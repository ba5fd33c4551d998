package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取  优享眷盟  排行榜  服务
 *
 */
public class ResultRanking extends Result{
	/**
	 * Ranking list in rows; data holds one more RankingInfo besides the list.
	 */
	public ArrayList<RankingInfo> rows;
	public RankingInfo data;
}
