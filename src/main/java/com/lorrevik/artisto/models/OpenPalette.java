package com.lorrevik.artisto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record for a paid palette that was unlocked; id is the palette's icon_url.
 */
@RealmClass
public class OpenPalette extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
