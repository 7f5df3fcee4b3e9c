// Stand-in for Realm's RealmObject: base of the models; no fields, so Gson sees only the models' own.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
