/*
 * Exposes device and signing details to Weex JavaScript: each JS method runs on the UI thread,
 * hands the instance's context to Tools and returns one string through the callback. The module
 * keeps no state, so destroy has nothing to release.
 */
package com.privoto.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class ToolModule extends WXSDKEngine.DestroyableModule {
    private final static String PACKAGE_NAME = "packageName";

    @JSMethod(uiThread = true)
    public void getDeviceId(JSONObject options, JSCallback callback){
        callback.invokeAndKeepAlive(Tools.getDeviceId(mWXSDKInstance.getContext()));
    }
    @JSMethod(uiThread = true)
    public void getSign(JSONObject options, JSCallback callback) {
        callback.invokeAndKeepAlive(Tools.getPackageSignInfo(mWXSDKInstance.getContext()));
    }

    @JSMethod(uiThread = true)
    public void getPackage(JSONObject options, JSCallback callback) {
        callback.invokeAndKeepAlive(Tools.getPackageName(mWXSDKInstance.getContext()));
    }


    @JSMethod(uiThread = true)
    public void getThirdSign(JSONObject options, JSCallback callback) {
        // When the instance context is not an Activity the callback is never invoked, so the
        // script gets no reply at all.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String packageName = options.getString(PACKAGE_NAME);

            // A missing or empty packageName answers "" without querying the PackageManager.
            if (!TextUtils.isEmpty(packageName)) {
                callback.invokeAndKeepAlive(Tools.getThirdAppMd5(mWXSDKInstance.getContext(), packageName));
            } else {
                callback.invokeAndKeepAlive("");
            }
        }
    }

    @Override
    public void destroy() {

    }
}
