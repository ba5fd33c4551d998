/*
 * A Result subtype that carries one CircleOtnerInfoMation profile in its data field.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleOtherData extends Result {
	public CircleOtnerInfoMation data;
}
