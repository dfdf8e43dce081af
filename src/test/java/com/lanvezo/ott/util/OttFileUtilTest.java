/*
 * Checks the OttFileUtil file helpers. decompress must unpack a zip into a target folder and throw
 * IOException on an entry whose path leaves it. writeFile and readFile must round-trip lines,
 * including non-ASCII text, into a folder that does not exist yet. getFileProperties must load a
 * properties file. All files live in a TemporaryFolder, which is removed after each test.
 */
package com.lanvezo.ott.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OttFileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a zip from arguments that alternate entry name and text; names are written exactly as
     * given, so a test can include "..".
     */
    private File zip(String... namesAndTexts) throws IOException {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return f;
    }

    @Test
    public void unpacksZipAndRefusesEntriesOutsideTarget() throws Exception {
        File out = tmp.newFolder("out");
        // The nested entry a/b.txt checks that folders named inside entry paths are created.
        OttFileUtil.decompress(zip("a/b.txt", "hello", "c.txt", "x"), out);
        assertEquals("hello", new String(Files.readAllBytes(new File(out, "a/b.txt").toPath()), "UTF-8"));
        assertEquals("x", new String(Files.readAllBytes(new File(out, "c.txt").toPath()), "UTF-8"));

        try {
            // "../out2/evil.txt" resolves to a sibling of out; fail runs only if no IOException is
            // thrown.
            OttFileUtil.decompress(zip("../out2/evil.txt", "bad"), out);
            fail();
        } catch (IOException expected) {
        }
        // Even though decompress threw, nothing may have been written outside the target folder.
        assertFalse(new File(tmp.getRoot(), "out2/evil.txt").exists());
    }

    @Test
    public void linesAndPropertiesAreReadBack() throws Exception {
        // The folder d is never created by the test, so writeFile has to create it.
        String file = new File(tmp.getRoot(), "d/lines.txt").getPath();
        OttFileUtil.writeFile(new String[] {"一", "two"}, file);
        final List<String> lines = new ArrayList<String>();
        // readFile hands each line to the consumer, so the method reference collects the lines in
        // order.
        OttFileUtil.readFile(file, lines::add);
        assertEquals(Arrays.asList("一", "two"), lines);

        File props = tmp.newFile("p.properties");
        try (FileWriter w = new FileWriter(props)) {
            w.write("Userid=42\n");
        }
        // The property value comes back as the text after "=", without the line break.
        assertEquals("42", OttFileUtil.getFileProperties(props.getPath()).getProperty("Userid"));
    }
}
