/*
 * Exercises OttResolver against OttProvider registered under OttDBLiteConstance.AUTOHORITY. App
 * rows are inserted through the resolver and read back with queryApp. Rows are then updated and
 * deleted through the app's ContentResolver using the appmain URI with an id appended. Row ids
 * start at 1 in insertion order, and queryApp lists the newest row first; the index-based
 * assertions depend on both.
 */
package com.lanvezo.ott.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;

import com.lanvezo.ott.provider.OttDBLiteConstance.Table_Appmain;
import com.lanvezo.ott.util.bean.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OttResolverTest {

    @Test
    public void insertQueryUpdateAndDeleteRows() {
        // The provider must be registered first, so both the resolver and the ContentResolver can
        // reach it by its authority.
        Robolectric.setupContentProvider(OttProvider.class, OttDBLiteConstance.AUTOHORITY);
        Application app = RuntimeEnvironment.getApplication();
        OttResolver rs = new OttResolver(app);
        App game = new App("Cloud game", "com.yunlian.android");
        game.setApptag("game");
        rs.insert(game);
        rs.insert(new App("Calendar", "com.sbl.timer"));

        List<App> apps = rs.queryApp();
        // Newest row first.
        assertEquals(2, apps.size());
        assertEquals("com.sbl.timer", apps.get(0).getPackagename());
        assertEquals("Cloud game", apps.get(1).getAppname());
        assertEquals("game", apps.get(1).getApptag());

        ContentResolver cr = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put(Table_Appmain.APPMAIN_CONTROLMODE, "remote");
        // Id 1 is the first insert, the game row, which the newest-first list holds at index 1.
        assertEquals(1, cr.update(ContentUris.withAppendedId(Table_Appmain.CONTENT_URI_APPMAIN, 1), v, null, null));
        assertEquals("remote", rs.queryApp().get(1).getControlmode());

        // Id 2 is the calendar row; once it is deleted, only the game row is left.
        assertEquals(1, cr.delete(ContentUris.withAppendedId(Table_Appmain.CONTENT_URI_APPMAIN, 2), null, null));
        apps = rs.queryApp();
        assertEquals(1, apps.size());
        assertEquals("com.yunlian.android", apps.get(0).getPackagename());
        // Without an id the delete covers the whole table; only one row is left, so the count is
        // 1.
        assertEquals(1, cr.delete(Table_Appmain.CONTENT_URI_APPMAIN, null, null));
        assertTrue(rs.queryApp().isEmpty());
    }
}
