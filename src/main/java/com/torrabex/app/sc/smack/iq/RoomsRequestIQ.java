package com.torrabex.app.sc.smack.iq;

import org.jivesoftware.smack.packet.IQ;

public class RoomsRequestIQ extends IQ {

	/**
	 * <iq type="get" id="room10">
	 * <zttgroups xmlns='com:ztt:im:group' />
	 * </iq>
	 * <iq type="result" id="room10">
	 * <muc xmlns='com:ztt:im:group'>
	 * <room ztt_qunid="1" subject="qunzu1"
	 * headimgurl="http://img.example/123.jpg" />
	 * <room ztt_qunid="2" subject="qunzu2"
	 * headimgurl="http://img.example/456.jpg" />
	 * </muc>
	 * </iq>
	 * 
	 * 群组魔术字NameSpace ， 与服务器端相一致。
	 */
	private static final String NAME_SPACE = "com:ztt:im:group";
	private static final String  ELEMENT_NAME = "zttgroups";
	
	
	
	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		// The body is an empty zttgroups element. The namespace and element name are concatenated
		// unescaped, so they must not contain XML special characters.
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAME_SPACE).append("\">");
		buf.append("</" + ELEMENT_NAME + ">");
		return buf.toString();
	}

}
