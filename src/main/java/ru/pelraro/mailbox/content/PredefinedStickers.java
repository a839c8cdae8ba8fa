/*
 * Holds a fixed JSON text that describes sticker packs, and turns it into a list of StickerPack
 * objects when asked. Each getStickers call parses the whole constant into a JSONObject, takes the
 * root "stickers" array and passes it to StickerPacksParser.parse, then returns that parser's
 * result as is. Apart from the constant, the class keeps no state between calls, so calls can
 * happen in any order and any number of times. A JSONException at any step turns into an empty
 * list, so a caller cannot tell a broken text from one that has no packs.
 */
package ru.pelraro.mailbox.content;

import github.ankushsachdeva.emojicon.StickerPack;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.server.parser.StickerPacksParser;

/**
 * All members are static and getStickers reads only the constant below. Callers therefore reach
 * everything through the class name, and results do not depend on any instance or earlier call.
 */
public class PredefinedStickers {

    /**
     * The root object has one key, "stickers", whose value is an array of eight pack objects. Each
     * pack has a "name", a "thumbnailUrl" and a nested "stickers" array whose entries carry only
     * an "imageUrl". The embedded newlines and spaces sit between JSON tokens, so they only lay
     * out the text and do not change what is parsed. The pieces are joined by string
     * concatenation, so a missing comma, quote or bracket still compiles, and only shows up at run
     * time as an empty list from getStickers. The field is a compile-time constant, so Java copies
     * its value into every class that reads it directly, and those classes must be recompiled to
     * see an edit.
     */
    public static final String CONFIGURATION_CONTENT_WITH_STICKERS = "{\n" +
                   "   \"stickers\": [{\n" +
                   "                        \"name\": \"pack_5\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/53/0D98B2.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/3A/28F1C0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/E4/6C2BE3.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/CD/EF5D42.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/18/E4B583.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/2D/FA3DF9.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/97/542B15.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/2C/F09A02.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F4/E05999.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B6/CD2C0B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/DD/38F339.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/65/211FF1.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BD/766279.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"pack_1\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/77/E8540C.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/CE/047730.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/EB/FC0FF0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/09/E90EED.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/E9/928D42.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/6E/C5AF6F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/76/5A2CDE.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/66/1304D7.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A7/89E112.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"pack_2\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/EF/AB0059.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/07/A47D53.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/73/FADC52.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A6/31727E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/EB/682B1A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/61/E497E1.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4B/72F4BB.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"pack_3\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/7D/5CA6E8.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/43/47F56F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C0/583132.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/70/512113.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A5/6683BB.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/94/9CA6EF.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/43/49CEC6.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B7/54014D.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"pack_4\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/48/8E35EB.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/6A/29641D.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/67/AD7FF0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/E4/848A1A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/08/04DE3E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/CA/036C64.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1F/639666.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BC/95BA2B.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"agent_95\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/A5/DC3118.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/34/B01EB5.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/06/AEBF82.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/3D/B1A777.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C8/0DE327.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B0/C54D69.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/5D/DA7569.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4C/DAC879.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/22/C507F8.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BF/34D008.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/64/774B2A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/99/72DA6A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/2E/94E766.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/59/D95C8E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1D/334E9E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/FC/FBB100.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F6/672034.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/67/DB852A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4E/43975C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/44/BB5948.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/EE/847B01.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/90/41D6AA.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/11/A8837F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/7A/BE6413.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/54/DB3E0C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/63/2BAEA7.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"agent_157\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/2B/6A1979.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4B/2F1FCE.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BE/DA6C7B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/9F/6C41A5.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1D/98E6B9.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/FE/B9E771.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/8B/2BB7C7.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/71/21B638.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/97/942772.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D2/F36CC8.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F2/FD0445.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/FA/97DA9C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/65/CC1C85.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C7/E77D4B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/60/E41191.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/79/B3451D.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BF/5EE092.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/37/DA2E56.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1F/F56CBB.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/19/A6B478.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/8C/A1A35B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/15/968B1C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/9B/B3682C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B7/E1B492.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BF/52430C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/38/76524C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F0/C62D9E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/19/5A945B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/70/3B4DC6.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C2/35DAC3.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/89/D32098.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/7E/BD083E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D5/E6D3E0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/95/54940C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/18/884F88.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/17/5FA2D6.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/03/40D842.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4D/8FCA1A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D3/FDDF3F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C5/3DC22F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1E/E64BB0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/EE/8067FE.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/68/51F20F.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D1/882735.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/32/316431.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/EA/B95D5D.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A8/99FDDF.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D2/9B7E0B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/DB/984D14.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/C5/6DF9A3.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/E7/AD757B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A9/3DCA3E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/BF/23633D.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/59/1CF43B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/E3/810B7A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B4/CAD466.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/48/687E4B.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B9/4A8B45.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/46/4EF001.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/4C/CD41BA.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/CB/DCE33F.png\"\n" +
                   "                        }]\n" +
                   "                }, {\n" +
                   "                        \"name\": \"agent_124\",\n" +
                   "                        \"thumbnailUrl\": \"https://stickers-cdn.example/img/84/C9F4AA.png\",\n" +
                   "                        \"stickers\": [{\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/89/5CB0C4.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/AA/98E0C2.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/90/58B491.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/0B/808D0E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A9/1CF1DB.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/A6/A79B57.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/79/45FE92.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/36/87B629.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/50/CD93A0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/2B/1FD6ED.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/DD/72E75D.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/29/307A82.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/88/C73A7C.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/1B/FC7499.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/B5/620A5A.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F8/3A9000.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/09/EE87C0.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/33/5A4927.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/D6/541580.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/94/048D0E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/88/35A491.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/AF/417E1E.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/F0/1C7CAE.png\"\n" +
                   "                        }, {\n" +
                   "                                \"imageUrl\": \"https://stickers-cdn.example/img/20/6D8774.png\"\n" +
                   "                        }]\n" +
                   "                }]}";

    /**
     * Returns whatever StickerPacksParser.parse produces from the root "stickers" array. Callers never see a
     * JSONException from this method: when parsing fails they get an empty list instead, so an
     * empty result can mean either no packs or text that did not parse.
     */
    public static List<StickerPack> getStickers() {
        // The try covers the parse, the key lookup and the call to StickerPacksParser.parse, so a JSONException raised
        // in any of those three steps ends up in the same fallback.
        try {
            // Parsing happens here on every call and nothing is cached, so repeated calls parse
            // the same text again. A syntax error anywhere in the constant throws at this step,
            // before the lookup below runs, and goes straight to the empty-list fallback.
            JSONObject data = new JSONObject(CONFIGURATION_CONTENT_WITH_STICKERS);
            // The key "stickers" appears at two levels in the text. On the root object it selects
            // the array of pack objects, not individual images, so StickerPacksParser.parse receives packs, each still
            // carrying its own nested "stickers" array. getJSONArray throws a JSONException,
            // rather than returning null, when the key is absent or its value is not an array, so
            // a renamed root key also leads to the empty-list fallback.
            return StickerPacksParser.parse(data.getJSONArray("stickers"));
        } catch (JSONException e) {
            // Collections.emptyList() is immutable, so a caller that adds to or removes from the
            // result in this case gets an UnsupportedOperationException. Only this fallback path
            // is known to return that immutable list; on success the list comes from StickerPacksParser.parse. The
            // exception itself is dropped here, so the reason for a failed parse is not passed on
            // to the caller.
            return Collections.emptyList();
        }
    }
}
