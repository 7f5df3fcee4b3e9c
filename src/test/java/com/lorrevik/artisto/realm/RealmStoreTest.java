/*
 * Checks that data written through Realm outlives a reopen of the store under the app's schema
 * version 4 and Migration. Each test writes inside transactions, calls restart to open the default
 * instance again, and reads objects back by their id. The migration tests first rewrite the stored
 * file with storeAs, lowering its schemaVersion and dropping class entries, so the next restart
 * has to run Migration before objects of those classes can be written. The last test checks that
 * copyToRealmOrUpdate merges two downloaded configurations by key instead of adding rows.
 */
package com.lorrevik.artisto.realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lorrevik.artisto.AppTest;
import com.lorrevik.artisto.models.Category;
import com.lorrevik.artisto.models.Color;
import com.lorrevik.artisto.models.Configuration;
import com.lorrevik.artisto.models.OpenPalette;
import com.lorrevik.artisto.models.OpenPicture;
import com.lorrevik.artisto.models.PictureItem;
import com.lorrevik.artisto.models.SavedPalette;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RealmStoreTest extends AppTest {

    /** The app started again: the Application's configuration, so the store is read back from its file. */
    private static Realm restart() {
        // Version 4 is above what storeAs writes (3 or 1), so opening a rewritten file goes
        // through Migration first.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(4).migration(new Migration()).build());
        return Realm.getDefaultInstance();
    }

    /** A palette saved as CreatePaletteController saves it. */
    private static void savePalette(Realm realm, String id, String... colors) {
        realm.beginTransaction();
        RealmList<Color> colorsRealm = new RealmList<>();
        for (String hex : colors) {
            Color color = new Color();
            color.setColor(hex);
            // copyToRealmOrUpdate instead of createObject: a hex already stored reuses its row
            // instead of being refused, which is why the downloaded-configuration test below
            // counts 3 colors for 4 entries.
            colorsRealm.add(realm.copyToRealmOrUpdate(color));
        }
        // The colour list is built before createObject so the palette is created and filled in the
        // same transaction.
        realm.createObject(SavedPalette.class, id).setColors(colorsRealm);
        realm.commitTransaction();
    }

    @Test
    public void savedWorksAndPalettesSurviveRestartEditAndDelete() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        SavedPicture picture = realm.createObject(SavedPicture.class, "work1");
        picture.setName("01.01.2024-10:00:00.png");
        picture.setOriginalPath("pictures/house.png");
        picture.setPhoto(new byte[]{1, 2, 3});
        realm.commitTransaction();
        savePalette(realm, "palette1", "#FF0000", "#00FF00");

        // Everything read after this point comes from the reopened store, so it shows the commits
        // reached the file and not only the first instance.
        realm = restart();
        SavedPicture saved = realm.where(SavedPicture.class).equalTo("id", "work1").findFirst();
        assertEquals("pictures/house.png", saved.getOriginalPath());
        assertArrayEquals(new byte[]{1, 2, 3}, saved.getPhoto());
        // Index 1 checks that the list keeps its order: "#00FF00" was passed second.
        assertEquals("#00FF00", realm.where(SavedPalette.class).equalTo("id", "palette1").findFirst().getColors().get(1).getColor());

        // Edited as DrawingController does, then deleted as MainActivity does.
        realm.beginTransaction();
        // saved belongs to the reopened instance, so it can be changed only inside this
        // transaction.
        saved.setPhoto(new byte[]{4});
        realm.copyToRealmOrUpdate(saved);
        realm.commitTransaction();
        realm = restart();
        // The photo is replaced whole: {4}, not {4, 2, 3}.
        assertArrayEquals(new byte[]{4}, realm.where(SavedPicture.class).equalTo("id", "work1").findFirst().getPhoto());
        realm.beginTransaction();
        realm.where(SavedPicture.class).equalTo("id", "work1").findAll().deleteAllFromRealm();
        realm.commitTransaction();
        assertEquals(0, restart().where(SavedPicture.class).findAll().size());
    }

    /** Rewrites the stored file as an older version that lacked the given classes. */
    private static void storeAs(int version, String... lacking) throws Exception {
        // The same file that restart reads back.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A version below 4 makes the next restart call Migration with this number as the old
        // version.
        stored.put("schemaVersion", version);
        for (String name : lacking) {
            // Dropping a class entry makes the file look as if that model did not exist yet, so
            // Migration has to add it or later writes of that class fail.
            stored.getJSONObject("schema").remove("class_" + name);
        }
        Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void version3StoreGainsSavedPalettesThroughMigration() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(OpenPicture.class, "pictures/tower.png");
        realm.commitTransaction();
        storeAs(3, "SavedPalette");

        savePalette(restart(), "palette1", "#0000FF");

        realm = restart();
        assertEquals("#0000FF", realm.where(SavedPalette.class).findFirst().getColors().get(0).getColor());
        // Exactly 1 shows the row written before the migration survives it once, neither dropped
        // nor duplicated.
        assertEquals(1, realm.where(OpenPicture.class).equalTo("id", "pictures/tower.png").findAll().size());
    }

    @Test
    public void version1StoreGainsUnlocksAndSavedPalettesThroughMigration() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(SavedPicture.class, "work");
        realm.commitTransaction();
        // Version 1 lacks three classes; the writes below use two of them and the final check
        // reads SavedPicture, which the file kept.
        storeAs(1, "OpenPicture", "OpenPalette", "SavedPalette");

        realm = restart();
        realm.beginTransaction();
        realm.createObject(OpenPalette.class, "palette1");
        realm.commitTransaction();
        savePalette(realm, "mine", "#0000FF");
        assertEquals(1, restart().where(SavedPicture.class).equalTo("id", "work").findAll().size());
    }

    @Test(expected = RealmPrimaryKeyConstraintException.class)
    public void unlockingTheSameItemTwiceIsRefused() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(OpenPalette.class, "palette.png");
        // The second createObject with the same key throws, so the test ends there and no commit
        // is reached.
        realm.createObject(OpenPalette.class, "palette.png");
    }

    @Test
    public void downloadedConfigurationUpdatesInsteadOfDuplicating() {
        // Gson reads this lenient syntax (unquoted keys, single quotes). Between the two payloads,
        // b.png and #000002 repeat, a.png and #000001 drop out of the lists, and c.png and #000003
        // are new.
        String first = "{version: 1, categories: [{nameEn: 'Shapes', pictures: [{url: 'a.png'}, {url: 'b.png'}]}],"
                + " palettes: [{icon_url: 'p.png', colors: [{color: '#000001'}, {color: '#000002'}]}]}";
        String second = "{version: 1, categories: [{nameEn: 'Shapes', pictures: [{url: 'b.png'}, {url: 'c.png'}]}],"
                + " palettes: [{icon_url: 'p.png', colors: [{color: '#000002'}, {color: '#000003'}]}]}";
        Realm realm = Realm.getDefaultInstance();
        for (String json : new String[]{first, second}) {
            realm.beginTransaction();
            // Both payloads have version 1 and category Shapes, so the second copy updates those
            // rows in place.
            realm.copyToRealmOrUpdate(new Gson().fromJson(json, Configuration.class));
            realm.commitTransaction();
        }

        realm = restart();
        assertEquals(1, realm.where(Configuration.class).findAll().size());
        assertEquals(1, realm.where(Category.class).findAll().size());
        // 3 is a, b and c: a.png is no longer in any list after the update, but its row is not
        // deleted.
        assertEquals(3, realm.where(PictureItem.class).findAll().size());
        assertEquals(3, realm.where(Color.class).findAll().size());
        // After the update the category's list is [b.png, c.png], so index 1 is c.png.
        assertEquals("c.png", realm.where(Category.class).findFirst().getPictures().get(1).getUrl());
        assertEquals("#000003", realm.where(Configuration.class).findFirst().getPalettes().get(0).getColors().get(1).getColor());
    }
}
