/*
 * Response carrying auxiliary server addresses in data, plus Result's status fields.
 */
package com.torrabex.app.mlc.remote.response;

public class ResultAuxServerUrl extends Result {
    public AuxServerUrl data;//列举一些辅助服务器地址
}
