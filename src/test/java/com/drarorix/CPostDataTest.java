/*
 * Tests CPostData against a local LoopbackServer. Events given to postData gather in an XML log;
 * flush posts it to the log URL and the next events start a fresh log; a log that could not be
 * sent is kept in tmppostlog.xml and read by the next instance; a broken kept file is replaced.
 * postXMLFileData sends a named XML file to the logfile URL with the same forpostserver block, and
 * external entities in that file come out empty.
 */
package com.drarorix;

import static com.drarorix.LoopbackServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CPostDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	LoopbackServer server;
	String dir;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; both paths answer with an empty body.
		server = new LoopbackServer(0);
		server.answer("/log", new byte[0]);
		server.answer("/logfile", new byte[0]);
		dir = tmp.getRoot().getPath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits until the server has at least i + 1 bodies, then checks that body i went to the given
	 * path and carries the expected android id, game name and version.
	 */
	Element posted(int i, String path, String androidId) throws Exception {
		await(() -> server.bodies.size() > i);
		assertEquals(path, server.queries.get(i));
		Element root = DocumentHelper.parseText(server.bodies.get(i)).getRootElement();
		Element info = root.element("forpostserver");
		assertEquals(androidId, info.elementText("androidid"));
		assertEquals("Marble Game", info.elementText("gamename"));
		assertEquals("1.0", info.elementText("versionname"));
		return root;
	}

	/**
	 * Turns each data element into "type:content", for instance type system with content start
	 * gives "system:start", after checking that its time attribute has the form yyyy-MM-dd
	 * HH:mm:ss.
	 */
	static List<String> events(Element root) {
		List<String> events = new ArrayList<>();
		for (Element e : root.elements("data")) {
			assertTrue(e.attributeValue("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			events.add(e.attributeValue("type") + ":" + e.elementText("content"));
		}
		return events;
	}

	@Test
	public void flushPostsTheWholeLogAndStartsAFreshOne() throws Exception {
		CPostData log = new CPostData(dir, server.url("/log"), server.url("/logfile"), "aid-1", "Marble Game", "1.0");
		log.postData(CPostData.KEY_SYSTEM, "start");
		log.postData(CPostData.KEY_AD, "banner");
		log.flush();
		// The two keys show up as types "system" and "ad", in the order the events were posted.
		assertEquals(List.of("system:start", "ad:banner"), events(posted(0, "/log", "aid-1")));

		log.postData(CPostData.KEY_SYSTEM, "pause");
		// Keeps calling flush until a second body arrives, so the test does not depend on when a
		// single post reaches the server.
		await(() -> {
			log.flush();
			return server.bodies.size() > 1;
		});
		// Only the newer event is in the second post, which shows that the first flush emptied the
		// log.
		assertEquals(List.of("system:pause"), events(posted(1, "/log", "aid-1")));
	}

	@Test
	public void logKeptWhileServerIsDownIsReadByTheNextOne() throws Exception {
		// The log URL points at a server that does not answer and the file URL is null, so the
		// flushed log can only end up on disk.
		CPostData log = new CPostData(dir, LoopbackServer.deadUrl("/log"), null, "aid-1", "Marble Game", "1.0");
		log.postData(CPostData.KEY_AD, "offer");
		log.flush();
		File kept = new File(dir, "tmppostlog.xml");
		// Waits until the kept file holds the closing root tag, so the whole log is on disk before
		// the next instance reads it.
		await(() -> {
			try {
				return Files.readString(kept.toPath()).contains("</rootelements>");
			} catch (java.io.IOException e) {
				return false;
			}
		});

		CPostData next = new CPostData(dir, server.url("/log"), null, "aid-2", "Marble Game", "1.0");
		// By the time the constructor returns, the kept file is gone, having been taken into the
		// new instance's log.
		assertFalse(kept.exists());
		next.postData(CPostData.KEY_SYSTEM, "start");
		next.flush();
		// The old event comes before the new one, and the post still carries aid-1, the id from
		// the kept log, not aid-2.
		assertEquals(List.of("ad:offer", "system:start"), events(posted(0, "/log", "aid-1")));
	}

	@Test
	public void corruptKeptLogGivesWayToAFreshOne() throws Exception {
		// A truncated document that cannot parse as XML.
		Files.writeString(new File(dir, "tmppostlog.xml").toPath(), "<rootelements><data");
		CPostData log = new CPostData(dir, server.url("/log"), null, "aid-4", "Marble Game", "1.0");
		log.postData(CPostData.KEY_SYSTEM, "start");
		log.flush();
		// Only the new event is posted, so nothing from the broken file survives.
		assertEquals(List.of("system:start"), events(posted(0, "/log", "aid-4")));
	}

	@Test
	public void givenXmlFileIsPostedWithCommonInfoAndExternalEntitiesResolveToNothing() throws Exception {
		// The secret file's URI is the target of an external entity declared in the DOCTYPE of
		// scores.xml.
		File secret = tmp.newFile("secret.txt");
		Files.writeString(secret.toPath(), "TOP-SECRET");
		Files.writeString(new File(dir, "scores.xml").toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE scores [<!ENTITY s SYSTEM \""
				+ secret.toURI() + "\">]>\n<scores><score>12</score><note>&s;</note></scores>");
		CPostData log = new CPostData(dir, null, server.url("/logfile"), "aid-3", "Marble Game", "1.0");
		log.postXMLFileData("scores.xml");
		Element root = posted(0, "/logfile", "aid-3");
		assertEquals("scores", root.getName());
		assertEquals("12", root.elementText("score"));
		// The entity reference comes out as empty text and the file's contents appear nowhere in
		// the request body.
		assertEquals("", root.elementText("note"));
		assertFalse(server.bodies.get(0).contains("TOP-SECRET"));
	}
}
