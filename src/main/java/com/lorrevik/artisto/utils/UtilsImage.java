/*
 * Static, stateless bitmap helpers: one overlays a bitmap on another, one loads a watermark asset,
 * some pad or crop a square image to a width:height aspect, one turns dp into px, one whitens
 * transparent pixels and one draws a bordered circle. Most of them return a new ARGB_8888 bitmap,
 * while changeTransparentColor edits the bitmap it gets and returns it.
 */
package com.lorrevik.artisto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class UtilsImage {

    public static Bitmap combineImages(Bitmap c, Bitmap s) {
        // The result takes c's size and s is drawn at the origin over c, so any part of s beyond
        // c's bounds is cut off.
        Bitmap cs = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, new Matrix(), null);
        comboImage.drawBitmap(s, new Matrix(), null);
        return cs;
    }
    public static Bitmap loadWatermark(Context context){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("watermark.png");
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // On an IOException the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return bm;
    }
    public static Bitmap adjustImage(Bitmap bm, int width, int height){
        Bitmap cs = null;
        // Keeps bm's width and scales the height to the requested aspect: 1000 wide at 9:16 gives
        // 1000*16/9 = 1777 rows.
        int iHeight = bm.getWidth() * height / width;
        Log.d("adjustImage", "width = "+ bm.getWidth() +" height = "+ iHeight);
        cs = Bitmap.createBitmap(bm.getWidth(), iHeight, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        // The padding is filled with the top-left pixel's colour.
        int bgColor = bm.getPixel(0, 0);
        comboImage.drawColor(bgColor);
        // The offset subtracts bm's width, not its height, so a square bm is centred:
        // (1777-1000)/2 = 388.
        comboImage.drawBitmap(bm, 0f, (iHeight-bm.getWidth())/2, null);
        return cs;
    }

    public static Bitmap adjustWatermark(Bitmap bm, int width, int height){
        Bitmap cs = null;
        // Always 1024 wide; at 9:16 the height is 16384/9 = 1820, and a 1024-tall watermark lands
        // at y = (1820-1024)/2 = 398 with the rest left transparent.
        int iHeight = 1024 * height / width;
        cs = Bitmap.createBitmap(1024, iHeight, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(bm, (1024-bm.getWidth())/2, (iHeight-1024)/2, null);
        return cs;
    }
    public static Bitmap adjustBackImage(Bitmap bm, int width, int height){
        Bitmap bmOriginal = null;
        int iHeight = bm.getWidth() * height / width;
        // Undoes adjustImage's padding: at 1000 wide and 9:16, res = 388, so drawing at -388 into
        // a 1000 by 1000 square keeps rows 388 to 1387.
        int res = (iHeight - bm.getWidth())/2;
        bmOriginal = Bitmap.createBitmap(bm.getWidth(), bm.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Canvas canvas = new Canvas(bmOriginal);
        canvas.drawBitmap(bm, 0, -res, null);
        return bmOriginal;
    }
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the logical density: density 2 (xhdpi) turns 10 dp into 20 px.
        return Math.round(dp * displayMetrics.density);
    }
    /**
     * Works in place, so img must be mutable; only pixels with alpha 0 become opaque white, while
     * partly transparent ones keep their colour.
     */
    public static Bitmap changeTransparentColor(Bitmap img){
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        // Change color
        for (int x = 0; x < width*height; x++) {
            int alpha = Color.alpha(pixels[x]);
            if (alpha == 0) {
                pixels[x] = Color.argb(255, 255, 255, 255);
            }
        }
        // Set the change colors
        img.setPixels(pixels, 0, width, 0, 0, width, height);
        return img;
    }
    public static void drawCircleWithBorder(Canvas c, Paint p, int cx, int cy, int borderWidth, int radius, String color){
        // parseColor throws IllegalArgumentException for a string it can't read; the paint is left
        // set to a black stroke afterwards.
        p.setColor(Color.parseColor(color));
        p.setStyle(Paint.Style.FILL);
        // The fill shrinks by half the border because the stroke is centred on radius: radius 20
        // and border 4 fill to 18 and stroke from 18 to 22.
        c.drawCircle(cx, cy, radius-borderWidth/2, p);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(borderWidth);
        c.drawCircle(cx, cy, radius, p);
    }
}
