package com.lorrevik.artisto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record for a paid picture that was unlocked; id is the picture's path.
 */
@RealmClass
public class OpenPicture extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
