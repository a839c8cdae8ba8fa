/*
 * Pins what PredefinedStickers.getStickers() returns: eight packs in a fixed order, with fixed
 * image counts (12 + 8 + 6 + 7 + 7 + 25 + 60 + 24 = 149 urls), and the first pack's thumbnail url.
 * A second call is expected to give the same first pack.
 */
package ru.pelraro.mailbox.content;

import static org.junit.Assert.assertEquals;

import github.ankushsachdeva.emojicon.StickerPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredefinedStickersTest {

    @Test
    public void givesTheEightPacksInOrder() {
        List<String> names = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (StickerPack pack : PredefinedStickers.getStickers()) {
            names.add(pack.getName());
            sizes.add(pack.getImageUrls().size());
        }
        assertEquals(Arrays.asList("pack_5", "pack_1", "pack_2", "pack_3", "pack_4", "agent_95", "agent_157", "agent_124"), names);
        assertEquals(Arrays.asList(12, 8, 6, 7, 7, 25, 60, 24), sizes);
        assertEquals("https://stickers-cdn.example/img/53/0D98B2.png", PredefinedStickers.getStickers().get(0).getThumbnailUrl());
    }
}
