// Stand-in for Realm's @RealmModule: a marker on the mediator.
package io.realm.annotations;

public @interface RealmModule {
}
