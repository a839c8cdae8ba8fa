package github.ankushsachdeva.emojicon;

import java.util.List;

/**
 * Stand-in for the emoji library's sticker pack class, which no registry serves: a pack's name,
 * thumbnail url and image urls.
 */
public class StickerPack {

    private final String name;
    private final String thumbnailUrl;
    private final List<String> imageUrls;

    public StickerPack(String name, String thumbnailUrl, List<String> imageUrls) {
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrls = imageUrls;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
