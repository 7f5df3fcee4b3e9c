// Stand-in for Realm's Row: the table and primary key of one record.
package io.realm.internal;

public final class Row {
    public final Table table;
    public final Object key;

    public Row(Table table, Object key) {
        this.table = table;
        this.key = key;
    }
}
