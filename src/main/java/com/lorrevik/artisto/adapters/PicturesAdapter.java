/*
 * Adapts a list of PictureGroup objects to the thoughtbot expandable recycler view. Headers are
 * inflated from list_item_picture_group and bound through setTitle. Children are inflated from
 * item_palette and bound to the Picture at childIndex in their group.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevik.artisto.R;
import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.models.PictureGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class PicturesAdapter extends ExpandableRecyclerViewAdapter<PictureGroupViewHolder, PictureViewHolder> {

	Context mContext;

	public PicturesAdapter(List<? extends ExpandableGroup> groups, Context context) {
		super(groups);
		mContext = context;
	}

	@Override
	public PictureGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_picture_group, parent, false);
		return new PictureGroupViewHolder(view);
	}

	@Override
	public PictureViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_palette, parent, false);
		// Child holders get the adapter's context, while group holders take the context of their
		// own view.
		return new PictureViewHolder(view, mContext);
	}

	@Override
	public void onBindChildViewHolder(PictureViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
		// Casts to PictureGroup, so the groups passed to the constructor must all be PictureGroup
		// instances.
		Picture picture = ((PictureGroup) group).getItems().get(childIndex);
		holder.setPictures(picture);
	}

	@Override
	public void onBindGroupViewHolder(PictureGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
		holder.setTitle(group);
	}
}
