/*
 * Checks that the native service's isOpened reads user.properties in the folder named by
 * BESTV_CONF_PATH on each call. It must report true only when Userid has a non-empty value, and
 * false when the key is empty, missing or the file is gone. A single service instance is asked
 * after each rewrite, so a cached answer would fail the later cases.
 */
package com.lanvezo.ott.BesTVOttServices.NativeService.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.NativeService.INativeService;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeServiceImplTest {

    @Test
    public void openedWhenUserPropertiesHasUserid() throws Exception {
        String dir = System.getenv("BESTV_CONF_PATH");
        // The test runner must set this variable; without it the test stops here with this
        // message.
        assertNotNull("surefire sets BESTV_CONF_PATH", dir);
        File props = new File(dir, "user.properties");
        // The configured folder may not exist yet, so it is created before the file is written.
        props.getParentFile().mkdirs();
        INativeService ns = BesTVOttServices.createNativeService();
        String[] contents = {"Userid=u42\n", "Userid=\n", "Other=1\n"};
        boolean[] expected = {true, false, false};
        try {
            for (int i = 0; i < contents.length; i++) {
                try (FileWriter w = new FileWriter(props)) {
                    w.write(contents[i]);
                }
                // The file content serves as the assertion message, so a failure names the case.
                assertEquals(contents[i], expected[i], ns.isOpened());
            }
            props.delete();
            assertEquals(false, ns.isOpened());
        } finally {
            // The file is deleted again in finally, so a failing assertion does not leave a user
            // file behind for other tests.
            props.delete();
        }
    }
}
