/*
 * Drives the two test screens under Robolectric by clicking their buttons, then checks which calls
 * reached the bound service object, what was stored, and that destroying each screen unbinds its
 * connection. The C screen connects on the main looper, so one drain is enough. The B screen
 * connects from its own thread, so the test polls for a bound connection before clicking. Buttons
 * are looked up with R.string constants used as view ids.
 */
package com.lanvezo.ott.testff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drarorix.zuma.R;
import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.aidl.Category;
import com.lanvezo.ott.aidl.Item;
import com.lanvezo.ott.aidl.ItemDetail;
import com.lanvezo.ott.aidl.ItemResult;
import com.lanvezo.ott.aidl.VideoClip;
import com.lanvezo.ott.provider.OttResolver;
import com.lanvezo.ott.standin.OttCServiceStandIn;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BesTVOttScreensTest {

    /**
     * Robolectric gives each test a fresh Application, so bound and unbound connection counts
     * start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cServicesScreenButtons() {
        OttCServiceStandIn s = OttBind.install();
        // setup runs the activity through create, start and resume; the drain that follows
        // delivers the bind.
        ActivityController<BesTVOttCServicesActivity2> c = Robolectric.buildActivity(BesTVOttCServicesActivity2.class).setup();
        OttBind.idle();
        BesTVOttCServicesActivity2 a = c.get();
        a.findViewById(R.string.TextUsePoint).performClick();
        a.findViewById(R.string.TextYourScore).performClick();
        // The two clicks must produce exactly these calls, in this order; a call without arguments
        // is recorded with nothing after the colon.
        assertEquals(Arrays.asList("queryCategoryFirst:", "queryWeather:"), s.calls);

        // The third button starts the B screen and finishes this one.
        a.findViewById(R.string.TextNeedUse).performClick();
        assertEquals(BesTVOttBServicesActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        c.destroy();
        // Destroying the screen must unbind exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void bServicesScreenButtons() throws Exception {
        OttCServiceStandIn s = OttBind.install();
        Category root = new Category();
        root.setCode("c1");
        Category leaf = new Category();
        leaf.setCode("c2");
        root.getChildList().add(leaf);
        Item item = new Item();
        item.setCode("i1");
        item.setParentCode("c2");
        ItemResult items = new ItemResult();
        items.getItems().add(item);
        ItemDetail detail = new ItemDetail();
        VideoClip clip = new VideoClip();
        clip.setVideoCode("v1");
        detail.getVideoClipList().add(clip);
        // Presets category c1 with child c2, item i1 under c2 with clip v1, and answers for each
        // call the buttons lead to, all before the screen is created.
        s.answer(new ArrayList<Category>(Arrays.asList(root)), "queryCategoryFirst").answer(root, "queryCategoryByCode")
                .answer(items, "queryProgramee").answer(detail, "queryDetail").answer(items, "queryRelItemList")
                .answer("http://play", "play").answer(new ArrayList<Object>(), "queryWeather");

        ActivityController<BesTVOttBServicesActivity> c = Robolectric.buildActivity(BesTVOttBServicesActivity.class).setup();
        // The screen connects from a thread of its own.
        ShadowApplication sa = shadowOf(app);
        // Polls up to 200 times at 10 ms each, about two seconds, draining the main looper on
        // every pass so the bind started from the screen's thread can complete.
        for (int i = 0; i < 200 && sa.getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(10);
            OttBind.idle();
        }
        // One more drain delivers the connection callback once the bind has been seen.
        OttBind.idle();
        BesTVOttBServicesActivity a = c.get();
        // Clicks the six buttons in order; the assertions below check their combined effects.
        for (int id : new int[] {R.string.appNotProperlyInstalled, R.string.openappoffer, R.string.viewpoint,
                R.string.errorTittle, R.string.dataFullMessage, R.string.TextPayToFullVersion}) {
            a.findViewById(id).performClick();
        }

        // One of the clicks inserts an app row through OttResolver, which is read back here.
        assertEquals("com.yunlian.android", new OttResolver(app).queryApp().get(0).getPackagename());
        // The play call shows item i1, clip v1 and category c2 passed with 700; open was sent
        // nulls for all seven fields.
        assertTrue(s.calls.containsAll(Arrays.asList("play:i1,v1,c2,700", "queryRelItemList:c2,i1,1,10",
                "itemScore:i1,7", "open:null,null,null,null,null,null,null", "login:", "queryWeather:")));
        // The record and the favorite that the clicks stored can both be found afterwards.
        assertNotNull(BesTVOttServices.createUserService().getRecord("sdfsf@3sdfsfdjjjj#sfdfsf121ddddd", 0));
        assertNotNull(BesTVOttServices.createUserService().getFavorite("bbb", 0));
        c.destroy();
        // Destroying the screen must unbind exactly one connection.
        assertEquals(1, sa.getUnboundServiceConnections().size());
    }
}
