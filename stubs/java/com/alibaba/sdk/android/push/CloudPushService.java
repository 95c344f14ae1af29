// Stand-in for the Alibaba Cloud push service: the push cloud is absent here; an alias is kept on this
// device only and listed back, and no notification ever arrives.
package com.alibaba.sdk.android.push;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private final Set<String> aliases = new LinkedHashSet<String>();

    public void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        if (callback != null) callback.onSuccess(alias);
    }

    public void listAliases(CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", aliases));
    }
}
