// Stand-in for the Baidu push SDK (cloud push). No push service here: push counts as enabled and
// startWork is accepted; nothing is ever delivered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static boolean isPushEnabled(Context context) {
        return true;
    }

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
