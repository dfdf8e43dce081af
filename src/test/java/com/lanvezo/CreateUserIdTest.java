/*
 * Checks that CreateUserId gets the terminal ID from the OTT service asynchronously. Before the
 * service answers, the ID is empty. After OttBind.idle delivers the profile, the call returns the
 * service's user ID and also stores it in BestTVView.termCode.
 */
package com.lanvezo;

import static org.junit.Assert.assertEquals;

import com.drarorix.BestTVView;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.aidl.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateUserIdTest {

    @Test
    public void termIdArrivesAfterTheServiceAnswers() {
        Terminal t = new Terminal();
        t.setUserID("TERM-7");
        // Sets the service to answer getProfile with this terminal.
        OttBind.install().answer(t, "getProfile");
        CreateUserId id = new CreateUserId();

        // The first call does not wait for the answer and returns an empty string.
        assertEquals("", id.getSys_termId(RuntimeEnvironment.getApplication()));
        OttBind.idle();
        assertEquals("TERM-7", id.getSys_termId(RuntimeEnvironment.getApplication()));
        assertEquals("TERM-7", BestTVView.termCode);
    }
}
