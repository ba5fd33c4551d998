/*
 * Carousel picture response: Result status plus a list of LooppicInfo rows.
 */
package com.torrabex.app.mlc.remote.response;

import java.util.ArrayList;

/**
 * 获取轮播图
 * 
 */
public class ResultLooppic extends Result{
	public ArrayList<LooppicInfo> rows;
}
