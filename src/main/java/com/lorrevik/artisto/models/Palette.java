/*
 * Groups three PaletteItem objects into one row of the expandable palette list. Equality and the
 * hash look only at the first item's icon URL. Palettes that share that URL therefore count as
 * equal even when their second and third items differ.
 */
package com.lorrevik.artisto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Palette implements Parcelable {

    private PaletteItem palette1;
    private PaletteItem palette2;
    private PaletteItem palette3;

    public Palette(PaletteItem palette1, PaletteItem palette2, PaletteItem palette3) {
        this.palette1 = palette1;
        this.palette2 = palette2;
        this.palette3 = palette3;
    }
    protected Palette(Parcel in) {
    }

    public static final Creator<Palette> CREATOR = new Creator<Palette>() {
        @Override
        public Palette createFromParcel(Parcel in) {
            return new Palette(in);
        }

        @Override
        public Palette[] newArray(int size) {
            return new Palette[size];
        }
    };

    public PaletteItem getPalette1() {
        return palette1;
    }

    public PaletteItem getPalette2() {
        return palette2;
    }

    public PaletteItem getPalette3() {
        return palette3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Palette)) return false;

        PaletteItem compItem = ((Palette) o).getPalette1();

        // Two null URLs count as equal. Both palettes need a non-null first item, since it is
        // dereferenced here.
        if (palette1.getIcon_url() != null ? !palette1.getIcon_url().equals(compItem.getIcon_url()) : compItem.getIcon_url() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: uses the first item's icon URL, or 0 when that URL is null.
        int result = palette1.getIcon_url() != null ? palette1.getIcon_url().hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
