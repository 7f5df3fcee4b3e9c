/*
 * Upgrades the Realm schema one stored version at a time: each if-block handles one version,
 * creates that version's classes and then bumps oldVersion so the next block runs in the same
 * call. A database at version 0 therefore passes through all four steps in order and ends at
 * version 4. Order matters because the list fields look up Color, PictureItem, Category and
 * PaletteItem with schema.get, so each of those must exist before any class that lists it.
 */
package com.lorrevik.artisto.realm;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        Log.d( "OLD VERSION", oldVersion + "" );
        // Version 0 gets the whole catalogue model; Color comes before PaletteItem and PictureItem
        // before Category because addRealmListField needs the target class already in the schema.
        if (oldVersion == 0) {
            schema.create("Color")
                    .addField("color", String.class, FieldAttribute.PRIMARY_KEY);

            schema.create("PictureItem")
                    .addField("url", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("icon_url", String.class)
                    .addField("isFree", boolean.class);

            schema.create("Category")
                    .addField("nameRu", String.class)
                    .addField("nameEn", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("count", int.class)
                    .addField("icon_url", String.class)
                    .addRealmListField("pictures", schema.get("PictureItem"));

            schema.create("PaletteItem")
                    .addField("icon_url", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("isFree", boolean.class)
                    .addRealmListField("colors", schema.get("Color"));

            // Made last because it lists both Category and PaletteItem; its int version is the
            // primary key, so there is at most one row per version.
            schema.create("Configuration")
                    .addField("version", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("works_icon_url", String.class)
                    .addField("categories_folder", String.class)
                    .addRealmListField("categories", schema.get("Category"))
                    .addRealmListField("palettes", schema.get("PaletteItem"));

            // Not returning here lets the later blocks run too, so one migrate call can carry a
            // database from 0 all the way to 4.
            oldVersion++;
        }
        if (oldVersion == 1) {
            // SavedPicture predates the first step and every other class is made by the steps
            // around this one, so version 2 changed no class and this step only moves on.
            oldVersion++;
        }
        if(oldVersion == 2){
            // OpenPicture and OpenPalette each hold nothing but a string primary key.
            schema.create("OpenPicture")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY);

            schema.create("OpenPalette")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        oldVersion++;
        }
        if(oldVersion == 3){
            // Reuses the Color class from step 0, so it relies on that step having run in this
            // call or in an earlier one.
            schema.create("SavedPalette")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addRealmListField("colors", schema.get("Color"));
            oldVersion++;
        }
    }
}
