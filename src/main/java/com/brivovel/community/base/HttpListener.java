package com.brivovel.community.base;

/**
 * 网络请求回调，result 为返回的内容，请求失败时为 null
 */
public interface HttpListener {
    void OnResponse(String result, int reqId);
}
