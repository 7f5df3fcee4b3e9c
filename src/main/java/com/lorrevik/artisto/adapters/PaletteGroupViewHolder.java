/*
 * Looks up the title view once when the holder is built, and setTitle copies a group's title into
 * it each time the row is bound.
 */
package com.lorrevik.artisto.adapters;

import android.view.View;
import android.widget.TextView;

import com.lorrevik.artisto.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * Header row of one palette group, showing the group's title.
 */
public class PaletteGroupViewHolder extends GroupViewHolder {

    private TextView title;

    public PaletteGroupViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void setTitle(ExpandableGroup group) {
        title.setText(group.getTitle());
    }
}
