/*
 * Realm record for a palette the user has saved, keyed by a string id and holding a list of Color
 * records. Its setters fill both fields, and the id must be unique because it is the primary key.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class SavedPalette extends RealmObject {

    @PrimaryKey
    private String id;
    private RealmList<Color> colors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Color> getColors() {
        return colors;
    }

    public void setColors(RealmList<Color> colors) {
        this.colors = colors;
    }
}
