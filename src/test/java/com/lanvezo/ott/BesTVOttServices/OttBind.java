package com.lanvezo.ott.BesTVOttServices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvezo.ott.standin.OttCServiceStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Test helper: puts the OTT service stand-in where BesTVOttMng binds it.
 */
public final class OttBind {

    public static final String ACTION = "com.lanvezo.ott.aidl.IAidlOttCService";
    /**
     * This component is used both to register the service and to key the bind mapping, so the two
     * must agree.
     */
    static final ComponentName CN = new ComponentName("com.lanvezo.ott.platform", "com.lanvezo.ott.platform.OttCService");

    /** Drops the managers earlier tests left on the static stack. */
    public static void reset() {
        BesTVOttServices.mngStack.clear();
    }

    /** Registers the service for the action and makes a bind of it reach a fresh stand-in. */
    public static OttCServiceStandIn install() {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Resolving the action needs both the registered service and an intent filter for it.
        pm.addServiceIfNotPresent(CN);
        pm.addIntentFilterForService(CN, new IntentFilter(ACTION));
        return rebind();
    }

    /** Later binds reach a new stand-in; earlier binds keep theirs. */
    public static OttCServiceStandIn rebind() {
        OttCServiceStandIn standIn = new OttCServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(CN), CN, standIn);
        return standIn;
    }

    /** A new manager, connected as far as the main looper delivers it. */
    public static BesTVOttMng connect(IBesTVOttConnListener listener) {
        BesTVOttMng mng = BesTVOttServices.createOttConManage(RuntimeEnvironment.getApplication());
        mng.connect(listener);
        // The connection callback is posted to the main looper, so without this idle the manager
        // is still unconnected on return.
        idle();
        return mng;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
