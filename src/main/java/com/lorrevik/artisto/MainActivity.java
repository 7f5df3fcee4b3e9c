/*
 * Runs the app as one activity whose router stacks the screens: the pictures list at the root,
 * then the palette chooser, drawing and preview, which call back into the activity to move on and
 * to read shared state. Choosing a picture stores its path and opens the chooser. Choosing a
 * palette opens the drawing or returns to it, and the drawing calls loadPictureIntoDrawingView
 * with its measured size before it uses getDrawingView. On start the activity also connects
 * billing, which may set the static premium flag, and fetches a configuration that it stores in
 * Realm before refreshing the pictures list.
 */
package com.lorrevik.artisto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.lorrevik.artisto.billing.IabHelper;
import com.lorrevik.artisto.controllers.DrawingController;
import com.lorrevik.artisto.controllers.PaletteController;
import com.lorrevik.artisto.controllers.PicturesController;
import com.lorrevik.artisto.controllers.PreviewController;
import com.lorrevik.artisto.drawing.DrawingView;
import com.lorrevik.artisto.models.PaletteItem;
import com.lorrevik.artisto.network.RetrofitApiService;
import com.lorrevik.artisto.realm.SavedPicture;
import com.lorrevik.artisto.utils.Callback;
import com.lorrevik.artisto.utils.UtilsImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Hosts every screen as a Conductor controller on one router and holds what the screens share:
 * the chosen picture, palette and saved work, the drawing view, and the billing helper.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to true by requestPremium; this class never sets it back to false.
     */
    public static boolean isPremium;
    public static IabHelper mHelper;
    /** True while a saved work is edited, so the drawing is saved back to the same record. */
    public boolean edit;

    private Router mRouter;
    private PicturesController mPicturesController;
    /**
     * Set by setPicture or editPicture and appended to the image URL in
     * loadPictureIntoDrawingView.
     */
    private String mPicturePath;
    private PaletteItem mCurrentPalette;
    /**
     * Must be set through setSavedPicture before editPicture, deletePicture, sharePicture or an
     * editing load reads it.
     */
    private SavedPicture mSavedPicture;
    private DrawingView mDrawingView;
    private int mMeasuredWidth, mMeasuredHeight;
    // Picasso holds its targets weakly.
    private Target mPictureTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        mRouter = Conductor.attachRouter(this, container, savedInstanceState);
        // Conductor restores the backstack from savedInstanceState, so the root is set only on a
        // fresh start.
        if (!mRouter.hasRootController()) {
            mRouter.setRoot(RouterTransaction.with(new PicturesController()).tag("pictures"));
        }
        // Looked up by tag because after recreation the root is an instance restored by Conductor,
        // not one made here.
        mPicturesController = (PicturesController) mRouter.getControllerWithTag("pictures");

        mHelper = new IabHelper(this);
        // The result arrives from the billing service connection, and premium is checked only
        // after a successful setup.
        mHelper.startSetup(result -> {
            if (result.isSuccess()) {
                requestPremium();
            }
        });

        // The request runs on the io scheduler and its result is posted to the main thread, so the
        // Realm write and the list update run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Retrofit.Builder()
                .baseUrl(RetrofitApiService.BaseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RetrofitApiService.class)
                .requestConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(handler::post))
                .subscribe(configuration -> {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // copyToRealmOrUpdate replaces a stored configuration with the same primary
                    // key, so a repeated fetch updates the record. A failed request only prints
                    // its trace and leaves Realm as it was.
                    realm.copyToRealmOrUpdate(configuration);
                    realm.commitTransaction();
                    updatePicturesAdapter();
                }, Throwable::printStackTrace);
    }

    @Override
    public void onBackPressed() {
        // The router pops its own backstack first, and the activity finishes only when the router
        // has nothing left to pop.
        if (!mRouter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Premium when billing says "pro_version" is owned.
     */
    public void requestPremium() {
        // ownsSku returns false when setup failed or the query threw, and in that case nothing
        // changes.
        if (mHelper.ownsSku("pro_version")) {
            isPremium = true;
            if (mPicturesController.getView() != null) {
                mPicturesController.hidePremium();
            }
            updatePicturesAdapter();
        }
    }

    public void updatePicturesAdapter() {
        // Without a view the list is built again when it is shown.
        if (mPicturesController.getView() != null) {
            mPicturesController.update();
        }
    }

    public void pushController(Controller controller) {
        mRouter.pushController(RouterTransaction.with(controller));
    }

    public void setPicture(String path) {
        // A newly chosen picture is never an edit, so the drawing starts blank instead of showing
        // saved fills.
        edit = false;
        mPicturePath = path;
        pushPaletteController();
    }

    public String getPicturePath() {
        return mPicturePath;
    }

    public void pushPaletteController() {
        pushController(new PaletteController());
    }

    /**
     * Opens the drawing with this palette, or, when the chooser was opened from a drawing, goes
     * back to that drawing with the new colours.
     */
    public void setPalette(PaletteItem item) {
        mCurrentPalette = item;
        List<RouterTransaction> backstack = mRouter.getBackstack();
        // Example: with the backstack [pictures, drawing, chooser], the entry second from the top
        // is a DrawingController, so the pop returns to that drawing, which then reads the new
        // palette. With [pictures, chooser], the chooser is replaced by a new drawing, so back
        // leads to the pictures list.
        if (backstack.size() > 1 && backstack.get(backstack.size() - 2).controller() instanceof DrawingController) {
            mRouter.popCurrentController();
        } else {
            mRouter.replaceTopController(RouterTransaction.with(new DrawingController()));
        }
    }

    public PaletteItem getCurrentPalette() {
        return mCurrentPalette;
    }

    /**
     * Back from CreatePaletteController to the chooser, which lists the new palette.
     */
    public void createPalette() {
        mRouter.popCurrentController();
    }

    /**
     * Loads the picture, fitted to width x height, into a new DrawingView: blank for a new work,
     * under the saved fills when a work is edited.
     */
    public void loadPictureIntoDrawingView(int width, int height, Callback callback) {
        mMeasuredWidth = width;
        mMeasuredHeight = height;
        mDrawingView = new DrawingView(this);
        // Each call makes a new DrawingView. The callback runs only after the image is in it, and
        // it does not run if the load fails.
        mPictureTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The line art and the saved fills are fitted to the same width and height so the
                // two bitmaps line up.
                Bitmap original = UtilsImage.adjustImage(bitmap, width, height);
                if (edit) {
                    byte[] photo = mSavedPicture.getPhoto();
                    Bitmap saved = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                    mDrawingView.loadImage(UtilsImage.adjustImage(saved, width, height), original);
                } else {
                    mDrawingView.loadImage(original);
                }
                callback.call();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The load is asynchronous, so this method returns before the view holds any image.
        Picasso.with(this).load("http://images.example/" + mPicturePath).into(mPictureTarget);
    }

    public DrawingView getDrawingView() {
        return mDrawingView;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void setSavedPicture(SavedPicture picture) {
        mSavedPicture = picture;
        pushController(new PreviewController());
    }

    public SavedPicture getSavedPicture() {
        return mSavedPicture;
    }

    /**
     * Reopens the saved work's original under its fills, through the palette chooser.
     */
    public void editPicture() {
        edit = true;
        // The saved record supplies the original path, and edit stays true through the palette
        // choice so the drawing loads the saved fills.
        mPicturePath = mSavedPicture.getOriginalPath();
        // Because the preview is replaced, back from the chooser goes to the screen below the
        // preview.
        mRouter.replaceTopController(RouterTransaction.with(new PaletteController()));
    }

    public void deletePicture() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every record with this id is removed, and then the preview that showed it is popped.
        realm.where(SavedPicture.class).equalTo("id", mSavedPicture.getId()).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        mRouter.popCurrentController();
    }

    /**
     * Sends the work as a PNG, watermarked for a non-premium user.
     */
    public void sharePicture() {
        byte[] photo = mSavedPicture.getPhoto();
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        if (!isPremium) {
            // The watermark is fitted to the work and then scaled to exactly its size before it is
            // drawn over the work.
            Bitmap watermark = UtilsImage.adjustWatermark(UtilsImage.loadWatermark(this), bitmap.getWidth(), bitmap.getHeight());
            bitmap = UtilsImage.combineImages(bitmap, Bitmap.createScaledBitmap(watermark, bitmap.getWidth(), bitmap.getHeight(), true));
        }
        // The file has a fixed name in the cache, so each share overwrites the last one. The
        // directory is created on first use.
        File file = new File(getCacheDir(), "shared/work.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, nothing is shared.
            return;
        }
        // The file is exposed under the app's FileProvider authority, and the read grant lets the
        // receiving app open it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
