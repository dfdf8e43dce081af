/*
 * Checks that the position service copies a Position from the bound service into its bean form.
 * Code, title and link type must survive the copy, and the item list must keep its order. The
 * service is bound and a manager connected through OttBind before the position service is created,
 * so its call reaches the preset answer.
 */
package com.lanvezo.ott.BesTVOttServices.PositionService.impl;

import static org.junit.Assert.assertEquals;

import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.aidl.Position;
import com.lanvezo.ott.aidl.PositionItem;
import com.lanvezo.ott.standin.OttCServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionServiceImplTest {

    @Test
    public void positionIsCopiedWithItsItems() {
        OttCServiceStandIn s = OttBind.install();
        OttBind.connect(null);
        Position p = new Position();
        p.setCode("pos1");
        p.setTitle("Launcher");
        p.setLinkType(2);
        for (String code : new String[] {"a", "b"}) {
            PositionItem i = new PositionItem();
            i.setCode(code);
            p.getItemList().add(i);
        }
        // The answer is preset before the service is asked, because the service reads it at call
        // time.
        s.answer(p, "queryPosition", "pos1");

        com.lanvezo.ott.util.bean.Position got = BesTVOttServices.createPositionService().getPosition("pos1");
        assertEquals("pos1", got.getCode());
        assertEquals("Launcher", got.getTitle());
        assertEquals(2, got.getLinkType());
        assertEquals(2, got.getItemList().size());
        // Checking the second item's code shows the items are copied in their original order.
        assertEquals("b", got.getItemList().get(1).getCode());
    }
}
