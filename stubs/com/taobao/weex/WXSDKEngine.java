// Stand-in for the Weex SDK's engine, which loads this module and is served by no registry here:
// only the module base class that ToolModule extends.
package com.taobao.weex;

public class WXSDKEngine {

    public static abstract class DestroyableModule {
        // The host sets the instance that the module answers for before it calls the module.
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
