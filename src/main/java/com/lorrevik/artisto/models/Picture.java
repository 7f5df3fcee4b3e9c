/*
 * Value passed between components as a Parcelable entry of the picture list. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them: the three paths,
 * then the free array, then the saved flag as an int. Changing either side alone would shift every
 * field after the change.
 */
package com.lorrevik.artisto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds three image paths plus free and saved flags, all of them parcelled.
 */
public class Picture implements Parcelable {

    private String picturePath1;
    private String picturePath2;
    private String picturePath3;
    /**
     * The array passed in is stored as is, not copied. hashCode reads element 0, so it needs at
     * least one element.
     */
    private boolean isFree[];
    private boolean isSaved;

    public Picture(String picturePath1, String picturePath2, String picturePath3,  boolean[] isFree, boolean isSaved) {
        this.picturePath1 = picturePath1;
        this.picturePath2 = picturePath2;
        this.picturePath3 = picturePath3;
        this.isFree = isFree;
        this.isSaved = isSaved;
    }

    protected Picture(Parcel in) {
        picturePath1 = in.readString();
        picturePath2 = in.readString();
        picturePath3 = in.readString();
        isFree = in.createBooleanArray();
        // Booleans travel as ints, 1 or 0, matching writeToParcel.
        isSaved = in.readInt() != 0;
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public String getPicturePath1() {
        return picturePath1;
    }

    public String getPicturePath2() {
        return picturePath2;
    }

    public String getPicturePath3() {
        return picturePath3;
    }

    public boolean[] isFree() {
        return isFree;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    /**
     * Only the free array and the first path decide equality; the second and third paths and the
     * saved flag are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Picture)) return false;

        Picture compItem = (Picture) o;

        if (isFree() != (compItem.isFree())) return false;
        if (getPicturePath1() != null ? !getPicturePath1().equals(compItem.getPicturePath1()) : compItem.getPicturePath1() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = getPicturePath1() != null ? getPicturePath1().hashCode() : 0;
        // For a first path whose hash is h and a free array whose first element is true, the
        // result is 31 * h + 1.
        result = 31 * result + (isFree()[0] ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(picturePath1);
        parcel.writeString(picturePath2);
        parcel.writeString(picturePath3);
        parcel.writeBooleanArray(isFree);
        parcel.writeInt(isSaved ? 1 : 0);
    }
}
