/*
 * Holds one ranking row. Every value is a string that defaults to empty.
 */
package com.torrabex.app.mlc.remote.response;

public class RankingItem {
	public String position = "";
	public String nickname = "";
	public String finish = "";
	public String all = "";
	public String score = "";
}
