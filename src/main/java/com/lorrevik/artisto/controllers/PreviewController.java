/*
 * Shows a saved picture full-screen, taking it from MainActivity when the view is built, and
 * offers edit, delete and share buttons. All three actions are handled by MainActivity, which this
 * controller assumes is its host activity.
 */
package com.lorrevik.artisto.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bluelinelabs.conductor.Controller;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.realm.SavedPicture;

public class PreviewController extends Controller {

    private SavedPicture mSavedPicture;
    private View mView;

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mView = inflater.inflate(R.layout.controller_preview, container, false);

        // MainActivity must already hold the picture to preview before this controller's view is
        // created.
        mSavedPicture = ((MainActivity) getActivity()).getSavedPicture();

        ImageView pictureImageView = mView.findViewById(R.id.picture);
        // The stored photo bytes are decoded in full into a single bitmap.
        Bitmap bitmapCombined = BitmapFactory.decodeByteArray(mSavedPicture.getPhoto(), 0, mSavedPicture.getPhoto().length);
        pictureImageView.setImageBitmap(bitmapCombined);
        RelativeLayout backgroundLayout = mView.findViewById(R.id.backgroundLayout);
        // The background takes the colour of the picture's top-left pixel, so the area around the
        // image matches its corner.
        backgroundLayout.setBackgroundColor(bitmapCombined.getPixel(0, 0));

        FloatingActionButton fabEdit = mView.findViewById(R.id.fab_edit);
        fabEdit.setOnClickListener(v -> ((MainActivity) getActivity()).editPicture());
        FloatingActionButton fabDelete = mView.findViewById(R.id.fab_delete);
        fabDelete.setOnClickListener(v -> ((MainActivity) getActivity()).deletePicture());
        FloatingActionButton fabShare = mView.findViewById(R.id.fab_share);
        fabShare.setOnClickListener(v -> ((MainActivity) getActivity()).sharePicture());

        return mView;
    }

}
