/*
 * Five colour slots are filled with a colour picker and saved as a new palette in Realm. Tapping a
 * slot makes it the current one. Each picker change is written into the colors array at the
 * current index, and then all slots are redrawn. The Done button writes all five colours in one
 * transaction and then returns control to MainActivity. onCreateView fills colors and picks a
 * current slot before the first setColor call, because setColor reads both.
 */
package com.lorrevik.artisto.controllers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Controller;
import com.jrummyapps.android.colorpicker.ColorPickerView;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.models.Color;
import com.lorrevik.artisto.models.SavedPalette;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.UUID;

public class CreatePaletteController extends Controller {

    private View mView;
    private ColorPickerView mColorPicker;
    private Button mDone;

    private ImageView mCurrentPaletteColor, mPaletteColor1, mPaletteColor2, mPaletteColor3, mPaletteColor4, mPaletteColor5;
    /**
     * One ARGB int per slot; index 0 to 4 matches mPaletteColor1 to mPaletteColor5, and
     * mCurrentColorIndex picks the entry that setColor overwrites.
     */
    private int colors[], mCurrentColorIndex;

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mView =  inflater.inflate(R.layout.create_palette, container, false);

        mColorPicker = (ColorPickerView) mView.findViewById(R.id.cpv_color_picker_view);
        mDone = (Button) mView.findViewById(R.id.done);

        mPaletteColor1 = (ImageView) mView.findViewById(R.id.paletteColor1);
        mPaletteColor2 = (ImageView) mView.findViewById(R.id.paletteColor2);
        mPaletteColor3 = (ImageView) mView.findViewById(R.id.paletteColor3);
        mPaletteColor4 = (ImageView) mView.findViewById(R.id.paletteColor4);
        mPaletteColor5 = (ImageView) mView.findViewById(R.id.paletteColor5);

        colors = new int[5];
        for (int i = 0; i < 5; ++i) {
            colors[i] = android.graphics.Color.WHITE;
        }

        // Re-passing the slot's stored colour leaves colors unchanged and only moves the red ring
        // onto this slot.
        mPaletteColor1.setOnClickListener(v -> {
            mCurrentPaletteColor = mPaletteColor1;
            mCurrentColorIndex = 0;
            setColor(colors[0]);
        });

        mPaletteColor2.setOnClickListener(v -> {
            mCurrentPaletteColor = mPaletteColor2;
            mCurrentColorIndex = 1;
            setColor(colors[1]);
        });

        mPaletteColor3.setOnClickListener(v -> {
            mCurrentPaletteColor = mPaletteColor3;
            mCurrentColorIndex = 2;
            setColor(colors[2]);
        });

        mPaletteColor4.setOnClickListener(v -> {
            mCurrentPaletteColor = mPaletteColor4;
            mCurrentColorIndex = 3;
            setColor(colors[3]);
        });

        mPaletteColor5.setOnClickListener(v -> {
            mCurrentPaletteColor = mPaletteColor5;
            mCurrentColorIndex = 4;
            setColor(colors[4]);
        });

        // Slot 1 starts selected; this call draws all five white circles, which show nothing
        // before it.
        mCurrentPaletteColor = mPaletteColor1;
        mCurrentColorIndex = 0;
        setColor(android.graphics.Color.WHITE);

        // Each colour change from the picker goes straight into the current slot.
        mColorPicker.setOnColorChangedListener(this::setColor);
        mDone.setOnClickListener(v -> {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // A fresh random UUID as primary key means each press of Done adds a new palette
            // rather than replacing one.
            SavedPalette savedPalette = realm.createObject(SavedPalette.class, UUID.randomUUID().toString());
            RealmList<Color> colorsRealm = new RealmList<>();
            for (int i = 0; i < 5; ++i) {
                // The mask drops the alpha byte so only RGB is stored; 0xFFFF0000 becomes
                // "#FF0000". Each hex string is the primary key of its Color object, so a colour
                // that is already stored (another slot, the catalogue) is reused.
                Color color = new Color();
                color.setColor(String.format("#%06X", (0xFFFFFF & colors[i])));
                colorsRealm.add(realm.copyToRealmOrUpdate(color));
            }
            savedPalette.setColors(colorsRealm);
            // The commit comes before createPalette, so the palette is stored before MainActivity
            // is notified.
            realm.commitTransaction();
            ((MainActivity) getActivity()).createPalette();
        });
        return mView;
    }

    /**
     * All five slots are first drawn with thin black rings, then the current slot's bitmap is
     * replaced by one with a red ring; reversing the order would lose the highlight.
     */
    final void setColor(int color) {
        colors[mCurrentColorIndex] = color;
        mPaletteColor1.setImageBitmap(getCircle(colors[0]));
        mPaletteColor2.setImageBitmap(getCircle(colors[1]));
        mPaletteColor3.setImageBitmap(getCircle(colors[2]));
        mPaletteColor4.setImageBitmap(getCircle(colors[3]));
        mPaletteColor5.setImageBitmap(getCircle(colors[4]));

        // The 40 px stroke centred on radius 236 spans radii 216 to 256, so the red ring sits
        // flush with the 512 px bitmap's edge.
        Bitmap bm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        c.drawCircle(256, 256, 256, p);
        p.setColor(android.graphics.Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(40);
        c.drawCircle(256, 256, 236, p);
        mCurrentPaletteColor.setImageBitmap(bm);
    }

    /**
     * Builds one slot image: a filled 512 px circle with a 20 px black stroke at radius 246, which
     * covers radii 236 to 256.
     */
    private Bitmap getCircle(int color) {
        Bitmap bm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        c.drawCircle(256, 256, 256, p);
        p.setColor(android.graphics.Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(20);
        c.drawCircle(256, 256, 246, p);
        return bm;
    }
}
