/*
 * Request object holding one maximum version time string; it declares no constructor, so no action
 * is set here.
 */
package com.torrabex.app.sc.model;

import com.torrabex.app.mlc.remote.request.Send;

public class MaxVersionTime extends Send{

    private String maxvertime;

    public String getMaxvertime() {
        return maxvertime;
    }

    public void setMaxvertime(String maxvertime) {
        this.maxvertime = maxvertime;
    }
}
