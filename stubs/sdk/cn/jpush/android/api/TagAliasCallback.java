// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api), which no registry
// serves. Same name and signature as the SDK's interface.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags: code 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
