// Stand-in for Realm's SharedRealm: the open store's schema version and tables.
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SharedRealm {
    public long version;
    public final Map<String, Table> tables = new LinkedHashMap<>();

    public Table getTable(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }
}
