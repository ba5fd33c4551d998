/*
 * Order submission request with the literal action 4146 and seven order and payment fields. Unlike
 * the WeChat payment request, every field starts as an empty string, so an unset field reads as
 * empty rather than null unless a caller passes null to its setter. PAY_TYPE_ALI gives the paytype
 * value for Alipay payments.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 提交下单
 * 
 *
 */
public class SendPayOrderSubmit extends Send {

    /* 订单号 */
    private String orderno = "";
    /* 总价格 */
    private String totalfee = "";
    /* 支付类型 */
    private String paytype = "";
    /* 显示月数 */
    private String month = "";
    /* 购买月数 */
    private String truemonth = "";
    /* 付款流水号 */
    private String payno = "";
    /* 付款者账号 */
    private String payaccount = "";


    /**
     * 支付宝支付
     */
    public static final String PAY_TYPE_ALI = "1";

    /**
     * The action code here is a literal rather than an ActionMark constant.
     */
    public SendPayOrderSubmit() {
        this.action = 4146;
    }


    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getTotalfee() {
        return totalfee;
    }

    /**
     * totalfee is a string, so the caller decides the amount format; nothing here parses or
     * validates it.
     */
    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getPaytype() {
        return paytype;
    }

    /**
     * Nothing ties paytype to PAY_TYPE_ALI; any string, including null, is stored as given.
     */
    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getMonth() {
        return month;
    }

    /**
     * month and truemonth are separate fields, so the displayed count and the purchased count can
     * differ; neither is checked against the other.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public String getTruemonth() {
        return truemonth;
    }

    public void setTruemonth(String truemonth) {
        this.truemonth = truemonth;
    }

    public String getPayno() {
        return payno;
    }

    public void setPayno(String payno) {
        this.payno = payno;
    }

    public String getPayaccount() {
        return payaccount;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }
}
