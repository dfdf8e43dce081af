/*
 * Tests how the content service turns the bound service's aidl results into util.bean types.
 * Category lists come back sorted by sequence and copied together with their children. Paged
 * queries turn an offset and a page size into a one-based page number. Items, video clips, related
 * lists, play URLs and scores pass their values through. Before each test a fresh service object
 * is bound and one manager is connected. The object's calls list, whose entries read
 * "method:arg,arg", shows exactly which arguments reached the service.
 */
package com.lanvezo.ott.BesTVOttServices.ContentService.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.ContentService.IContentService;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.aidl.Category;
import com.lanvezo.ott.aidl.Item;
import com.lanvezo.ott.aidl.ItemDetail;
import com.lanvezo.ott.aidl.ItemResult;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.aidl.VideoClip;
import com.lanvezo.ott.standin.OttCServiceStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentServiceImplTest {

    /**
     * The object every bind reaches in this test; cases preset its answers and read its recorded
     * calls.
     */
    private OttCServiceStandIn s;
    private IContentService cs;

    /**
     * Runs before each test, so every case starts with a cleared manager stack and exactly one
     * connected manager.
     */
    @Before
    public void bind() {
        s = OttBind.install();
        OttBind.connect(null);
        cs = BesTVOttServices.createContentService();
    }

    private static Category cat(String code, int sequence) {
        Category c = new Category();
        c.setCode(code);
        c.setSequence(sequence);
        return c;
    }

    /**
     * The count is set separately from the items added, so a test can tell the reported total
     * apart from the page length.
     */
    private static ItemResult items(int count, String... codes) {
        ItemResult r = new ItemResult();
        r.setCount(count);
        for (String code : codes) {
            Item i = new Item();
            i.setCode(code);
            i.setParentCode("c1");
            r.getItems().add(i);
        }
        return r;
    }

    /**
     * Reduces converted categories to their codes, so order can be checked with a single list
     * comparison.
     */
    private static List<String> codes(List<com.lanvezo.ott.util.bean.Category> list) {
        List<String> out = new ArrayList<String>();
        for (com.lanvezo.ott.util.bean.Category c : list) {
            out.add(c.getCode());
        }
        return out;
    }

    @Test
    public void categoriesAreSortedBySequence() {
        // Sequences 3, 1 and 2 arrive as a, b, c; sorting them ascending gives b, c, a.
        s.answer(new ArrayList<Category>(Arrays.asList(cat("a", 3), cat("b", 1), cat("c", 2))), "queryCategoryFirst");
        Category c1 = cat("c1", 0);
        c1.getChildList().addAll(Arrays.asList(cat("x", 9), cat("y", 4)));
        // Children x (sequence 9) and y (sequence 4) must come back as y, x, which shows the child
        // list is sorted as well.
        s.answer(c1, "queryCategoryByCode", "c1");

        assertEquals(Arrays.asList("b", "c", "a"), codes(cs.getRootCategoryList()));
        com.lanvezo.ott.util.bean.Category got = cs.getCategoryByCode("c1");
        assertEquals("c1", got.getCode());
        assertEquals(Arrays.asList("y", "x"), codes(got.getChildList()));
    }

    @Test
    public void grandchildCategoriesAreCopiedToo() {
        Category c1 = cat("c1", 0);
        Category x = cat("x", 1);
        x.getChildList().add(cat("z", 1));
        c1.getChildList().add(x);
        s.answer(c1, "queryCategoryByCode", "c1");
        // A grandchild only appears here if the conversion recurses below the first level of
        // children.
        assertEquals(Arrays.asList("z"), codes(cs.getCategoryByCode("c1").getChildList().get(0).getChildList()));
    }

    @Test
    public void offsetAndPageSizeBecomeOneBasedPage() {
        // The count of 42 differs from the two items, so the assertion proves the service's total
        // is passed through as the count.
        s.answer(items(42, "i1", "i2"), "queryProgramee");
        // Search answers come as an OttResult built from an item list and a count of 5, so this
        // answer is put in the answers map directly.
        s.answers.put("searchPrograms", new OttResult(items(0, "i3").getItems(), 5));

        // Offset 45 with page size 20 is recorded as page 3, which is 45 / 20 = 2 plus one for
        // one-based pages; the search below, with offset 0 and size 10, becomes page 1.
        com.lanvezo.ott.util.bean.ItemResult r = cs.getItemsByCategoryCode("c1", 0, 45, 20);
        assertEquals(42, r.getCount());
        assertEquals("i2", r.getItems().get(1).getCode());
        r = cs.search("kw", 0, 0, 10);
        assertEquals(5, r.getCount());
        assertEquals("i3", r.getItems().get(0).getCode());
        assertEquals(Arrays.asList("queryProgramee:c1,3,20", "searchPrograms:kw,1,10"), s.calls);

        // Page size 0: no call and an empty result.
        assertTrue(cs.getItemsByCategoryCode("c1", 0, 0, 0).getItems().isEmpty());
        assertTrue(cs.search("kw", 0, 0, 0).getItems().isEmpty());
        // The call count stays at two, which proves the two requests with page size zero never
        // reached the service.
        assertEquals(2, s.calls.size());
    }

    @Test
    public void itemDetailRelatedPlayScoreAndImagePath() {
        ItemDetail d = new ItemDetail();
        d.setCode("i1");
        VideoClip v = new VideoClip();
        v.setVideoCode("v1");
        // Clip flags arrive as ints; the assertions below show that 1 becomes true, while both 0
        // and 2 become false.
        v.setIsDRM(1);
        v.setCanDownload(0);
        v.setCanOnlinePlay(1);
        v.setCaptioning(2);
        v.setIs3dvideo(1);
        d.getVideoClipList().add(v);
        s.answer(d, "queryDetail", "c1", "i1");
        s.answer(items(1, "r1"), "queryRelItemList");
        s.answer("http://play/v1", "play", "i1", "v1", "c1", 700);
        s.answer("/img", "queryImgPath");

        com.lanvezo.ott.util.bean.Item item = cs.getItemByCode("c1", "i1");
        assertEquals("i1", item.getItemDetail("c1").getCode());
        com.lanvezo.ott.util.bean.VideoClip clip = item.getVideoClipList().get(0);
        assertEquals("v1", clip.getVideoCode());
        assertTrue(clip.isIsDRM() && clip.isCanOnlinePlay() && clip.isIs3dvideo());
        assertFalse(clip.isCanDownload() || clip.isCaptioning());

        // Offset 10 with page size 5 is recorded as page 3, which is 10 / 5 + 1.
        assertEquals("r1", item.getRelItemList("c1", "i1", 10, 5).getItems().get(0).getCode());
        assertEquals("http://play/v1", cs.getPlayUrl("c1", "i1", "v1", 700));
        // score is called on the bean item, yet it is recorded as itemScore with the item's own
        // code i1.
        item.score(7);
        assertEquals("/img", cs.getSysImgPath());
        // containsAll is used because this test checks only that these calls reached the service,
        // not in what order.
        assertTrue(s.calls.containsAll(Arrays.asList("queryRelItemList:c1,i1,3,5", "itemScore:i1,7")));
    }
}
