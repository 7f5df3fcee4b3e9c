// Stand-in for Realm's RealmQuery: field-equality filters over one class's records.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<RealmModel> filter = object -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name gives null here and fails with NullPointerException only when the
        // query runs, unlike Realm, which throws IllegalArgumentException in equalTo.
        Field field = Proxies.info(clazz).fields.get(fieldName);
        filter = filter.and(object -> Objects.equals(Proxies.get(field, object), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    List<E> run() {
        synchronized (realm) {
            List<E> found = new ArrayList<>();
            for (RealmModel object : realm.table(clazz).rows.values()) if (filter.test(object)) found.add(clazz.cast(object));
            return found;
        }
    }

    boolean delete() {
        synchronized (realm) {
            return realm.table(clazz).rows.values().removeAll(run());
        }
    }
}
