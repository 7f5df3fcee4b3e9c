/*
 * Shows a colouring picture and flood-fills regions when the user taps them. A loadImage overload
 * builds the working bitmap mBitmap, keeps a copy of the original, and fills a boolean mask that
 * marks low-alpha pixels as paintable. The flood filler paints into mBitmap, and repaintImage
 * shows mBitmap combined with the original. actionPaint pushes the pre-fill colour and seed point
 * onto a stack before filling, and undoCanvas pops the newest entry and refills from that seed
 * with the saved colour. A loadImage overload must run before painting, undo, recycle or zoom
 * calls, because they all use the bitmap, mask and filler it sets.
 */
package com.lorrevik.artisto.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;

import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.utils.QueueLinearFloodFiller;
import com.lorrevik.artisto.utils.UtilsImage;

import java.util.LinkedList;

public class DrawingView extends AppCompatImageView {

    /**
     * Pixels with alpha strictly below 150 are paintable interior, and pixels with alpha 150 or
     * more are borders, so alpha 149 is paintable and alpha 150 is not.
     */
    public static final int alphaLimit = 150;

    private Bitmap mBitmap, mBitmapOriginal;
    /**
     * Indexed row-major as y * width + x, so with width 100 the pixel (3, 2) is index 203.
     */
    private boolean[] isNonBorder; // true = ok to draw on it!
    /**
     * width and height come from the loaded bitmap; colorDraw stays 0 until setColorDraw is
     * called.
     */
    private int width, height, colorDraw;
    Context context;


    /**
     * Bound to whichever mBitmap exists when a loadImage overload runs, and rebuilt on each load.
     */
    QueueLinearFloodFiller floodFiller;

    /**
     * Used as a stack: actionPaint appends, and undoCanvas removes from the end, so the newest
     * fill is undone first.
     */
    LinkedList<PaintMoveObject> paintUndoList;


    public DrawingView(Context context) {
        super(context);
        this.context = context;
        paintUndoList = new LinkedList<PaintMoveObject>();
    }

    /**
     * absX and absY are bitmap pixel coordinates and must lie within width and height, since they
     * index the mask directly. A tap on a border pixel prints a message and adds no undo entry.
     */
    public void actionPaint(int absX, int absY) {

        // 1) Prove pixel is available
        // 2) Paint color
        // 3) Save in undo list
        if (!isNonBorder[absY * width + absX]) {
            System.out.println("Not painting on borders");
        } else {
            // This pixel is OK to color on. The colour is read before the fill, and undoCanvas
            // refills from this point with it.
            paintUndoList.add(new PaintMoveObject(mBitmap.getPixel(absX, absY), new Point(absX, absY)));
            // The fill colour is set on every call because repaintUndo leaves the filler set to an
            // undo colour.
            floodFiller.setFillColor(colorDraw);
            floodFiller.floodFill(absX, absY);
        }
    }
    /**
     * Applies the same mask test as actionPaint, so callers can check a pixel before painting it.
     */
    public boolean checkPixel(int absX, int absY) {
        return isNonBorder[absY * width + absX];
    }

    /**
     * Returns the live working bitmap, not the composite shown on screen.
     */
    public Bitmap getBackgroundBitmap() {
        return mBitmap;
    }

    public void initCanvas() {
        repaintImage();
    }

    /**
     * Turns the source into a two-tone bitmap. A pixel with alpha below 150 becomes fully
     * transparent and paintable, and any other pixel becomes opaque black border. For example, an
     * alpha 40 pixel becomes argb(0,0,0,0), and an alpha 200 red pixel becomes black. A null
     * source leaves all state as it was.
     */
    public void loadImage(Bitmap cached_bitmap) {

        // Load image
        if (cached_bitmap != null) {
            mBitmapOriginal = cached_bitmap.copy(Bitmap.Config.ARGB_8888, true);

            // Works on a mutable copy, so the caller's bitmap is not rewritten.
            Bitmap difBitmap = cached_bitmap.copy(Bitmap.Config.ARGB_8888, true);
            width = cached_bitmap.getWidth();
            height = cached_bitmap.getHeight();

            System.out.println("Loading image width = "+width + " height = "+height);

            isNonBorder = new boolean[width*height];
            int[] argbPixels = new int[width*height];

            difBitmap.getPixels(argbPixels, 0, width, 0, 0, width, height);

            for(int i=0; i<width*height; i++) {
                if (Color.alpha(argbPixels[i]) < alphaLimit) {
                    // Prozrachnyi
                    argbPixels[i] = Color.argb(0,0,0,0);
                    isNonBorder[i] = true;
                } else {
                    // Непрозрачный
                    argbPixels[i] = Color.argb(255, 0, 0, 0);
                }
            }

           difBitmap.setPixels(argbPixels, 0,width, 0, 0, width, height);

            mBitmap = difBitmap;

            // Created only after mBitmap holds the new working bitmap, because the filler is
            // constructed with it.
            floodFiller = new QueueLinearFloodFiller(mBitmap, this);
        }

    }

