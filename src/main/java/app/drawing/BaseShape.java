/*
 * Declares the drawing contract shared by every icon and shape and keeps one instance of each in
 * the SHAPES table, so a caller picks a shape by its index and calls draw, plus prepare for an
 * optional outline pass. The static settings belong to the class, so changing one affects every
 * shape at once, while each instance carries its own clear transfer mode.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import extrashapes.Shape44;
import extrashapes.Shape45;
import extrashapes.Shape46;
import extrashapes.Shape47;
import extrashapes.Shape48;
import extrashapes.Shape49;
import extrashapes.Shape50;
import extrashapes.Shape51;
import extrashapes.Shape52;
import extrashapes.Shape53;
import extrashapes.Shape54;
import extrashapes.Shape55;
import extrashapes.Shape56;
import extrashapes.Shape57;
import extrashapes.Shape58;
import extrashapes.Shape59;
import extrashapes.Shape60;
import extrashapes.Shape61;
import extrashapes.Shape62;
import extrashapes.Shape63;
import extrashapes.Shape64;
import extrashapes.Shape65;
import extrashapes.Shape66;
import extrashapes.Shape67;
import extrashapes.Shape68;
import extrashapes.Shape69;

import app.icons.ArchIcon;
import app.icons.ArchIcon2;
import app.icons.ArrowVectorIcon;
import app.icons.BlobIcon2;
import app.icons.BugIcon;
import app.icons.CirclesIcon;
import app.icons.CornerIcon;
import app.icons.DropIcon;
import app.icons.FlagIcon;
import app.icons.FlameIcon;
import app.icons.FlameVectorIcon;
import app.icons.GlyphIcon;
import app.icons.HexagonIcon;
import app.icons.LayeredPathIcon;
import app.icons.LeafIcon;
import app.icons.LeafIcon2;
import app.icons.LeafIcon3;
import app.icons.LockIcon;
import app.icons.PanelVectorIcon;
import app.icons.PersonIcon;
import app.icons.PersonIcon2;
import app.icons.RoundedFrameIcon;
import app.icons.RoundedRectIcon;
import app.icons.ScaledPathIcon;
import shapes.Shape0;
import shapes.Shape1;
import shapes.Shape10;
import shapes.Shape100;
import shapes.Shape102;
import shapes.Shape103;
import shapes.Shape106;
import shapes.Shape11;
import shapes.Shape12;
import shapes.Shape13;
import shapes.Shape14;
import shapes.Shape18;
import shapes.Shape2;
import shapes.Shape20;
import shapes.Shape21;
import shapes.Shape22;
import shapes.Shape23;
import shapes.Shape26;
import shapes.Shape27;
import shapes.Shape28;
import shapes.Shape3;
import shapes.Shape31;
import shapes.Shape32;
import shapes.Shape33;
import shapes.Shape34;
import shapes.Shape38;
import shapes.Shape39;
import shapes.Shape4;
import shapes.Shape40;
import shapes.Shape41;
import shapes.Shape5;
import shapes.Shape6;
import shapes.Shape7;
import shapes.Shape74;
import shapes.Shape78;
import shapes.Shape80;
import shapes.Shape81;
import shapes.Shape82;
import shapes.Shape84;
import shapes.Shape86;
import shapes.Shape9;
import shapes.Shape90;
import shapes.Shape98;
import app.icons.ShapeIcon;
import app.icons.ShapeIconB;
import app.icons.ShapeIconC;
import app.icons.ShapeIconD;
import app.icons.ShapeIconOne;
import app.icons.ShapeIconTwo;
import app.icons.ShieldIcon;
import app.icons.ShieldIcon2;
import app.icons.StarBadgeIcon;
import app.icons.StarIcon;
import app.icons.StrokeShapeIcon;
import app.icons.WaveIcon;
import app.icons.WaveIcon2;
import app.icons.WaveIcon3;

/**
 * Base class for shapes drawn on a canvas; also holds the table of all shape instances.
 */
public abstract class BaseShape {

    /**
     * Static, so one filter is shared by all shapes; null until assigned.
     */
    public static ColorFilter colorFilter;
    /**
     * Class-wide switch shared by every shape; false by default.
     */
    public static boolean enabled;
    /**
     * Class-wide blur radius, 9.0 until changed.
     */
    public static float blurRadius = 9.0F;
    /**
     * Class-wide drawing color, opaque white by default.
     */
    public static int color = Color.WHITE;
    
    /**
     * PorterDuff CLEAR sets the pixels a paint with this mode draws over to fully transparent,
     * which lets a shape cut holes in what is already on the canvas.
     */
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    
    /**
     * The index is a shape's identifier: each ShapeN class sits at index N, the icon classes fill
     * the gaps between them, and the table runs from index 0 to 107. Inserting or removing an
     * entry shifts every later index and changes what any stored index refers to. The entries are
     * created once, when the class loads, and are shared by all callers, so any state a shape
     * keeps is shared as well.
     */
    public static BaseShape[] SHAPES = {
        new Shape0(),
        new Shape1(), new Shape2(), new Shape3(),
        new Shape4(), new Shape5(), new Shape6(),
        new Shape7(), new CirclesIcon(), new Shape9(),
        new Shape10(), new Shape11(), new Shape12(), new Shape13(), new Shape14(),
        new ShapeIconTwo(), new RoundedFrameIcon(), new StrokeShapeIcon(),
        new Shape18(), new LockIcon(), new Shape20(),
        new Shape21(), new Shape22(), new Shape23(),
        new ShapeIconOne(), new LayeredPathIcon(), new Shape26(), new Shape27(), new Shape28(),
        new FlameVectorIcon(), new PersonIcon2(), new Shape31(), new Shape32(), new Shape33(),
        new Shape34(), new StarIcon(), new StarBadgeIcon(), new BugIcon(),
        new Shape38(), new Shape39(), new Shape40(), new Shape41(), new PersonIcon(), new GlyphIcon(), new Shape44(), new Shape45(), new Shape46(), new Shape47(), new Shape48(),
        new Shape49(), new Shape50(), new Shape51(), new Shape52(), new Shape53(),
        new Shape54(), new Shape55(), new Shape56(), new Shape57(),
        new Shape58(), new Shape59(), new Shape60(), new Shape61(), new Shape62(),
        new Shape63(), new Shape64(), new Shape65(), new Shape66(), new Shape67(),
        new Shape68(), new Shape69(), new HexagonIcon(), new FlameIcon(),
        new ShapeIconD(), new LeafIcon(), new Shape74(), new PanelVectorIcon(),
        new LeafIcon2(), new FlagIcon(), new Shape78(),
        new ShieldIcon(), new Shape80(), new Shape81(), new Shape82(),
        new ScaledPathIcon(), new Shape84(), new ShapeIconB(), new Shape86(), new BlobIcon2(),
        new BlobIcon2(), new ShieldIcon2(), new Shape90(), new ArchIcon2(),
        new ShapeIcon(), new WaveIcon2(), new ArrowVectorIcon(), new CornerIcon(),
        new LeafIcon3(), new ShapeIconC(), new Shape98(), new ArchIcon(), new Shape100(), new RoundedRectIcon(), new Shape102(),
        new Shape103(), new DropIcon(), new WaveIcon3(), new Shape106(), new WaveIcon()
    };
    
    /**
     * Draws the shape on the given canvas.
     */
    public abstract void draw(Canvas canvas, float width, float height, float x, float y, boolean erase);
    
    /**
     * Outline pass; does nothing unless a subclass overrides it.
     */
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
    }
}
