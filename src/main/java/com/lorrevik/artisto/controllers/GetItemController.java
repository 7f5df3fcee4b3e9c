/*
 * Either setPicture or setPalette must be called before the view is created; a set picture path
 * wins, and otherwise mPalette is used. The view shows the locked item with the list's own row
 * holders, preloads one interstitial ad and offers the premium dialog. Closing the ad writes an
 * unlock record to Realm, pops this screen and hands the item to MainActivity: a picture goes on
 * to the palette chooser, and a palette goes to the drawing.
 */
package com.lorrevik.artisto.controllers;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.adapters.PaletteViewHolder;
import com.lorrevik.artisto.adapters.PictureViewHolder;
import com.lorrevik.artisto.models.OpenPalette;
import com.lorrevik.artisto.models.OpenPicture;
import com.lorrevik.artisto.models.Palette;
import com.lorrevik.artisto.models.PaletteItem;
import com.lorrevik.artisto.models.Picture;

import io.realm.Realm;

/**
 * Shows a locked picture or palette and offers to get it: watching an ad unlocks it for good
 * (OpenPicture or OpenPalette) and opens it; premium unlocks everything.
 */
public class GetItemController extends Controller {

    private String mPicturePath;
    private PaletteItem mPalette;
    private InterstitialAd mInterstitialAd;

    public void setPicture(String path) {
        mPicturePath = path;
    }

    public void setPalette(PaletteItem item) {
        mPalette = item;
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_get_item, container, false);
        ViewGroup itemContainer = view.findViewById(R.id.item);
        View item = inflater.inflate(R.layout.item_palette, itemContainer, true);
        if (mPicturePath != null) {
            new PictureViewHolder(item, getActivity()).setPictures(new Picture(mPicturePath, null, null, new boolean[]{false, true, true}, false));
        } else {
            // The palette sits alone in the first of the row's three slots, the way a short last
            // row does in the chooser.
            new PaletteViewHolder(item, getActivity()).setPalettes(new Palette(mPalette, null, null));
        }
        // The shown item is not a way in itself.
        item.findViewById(R.id.palette_layout1).setOnClickListener(null);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // This is the only path to the unlock, and it runs when the ad is closed.
                unlock();
            }
        });
        // The ad is loaded once, when the view is made. If it is not ready when the button is
        // tapped, only a toast appears.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        view.findViewById(R.id.watch_ad).setOnClickListener(v -> {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Toast.makeText(getActivity(), R.string.no_ad, Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.get_premium).setOnClickListener(v -> ((MainActivity) getActivity()).pushController(new PremiumDialogController()));
        return view;
    }

    private void unlock() {
        MainActivity activity = (MainActivity) getActivity();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (mPicturePath != null) {
            // The id must not be stored yet, because createObject throws when that primary key
            // value already exists.
            realm.createObject(OpenPicture.class, mPicturePath);
        } else {
            realm.createObject(OpenPalette.class, mPalette.getIcon_url());
        }
        realm.commitTransaction();
        // Example: with [pictures, chooser, this], the pop leaves the chooser on top, and
        // setPalette then replaces it with a drawing.
        getRouter().popController(this);
        if (mPicturePath != null) {
            // Refreshes the pictures list so it reads the new record before the picture opens.
            activity.updatePicturesAdapter();
            activity.setPicture(mPicturePath);
        } else {
            activity.setPalette(mPalette);
        }
    }
}
