package com.alipay.sdk.app;

/** Tests only: sets what the billing stand-in answers (it answers unpaid otherwise). */
public class PayAnswer {
    public static void set(String answer) {
        PayTask.answer = answer;
    }
}
