// Stand-in for Realm's RealmSchema: the classes of the open store, as tables named "class_" + class name.
package io.realm;

import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

public class RealmSchema {
    static final String PREFIX = "class_";

    private final SharedRealm sharedRealm;

    RealmSchema(SharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(sharedRealm.getTable(PREFIX + className));
    }

    public RealmObjectSchema get(String className) {
        Table table = sharedRealm.tables.get(PREFIX + className);
        return table == null ? null : new RealmObjectSchema(table);
    }
}
