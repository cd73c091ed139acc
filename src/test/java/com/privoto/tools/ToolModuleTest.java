/*
 * Checks ToolModule's four script-facing methods and Tools.md5 under Robolectric. Each test builds
 * a fresh module on a real Activity and installs fake signed packages through the shadow package
 * manager where needed. Every callback answer is collected in order, so assertions index answers
 * by call order. Expected hashes are fixed MD5 digests of the installed signature bytes.
 */
package com.privoto.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolModuleTest {
    private static final String OTHER_PACKAGE = "com.example.other";

    private Activity activity;
    /**
     * Each callback appends here, so index 0 holds the first answer, and JUnit makes a new test
     * object per test, so the list starts empty every time.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The module gets its Context only through this instance, and building it on the Application
     * instead of an Activity changes what getThirdSign does.
     */
    private ToolModule module(Context context) {
        ToolModule module = new ToolModule();
        module.mWXSDKInstance = new WXSDKInstance(context);
        return module;
    }

    /**
     * Signature(String) reads the string as hex, so "010203" becomes the three bytes 0x01 0x02
     * 0x03 from which the expected digests are computed.
     */
    private void install(String packageName, String signatureHex) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signatureHex)};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static JSONObject packageName(String name) {
        JSONObject options = new JSONObject();
        options.put("packageName", name);
        return options;
    }

    @Test
    public void getDeviceIdIsTheStableMd5OfTheUtdidOnlyWhenStorageIsGranted() {
        ToolModule module = module(activity);
        module.getDeviceId(null, answers::add);
        assertEquals("00000000000000000000000000000000", answers.get(0));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.getDeviceId(null, answers::add);
        // Both calls after the grant must agree, since UTDevice returns the id kept in
        // SharedPreferences instead of drawing a new UUID.
        module.getDeviceId(null, answers::add);
        assertTrue(((String) answers.get(1)).matches("[0-9a-f]{32}"));
        assertNotEquals(answers.get(0), answers.get(1));
        assertEquals(answers.get(1), answers.get(2));
    }

    @Test
    public void getSignIsTheUppercaseMd5OfTheOwnFirstSignatureOrEmptyWithoutOne() {
        ToolModule module = module(activity);
        // No package is registered yet under the app's own name, so there is no signature to hash
        // and the answer is the empty string.
        module.getSign(null, answers::add);
        assertEquals("", answers.get(0));

        // MD5 of the bytes 0x01 0x02 0x03.
        install("com.belbedex.hztd", "010203");
        module.getSign(null, answers::add);
        assertEquals("5289DF737DF57326FCDD22597AFB1FAC", answers.get(1));
    }

    @Test
    public void getPackageIsTheAppsOwnPackageName() {
        // The expected name is the test app's own package, the same one the getSign test installs
        // a signature under.
        module(activity).getPackage(null, answers::add);
        assertEquals("com.belbedex.hztd", answers.get(0));
    }

    @Test
    public void getThirdSignHashesTheNamedInstalledPackage() {
        // MD5 of the bytes 0xAB 0xCD: its high nibbles need the mask in getSignMD5.
        install(OTHER_PACKAGE, "abcd");
        module(activity).getThirdSign(packageName(OTHER_PACKAGE), answers::add);
        // These digits are uppercase, while Tools.md5 gives lowercase, as the last test checks.
        assertEquals(List.of("7838496FD0586421BBB500BB6F472F13"), answers);
    }

    @Test
    public void getThirdSignAnswersEmptyForAMissingEmptyOrUninstalledName() {
        ToolModule module = module(activity);
        module.getThirdSign(new JSONObject(), answers::add);
        module.getThirdSign(packageName(""), answers::add);
        module.getThirdSign(packageName("com.example.absent"), answers::add);
        // Each of the three cases yields exactly one empty-string answer, so the list holds three
        // entries.
        assertEquals(List.of("", "", ""), answers);
    }

    @Test
    public void getThirdSignNeverAnswersOutsideAnActivity() {
        install(OTHER_PACKAGE, "abcd");
        // The package and options match the test above, but with the instance built on the
        // Application the callback is never called.
        module(activity.getApplication()).getThirdSign(packageName(OTHER_PACKAGE), answers::add);
        assertEquals(List.of(), answers);
    }

    @Test
    public void md5IsLowercaseZeroPaddedHex() {
        // The digest of "abc" holds the byte 0x01, which must come out as "01".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.md5("abc"));
    }
}
