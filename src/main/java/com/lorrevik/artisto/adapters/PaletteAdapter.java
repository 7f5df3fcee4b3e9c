/*
 * Feeds an expandable list in which each group row shows a title and each child row shows up to
 * three palettes. Child binding casts every group to PaletteGroup and hands the selected Palette
 * to PaletteViewHolder, which draws the swatches and wires the clicks. The context given to the
 * constructor is passed to every child holder, which casts it to MainActivity when a palette is
 * tapped. Groups of any other type fail at bind time.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevik.artisto.R;
import com.lorrevik.artisto.models.Palette;
import com.lorrevik.artisto.models.PaletteGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class PaletteAdapter extends ExpandableRecyclerViewAdapter<PaletteGroupViewHolder, PaletteViewHolder> {

    Context mContext;

    ArrayList<PaletteGroupViewHolder> groupHolders = new ArrayList<>();

    public PaletteAdapter(List<? extends ExpandableGroup> groups,Context context) {
        super(groups);
        mContext = context;
    }

    @Override
    public PaletteGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_palette_group, parent, false);
        return new PaletteGroupViewHolder(view);
    }

    @Override
    public PaletteViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_palette, parent, false);
        // Uses the constructor's context rather than the parent's, since the holder's click
        // handlers cast that stored context to MainActivity.
        return new PaletteViewHolder(view,mContext);
    }

    @Override
    public void onBindChildViewHolder(PaletteViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex selects one Palette within the group. Each Palette fills a whole three-slot
        // row, not a single swatch.
        final Palette palette = ((PaletteGroup) group).getItems().get(childIndex);

        holder.setPalettes(palette);
    }

    @Override
    public void onBindGroupViewHolder(PaletteGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        // setTitle receives the whole group, so the holder decides which of its fields to show.
        holder.setTitle(group);
    }

    /**
     * Flags groups 0 and 1 as expanded but sends no change notification, so call it before the
     * adapter is set on its list.
     */
    public void expandAll(){
        expandableList.expandedGroupIndexes.put(0, true);
        expandableList.expandedGroupIndexes.put(1, true);
    }
}
