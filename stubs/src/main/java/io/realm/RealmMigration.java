// Stand-in for Realm's RealmMigration: upgrades a stored schema to the configured version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