    /**
     * Takes a ready-made working bitmap and builds the mask from the original's alpha, not from
     * difBitmap. original must be non-null and at least as large as difBitmap, because its pixels
     * are read using difBitmap's width and height.
     */
    public void loadImage(Bitmap difBitmap, Bitmap original) {

        // Load image
        if (difBitmap != null) {
            System.out.println("Loading image from assets...");

            mBitmap = difBitmap.copy(Bitmap.Config.ARGB_8888, true);
            mBitmapOriginal = original.copy(Bitmap.Config.ARGB_8888, true);
            width = difBitmap.getWidth();
            height = difBitmap.getHeight();

            isNonBorder = new boolean[width*height];
            int[] argbPixels = new int[width*height];

            mBitmapOriginal.getPixels(argbPixels, 0, width, 0, 0, width, height);

            for(int i=0; i<width*height; i++) {
                if (Color.alpha(argbPixels[i]) < alphaLimit) {
                    // Prozrachnyi
                    isNonBorder[i] = true;
                }
            }
            floodFiller = new QueueLinearFloodFiller(mBitmap, this);
        }

    }


    /**
     * Callable from any thread: the bitmap swap and the redraw are posted to the main looper, so
     * the view is only touched on the UI thread.
     */
    public void repaintImage(Bitmap bitmap) {

        new Handler(Looper.getMainLooper()).post(() -> {
            mBitmap = bitmap;
            repaintImage();
        });

    }

    /**
     * Rebuilds the composite of the working bitmap and the original on every call, then asks the
     * view to redraw.
     */
    public void repaintImage() {
        this.setImageBitmap(UtilsImage.combineImages(mBitmap, mBitmapOriginal));
        this.invalidate();
    }

    /**
     * Fills from the stored seed with the stored colour and does not add to paintUndoList, so an
     * undo cannot itself be undone.
     */
    public void repaintUndo(PaintMoveObject obj) {
        floodFiller.setFillColor(obj.getColor());
        floodFiller.floodFill(obj.getPoint().x, obj.getPoint().y);
    }


    public void setColorDraw(int color) {
        this.colorDraw = color;
    }

    /**
     * Does nothing when no fills are recorded.
     */
    public void undoCanvas() {
        if (paintUndoList.size() > 0) {
            repaintUndo(paintUndoList.removeLast());
        }
    }

    /**
     * Becomes false again once every recorded fill has been undone.
     */
    public boolean isChanged() {
        return paintUndoList.size()>0;
    }

    /**
     * Needs a loaded image, since all three objects are dereferenced; after this call none of them
     * may be used.
     */
    public void recycle() {
        floodFiller.recycle();

        mBitmap.recycle();
        mBitmapOriginal.recycle();
    }

    private ZoomAndShift mZoomAndShift;
    /**
     * Holds the scale and pixel offsets for placing the bitmap in the view, plus a flag that
     * records whether they were set from outside.
     */
    public class ZoomAndShift {
        float minScale;
        float scale;
        float shiftX;
        float shiftY;
        boolean isChanged = false;

        /**
         * Fits the bitmap width to the view width. With a view 1080 wide and a bitmap 540 wide,
         * scale and minScale become 2.0 and shiftX becomes (1080 - 540) / 2 = 270. The offsets use
         * integer division before they are stored as floats. shiftY centres the bitmap vertically,
         * then subtracts 80 dp converted to pixels.
         */
        public ZoomAndShift(int width, int height) {
            scale = minScale = (float) width / getBackgroundBitmap().getWidth();
            shiftX = (width - getBackgroundBitmap().getWidth()) / 2;
            // TODO магичное число
            shiftY = ((height - getBackgroundBitmap().getHeight()) / 2) - UtilsImage.dpToPx(context, 80);
        }

        public float getMinScale() {
            return minScale;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getShiftX() {
            return shiftX;
        }

        public void setShiftX(float shiftX) {
            this.shiftX = shiftX;
        }

        public float getShiftY() {
            return shiftY;
        }

        public void setShiftY(float shiftY) {
            this.shiftY = shiftY;
        }


        public boolean isChanged() {
            return isChanged;
        }

        public void setChanged(boolean changed) {
            isChanged = changed;
        }

    }

    /**
     * context must be a MainActivity that has been measured, because the default zoom is derived
     * from its measured size.
     */
    public ZoomAndShift getZoomAndShift() {
        if (mZoomAndShift == null) {
            mZoomAndShift = new ZoomAndShift(((MainActivity)context).getMeasuredWidth(), ((MainActivity)context).getMeasuredHeight());
        }
        return mZoomAndShift;
    }

    /**
     * Replaces the fitted scale and offsets but keeps minScale, and sets the changed flag.
     */
    public void setZoomAndShift(float scale, float shiftX, float shiftY) {
        if (mZoomAndShift == null) {
            mZoomAndShift = new ZoomAndShift(((MainActivity) context).getMeasuredWidth(), ((MainActivity) context).getMeasuredHeight());
        }

        mZoomAndShift.setScale(scale);
        mZoomAndShift.setShiftX(shiftX);
        mZoomAndShift.setShiftY(shiftY);
        mZoomAndShift.setChanged(true);
    }


    /**
     * One undo entry: the colour of the seed pixel before the fill, and the seed point.
     */
    private class PaintMoveObject {
        private int color;
        private Point point;

        PaintMoveObject(int color, Point point) {
            this.color = color;
            this.point = point;
        }

        public int getColor() {
            return color;
        }

        Point getPoint() {
            return point;
        }
    }

}
