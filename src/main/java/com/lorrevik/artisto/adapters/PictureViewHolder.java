/*
 * Binds a child row of the expandable picture list with three picture slots, following the same
 * rules as the group header. Saved pictures come from Realm bytes, and remote icons are loaded
 * through Picasso from cache first, then from the network. Premium badges and tap targets depend
 * on the premium flag, each slot's free flag and OpenPicture rows. Unlike the header, saved bytes
 * are decoded on a background thread. The result is posted back to the view, and the view's tag
 * records which bytes the view was last bound to so that a late decode cannot overwrite a newer
 * binding.
 */
package com.lorrevik.artisto.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.controllers.GetItemController;
import com.lorrevik.artisto.models.OpenPicture;
import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.realm.SavedPicture;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class PictureViewHolder extends ChildViewHolder {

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
	 * Supplied by the adapter and cast to MainActivity in tap handlers.
	 */
	Context mContext;

	public PictureViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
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
	 * Saved rows hide every badge; other rows are locked or unlocked slot by slot in setPicture.
	 */
	public void setPictures(Picture picture){
		if(picture.isSaved()){

			premiumView1.setVisibility(View.GONE);
			premiumView2.setVisibility(View.GONE);
			premiumView3.setVisibility(View.GONE);

			// For saved pictures the first path holds the row index; each row shows three saved pictures
			RealmResults<SavedPicture> picturesFromRealm = Realm.getDefaultInstance().where(SavedPicture.class).findAll();
			// Example: a first path of "1" gives firstIndex 3, so the slots read saved pictures 3,
			// 4 and 5.
			int firstIndex = Integer.valueOf(picture.getPicturePath1()) * 3;
			setSavedPicture(firstIndex, picturesFromRealm, imageView1);
			setSavedPicture(firstIndex + 1, picturesFromRealm, imageView2);
			setSavedPicture(firstIndex + 2, picturesFromRealm, imageView3);
		} else {
			String picturePath1 = picture.getPicturePath1();
			setPicture(picturePath1, picture.isFree()[0], imageView1, premiumView1, container1);

			String picturePath2 = picture.getPicturePath2();
			setPicture(picturePath2, picture.isFree()[1], imageView2, premiumView2, container2);

			String picturePath3 = picture.getPicturePath3();
			// Each slot reads its own entry of isFree(), 0 to 2, so the array needs three entries.
			setPicture(picturePath3, picture.isFree()[2], imageView3, premiumView3, container3);
		}
	}

	/**
	 * The icon name swaps ".png" for "-icon.png", and the same name is passed to the callback for
	 * the network retry.
	 */
	private void setPicture(final String picturePath, boolean isFree, ImageView imageView, ImageView premiumView, RelativeLayout container) {
		if(picturePath != null) {
			Picasso.with(mContext)
					.load("http://images.example/" + picturePath
							.replace(".png", "-icon.png"))
					.networkPolicy(NetworkPolicy.OFFLINE)
					.into(imageView, getCallback(imageView, "http://images.example/" + picturePath
							.replace(".png", "-icon.png")));

			// Any OpenPicture row with this path as id counts as already opened.
			RealmResults<OpenPicture> result = Realm.getDefaultInstance().where(OpenPicture.class).equalTo("id", picturePath).findAll();

			// Only a non-premium user, a non-free slot and no opened record together lock the
			// slot.
			if (!MainActivity.isPremium && !isFree && result.size() == 0) {
				premiumView.setVisibility(View.VISIBLE);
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
			// A null path clears the slot, hides its badge and drops its tap.
			imageView.setImageBitmap(null);
			premiumView.setVisibility(View.GONE);
			container.setOnClickListener(null);
		}
	}

	/**
	 * Indexes at or past the number of saved pictures leave the slot empty.
	 */
	private void setSavedPicture(final int index, final RealmResults<SavedPicture> picturesFromRealm, final ImageView imageView) {
		if (index < picturesFromRealm.size()) {
			final byte[] photoBytes = picturesFromRealm.get(index).getPhoto();
			// The tag marks the latest binding, so a decode that a newer one overtook is dropped.
			imageView.setTag(photoBytes);
			// Decode off the UI thread, then bind on the view's thread
			new Thread() {
				@Override
				public void run() {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					final Bitmap originalImage = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
					// The bitmap and the tap listener are set together on the view's thread, after
					// decoding finishes, unless the view has been bound again since.
					imageView.post(() -> {
						// Compares array identity: if the view was rebound to other bytes, or
						// cleared, before the decode finished, the tag differs and this stale
						// result is dropped.
						if (imageView.getTag() != photoBytes) return;
						imageView.setImageBitmap(originalImage);
						// The tap is enabled only once the bitmap is shown, and it reads the saved
						// picture again at tap time.
						imageView.setOnClickListener(v -> ((MainActivity) mContext).setSavedPicture(picturesFromRealm.get(index)));
					});
				}
			}.start();
		} else{
			// Clearing the tag also makes any pending decode for this view fail its tag check.
			imageView.setTag(null);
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
				// If the cached load fails, this load uses the network and falls back to the
				// no_internet drawable.
				Picasso.with(mContext)
						.load(url)
						.error(R.drawable.no_internet)
						.into(imageView);
			}
		};
	}
}
