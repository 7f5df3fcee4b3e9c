/*
 * Realm record holding one colour as a string, which is also the primary key, so two records with
 * equal strings cannot be stored.
 */
package com.lorrevik.artisto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Color extends RealmObject {

    @PrimaryKey
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
