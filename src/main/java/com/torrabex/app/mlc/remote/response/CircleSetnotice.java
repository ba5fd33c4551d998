/*
 * Adds no fields of its own, so it carries only what Result carries.
 */
package com.torrabex.app.mlc.remote.response;

public class CircleSetnotice extends Result {

}
