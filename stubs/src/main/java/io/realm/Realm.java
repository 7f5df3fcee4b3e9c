// Stand-in for Realm's Realm: an in-memory store per configuration, written whole to its JSON file on commit
// ({"schemaVersion": 4, "schema": {"class_Color": {"color": "@PrimaryKey String"}, ...}, "records": {"class_Color": [{"color": "#FF0000"}], ...}}).
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm extends BaseRealm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<RealmConfiguration, Realm> open = new HashMap<>();

    final RealmProxyMediator mediator = new DefaultRealmModuleMediator();
    private final RealmConfiguration configuration;

    public static void init(Context context) {
        Realm.context = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        open.clear();
    }

    /**
     * Every caller on every thread gets this same instance, and nothing counts or closes it,
     * unlike Realm, which keeps one reference-counted instance per thread.
     */
    public static synchronized Realm getDefaultInstance() {
        return open.computeIfAbsent(defaultConfiguration, Realm::new);
    }

    private Realm(RealmConfiguration configuration) {
        super(new SharedRealm());
        this.configuration = configuration;
        try {
            if (!configuration.file.exists()) {
                sharedRealm.version = configuration.schemaVersion;
                for (Class<? extends RealmModel> model : mediator.getModelClasses()) {
                    mediator.createRealmObjectSchema(model, schema);
                    mediator.createTable(model, sharedRealm);
                }
            } else {
                JSONObject file = new JSONObject(new String(Files.readAllBytes(configuration.file.toPath()), StandardCharsets.UTF_8));
                JSONObject stored = file.getJSONObject("schema");
                for (Iterator<String> names = stored.keys(); names.hasNext(); ) {
                    String name = names.next();
                    Table table = sharedRealm.getTable(name);
                    JSONObject columns = stored.getJSONObject(name);
                    for (Iterator<String> column = columns.keys(); column.hasNext(); ) {
                        String columnName = column.next();
                        table.columns.put(columnName, columns.getString(columnName));
                    }
                }
                sharedRealm.version = file.getLong("schemaVersion");
                if (sharedRealm.version > configuration.schemaVersion) {
                    throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion + " is less than last set version " + sharedRealm.version + ".");
                }
                if (sharedRealm.version < configuration.schemaVersion) {
                    configuration.migration.migrate(new DynamicRealm(sharedRealm), sharedRealm.version, configuration.schemaVersion);
                    sharedRealm.version = configuration.schemaVersion;
                }
                for (Class<? extends RealmModel> model : mediator.getModelClasses()) mediator.validateTable(model, sharedRealm, false);
                JSONObject records = file.getJSONObject("records");
                for (Class<? extends RealmModel> model : mediator.getModelClasses()) {
                    JSONArray rows = records.optJSONArray(mediator.getTableName(model));
                    for (int i = 0; rows != null && i < rows.length(); i++) mediator.createOrUpdateUsingJsonObject(model, this, rows.getJSONObject(i), true);
                }
            }
            write();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty in this stub, unlike Realm, which opens a write transaction here and rejects changes
     * to managed objects made outside one; this stub lets such changes through.
     */
    public synchronized void beginTransaction() {
    }

    public synchronized void commitTransaction() {
        try {
            write();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Table table = table(clazz);
        if (table.rows.containsKey(primaryKeyValue)) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + primaryKeyValue);
        }
        ColumnInfo info = Proxies.info(clazz);
        E object = mediator.newInstance(clazz, this, new Row(table, primaryKeyValue), info, false, Collections.<String>emptyList());
        Proxies.set(info.primaryKey, object, primaryKeyValue);
        table.rows.put(primaryKeyValue, object);
        return object;
    }

    public synchronized <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return mediator.copyOrUpdate(this, object, true, new IdentityHashMap<>());
    }

    Table table(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(mediator.getTableName(clazz));
    }

    private void write() throws IOException, JSONException {
        JSONObject stored = new JSONObject();
        JSONObject records = new JSONObject();
        for (Table table : sharedRealm.tables.values()) {
            stored.put(table.name, new JSONObject(table.columns));
            JSONArray rows = new JSONArray();
            for (RealmModel object : table.rows.values()) rows.put(Proxies.toJson(object));
            records.put(table.name, rows);
        }
        JSONObject file = new JSONObject().put("schemaVersion", sharedRealm.version).put("schema", stored).put("records", records);
        Files.write(configuration.file.toPath(), file.toString().getBytes(StandardCharsets.UTF_8));
    }
}
