/*
 * Declares a class with no members of its own.
 */
package com.torrabex.app.sc.model;

public class MsgNotice {

}
