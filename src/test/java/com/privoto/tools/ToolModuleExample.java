/*
 * Drives ToolModule as a Weex host would, inside Robolectric. It builds an Activity, registers two
 * signed packages in the shadow package manager and grants storage permission, then sets the
 * instance on mWXSDKInstance before any call, since the module reaches its Context through it.
 * Each callback prints the answer it receives, and the last call shows the empty answer when
 * options hold no packageName.
 */
package com.privoto.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: plays the Weex host's part, hands the module an instance on an Activity, calls its four jobs
 * and prints what each callback receives. Run with {@code mvn -q test -Dtest=ToolModuleExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolModuleExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The entry under the Activity's own package name gives getSign a signature to hash, and
        // the second entry is the one getThirdSign finds by name.
        packages.installPackage(signed(activity.getPackageName(), "3082010a0282010100c1"));
        packages.installPackage(signed("com.example.other", "30820122300d06092a86"));
        // Without this grant getDeviceId answers thirty-two zeros instead of a hash of the stored
        // device id, as ToolModuleTest checks.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ToolModule module = new ToolModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);

        module.getPackage(null, data -> System.out.println("getPackage: " + data));
        module.getSign(null, data -> System.out.println("getSign: " + data));
        module.getDeviceId(null, data -> System.out.println("getDeviceId: " + data));
        JSONObject options = new JSONObject();
        options.put("packageName", "com.example.other");
        module.getThirdSign(options, data -> System.out.println("getThirdSign(com.example.other): " + data));
        module.getThirdSign(new JSONObject(), data -> System.out.println("getThirdSign({}): \"" + data + "\""));
    }

    /**
     * The hex string becomes the signature's bytes, which the module then hashes.
     */
    private static PackageInfo signed(String packageName, String signatureHex) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signatureHex)};
        return info;
    }
}
