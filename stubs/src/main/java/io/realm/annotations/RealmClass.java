// Stand-in for Realm's @RealmClass: a marker on model classes.
package io.realm.annotations;

public @interface RealmClass {
}
