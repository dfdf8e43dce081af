/*
 * Tests the user service. Account calls (user info, profile, open, login) go to the bound service.
 * The status the service answers decides isOpened and isLogined. Records, favorites and bookmarks
 * are stored in their own files and replaced when an entry with the same item code and type is
 * added. Before each test a fresh service object is bound and one manager is connected. Because
 * reads go back to the stored lines, values containing separators and non-ASCII text must survive
 * a round trip unchanged.
 */
package com.lanvezo.ott.BesTVOttServices.UserService.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.BesTVOttServices.UserService.IUserService;
import com.lanvezo.ott.aidl.Terminal;
import com.lanvezo.ott.aidl.User;
import com.lanvezo.ott.standin.OttCServiceStandIn;
import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

    private OttCServiceStandIn s;
    private IUserService us;

    @Before
    public void bind() {
        s = OttBind.install();
        OttBind.connect(null);
        us = BesTVOttServices.createUserService();
    }

    @Test
    public void userInfoProfileOpenAndLogin() {
        // No answers are preset yet, so the profile is null and open and login report false.
        assertNull(us.getProfile());
        assertFalse(us.open("n", "m", "e", "cn", "p", "c", "a"));
        assertFalse(us.login());

        User u = new User();
        u.setName("Li");
        s.answer(u, "getUserInfo");
        Terminal t = new Terminal();
        t.setUserID("T-1");
        t.setForcedUpgrade(1);
        // answer returns the same object, so several answers can be chained.
        s.answer(t, "getProfile").answer("ok", "open").answer("ok", "login");

        assertEquals("Li", us.getUserInfo().getName());
        assertEquals("T-1", us.getProfile().getUserID());
        // The terminal's int forced-upgrade flag comes back as the Integer 1.
        assertEquals(Integer.valueOf(1), us.getProfile().getForcedUpgrade());
        // open turns true once the service answers "ok"; the recorded call shows all seven
        // arguments passed through in order.
        assertTrue(us.open("n", "m", "e", "cn", "p", "c", "a"));
        assertTrue(s.calls.contains("open:n,m,e,cn,p,c,a"));
        assertTrue(us.login());
    }

    @Test
    public void openedAboveOneLoginedAboveTwo() {
        // Status 1 gives neither flag, 2 gives opened only and 3 gives both, so opened needs a
        // status above 1 and logined a status above 2.
        int[] status = {1, 2, 3};
        boolean[][] expected = {{false, false}, {true, false}, {true, true}};
        for (int i = 0; i < status.length; i++) {
            // Each pass replaces the queryStatus answer before the two flags are read.
            s.answer(status[i], "queryStatus");
            assertEquals(expected[i][0], us.isOpened());
            assertEquals(expected[i][1], us.isLogined());
        }
    }

    private static Record record(String itemCode, int type, int playTime) {
        Record r = new Record();
        r.setItemCode(itemCode);
        r.setType(type);
        r.setPlayTime(playTime);
        return r;
    }

    @Test
    public void recordsAreReplacedByItemAndTypeAndKeptInTheirFile() {
        // The item code, title and URI are full of punctuation and non-ASCII text, to check that
        // stored lines keep values intact.
        Record odd = record("a#1", 0, 10);
        odd.setItemTitle("上来看$%^&*()_}{");
        odd.setUri("http://uri:x!@#;:<>,  .?/\\P{}`~");
        us.createRecord(odd);
        // The same item code with type 1 is a new entry; the later type-0 record then replaces the
        // first one, leaving two records and a play time of 30.
        us.createRecord(record("a#1", 1, 20));
        us.createRecord(record("a#1", 0, 30));

        assertEquals(2, us.getRecordList().size());
        assertEquals(30, us.getRecord("a#1", 0).getPlayTime());
        us.deleteRecord("a#1", 0);
        assertNull(us.getRecord("a#1", 0));
        // Every read goes to the file, so this entry came back from its line.
        us.createRecord(odd);
        // Comparing toString output checks every field of the re-read record at once.
        assertEquals(odd.toString(), us.getRecord("a#1", 0).toString());
        us.clearRecord();
        assertTrue(us.getRecordList().isEmpty());
    }

    @Test
    public void favoritesAndBookmarksLikewise() {
        Favorite f = new Favorite();
        f.setItemCode("bbb");
        f.setCategoryTitle("title");
        us.createFavorite(f);
        f.setLength(7);
        // The same item code with an unset type replaces the earlier favorite, so one entry
        // remains and it holds the new length.
        us.createFavorite(f);
        assertEquals(1, us.getFavoriteList().size());
        // The favorite was never given a type, and a lookup with type 0 finds it.
        assertEquals(f.toString(), us.getFavorite("bbb", 0).toString());
        us.deleteFavorite("bbb", 0);
        assertNull(us.getFavorite("bbb", 0));
        us.createFavorite(f);
        us.clearFavorite();
        assertTrue(us.getFavoriteList().isEmpty());

        BookMark b = new BookMark();
        b.setItemCode("ccc");
        b.setPlayTime(99);
        us.createBookMark(b);
        // Changing only the type to 2 makes a second bookmark rather than a replacement, so two
        // entries exist.
        b.setType(2);
        us.createBookMark(b);
        assertEquals(2, us.getBookMarkList().size());
        assertEquals(b.toString(), us.getBookMark("ccc", 2).toString());
        us.deleteBookMark("ccc", 2);
        // Deleting by code and type 2 leaves the type-0 bookmark in place.
        assertEquals(1, us.getBookMarkList().size());
        us.clearBookMark();
        // After a clear, a lookup of the remaining type-0 bookmark also finds nothing.
        assertNull(us.getBookMark("ccc", 0));
    }
}
