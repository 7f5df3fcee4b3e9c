/*
 * Expandable group that keeps the first picture apart as startPicture and shows the remaining
 * pictures as its children, together with a group icon.
 */
package com.lorrevik.artisto.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class PictureGroup extends ExpandableGroup<Picture> {

    private String groupIcon;
    private Picture startPicture;

    public PictureGroup(String title, List<Picture> items, String groupIcon) {
        // items needs at least one element. With four pictures, the children are items 1 to 3,
        // held as a view into the caller's list.
        super(title, items.subList(1, items.size()));
        this.groupIcon = groupIcon;
        startPicture = items.get(0);
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public Picture getStartPicture() {
        return startPicture;
    }
}
