package com.torrabex.app.sc.util;

import org.jivesoftware.smack.packet.Presence;

/**
 * 用户状态
 */
public enum StatusMode {
	offline, available;

	/**
	 * Any available presence maps to available, whatever its Presence mode (such as away);
	 * every other presence type maps to offline.
	 */
	public static StatusMode getStatus(Presence presence) {
		return (presence.getType() == Presence.Type.available) ? available
				: offline;
	}

	/**
	 * offline is 0 and available is 1. Reordering the constants changes these numbers.
	 */
	public static int getStatusInt(Presence presence) {
		return getStatus(presence).ordinal();
	}
}
