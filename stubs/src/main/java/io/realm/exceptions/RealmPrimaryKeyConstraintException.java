// Stand-in for Realm's RealmPrimaryKeyConstraintException: a record with that primary key already exists.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
