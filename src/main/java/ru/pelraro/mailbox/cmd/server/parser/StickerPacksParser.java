/*
 * Turns a JSON array of sticker pack objects into StickerPack values in array order; each is built
 * from the pack's name, its thumbnail url and the image urls of its stickers, kept in order.
 */
package ru.pelraro.mailbox.cmd.server.parser;

import github.ankushsachdeva.emojicon.StickerPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses sticker packs: each object's "name", "thumbnailUrl" and the "imageUrl" of each entry of
 * its "stickers" array.
 */
public class StickerPacksParser {
    public static List<StickerPack> parse(JSONArray packs) throws JSONException {
        List<StickerPack> result = new ArrayList<StickerPack>();
        for (int index = 0; index < packs.length(); index++) {
            JSONObject pack = packs.getJSONObject(index);
            // getJSONArray and getString throw JSONException when a key is missing or has another
            // type, so one malformed pack fails the whole parse and no partial list is returned.
            JSONArray stickers = pack.getJSONArray("stickers");
            List<String> imageUrls = new ArrayList<String>();
            for (int sticker = 0; sticker < stickers.length(); sticker++) {
                imageUrls.add(stickers.getJSONObject(sticker).getString("imageUrl"));
            }
            result.add(new StickerPack(pack.getString("name"), pack.getString("thumbnailUrl"), imageUrls));
        }
        return result;
    }
}
