/*
 * Binds one child row of the expandable palette list: three slots, each filled from one of a
 * Palette's three PaletteItems. A slot whose item has the icon URL "add" becomes a create-palette
 * button. Any other item is drawn as five colour circles on a pentagon. Both kinds of slot show a
 * premium badge when locked, and their clicks either push a controller onto MainActivity or apply
 * the palette. Lock checks query Realm's default instance at bind time, so they reflect saved and
 * unlocked palettes as of the last redraw. The context must be a MainActivity, since every click
 * handler casts it.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.controllers.CreatePaletteController;
import com.lorrevik.artisto.controllers.GetItemController;
import com.lorrevik.artisto.controllers.PremiumDialogController;
import com.lorrevik.artisto.models.OpenPalette;
import com.lorrevik.artisto.models.Palette;
import com.lorrevik.artisto.models.PaletteItem;
import com.lorrevik.artisto.models.SavedPalette;
import com.lorrevik.artisto.utils.UtilsImage;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class PaletteViewHolder extends ChildViewHolder {
    /**
     * Slots 1 to 3 in layout order; each palette image pairs with the premium badge and the click
     * container of the same number.
     */
    private ImageView palette1,palette2,palette3,premium1,premium2,premium3;
    private RelativeLayout paletteLayout1,paletteLayout2,paletteLayout3;

    private Context mContext;

    /**
     * Views are found once here and reused across binds, so item_palette must contain all nine
     * ids.
     */
    public PaletteViewHolder(View itemView,Context context) {
        super(itemView);
        mContext=context;
        palette1 = (ImageView)itemView.findViewById(R.id.palette1);
        palette2 = (ImageView)itemView.findViewById(R.id.palette2);
        palette3 = (ImageView)itemView.findViewById(R.id.palette3);

        paletteLayout1 = (RelativeLayout)itemView.findViewById(R.id.palette_layout1);
        paletteLayout2 = (RelativeLayout)itemView.findViewById(R.id.palette_layout2);
        paletteLayout3 = (RelativeLayout)itemView.findViewById(R.id.palette_layout3);

        premium1 = (ImageView)itemView.findViewById(R.id.premium1);
        premium2 = (ImageView)itemView.findViewById(R.id.premium2);
        premium3 = (ImageView)itemView.findViewById(R.id.premium3);
    }

    /**
     * Each slot is bound independently; a null getter result leaves that slot blank, which lets a
     * group's last row hold fewer than three palettes.
     */
    public void setPalettes(Palette palette){
        setPalette(palette.getPalette1(),palette1,premium1,paletteLayout1);
        setPalette(palette.getPalette2(),palette2,premium2,paletteLayout2);
        setPalette(palette.getPalette3(),palette3,premium3,paletteLayout3);
    }

    private void setPalette(PaletteItem palette, ImageView paletteImageView, ImageView premiumImageView, RelativeLayout container) {
        // The null branch at the end resets the image, badge and click handler, so a recycled
        // holder keeps no state from an earlier palette.
        if (palette != null) {
            // getIcon_url must be non-null here. The marker value "add" selects the create button
            // instead of a drawn palette.
            if(palette.getIcon_url().equals("add")){
                paletteImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_icon));
                // Counts every saved palette, as a copy of the results, to decide whether creating
                // another one is gated.
                ArrayList<SavedPalette> realmSavedPalettes = new ArrayList<>(Realm.getDefaultInstance().where(SavedPalette.class).findAll());

                // A non-premium user may create one palette for a non-free "add" item. Once one
                // SavedPalette exists, later taps open the premium dialog instead.
                if (!MainActivity.isPremium&& !palette.isFree() && realmSavedPalettes.size()>=1) {
                    premiumImageView.setVisibility(View.VISIBLE);
                    container.setOnClickListener(view -> {
                        ((MainActivity) mContext).pushController(new PremiumDialogController());
                    });
                } else {
                    premiumImageView.setVisibility(View.GONE);
                    // A fresh controller is built on each tap, so repeated taps push separate
                    // instances.
                    container.setOnClickListener(view -> {
                       CreatePaletteController createPaletteController = new CreatePaletteController();
                        ((MainActivity) mContext).pushController(createPaletteController);
                    });
                }


            }else {


                // Same geometry as the flat list: a 256-pixel bitmap, radius-38 circles 84 pixels
                // from the centre, top circle at (128, 44).
                int w = 256;
                int circleRadius = 38;
                int circleMargin = 84;
                int strikeWidth = 3;
                Bitmap bm = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);


                //top vertex
                UtilsImage.drawCircleWithBorder(c, p, w / 2, w / 2 - circleMargin, strikeWidth, circleRadius, palette.getColors().get(0).getColor());

                //top-right vertex
                UtilsImage.drawCircleWithBorder(c, p, (int) (w / 2 + 0.951 * circleMargin), (int) (w / 2 - 0.309 * circleMargin), strikeWidth, circleRadius, palette.getColors().get(1).getColor());

                //bottom-right vertex
                UtilsImage.drawCircleWithBorder(c, p, (int) (w / 2 + 0.588 * circleMargin), (int) (w / 2 + 0.809 * circleMargin), strikeWidth, circleRadius, palette.getColors().get(2).getColor());

                //bottom-left vertex
                UtilsImage.drawCircleWithBorder(c, p, (int) (w / 2 - 0.588 * circleMargin), (int) (w / 2 + 0.809 * circleMargin), strikeWidth, circleRadius, palette.getColors().get(3).getColor());

                //top-left vertex
                UtilsImage.drawCircleWithBorder(c, p, (int) (w / 2 - 0.951 * circleMargin), (int) (w / 2 - 0.309 * circleMargin), strikeWidth, circleRadius, palette.getColors().get(4).getColor());


                paletteImageView.setImageBitmap(bm);
                // OpenPalette rows are keyed by the item's icon URL. An empty result means the
                // palette is not unlocked for this user.
                final RealmResults<OpenPalette> openPalette = Realm.getDefaultInstance().where(OpenPalette.class).equalTo("id", palette.getIcon_url()).findAll();
                // Locked only when the user is not premium, the item is not free and no unlock row
                // exists.
                if (!MainActivity.isPremium && !palette.isFree() && openPalette.size() == 0) {
                    premiumImageView.setVisibility(View.VISIBLE);
                    container.setOnClickListener(view -> {
                        // The tapped palette is handed to the controller before it is pushed, so
                        // the get-item screen knows what to offer.
                        GetItemController getItemController = new GetItemController();
                        getItemController.setPalette(palette);
                        ((MainActivity) mContext).pushController(getItemController);
                    });
                } else {

                    premiumImageView.setVisibility(View.GONE);
                    // Unlocked palettes are applied directly through MainActivity.
                    container.setOnClickListener(view -> {

                        ((MainActivity) mContext).setPalette(palette);


                    });
                }
            }
        }else{
            // Empty slot: clears the image, hides the badge and removes the click handler, so a
            // recycled row shows nothing stale.
            paletteImageView.setImageBitmap(null);
            premiumImageView.setVisibility(View.GONE);
            container.setOnClickListener(null);
        }
    }
}
