/*
 * Static helpers over Smack roster data: they read an entry's first group and display name, and
 * remove an entry from its groups.
 */
package com.torrabex.app.sc.smack;

import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Smack 相关实用工具类
 * 
 */
public class ToolUtils {
  
	/**
	 * 获取好友所在分组
	 * @param collection
	 * @return
	 */
	public static String getGroup(Collection<RosterGroup> collection) {
		// Returns the first group the iterator yields, or "" for an empty collection.
		for (Iterator<RosterGroup> iterator = collection.iterator(); iterator.hasNext();) {
			RosterGroup rosterGroup = iterator.next();
			return rosterGroup.getName();
		}
		return "";
	}

	public static String getName(RosterEntry rosterEntry) {
		// Name order is the non-empty roster alias, then the local part of the user's JID, then
		// the full JID.
		String name = rosterEntry.getName();
		if (name != null && name.length() > 0) {
		} else {
			name = StringUtils.parseName(rosterEntry.getUser());
			if (name.length() <= 0) {
				name = rosterEntry.getUser();
			}
		}
		return name;
	}

	public static void removeRosterEntryFromGroups(RosterEntry rosterEntry) throws Exception {
		Collection<RosterGroup> oldGroups = rosterEntry.getGroups();
		for (RosterGroup group : oldGroups) {
			tryToRemoveUserFromGroup(group, rosterEntry);
		}
	}

	public static void tryToRemoveUserFromGroup(RosterGroup group, RosterEntry rosterEntry) throws Exception {
		try {
			group.removeEntry(rosterEntry);
		} catch (XMPPException e) {
			// Rewrapped with only the localized message; in removeRosterEntryFromGroups the first
			// failure stops the loop.
			throw new Exception(e.getLocalizedMessage());
		}
	}
}
