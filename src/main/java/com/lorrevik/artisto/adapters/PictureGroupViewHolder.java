/*
 * Binds the header row of an expandable picture list: a white group title, a group icon, and a row
 * of three picture slots taken from the group's start picture. Each slot shows either a saved
 * picture, decoded from bytes stored in Realm, or a remote icon that Picasso loads from cache
 * first, with getCallback retrying over the network. Remote slots show a premium badge and open
 * GetItemController when tapped, unless the user is premium, the slot is free or the picture was
 * opened before. Otherwise a tap passes the path to MainActivity.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.controllers.GetItemController;
import com.lorrevik.artisto.models.OpenPicture;
import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.models.PictureGroup;
import com.lorrevik.artisto.realm.SavedPicture;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class PictureGroupViewHolder extends GroupViewHolder{

	private TextView title;
	private ImageView icon;

	private RelativeLayout container1;
	private RelativeLayout container2;
	private RelativeLayout container3;

	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private ImageView premiumView1;
	private ImageView premiumView2;
	private ImageView premiumView3;

	/**
	 * Taken from the item view and cast to MainActivity in every tap handler, so this header must
	 * be shown inside that activity.
	 */
	private  Context mContext;

	public PictureGroupViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		icon = (ImageView) itemView.findViewById(R.id.icon);
		mContext = itemView.getContext();
		imageView1 = (ImageView) itemView.findViewById(R.id.palette1);
		imageView2 = (ImageView) itemView.findViewById(R.id.palette2);
		imageView3 = (ImageView) itemView.findViewById(R.id.palette3);
		container1 = itemView.findViewById(R.id.palette_layout1);
		container2 = itemView.findViewById(R.id.palette_layout2);
		container3 = itemView.findViewById(R.id.palette_layout3);
		premiumView1 = itemView.findViewById(R.id.premium1);
		premiumView2 = itemView.findViewById(R.id.premium2);
		premiumView3 = itemView.findViewById(R.id.premium3);
	}

	/**
	 * Casts the group to PictureGroup, so any other ExpandableGroup type throws ClassCastException
	 * here.
	 */
	public void setTitle(ExpandableGroup group) {
		PictureGroup pictureGroup = (PictureGroup) group;
		title.setText(group.getTitle());
		title.setTextColor(Color.WHITE);
		Picasso.with(mContext)
				.load(pictureGroup.getGroupIcon())
				.networkPolicy(NetworkPolicy.OFFLINE)
				.into(icon, getCallback(icon, pictureGroup.getGroupIcon()));
		// The header also binds the group's start picture, so the header row doubles as the
		// group's first row of pictures.
		setPictures(pictureGroup.getStartPicture());
	}

	public void setPictures(final Picture picture){
		// Saved pictures are never locked, so all three badges are hidden before the slots are
		// filled.
		if(picture.isSaved()){

			premiumView1.setVisibility(View.GONE);
			premiumView2.setVisibility(View.GONE);
			premiumView3.setVisibility(View.GONE);

			// For saved pictures the first path holds the row index; each row shows three saved pictures
			RealmResults<SavedPicture> picturesFromRealm = Realm.getDefaultInstance().where(SavedPicture.class).findAll();
			// Example: a first path of "2" gives firstIndex 6, so the slots show saved pictures 6,
			// 7 and 8; a non-numeric path throws NumberFormatException.
			int firstIndex = Integer.valueOf(picture.getPicturePath1()) * 3;
			setSavedPicture(firstIndex, picturesFromRealm, imageView1);
			setSavedPicture(firstIndex + 1, picturesFromRealm, imageView2);
			setSavedPicture(firstIndex + 2, picturesFromRealm, imageView3);
		} else {
			String picturePath1 = picture.getPicturePath1();
			// isFree() must hold at least three flags, one for each slot in order.
			setPicture(picturePath1, picture.isFree()[0], imageView1, premiumView1, container1);

			String picturePath2 = picture.getPicturePath2();
			setPicture(picturePath2, picture.isFree()[1], imageView2, premiumView2, container2);

			String picturePath3 = picture.getPicturePath3();
			setPicture(picturePath3, picture.isFree()[2], imageView3, premiumView3, container3);
		}
	}

	/**
	 * The icon name comes from the path with ".png" replaced by "-icon.png", so "cat.png" loads
	 * "cat-icon.png".
	 */
	private void setPicture(final String picturePath, boolean isFree, ImageView imageView, ImageView premiumView, RelativeLayout container) {
		if(picturePath != null) {
			Picasso.with(mContext)
					.load("http://images.example/" + picturePath
							.replace(".png", "-icon.png"))
					.networkPolicy(NetworkPolicy.OFFLINE)
					.into(imageView, getCallback(imageView, "http://images.example/" + picturePath
							.replace(".png", "-icon.png")));

			// An OpenPicture row whose id equals the path marks the picture as already opened,
			// which unlocks it.
			RealmResults<OpenPicture> result = Realm.getDefaultInstance().where(OpenPicture.class).equalTo("id", picturePath).findAll();

			// A slot is locked only when all three hold: no premium, not free, and never opened.
			if (!MainActivity.isPremium && !isFree && result.size() == 0) {
				premiumView.setVisibility(View.VISIBLE);
				// The listener is set on every bind because holders are recycled and would
				// otherwise keep the previous picture's tap.
				container.setOnClickListener(v -> {
					GetItemController controller = new GetItemController();
					controller.setPicture(picturePath);
					((MainActivity) mContext).pushController(controller);
				});
			} else {
				premiumView.setVisibility(View.GONE);
				container.setOnClickListener(v -> ((MainActivity) mContext).setPicture(picturePath));
			}
		} else {
			// A null path means an empty slot: the image is cleared, the badge hidden and the tap
			// dropped.
			imageView.setImageBitmap(null);
			premiumView.setVisibility(View.GONE);
			container.setOnClickListener(null);
		}
	}

	/**
	 * Decodes on the calling thread; an index past the saved count clears the slot, e.g. with 7
	 * saved pictures, row 2's third slot (index 8) is empty.
	 */
	private void setSavedPicture(final int index, final RealmResults<SavedPicture> picturesFromRealm, final ImageView imageView) {
		if (index < picturesFromRealm.size()) {
			final byte[] photoBytes = picturesFromRealm.get(index).getPhoto();

			Bitmap originalImage = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
			imageView.setImageBitmap(originalImage);
			// The saved picture is fetched from the results again when tapped, not when bound.
			imageView.setOnClickListener(v -> ((MainActivity) mContext).setSavedPicture(picturesFromRealm.get(index)));
		} else{
			imageView.setImageBitmap(null);
			imageView.setOnClickListener(null);
		}
	}


	// Falls back to a network load when the cached image is missing
	private Callback getCallback(ImageView imageView, String url) {
		return new Callback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {
				// Retries without the offline policy and shows the no_internet drawable if the
				// network load also fails.
				Picasso.with(mContext)
						.load(url)
						.error(R.drawable.no_internet)
						.into(imageView);
			}
		};
	}
}
