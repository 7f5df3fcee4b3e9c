/*
 * Realm record for one picture category, keyed by its English name, holding a Russian name, a
 * count, an icon URL and a list of PictureItem records. It has only getters, so its values come
 * from Realm.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Category extends RealmObject {

    private String nameRu;
    @PrimaryKey
    private String nameEn;
    private int count;
    private String icon_url;
    private RealmList<PictureItem> pictures;

    public String getNameRu() {
        return nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getCount() {
        return count;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public RealmList<PictureItem> getPictures() {
        return pictures;
    }
}
