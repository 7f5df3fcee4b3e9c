/*
 * Runs a painting screen where the user draws with colours taken from the current palette, either
 * by tapping one of ten swatches on a circular menu or by turning a ring of shades built around
 * the chosen swatch. onCreateView inflates the layout, colours the swatches and sets up the ring's
 * touch handling; the ring bitmap is built only once the first layout reports a size. onAttach
 * then waits for the drawing frame's size, asks the activity to load the picture into a
 * DrawingView, and init attaches that view, wires colour selection and shows two intro hints.
 * onDestroy stores a changed picture as a PNG in Realm, and users who are not premium get a banner
 * and an interstitial ad.
 */
package com.lorrevik.artisto.controllers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bluelinelabs.conductor.Controller;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.drawing.DrawingView;
import com.lorrevik.artisto.drawing.PanAndZoomListener;
import com.lorrevik.artisto.models.Color;
import com.lorrevik.artisto.realm.SavedPicture;
import com.lorrevik.artisto.utils.ColorUtil;
import com.lorrevik.artisto.utils.UtilsImage;
import com.szugyi.circlemenu.view.CircleLayout;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.hypot;

/**
 * The DrawingView comes from MainActivity rather than being created here, so one instance can be
 * reused across attaches of this controller.
 */
public class DrawingController extends Controller {

    private FrameLayout mFrameLayout;
    private DrawingView mDrawingView;
    private CircleLayout mCircleLayout;
    private View mView;
    /**
     * Holds the ring's accumulated rotation. rotateGradient adds to it, choosing a swatch resets
     * it, and its inverse maps the sample point back into bitmap coordinates.
     */
    private Matrix mGradientMatrix;
    private ImageView mGradientView;
    /**
     * The unrotated ring image. Pixels with value 0 lie outside the stroke, which is how touches
     * are split between the ring and the circle menu.
     */
    private Bitmap mGradientBitmap;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private ColorContainer mColorContainer;

    /**
     * Size of the ring view. It stays zero until the first layout, and that zero is what keeps the
     * ring from being built more than once.
     */
    int mGradientWidth;
    int mGradientHeight;

    /**
     * Measured in onAttach after layout. It is used both to load the picture and to size the image
     * saved in onDestroy.
     */
    private int mFrameWidth;
    private int mFrameHeight;

    @Override
    protected View onCreateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container) {
        mView = inflater.inflate(R.layout.controller_painting, container, false);
        mFrameLayout = (FrameLayout) mView.findViewById(R.id.layer_drawing);
        mGradientView = (ImageView) mView.findViewById(R.id.color_gradient);
        Button undo = (Button) mView.findViewById(R.id.undo);
        undo.setOnClickListener(v -> mDrawingView.undoCanvas());
        Button palette = (Button) mView.findViewById(R.id.palette);
        palette.setOnClickListener(v -> ((MainActivity) getActivity()).pushPaletteController());
        int[] views = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
                           R.id.image6, R.id.image7, R.id.image8, R.id.image9, R.id.image10};
        // The palette must hold at least five colours with strings that
        // android.graphics.Color.parseColor accepts, since entries 0 to 4 are read
        // unconditionally.
        final RealmList<Color> colors = ((MainActivity) getActivity()).getCurrentPalette().getColors();
        // Ten swatches share five colours, so image1 and image6 both get the first palette colour.
        mColorContainer = new ColorContainer(views, new int[]{android.graphics.Color.parseColor(colors.get(0).getColor()),
                android.graphics.Color.parseColor(colors.get(1).getColor()),
                android.graphics.Color.parseColor(colors.get(2).getColor()),
                android.graphics.Color.parseColor(colors.get(3).getColor()),
                android.graphics.Color.parseColor(colors.get(4).getColor())});
        mCircleLayout = (CircleLayout) mView.findViewById(R.id.circle_layout);
        mCircleLayout.setFirstChildPosition(CircleLayout.FirstChildPosition.NORTH);

