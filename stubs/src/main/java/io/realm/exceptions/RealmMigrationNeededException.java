// Stand-in for Realm's RealmMigrationNeededException: the stored schema does not match the models.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
