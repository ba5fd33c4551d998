// Stand-in for the JPush SDK (cloud push): the answer to an alias/tag call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
