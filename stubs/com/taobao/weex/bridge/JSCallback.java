// Stand-in for the Weex SDK's callback into script code; the host hands an implementation to each call.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
