// Stand-in for Realm's generated proxy of SavedPicture: a managed SavedPicture; every call goes to Proxies.
package io.realm;

import android.util.JsonReader;
import com.lorrevik.artisto.realm.SavedPicture;
import io.realm.internal.*;
import java.io.IOException;
import java.util.*;
import org.json.*;

import static io.realm.Proxies.*;

/**
 * Overrides no accessors, unlike Realm's generated proxy, whose getters and setters go to the
 * stored row; a managed SavedPicture here keeps its values in its own fields.
 */
public class SavedPictureRealmProxy extends SavedPicture implements RealmObjectProxy {
    private static final Class<SavedPicture> C = SavedPicture.class;

    public static Table initTable(SharedRealm s) { return table(C, s); }
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema s) { return schema(C, s); }
    public static ColumnInfo validateTable(SharedRealm s, boolean x) { return validate(C, s, x); }
    public static List<String> getFieldNames() { return fieldNames(C); }
    public static String getTableName() { return tableName(C); }
    public static SavedPicture copyOrUpdate(Realm r, SavedPicture o, boolean u, Map<RealmModel, RealmObjectProxy> c) { return copy(r, o, u, c); }
    public static void insert(Realm r, SavedPicture o, Map<RealmModel, Long> c) { store(r, o, c, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> c) { store(r, i, c, false); }
    public static void insertOrUpdate(Realm r, SavedPicture o, Map<RealmModel, Long> c) { store(r, o, c, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> c) { store(r, i, c, true); }
    public static SavedPicture createOrUpdateUsingJsonObject(Realm r, JSONObject j, boolean u) throws JSONException { return fromJson(C, r, j, u); }
    public static SavedPicture createUsingJsonStream(Realm r, JsonReader j) throws IOException { return fromJson(C, r, j); }
    public static SavedPicture createDetachedCopy(SavedPicture o, int d, int max, Map<RealmModel, CacheData<RealmModel>> c) { return detach(o, d, max, c); }
}
