/*
 * Realm configuration record keyed by an integer version, linking a categories folder, the
 * category and palette lists, and an icon URL for works.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Configuration extends RealmObject{

    @PrimaryKey
    private int version;
    private String categories_folder;
    /**
     * Unlike the other fields, these two lists have package access.
     */
    RealmList<Category> categories;
    RealmList<PaletteItem> palettes;
    private String works_icon_url;

    public int getVersion() {
        return version;
    }

    public String getCategories_folder() {
        return categories_folder;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    public RealmList<PaletteItem> getPalettes() {
        return palettes;
    }

    public String getWorks_icon_url() {
        return works_icon_url;
    }
}
