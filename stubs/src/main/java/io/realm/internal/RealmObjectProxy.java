// Stand-in for Realm's RealmObjectProxy: marks managed objects (instances of the XxxRealmProxy classes).
package io.realm.internal;

public interface RealmObjectProxy {
    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
