/*
 * Carries check-in results: coin, experience, level and star values, plus flags for whether level
 * or star went up.
 */
package com.torrabex.app.mlc.remote.response;

public class CheckInInfo {
	public int coin;
	public int exp;
	public int level;
	public int star;
	public boolean isUpLevel;
	public boolean isUpStar;
}
