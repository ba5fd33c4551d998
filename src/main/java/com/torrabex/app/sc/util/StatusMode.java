package com.torrabex.app.sc.util;

import org.jivesoftware.smack.packet.Presence;

/**
 * 用户状态
 */
public enum StatusMode {
	offline, available;

	/**
	 * Only the "available" mode name maps to a constant. Other Presence modes such as away make
	 * valueOf throw IllegalArgumentException.
	 */
	public static StatusMode getStatus(Presence presence) {
		return (presence.getType() == Presence.Type.available) ? ((presence
				.getMode() != null) ? valueOf(presence.getMode().name())
				: available) : offline;
	}

	/**
	 * offline is 0 and available is 1. Reordering the constants changes these numbers.
	 */
	public static int getStatusInt(Presence presence) {
		return getStatus(presence).ordinal();
	}
}
