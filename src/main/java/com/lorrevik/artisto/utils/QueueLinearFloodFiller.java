package com.lorrevik.artisto.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorrevik.artisto.drawing.DrawingView;

import java.util.LinkedList;

/**
 * Scanline flood fill on a private ARGB copy of the bitmap; a pixel is fillable when
 * dv.checkPixel() returns true for it.
 */
public class QueueLinearFloodFiller{
	private Bitmap image = null;
	
	private int[] pixels;
	private int fillColor;
	
	private LinkedList<FloodFillRange> ranges;

	private int width;
	private int height;
    private boolean running = false;
	private DrawingView dv;
	private boolean[] pixelsChecked;
	
	public QueueLinearFloodFiller(Bitmap image, DrawingView dv){
		copyImage(image);
        this.dv = dv;
	}
	
	/**
	 * Fills row y leftward and rightward from x and queues the filled span; x itself is filled
	 * unchecked, so callers test it first.
	 */
	private void LinearFill(int x, int y){
		//find left end of fill
		int lFillLoc = x; //the location to check/fill on the left
        int ptr = y * width + x;
		while(true){
			//fill with the color
			pixels[ptr] = fillColor;
			pixelsChecked[ptr] = true;
			//de-increment
			lFillLoc--;     //de-increment counter
			ptr--;          //de-increment pixel index

			//exit loop if we're at edge of bitmap or color area

            if(lFillLoc < 0 || pixelsChecked[ptr])
				break;
            if(!dv.checkPixel(lFillLoc, y)){
					break;
            }
		}
		// The loop stops one past the last filled pixel: from x = 5 with column 2 refused,
		// lFillLoc ends at 2 and becomes 3.
		lFillLoc++;

		//find right end of fill
		int rFillLoc = x; //the location to check/fill on the right
		ptr = y * width + x;
		while(true){
			//fill with the color		
			pixels[ptr] = fillColor;
			pixelsChecked[ptr] = true;
			//increment
			rFillLoc++;     //increment counter
			ptr++;          //increment pixel index
			
			//exit loop if we're at edge of bitmap or color area
			if(rFillLoc >= width || pixelsChecked[ptr])
				break;
			if(dv.checkPixel(rFillLoc, y)){
				
			}else{
				break;
			}
		}
		rFillLoc--;
		
		//add range to queue
		FloodFillRange r = new FloodFillRange(lFillLoc, rFillLoc, y);
		ranges.add(r);
	}


	/**
	 * Drawing into a new ARGB_8888 bitmap gives a mutable copy to write into. Errors are only
	 * printed, leaving fields as set so far.
	 */
	private void copyImage(Bitmap originalImage){
        try {
            width = originalImage.getWidth();
            height = originalImage.getHeight();
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(image);
            comboImage.drawBitmap(originalImage, 0f, 0f, null);
            pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Throwable e){
            e.printStackTrace();
        }
	}

    public void floodFill(final int x, final int y){
        // A call made while a fill is running is ignored.
        if (!running) {
            // Set before the thread starts, so a second call that comes at once is ignored too.
            running = true;
            Thread thread = new Thread(){
                @Override public void run() {
                    try {
                        // pixels is reused across calls, so each fill builds on earlier ones; only
                        // the checked flags start fresh.
                        pixelsChecked = new boolean[pixels.length]; // значения по умолчанию false
                        ranges = new LinkedList<>();

                        LinearFill(x, y);
                        while (ranges.size() > 0) {
                            FloodFillRange trRange = ranges.remove();
                            for (int i = trRange.startX; i <= trRange.endX; i++) {
                                // Index is computed before the bounds test; it is only read after
                                // the Y test short-circuits.
                                int pxIndex = (width * (trRange.Y + 1)) + i;
                                //Start Fill UP
                                if (trRange.Y < (height - 1) && !pixelsChecked[pxIndex]) {
                                    //check if can be filled
                                    if (dv.checkPixel(i, trRange.Y + 1)) {
                                        //ok fill it
                                        LinearFill(i, trRange.Y + 1);
                                    }
                                }
                                //start fill down
                                pxIndex = (width * (trRange.Y - 1)) + i;
                                if (trRange.Y > 0 && !pixelsChecked[pxIndex]) {
                                    if (dv.checkPixel(i, trRange.Y - 1)) {
                                        LinearFill(i, trRange.Y - 1);
                                    }
                                }
                            }
                        }
                        // Pixels go back into the bitmap before the view is handed it.
                        image.setPixels(pixels, 0, width, 0, 0, width, height);
                        dv.repaintImage(image);
                        running = false;
                    } catch (Throwable e){
                        e.printStackTrace();
                        // Reset here too, or a failed fill would block every later call.
                        running = false;
                    }
                }

            };
            thread.start();
        }
    }

	public void setFillColor(int value){
		fillColor = value;
	}
    /**
     * Call only when no fill runs; the thread writes to image when it ends.
     */
    public void recycle(){
        image.recycle();
    }
	
	/**
	 * Inclusive span startX..endX on row Y.
	 */
	private class FloodFillRange{
		public int startX;
		public int endX;
		public int Y;
		
		FloodFillRange(int startX, int endX, int Y){
			this.startX = startX;
			this.endX = endX;
			this.Y = Y;
		}
	}

}
