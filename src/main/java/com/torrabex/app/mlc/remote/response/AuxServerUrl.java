/*
 * Holds a set of server addresses and a port as public fields, and toString prints them
 * comma-separated inside square brackets.
 */
package com.torrabex.app.mlc.remote.response;

public class AuxServerUrl {
	public String ofurl;
	public String ofhost;
	public String ofserver;
	public int ofport;
	public String fileserverurl;
	
	@Override
	public String toString() {
		return "[" + ofurl + " ," + ofhost + " ," + ofserver + " ," + ofport + " ," + fileserverurl + "]";
	}
}
