// Stand-in for Realm's DynamicRealm: handed to a migration; its schema is the stored one.
package io.realm;

import io.realm.internal.SharedRealm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(SharedRealm sharedRealm) {
        super(sharedRealm);
    }
}
