// Stand-in for Realm's generated proxy code: the one implementation behind every XxxRealmProxy. A managed
// object is the stored record itself; its model fields are read and written by reflection.
package io.realm;

import android.util.Base64;
import android.util.JsonReader;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
final class Proxies {
    private static final Map<Class<?>, ColumnInfo> INFO = new ConcurrentHashMap<>();

    private static Class<?> model(Class<?> clazz) {
        return RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
    }

    static ColumnInfo info(Class<?> clazz) {
        return INFO.computeIfAbsent(model(clazz), ColumnInfo::new);
    }

    static String tableName(Class<?> clazz) {
        return RealmSchema.PREFIX + clazz.getSimpleName();
    }

    static List<String> fieldNames(Class<?> clazz) {
        return new ArrayList<>(info(clazz).fields.keySet());
    }

    static Table table(Class<?> clazz, SharedRealm sharedRealm) {
        return sharedRealm.getTable(tableName(clazz));
    }

    static RealmObjectSchema schema(Class<?> clazz, RealmSchema realmSchema) {
        RealmObjectSchema objectSchema = realmSchema.create(clazz.getSimpleName());
        objectSchema.table.columns.putAll(info(clazz).types);
        return objectSchema;
    }

    static ColumnInfo validate(Class<?> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        ColumnInfo info = info(clazz);
        Table table = sharedRealm.tables.get(tableName(clazz));
        if (table == null || !(allowExtraColumns ? table.columns.entrySet().containsAll(info.types.entrySet()) : table.columns.equals(info.types))) {
            throw new RealmMigrationNeededException("Migration is required due to changes in class " + clazz.getSimpleName());
        }
        return info;
    }

    static <E extends RealmModel> E copy(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Any managed object comes back as it is, even one from a Realm on another thread, where
        // Realm throws IllegalArgumentException.
        if (object instanceof RealmObjectProxy) return object;
        if (cache.containsKey(object)) return (E) cache.get(object);
        Class<E> clazz = (Class<E>) object.getClass();
        ColumnInfo info = info(clazz);
        Object key = get(info.primaryKey, object);
        E managed = update ? (E) realm.table(clazz).rows.get(key) : null;
        if (managed == null) managed = realm.createObject(clazz, key);
        cache.put(object, (RealmObjectProxy) managed);
        for (Field field : info.fields.values()) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<>();
                for (Object element : (List<?>) value) list.add(realm.mediator.copyOrUpdate(realm, (RealmModel) element, update, cache));
                value = list;
            }
            set(field, managed, value);
        }
        return managed;
    }

    static void store(Realm realm, RealmModel object, Map<RealmModel, Long> cache, boolean update) {
        if (object instanceof RealmObjectProxy || cache.containsKey(object)) return;
        // The cache gets a running count here, not the row index that Realm records for each
        // inserted object.
        cache.put(object, (long) cache.size());
        copy(realm, object, update, new IdentityHashMap<>());
    }

    static void store(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache, boolean update) {
        while (objects.hasNext()) store(realm, objects.next(), cache, update);
    }

    static <E extends RealmModel> E fromJson(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        ColumnInfo info = info(clazz);
        // A JSON object without the primary key field throws JSONException here, where Realm
        // throws IllegalArgumentException.
        Object key = value(info.primaryKey, json.get(info.primaryKey.getName()), realm, update);
        E managed = update ? (E) realm.table(clazz).rows.get(key) : null;
        if (managed == null) managed = realm.createObject(clazz, key);
        for (Field field : info.fields.values()) {
            if (json.has(field.getName())) set(field, managed, value(field, json.get(field.getName()), realm, update));
        }
        return managed;
    }

    private static Object value(Field field, Object json, Realm realm, boolean update) throws JSONException {
        if (json == JSONObject.NULL) return null;
        if (field.getType() == int.class) return ((Number) json).intValue();
        if (field.getType() == byte[].class) return Base64.decode((String) json, Base64.NO_WRAP);
        if (field.getType() != RealmList.class) return json;
        Class<? extends RealmModel> element = (Class<? extends RealmModel>) ColumnInfo.elementType(field);
        RealmList<RealmModel> list = new RealmList<>();
        JSONArray array = (JSONArray) json;
        for (int i = 0; i < array.length(); i++) list.add(realm.mediator.createOrUpdateUsingJsonObject(element, realm, array.getJSONObject(i), update));
        return list;
    }

    static <E extends RealmModel> E fromJson(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        try {
            return fromJson(clazz, realm, (JSONObject) read(reader), false);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Object read(JsonReader reader) throws IOException, JSONException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) object.put(reader.nextName(), read(reader));
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) array.put(read(reader));
                reader.endArray();
                return array;
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                return reader.nextDouble();
            case NULL:
                reader.nextNull();
                return JSONObject.NULL;
            default:
                return reader.nextString();
        }
    }

    static JSONObject toJson(RealmModel object) throws JSONException {
        JSONObject json = new JSONObject();
        for (Field field : info(object.getClass()).fields.values()) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                JSONArray array = new JSONArray();
                for (Object element : (List<?>) value) array.put(toJson((RealmModel) element));
                value = array;
            }
            json.put(field.getName(), value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : value);
        }
        return json;
    }

    static <E extends RealmModel> E detach(E object, int depth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (object == null || depth > maxDepth) return null;
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null && cached.minDepth <= depth) return (E) cached.object;
        E copy;
        try {
            copy = cached != null ? (E) cached.object : (E) model(object.getClass()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cache.put(object, new RealmObjectProxy.CacheData<>(depth, copy));
        for (Field field : info(object.getClass()).fields.values()) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<RealmModel> list = null;
                if (depth < maxDepth) {
                    list = new RealmList<>();
                    for (Object element : (List<?>) value) list.add(detach((RealmModel) element, depth + 1, maxDepth, cache));
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