//        Ads

        if (!MainActivity.isPremium) {
            mAdView = (AdView) mView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            requestNewInterstitial();
        }
        mGradientMatrix = new Matrix();
        mGradientView.setOnTouchListener(new View.OnTouchListener() {
            // Once a drag starts on the ring, moving keeps later events routed here even if the
            // finger slides off the stroke.
            private boolean moving = false;
            private double startAngle;
            float[] XY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // A touch on a transparent pixel goes to the circle menu, so swatches behind
                    // the ring stay tappable. Before the bitmap exists, or when a touch falls
                    // outside its bounds, getPixel throws and the catch below absorbs it.
                    if (moving || mGradientBitmap.getPixel((int) event.getX(), (int) event.getY()) != 0) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startAngle = getAngle(event.getX(), event.getY());
                                moving = true;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                moving = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                double currentAngle = getAngle(event.getX(), event.getY());
                                // Both angles grow counter-clockwise, while postRotate turns
                                // clockwise for positive values. Dragging clockwise from 90 to 80
                                // degrees therefore rotates by +10, and the ring follows the
                                // finger.
                                rotateGradient((float) (startAngle - currentAngle));
                                // Storing the new angle keeps each rotation incremental rather
                                // than measured from the first touch.
                                startAngle = currentAngle;
                                // The sample point is the bottom centre of the ring. The 40 px is
                                // half the 80 px stroke, so it sits mid-stroke. It is moved
                                // back through the current rotation to the bitmap pixel shown
                                // there before the pixel is read.
                                XY = new float[]{mGradientWidth / 2, mGradientHeight - 40};
                                Matrix inverse = new Matrix();
                                mGradientMatrix.invert(inverse);
                                inverse.mapPoints(XY);
                                mDrawingView.setColorDraw(mGradientBitmap.getPixel((int) XY[0], (int) XY[1]));
                                setColorItem(R.id.center, mGradientBitmap.getPixel((int) XY[0], (int) XY[1]));
                                break;
                        }
                    } else {
                        mCircleLayout.onTouchEvent(event);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The ring view consumes every event, including those it forwards to the circle
                // menu.
                return true;
            }
        });
        // Global layout callbacks fire repeatedly, so the guard builds the ring only once, at the
        // first non-zero size. It starts with the image1 colour, the same one init sets as the
        // drawing colour.
        mGradientView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mGradientHeight == 0 || mGradientWidth == 0) {
                mGradientWidth = mGradientView.getWidth();
                mGradientHeight = mGradientView.getHeight();
                mGradientBitmap = getGradientBitmap(mColorContainer.getColor(R.id.image1), mGradientWidth, mGradientHeight);
                mGradientView.setImageBitmap(mGradientBitmap);
                mGradientView.setImageMatrix(mGradientMatrix);
            }
        });
        return mView;
    }

    /**
     * Returns the touch's angle in degrees, from 0 up to 360, counter-clockwise from the positive
     * x axis about the view centre. For a 400 by 400 view, (200, 100) gives 90, (100, 200) gives
     * 180 and (200, 300) gives 270.
     */
    private double getAngle(double xTouch, double yTouch) {
        double angle = 0;
        double x = xTouch - (mGradientWidth / 2d);
        // Screen y grows downward, so this equals height / 2 minus yTouch, which makes points
        // above the centre positive.
        double y = mGradientHeight - yTouch - (mGradientHeight / 2d);
        int quad;

        if (x >= 0) {
            if (y >= 0) {
                quad = 1;
            } else {
                quad = 4;
            }

        } else if (y >= 0) {
            quad = 2;
        } else {
            quad = 3;
        }

        // asin alone only covers -90 to 90 degrees, so the quadrant decides how that value is
        // mapped onto the full circle.
        switch (quad) {
            case 1:
                angle = asin(y / hypot(x, y)) * 180 / PI;
                break;

            case 2:
                angle = 180 - (asin(y / hypot(x, y)) * 180 / PI);
                break;
            case 3:
                angle = 180 + (-1 * asin(y / hypot(x, y)) * 180 / PI);
                break;
            case 4:
                angle = 360 + (asin(y / hypot(x, y)) * 180 / PI);
                break;
        }
        return angle;
    }

    private void rotateGradient(float angle) {
        // Rotating about the view centre keeps the ring in place while it spins. Integer division
        // can move that centre half a pixel for odd sizes.
        mGradientMatrix.postRotate(angle, mGradientWidth / 2, mGradientHeight / 2);
        mGradientView.setImageMatrix(mGradientMatrix);
    }

    /**
     * Builds a new bitmap the size of the view and also stores it in mGradientBitmap, so the touch
     * hit test uses the latest ring. The arc is inset by half the stroke so that the 80 px stroke
     * stays inside the bitmap.
     */
    private Bitmap getGradientBitmap(int color, int width, int height) {
        int strokeWidth = 80;
        mGradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mGradientBitmap);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(strokeWidth);
        // The 21 stops are spread evenly with no positions, so they sit 18 degrees apart. They
        // start and end on the darkest shade, so the ring has no seam, with the lightest shade
        // halfway round. The sweep starts at three o'clock and runs clockwise, so before any
        // rotation the bottom-centre sample point at 90 degrees lands on the sixth stop, the plain
        // swatch colour.
        Shader shader = new SweepGradient(width / 2, height / 2, new int[]{ColorUtil.darker(color, 1), ColorUtil.darker(color, 0.8), ColorUtil.darker(color, 0.6), ColorUtil.darker(color, 0.4), ColorUtil.darker(color, 0.2), color, ColorUtil.lighter(color, 0.2), ColorUtil.lighter(color, 0.4), ColorUtil.lighter(color, 0.6), ColorUtil.lighter(color, 0.8), ColorUtil.lighter(color, 1), ColorUtil.lighter(color, 0.8), ColorUtil.lighter(color, 0.6), ColorUtil.lighter(color, 0.4), ColorUtil.lighter(color, 0.2), color, ColorUtil.darker(color, 0.2), ColorUtil.darker(color, 0.4), ColorUtil.darker(color, 0.6), ColorUtil.darker(color, 0.8), ColorUtil.darker(color, 1)}, null);
        shadowPaint.setShader(shader);
        c.drawArc(new RectF(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2), 180, 360, true, shadowPaint);
        return mGradientBitmap;
    }

    /**
     * The loaded ad is shown in onDestroy only if loading has finished by then.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The first attach has no drawing view yet. Posting delays the work until after layout, so the
     * frame reports its real size before the activity loads the picture at that size and the
     * callback runs init.
     */
    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        if (mDrawingView == null) {
            mFrameLayout.post(() -> {
                mFrameWidth = mFrameLayout.getWidth();
                mFrameHeight = mFrameLayout.getHeight();
                ((MainActivity) getActivity()).loadPictureIntoDrawingView(mFrameWidth, mFrameHeight, () -> {
                    mDrawingView = ((MainActivity) getActivity()).getDrawingView();
                    init();
                });
            });
        } else {
            init();
        }
    }

    private void init() {
        // A reused drawing view may still sit in the frame of an earlier view hierarchy, and
        // Android refuses to add a child that already has a parent. The cast assumes that parent
        // is a FrameLayout.
        if (mDrawingView.getParent() != null) {
            FrameLayout viewGroup = (FrameLayout) mDrawingView.getParent();
            viewGroup.removeView(mDrawingView);
        }
        mFrameLayout.addView(mDrawingView);
        PanAndZoomListener panAndZoomListener = new PanAndZoomListener(mDrawingView);
        mFrameLayout.setOnTouchListener(panAndZoomListener);
        mDrawingView.initCanvas();
        // Choosing a swatch sets the drawing colour, resets the rotation and rebuilds the ring
        // around that colour. The ring size must already be non-zero, because creating a
        // zero-sized bitmap throws.
        mCircleLayout.setOnItemSelectedListener(v -> {
            mDrawingView.setColorDraw(mColorContainer.getColor(v.getId()));
            setColorItem(R.id.center, mColorContainer.getColor(v.getId()));
            mGradientMatrix.reset();
            mGradientView.setImageMatrix(mGradientMatrix);
            mGradientView.setImageBitmap(getGradientBitmap(mColorContainer.getColor(v.getId()), mGradientWidth, mGradientHeight));
        });
        mDrawingView.setColorDraw(mColorContainer.getColor(R.id.image1));
        setColorItem(R.id.center, mColorContainer.getColor(R.id.image1));
        // The second hint, which points at the palette button, is built inside the first hint's
        // listener, so it appears only after the first one finishes.
        new MaterialIntroView.Builder(this.getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .setInfoText(getActivity().getString(R.string.hint1))
                .setTarget(mDrawingView)
                .setListener(usageId -> new MaterialIntroView.Builder(this.getActivity())
                        .enableDotAnimation(true)
                        .enableIcon(false)
                        .setFocusGravity(FocusGravity.CENTER)
                        .setFocusType(Focus.MINIMUM)
                        .setDelayMillis(500)
                        .enableFadeAnimation(true)
                        .setInfoText(getActivity().getString(R.string.hint2))
                        .setTarget(mView.findViewById(R.id.palette))
                        .setUsageId("card2") //THIS SHOULD BE UNIQUE ID
                        .show()).setUsageId("card1") //THIS SHOULD BE UNIQUE ID
                .show();

    }

    /**
     * The view's background must be a GradientDrawable, such as a shape drawable, or the cast
     * throws. Its fill is changed in place.
     */
    private void setColorItem(int view, int color) {
        GradientDrawable bgShape = (GradientDrawable) mView.findViewById(view).getBackground();
        bgShape.setColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is saved unless the drawing was changed.
        if (mDrawingView != null && mDrawingView.isChanged()) {
            // In edit mode, the existing record with the activity's saved-picture id is
            // overwritten and renamed with the current timestamp.
            if (((MainActivity) getActivity()).edit) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                SavedPicture picture = realm.where(SavedPicture.class).equalTo("id", ((MainActivity) getActivity()).getSavedPicture().getId()).findFirst();
                picture.setName(currentDateandTime + ".png");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The background bitmap has its transparent colour changed and is fitted to the
                // frame size measured in onAttach. It is then written as PNG, where the quality
                // value of 100 has no effect.
                UtilsImage.adjustBackImage(UtilsImage.changeTransparentColor(mDrawingView.getBackgroundBitmap()), mFrameWidth, mFrameHeight).compress(Bitmap.CompressFormat.PNG, 100, stream);
                picture.setPhoto(stream.toByteArray());
                realm.copyToRealmOrUpdate(picture);
                realm.commitTransaction();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // A new picture gets a random UUID as its key and keeps the path of the source
                // picture.
                SavedPicture picture = realm.createObject(SavedPicture.class, UUID.randomUUID().toString());
                picture.setName(currentDateandTime + ".png");
                picture.setOriginalPath(((MainActivity) getActivity()).getPicturePath());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                UtilsImage.adjustBackImage(UtilsImage.changeTransparentColor(mDrawingView.getBackgroundBitmap()), mFrameWidth, mFrameHeight).compress(Bitmap.CompressFormat.PNG, 100, stream);
                picture.setPhoto(stream.toByteArray());
                realm.commitTransaction();
            }
            ((MainActivity) getActivity()).updatePicturesAdapter();
            // Bitmaps are freed only after the PNG bytes have been written above.
            recycle();
        }
        // The interstitial shows on leaving the screen only if it has already loaded.
        if (!MainActivity.isPremium) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    private void recycle() {
        mDrawingView.recycle();
        mGradientBitmap.recycle();
    }

    /**
     * Maps each swatch view id to its colour, and paints each swatch as the map is filled, so
     * mView must already be inflated.
     */
    private class ColorContainer {
        int[] views;
        int[] colors;
        int containerSize = 5;
        HashMap<Integer, Integer> containerColors = new HashMap<>();

        ColorContainer(int[] views, int[] colors) {
            this.colors = colors;
            this.views = views;
            for (int i = 0; i < views.length; i++) {
                // With five colours, i % 5 sends views 0 to 9 to colours 0 to 4 twice. For
                // example, view index 7 takes colour 2.
                setColorItem(views[i], colors[i % containerSize]);
                containerColors.put(views[i], colors[i % containerSize]);
            }
        }

        /**
         * The id must be one of the ten swatch ids, because a missing key returns null and
         * unboxing it throws.
         */
        int getColor(int id) {
            return containerColors.get(id);
        }
    }
}
