/*
 * Builds the chooser's list each time its view is created, reading saved palettes and the stored
 * configuration from Realm. rows() packs each group's items into rows of three, and the groups go
 * into an expandable adapter. The list shows what was stored when the view was made.
 */
package com.lorrevik.artisto.controllers;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.adapters.PaletteAdapter;
import com.lorrevik.artisto.models.Configuration;
import com.lorrevik.artisto.models.Palette;
import com.lorrevik.artisto.models.PaletteGroup;
import com.lorrevik.artisto.models.PaletteItem;
import com.lorrevik.artisto.models.SavedPalette;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Palette chooser: "My palettes" (the add tile, then each saved palette) and the catalogue's
 * palettes, three a row, both groups expanded.
 */
public class PaletteController extends Controller {

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Realm realm = Realm.getDefaultInstance();
        List<PaletteItem> myPalettes = new ArrayList<>();
        // The add tile is a PaletteItem marked only by an icon_url of "add", and it always comes
        // first, so "My palettes" is never empty.
        PaletteItem add = new PaletteItem();
        add.setIcon_url("add");
        myPalettes.add(add);
        for (SavedPalette savedPalette : realm.where(SavedPalette.class).findAll()) {
            PaletteItem item = new PaletteItem();
            // The saved palette's id fills icon_url, and setFree(true) marks the palette free.
            item.setIcon_url(savedPalette.getId());
            item.setColors(savedPalette.getColors());
            item.setFree(true);
            myPalettes.add(item);
        }
        Configuration configuration = realm.where(Configuration.class).findFirst();
        // The catalogue group is empty until a configuration has been fetched and stored.
        List<PaletteItem> palettes = configuration != null ? configuration.getPalettes() : new ArrayList<>();

        List<PaletteGroup> groups = new ArrayList<>();
        groups.add(new PaletteGroup(getActivity().getString(R.string.my_palettes), rows(myPalettes)));
        groups.add(new PaletteGroup(getActivity().getString(R.string.palettes), rows(palettes)));
        PaletteAdapter adapter = new PaletteAdapter(groups, getActivity());
        adapter.expandAll();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private static List<Palette> rows(List<PaletteItem> items) {
        List<Palette> rows = new ArrayList<>();
        // Example: five items give two rows, (0, 1, 2) and (3, 4, null), and an empty list gives
        // no rows.
        for (int i = 0; i < items.size(); i += 3) {
            rows.add(new Palette(items.get(i), i + 1 < items.size() ? items.get(i + 1) : null, i + 2 < items.size() ? items.get(i + 2) : null));
        }
        return rows;
    }
}
