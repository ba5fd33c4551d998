package com.torrabex.app.sc.smack;

/**
 * XMPP连接的基本操作
 */
public interface ISmack {
	public boolean login(String account, String password) throws Exception;

	public void addRosterItem(String user, String alias, String group) throws Exception;

	public void removeRosterItem(String user) throws Exception;

	public void sendFile(String toUser, String path);
}
