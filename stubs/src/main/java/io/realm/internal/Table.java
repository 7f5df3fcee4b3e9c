// Stand-in for Realm's Table: a class's columns (field name -> type) and its records by primary key.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Table {
    public final String name;
    public final Map<String, String> columns = new LinkedHashMap<>();
    public final Map<Object, RealmModel> rows = new LinkedHashMap<>();

    public Table(String name) {
        this.name = name;
    }
}
