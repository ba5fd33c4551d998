package com.torrabex.app.sc.model;

/**
 * 实体类 父类
 * 
 */
public class ZttEntity {
	
}
