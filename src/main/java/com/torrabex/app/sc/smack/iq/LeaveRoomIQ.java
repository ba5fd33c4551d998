package com.torrabex.app.sc.smack.iq;

import org.jivesoftware.smack.packet.IQ;

public class LeaveRoomIQ extends IQ {

	/**
	 * <iq type='set' id='invite1'>
	 * <leavezttroom xmlns='com:ztt:im:room'>
	 * <ztt_qunid>110</ztt_qunid>
	 * </leavezttroom>
	 * </iq>
	 * 
	 * <iq type="result" id="join1"></iq>
	 */
	private static final String NAME_SPACE = "com:ztt:im:room";
	private static final String  ELEMENT_NAME = "leavezttroom";

	private final String ztt_qunid;

	public LeaveRoomIQ(String ztt_qunid) {
		this.ztt_qunid = ztt_qunid;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		// The body is a leavezttroom element naming the room. IQ.toXML wraps it in the iq element
		// that carries type and id.
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAME_SPACE).append("\">");
		buf.append("<ztt_qunid>").append(ztt_qunid).append("</ztt_qunid>");
		buf.append("</" + ELEMENT_NAME + ">");
		return buf.toString();
	}

}
