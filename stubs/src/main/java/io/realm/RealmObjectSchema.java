// Stand-in for Realm's RealmObjectSchema: adds columns to one stored class.
package io.realm;

import io.realm.internal.Table;

import java.util.Arrays;

public class RealmObjectSchema {
    final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // A field that already exists is overwritten here; Realm throws IllegalArgumentException.
        table.columns.put(fieldName, (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY) ? "@PrimaryKey " : "") + fieldType.getSimpleName());
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        table.columns.put(fieldName, "RealmList<" + objectSchema.table.name.substring(RealmSchema.PREFIX.length()) + ">");
        return this;
    }
}
