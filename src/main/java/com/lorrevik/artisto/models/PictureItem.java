/*
 * Realm record for one picture, keyed by its URL, with an icon URL and a free flag. It has only
 * getters, so its values come from Realm.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class PictureItem extends RealmObject {

    @PrimaryKey
    private String url;
    private String icon_url;
    private boolean isFree;

    public String getUrl() {
        return url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isFree() {
        return isFree;
    }

}
