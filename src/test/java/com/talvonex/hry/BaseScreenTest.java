/*
 * Robolectric tests of the shared base activity, run through three small subclasses whose hooks
 * are empty except that OnDataUpdate records the last value. They follow screens being created and
 * destroyed to check notifyData delivery and getActivity lookup by class, check that the loading
 * dialog is one reused Dialog, check the font scale and string fallback, and resolve the push
 * service and receiver from the manifest.
 */
package com.talvonex.hry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.push.MyJCommonService;
import com.talvonex.hry.push.MyJPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * Minimal concrete screen; got holds whatever notifyData last delivered, so a test can see
     * which instances received an update.
     */
    public static class A extends BaseAutoLayoutActivity {
        Object got;

        @Override
        public void OnDataUpdate(Object d) {
            got = d;
        }

        @Override
        public void createActivity(Bundle b) {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initView() {
        }

        /**
         * Exposes getStringById with a fixed default so the rule test can compare against it.
         */
        String str(int id) {
            return getStringById(id, "dflt");
        }
    }

    /**
     * B and C add nothing; as distinct classes they let getActivity be checked per class and give
     * screens unrelated to A's instances.
     */
    public static class B extends A {
    }

    public static class C extends A {
    }

    /** notifyData reaches every open screen, getActivity finds open screens only (one closed leaves another of its class), one loading dialog. */
    @Test
    public void openScreens() {
        ActivityController<A> ca = Robolectric.buildActivity(A.class).setup();
        A a = ca.get();
        B b = Robolectric.buildActivity(B.class).setup().get();
        // a posts the update, and b, of another class, must receive it as well.
        a.notifyData("x");
        assertEquals("x", a.got);
        assertEquals("x", b.got);
        assertSame(a, BaseAutoLayoutActivity.getActivity(A.class));
        // A second A is opened before the first is destroyed, so getActivity must then return the
        // surviving one rather than null.
        ActivityController<A> ca2 = Robolectric.buildActivity(A.class).setup();
        ca.destroy();
        assertSame(ca2.get(), BaseAutoLayoutActivity.getActivity(A.class));
        // Posting from b after ca was destroyed reaches ca2, so the destroyed screen left the set
        // and the live one stayed.
        b.notifyData("y");
        assertEquals("y", ca2.get().got);
        ca2.destroy();
        assertNull(BaseAutoLayoutActivity.getActivity(A.class));
        assertSame(b, BaseAutoLayoutActivity.getActivity(B.class));
        // Showing, dismissing and showing again must reuse one Dialog, since the latest dialog
        // stays the same object and shows again.
        b.showLoadingDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        b.dismissLoadingDialog();
        assertFalse(d.isShowing());
        b.showLoadingDialog();
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
    }

    /** Base screen rules: font scale pinned to 1, a missing string gives the default, dismiss without a dialog is safe. */
    @Test
    public void rules() {
        // The application's configuration is set to 1.3 first, so the 1 read back from the
        // activity shows the base screen overrides it.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(1.3f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0);
        C a = Robolectric.buildActivity(C.class).setup().get();
        assertEquals(1f, a.getResources().getConfiguration().fontScale, 0);
        assertEquals("dflt", a.str(0x7f7f7f7f));
        assertEquals(a.getString(R.string.app_name), a.str(R.string.app_name));
        // No dialog was ever shown here; the test passes only if this call does not throw.
        a.dismissLoadingDialog();
    }

    /** The push service and receiver resolve through the manifest's intent filters and run. */
    @Test
    public void pushComponents() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        String p = app.getPackageName();
        // setPackage limits the lookup to this app's own components.
        Intent s = new Intent("cn.jiguang.user.service.action").setPackage(p);
        assertEquals(MyJCommonService.class.getName(), pm.queryIntentServices(s, 0).get(0).serviceInfo.name);
        // The receiver's filter also needs the package name as a category, added here.
        Intent r = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(p).setPackage(p);
        assertEquals(MyJPushMessageReceiver.class.getName(), pm.queryBroadcastReceivers(r, 0).get(0).activityInfo.name);
        // Drives the service through create, bind, start and destroy; any exception fails the
        // test.
        Robolectric.buildService(MyJCommonService.class, s).create().bind().startCommand(0, 1).destroy();
        app.sendBroadcast(r);
        // Broadcasts are delivered on the main looper, so it is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must log, under the JPushMessageReceiver tag, a message containing the
        // action it received.
        assertTrue(ShadowLog.getLogsForTag("JPushMessageReceiver").get(0).msg.contains(r.getAction()));
    }
}
