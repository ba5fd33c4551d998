package com.torrabex.app.sc.db;

/**
 * Direction and delivery-status codes stored with chat rows. Status order is DS_NEW (0), then
 * DS_SENT_OR_READ (1), then DS_ACKED (2).
 */
public class ChatConstants {

	/**
	 * The direction for an incoming message
	 */
	public static final int INCOMING = 0;

	/**
	 * The direction for an outgoing message
	 */
	public static final int OUTGOING = 1;

	/**
	 * A delivery status constant indicating that the message
	 * is new, but not yet delivered to the specified recipient
	 */
	public static final int DS_NEW = 0;

	/**
	 * A delivery status constant indicating that the message
	 * has been delivered to, and acknowleged by the specified
	 * recipient
	 */
	public static final int DS_ACKED = 2;

	/**
	 * A delivery status constant indicating that the message
	 * has been sent, or in the case of an incoming message, received.
	 */
	public static final int DS_SENT_OR_READ = 1;
}
