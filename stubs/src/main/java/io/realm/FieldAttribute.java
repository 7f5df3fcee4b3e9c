// Stand-in for Realm's FieldAttribute: only the attribute the app's Migration uses.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
