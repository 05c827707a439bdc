package listeners;

/** Told the position of the picture chosen in a grid. */
public interface StickerSelectListener {
    void onStickerSelected(int position);
}
