/*
 * Expandable list group whose children are Palette rows. The title goes to the base group and is
 * also kept in its own field.
 */
package com.lorrevik.artisto.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class PaletteGroup extends ExpandableGroup<Palette> {


    private String title;

    public PaletteGroup(String title, List<Palette> items) {
        super(title, items);
        this.title = title;
    }

}
