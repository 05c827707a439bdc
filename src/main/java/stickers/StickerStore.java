package stickers;

/**
 * The sticker pack the editor opens with by default; none is set until a pack is chosen.
 */
public final class StickerStore {
    public static String defaultPack;

    private StickerStore() {
    }
}
