// Stand-in for Realm's RealmConfiguration: the store file ("default.realm" in the files dir), schema version and migration.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        /**
         * Realm.init must run before a Builder is made; otherwise this throws
         * NullPointerException, where Realm throws IllegalStateException.
         */
        private final File file = new File(Realm.context.getFilesDir(), "default.realm");
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(file, schemaVersion, migration);
        }
    }
}
