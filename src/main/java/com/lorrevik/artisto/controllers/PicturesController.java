/*
 * Builds a vertical list of picture groups from Realm data: an optional "my works" group with one
 * placeholder row per block of three saved pictures, then one group per category whose items are
 * packed into rows of up to three. onCreateView wires up the list and the premium button and then
 * calls update. update rebuilds all groups and installs a fresh adapter each time it runs.
 */
package com.lorrevik.artisto.controllers;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bluelinelabs.conductor.Controller;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.adapters.PicturesAdapter;
import com.lorrevik.artisto.models.Category;
import com.lorrevik.artisto.models.Configuration;
import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.models.PictureGroup;
import com.lorrevik.artisto.models.PictureItem;
import com.lorrevik.artisto.realm.SavedPicture;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class PicturesController extends Controller {

    /**
     * These are set in onCreateView; update uses mRecyclerView and hidePremium uses
     * mPremiumButton, so both may run only after the view exists.
     */
    private RecyclerView mRecyclerView;
    private PicturesAdapter mAdapter;
    private ImageButton mPremiumButton;

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_pictures, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mPremiumButton = view.findViewById(R.id.premium);
        // Premium state is checked once here; if it changes later, hidePremium hides the button
        // without rebuilding the view.
        if (MainActivity.isPremium) {
            mPremiumButton.setVisibility(View.GONE);
        }
        mPremiumButton.setOnClickListener(v -> ((MainActivity) getActivity()).pushController(new PremiumDialogController()));
        update();
        return view;
    }

    public void update() {
        ArrayList<PictureGroup> groups = new ArrayList<>();

        // With no Configuration row, groups stays empty and the adapter is set with an empty list.
        Configuration configuration = Realm.getDefaultInstance().where(Configuration.class).findFirst();
        if (configuration != null) {

            ArrayList<Category> categories = new ArrayList<>(Realm.getDefaultInstance().where(Category.class).findAll());

            RealmResults<SavedPicture> savedPictures = Realm.getDefaultInstance().where(SavedPicture.class).findAll();
            if (savedPictures.size() > 0) {
                // Worked example: 7 saved pictures give (7 - 1) / 3 + 1 = 3 blocks; 6 give (6 - 0)
                // / 3 + 1 = 3, which is reduced to 2 below.
                int groupAmount = (savedPictures.size() - savedPictures.size() % 3) / 3 + 1; // Amount of Picture blocks
                if (savedPictures.size() % 3 == 0) { // No partial block when the count divides evenly
                    groupAmount--;
                }
                // Each placeholder carries only its block index as a string; the saved pictures
                // themselves are not passed to the adapter here.
                ArrayList<Picture> pictures = new ArrayList<>();
                for (int i = 0; i < groupAmount; i++) {
                    pictures.add(new Picture(String.valueOf(i), null, null, new boolean[]{}, true));
                }
                groups.add(new PictureGroup(getActivity().getResources().getString(R.string.my_works), pictures, "http://content.example/" + configuration.getWorks_icon_url()));
            }

            for (Category category : categories) {

                String categories_folder = configuration.getCategories_folder() + "/";

                ArrayList<Picture> pictures = new ArrayList<>();

                // Runs size / 3 + 1 times, taking items by index in rows of three. For 7 items the
                // rows are 0-2, 3-5 and 6; for 6 items the third pass finds nothing and adds no
                // row, and an empty category yields an empty list.
                for (int i = 0; i < category.getPictures().size() / 3 + 1; i++) {
                    PictureItem p1 = null;
                    PictureItem p2 = null;
                    PictureItem p3 = null;
                    if (i * 3 < category.getPictures().size()) {
                        p1 = category.getPictures().get(i * 3);
                    }
                    if (i * 3 + 1 < category.getPictures().size()) {
                        p2 = category.getPictures().get(i * 3 + 1);
                    }
                    if (i * 3 + 2 < category.getPictures().size()) {
                        p3 = category.getPictures().get(i * 3 + 2);
                    }
                    // Slots fill in index order, so a non-null p3 implies p1 and p2 exist; empty
                    // slots get null URLs and a free flag of true.
                    if (p3 != null) {
                        pictures.add(new Picture(categories_folder + p1.getUrl(), categories_folder + p2.getUrl(), categories_folder + p3.getUrl(), new boolean[]{p1.isFree(), p2.isFree(), p3.isFree()}, false));
                    } else if (p2 != null) {
                        pictures.add(new Picture(categories_folder + p1.getUrl(), categories_folder + p2.getUrl(), null, new boolean[]{p1.isFree(), p2.isFree(), true}, false));
                    } else if (p1 != null) {
                        pictures.add(new Picture(categories_folder + p1.getUrl(), null, null, new boolean[]{p1.isFree(), true, true}, false));
                    }
                }

                String name = category.getNameEn();

                // When the lang string resource equals "2", the Ru name replaces the En name.
                if (getActivity().getResources().getString(R.string.lang).equals("2")) {
                    name = category.getNameRu();
                }

                groups.add(new PictureGroup(name, pictures, "http://content.example/" + configuration.getCategories_folder() + "/" + category.getIcon_url()));

            }
        }

        // A new adapter replaces the previous one on each call, so update redraws the whole list
        // rather than patching it.
        mAdapter = new PicturesAdapter(groups, getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void hidePremium() {
        mPremiumButton.setVisibility(View.GONE);
    }

}
