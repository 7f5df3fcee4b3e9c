/*
 * Realm palette record keyed by its icon URL, carrying a free flag and a list of Color records.
 * Its setters let code build an item field by field, and the icon URL must be unique because it is
 * the primary key.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class PaletteItem extends RealmObject {

    @PrimaryKey
    private String icon_url;
    private boolean isFree;
    private RealmList<Color> colors;

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isFree() {
        return isFree;
    }

    public RealmList<Color> getColors() {
        return colors;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setColors(RealmList<Color> colors) {
        this.colors = colors;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
