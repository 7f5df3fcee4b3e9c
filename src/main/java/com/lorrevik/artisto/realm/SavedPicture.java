/*
 * Realm model for a saved picture, keyed by its string id, with a name, the picture's bytes and a
 * path string, all reached through plain getters and setters.
 */
package com.lorrevik.artisto.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class SavedPicture extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    /**
     * The image bytes sit in the Realm row itself; originalPath is stored apart from them as plain
     * text.
     */
    private byte[] photo;
    private String originalPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}
