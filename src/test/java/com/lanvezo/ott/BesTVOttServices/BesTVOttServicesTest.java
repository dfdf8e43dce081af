/*
 * Checks how BesTVOttServices keeps created managers on a static stack and routes the services it
 * creates to the newest connected manager. OttBind registers the service action and makes each
 * bind reach an OttCServiceStandIn that returns preset answers by method name. OttBind.connect
 * then drains the main looper so the bind callback runs before the test goes on. The tests show
 * that the connect listener fires only once a bind succeeds, and that destroying a manager unbinds
 * it and hands calls back to the manager below. With nothing registered, service calls return
 * defaults.
 */
package com.lanvezo.ott.BesTVOttServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvezo.ott.standin.OttCServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BesTVOttServicesTest {

    @Test
    public void connectBindsCallsListenerAndServicesUseNewestConnected() {
        // install() empties the static stack first, so managers left over from earlier tests
        // cannot answer here.
        OttCServiceStandIn first = OttBind.install().answer("/first", "queryImgPath");
        final int[] connected = {0};
        // The one-element array lets the lambda count calls; connect has already drained the
        // looper, so the listener has run by the time the count is checked.
        BesTVOttMng m1 = OttBind.connect(() -> connected[0]++);
        assertEquals(1, connected[0]);
        assertSame(first, m1.cs());

        // Only binds made after this reach the second object; m1 keeps the first, so the two
        // managers answer "/first" and "/second".
        OttBind.rebind().answer("/second", "queryImgPath");
        BesTVOttMng m2 = OttBind.connect(null);
        // A manager still unconnected on top is skipped.
        BesTVOttServices.createOttConManage(RuntimeEnvironment.getApplication());
        assertEquals("/second", BesTVOttServices.createContentService().getSysImgPath());

        // Destroying m2 must unbind exactly one connection; with m2 gone and the unconnected
        // manager skipped, m1 answers again.
        BesTVOttServices.destoryOttConManage(m2);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertEquals("/first", BesTVOttServices.createContentService().getSysImgPath());
    }

    @Test
    public void serviceMadeWhileBindingWorksOnceConnected() {
        OttBind.install().answer("/img", "queryImgPath");
        // connect is called without draining the looper, so the bind is still pending when the
        // next service is created.
        BesTVOttServices.createOttConManage(RuntimeEnvironment.getApplication()).connect(null);
        BesTVOttServices.createContentService();
        // Draining now delivers the connection, and a service created afterwards reaches it.
        OttBind.idle();
        assertEquals("/img", BesTVOttServices.createContentService().getSysImgPath());
    }

    @Test
    public void withoutServiceBindFailsQuietly() {
        // Nothing is registered for the action in this test's application, so the bind fails, no
        // connection is kept and the listener is never called.
        OttBind.reset();
        final int[] connected = {0};
        BesTVOttMng mng = OttBind.connect(() -> connected[0]++);
        assertEquals(0, connected[0]);
        assertNull(mng.cs());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // Services made without a connected manager answer their defaults.
        assertTrue(BesTVOttServices.createContentService().getRootCategoryList().isEmpty());
        assertNull(BesTVOttServices.createContentService().getSysImgPath());
    }
}
