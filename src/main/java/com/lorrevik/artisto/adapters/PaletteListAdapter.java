/*
 * Lays a flat list of PaletteItems out as rows of three, drawing each palette as five coloured
 * circles on a pentagon. Each slot is greyed with a premium badge unless the user is premium, the
 * item is free, or an OpenPalette row with the item's icon URL as id exists. Unlocked slots pass
 * the palette to MainActivity.setPalette, which needs the context to be a MainActivity. Slots past
 * the end of the list are cleared, so the last row may be partly empty. Realm's default instance
 * is queried on every bind, so it reflects unlocks made since the last redraw.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.models.OpenPalette;
import com.lorrevik.artisto.models.PaletteItem;
import com.lorrevik.artisto.utils.UtilsImage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

@Deprecated
public class PaletteListAdapter extends RecyclerView.Adapter<PaletteListAdapter.ViewHolder> {


    /**
     * Flat list: row r shows items 3r, 3r+1 and 3r+2.
     */
    private ArrayList<PaletteItem> mPalettes;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated item_palette root, which must be a LinearLayout because onCreateViewHolder
         * casts it.
         */
        public LinearLayout mLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mLayout = v;
        }
    }
    
    public PaletteListAdapter(Context context, ArrayList<PaletteItem> items) {
        Log.d("TAG","size "+items.size());
        mPalettes = items;
        mContext = context;
    }

    @Override
    public PaletteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_palette, parent, false);
        ViewHolder vh = new ViewHolder((LinearLayout) v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Views are looked up on every bind rather than cached in the holder, so the layout must
        // contain all nine ids.
        final ImageView palette1 = (ImageView) holder.mLayout.findViewById(R.id.palette1);
        final ImageView palette2 = (ImageView) holder.mLayout.findViewById(R.id.palette2);
        final ImageView palette3 = (ImageView) holder.mLayout.findViewById(R.id.palette3);

        final RelativeLayout paletteLayout1 = (RelativeLayout) holder.mLayout.findViewById(R.id.palette_layout1);
        final RelativeLayout paletteLayout2 = (RelativeLayout) holder.mLayout.findViewById(R.id.palette_layout2);
        final RelativeLayout paletteLayout3 = (RelativeLayout) holder.mLayout.findViewById(R.id.palette_layout3);

        final ImageView premium1 = (ImageView) holder.mLayout.findViewById(R.id.premium1);
        final ImageView premium2 = (ImageView) holder.mLayout.findViewById(R.id.premium2);
        final ImageView premium3 = (ImageView) holder.mLayout.findViewById(R.id.premium3);

        // each row shows three palettes
        setPalette(position*3,palette1,premium1,paletteLayout1);
        // Row 2, for example, binds items 6, 7 and 8. With 7 items only index 6 exists, and the
        // other two slots fall to the clearing branch.
        setPalette(position*3+1,palette2,premium2,paletteLayout2);
        setPalette(position*3+2,palette3,premium3,paletteLayout3);
    }

    @Override
    public int getItemCount() {
        // Rounded up, so a last partial row is shown: 7 palettes give 3 rows.
        return (mPalettes.size()+2)/3;
    }

    /**
     * Draws one slot from the flat index, or clears it when the index is past the end of the list.
     */
    private void setPalette(int position,ImageView paletteImageView,ImageView premiumImageView,RelativeLayout container){
        Log.d("TAG"," position "+position+" size "+mPalettes.size());
        // Guards the partial last row that getItemCount's rounding up creates.
        if (position<mPalettes.size()) {
            final PaletteItem palette = mPalettes.get(position);


            // Geometry of a 256-pixel square bitmap: circles of radius 38 sit 84 pixels from the
            // centre. The top circle lands at (128, 44) and spans y 6 to 82, so the whole pentagon
            // fits inside the bitmap.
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
            // The icon URL doubles as the OpenPalette key. An empty result means this user has not
            // unlocked the palette individually.
            final RealmResults<OpenPalette> openPalette = Realm.getDefaultInstance().where(OpenPalette.class).equalTo("id",palette.getIcon_url()).findAll();
            // All three conditions must hold to lock, so a premium user or a free item is never
            // locked.
            if (!MainActivity.isPremium && !palette.isFree() && openPalette.size()==0) {
                premiumImageView.setVisibility(View.VISIBLE);
                // locked palette: clicks are ignored
                container.setOnClickListener(view->{
                });
            } else {

                premiumImageView.setVisibility(View.GONE);
                // The click handler casts the adapter's context, so the adapter must be built with
                // a MainActivity.
                container.setOnClickListener(view -> {

                    ((MainActivity) mContext).setPalette(palette);
                });
            }
        }else {
            // Clears the image and click handler only; the premium badge visibility is left as the
            // last bind set it.
            paletteImageView.setImageBitmap(null);
            container.setOnClickListener(null);
        }

    }


}
