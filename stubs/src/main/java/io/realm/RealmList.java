// Stand-in for Realm's RealmList: a plain list that Gson can fill and the store keeps in its records.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
