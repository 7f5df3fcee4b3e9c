/*
 * Maps each of nine persisted model classes to its proxy class and forwards schema, table,
 * object-creation, insert, copy and JSON requests to the matching static method on that proxy.
 * Each dispatching method settles on one model class, compares it with equals against the nine
 * classes in a fixed order, and throws the exception returned by getMissingProxyClassException
 * when none match. Methods that receive a Class call checkClass before comparing. Methods that
 * receive an object work out its class from the object, moving up to the superclass when it is
 * already a RealmObjectProxy. Shared state is limited to the fixed MODEL_CLASSES set and, inside
 * newInstance, an object context that is filled before a proxy is built and cleared afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer to a RealmProxyMediator request here is an exact equals comparison against the nine
 * model classes. The branch order does not change any result, because the nine classes are
 * distinct. A subclass of a model class equals none of them; object-based methods reach the model
 * class only through getSuperclass on proxy instances.
 */
@RealmModule class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the nine model classes that every dispatch chain below covers. Adding a class here
     * without a matching branch in each chain would leave that class ending in the thrown
     * missing-proxy exception.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet keeps no insertion order, so anything that iterates getModelClasses cannot
        // rely on the order of the add calls below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(com.lorrevik.artisto.models.Category.class);
        modelClasses.add(com.lorrevik.artisto.models.PictureItem.class);
        // SavedPicture is the one class taken from a separate package from the other eight, so its
        // branches below use that package's qualified name.
        modelClasses.add(com.lorrevik.artisto.realm.SavedPicture.class);
        modelClasses.add(com.lorrevik.artisto.models.PaletteItem.class);
        modelClasses.add(com.lorrevik.artisto.models.Configuration.class);
        modelClasses.add(com.lorrevik.artisto.models.OpenPicture.class);
        modelClasses.add(com.lorrevik.artisto.models.OpenPalette.class);
        modelClasses.add(com.lorrevik.artisto.models.Color.class);
        modelClasses.add(com.lorrevik.artisto.models.SavedPalette.class);
        // Only the read-only view is stored. The local mutable set is not referenced after this,
        // so the contents stay at these nine entries for the life of the class.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates or opens the table for one model class by handing sharedRealm to that proxy's static
     * initTable and returning the Table it produces without change.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // Called before any comparison. A class that gets past it but equals none of the nine
        // branches still ends in the exception thrown at the bottom of the chain.
        checkClass(clazz);

        // Example: Category.class equals this first test, so the call goes to
        // CategoryRealmProxy.initTable and no later branch is evaluated.
        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return io.realm.CategoryRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return io.realm.PictureItemRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return io.realm.SavedPictureRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return io.realm.PaletteItemRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return io.realm.ConfigurationRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return io.realm.OpenPictureRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return io.realm.OpenPaletteRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return io.realm.ColorRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return io.realm.SavedPaletteRealmProxy.initTable(sharedRealm);
        } else {
            // getMissingProxyClassException only builds the exception; this method throws it
            // instead of returning null, so callers never receive a null Table.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Adds the schema entry for one model class by passing realmSchema to the proxy's
     * createRealmObjectSchema. It uses the same checkClass call, branch order and failure path as
     * createTable.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return io.realm.CategoryRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return io.realm.PictureItemRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return io.realm.SavedPictureRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return io.realm.PaletteItemRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return io.realm.ConfigurationRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return io.realm.OpenPictureRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return io.realm.OpenPaletteRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return io.realm.ColorRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return io.realm.SavedPaletteRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            // Throwing here means no partial schema object is returned for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Asks the proxy to check the existing table for the model class and returns the ColumnInfo
     * the proxy builds. allowExtraColumns is passed through unchanged, so this method adds no
     * column policy of its own.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return io.realm.CategoryRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return io.realm.PictureItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return io.realm.SavedPictureRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return io.realm.PaletteItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return io.realm.ConfigurationRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return io.realm.OpenPictureRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            // Each branch returns the proxy's ColumnInfo as is; any check failure comes from the
            // proxy call and propagates, since nothing here catches it.
            return io.realm.OpenPaletteRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return io.realm.ColorRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return io.realm.SavedPaletteRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field-name list straight from the proxy's static getFieldNames. This method does
     * not copy or wrap it, so the same list object reaches the caller.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return io.realm.CategoryRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return io.realm.PictureItemRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return io.realm.SavedPictureRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return io.realm.PaletteItemRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return io.realm.ConfigurationRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return io.realm.OpenPictureRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return io.realm.OpenPaletteRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return io.realm.ColorRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return io.realm.SavedPaletteRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the proxy's table name for the model class. The mapping from class to name lives
     * entirely in the proxy; this method only selects which proxy to ask.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return io.realm.CategoryRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return io.realm.PictureItemRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return io.realm.SavedPictureRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return io.realm.PaletteItemRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return io.realm.ConfigurationRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return io.realm.OpenPictureRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return io.realm.OpenPaletteRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return io.realm.ColorRealmProxy.getTableName();
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return io.realm.SavedPaletteRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an empty proxy instance of clazz bound to a row. The realm, row, column info,
     * default-value flag and excluded fields reach the new object only through the shared object
     * context, because every proxy here is constructed with no arguments.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and used both for set and for clear in the finally, so both
        // calls act on the same object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The cast requires baseRealm to be a BaseRealm or null. Any other type throws
            // ClassCastException here; because this is inside the try, the finally still clears
            // the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs after the context is set. If it throws, the finally below still
            // resets the context, so a rejected class leaves no leftover values behind.
            checkClass(clazz);

            if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
                // clazz.cast returns the new proxy typed as E and would throw ClassCastException
                // if the proxy were not an instance of clazz. Example: Category.class builds a
                // CategoryRealmProxy and returns it as a Category.
                return clazz.cast(new io.realm.CategoryRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
                return clazz.cast(new io.realm.PictureItemRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
                return clazz.cast(new io.realm.SavedPictureRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
                return clazz.cast(new io.realm.PaletteItemRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
                return clazz.cast(new io.realm.ConfigurationRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
                return clazz.cast(new io.realm.OpenPictureRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
                return clazz.cast(new io.realm.OpenPaletteRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
                return clazz.cast(new io.realm.ColorRealmProxy());
            } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
                return clazz.cast(new io.realm.SavedPaletteRealmProxy());
            } else {
                // An unmatched class throws while the context is still set; the finally below
                // clears it before the exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally keeps this call's realm, row and field list out of the next
            // newInstance that uses the same context. This happens whether the branch returned a
            // proxy or threw.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set object on every call. No copy is made per call, and any
     * attempt to add or remove entries throws UnsupportedOperationException.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or updates it when update is true, through the proxy of obj's model
     * class. The cache map is passed to the proxy as is; this method neither reads nor fills it.
     * Unlike the Class-based methods, no checkClass call comes first.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Example: a CategoryRealmProxy instance yields Category.class through getSuperclass, and
        // a plain Category yields Category.class directly, so both take this branch.
        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return clazz.cast(CategoryRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.Category) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return clazz.cast(PictureItemRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.PictureItem) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return clazz.cast(SavedPictureRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.realm.SavedPicture) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return clazz.cast(PaletteItemRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.PaletteItem) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return clazz.cast(ConfigurationRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.Configuration) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return clazz.cast(OpenPictureRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.OpenPicture) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            // The proxy's result is cast back to E with clazz.cast, so the caller gets the static
            // type it passed in, whatever concrete proxy class the copy is.
            return clazz.cast(OpenPaletteRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.OpenPalette) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return clazz.cast(ColorRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.Color) obj, update, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return clazz.cast(SavedPaletteRealmProxy.copyOrUpdate(realm, (com.lorrevik.artisto.models.SavedPalette) obj, update, cache));
        } else {
            // Reached when the class derived from obj is none of the nine, for example a plain
            // subclass of a model class, whose getClass is that subclass.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its proxy's static insert, passing along the caller's
     * object-to-Long cache. The caller therefore decides how long that map lives across several
     * calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            CategoryRealmProxy.insert(realm, (com.lorrevik.artisto.models.Category) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            PictureItemRealmProxy.insert(realm, (com.lorrevik.artisto.models.PictureItem) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            SavedPictureRealmProxy.insert(realm, (com.lorrevik.artisto.realm.SavedPicture) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            PaletteItemRealmProxy.insert(realm, (com.lorrevik.artisto.models.PaletteItem) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            // Like every branch here, this one returns nothing; the only outcomes are a completed
            // proxy insert or an exception from the proxy or from the final throw.
            ConfigurationRealmProxy.insert(realm, (com.lorrevik.artisto.models.Configuration) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            OpenPictureRealmProxy.insert(realm, (com.lorrevik.artisto.models.OpenPicture) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            OpenPaletteRealmProxy.insert(realm, (com.lorrevik.artisto.models.OpenPalette) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            ColorRealmProxy.insert(realm, (com.lorrevik.artisto.models.Color) object, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            SavedPaletteRealmProxy.insert(realm, (com.lorrevik.artisto.models.SavedPalette) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts every element of objects. Only the first element's class decides which proxy handles
     * the whole collection, so the remaining elements all go to that one proxy.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // One cache map, presized to the collection size, is shared by the single-object insert
        // and the iterator insert below, so both steps write into the same map. For an empty
        // collection the map is created and never used.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted and no exception is raised.
        if (iterator.hasNext()) {
            // Taking the first element here moves the iterator on. The iterator passed on below
            // therefore starts at the second element, and the first is never inserted twice.
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
                CategoryRealmProxy.insert(realm, (com.lorrevik.artisto.models.Category) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
                PictureItemRealmProxy.insert(realm, (com.lorrevik.artisto.models.PictureItem) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
                SavedPictureRealmProxy.insert(realm, (com.lorrevik.artisto.realm.SavedPicture) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
                PaletteItemRealmProxy.insert(realm, (com.lorrevik.artisto.models.PaletteItem) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
                ConfigurationRealmProxy.insert(realm, (com.lorrevik.artisto.models.Configuration) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
                OpenPictureRealmProxy.insert(realm, (com.lorrevik.artisto.models.OpenPicture) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
                OpenPaletteRealmProxy.insert(realm, (com.lorrevik.artisto.models.OpenPalette) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
                ColorRealmProxy.insert(realm, (com.lorrevik.artisto.models.Color) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
                SavedPaletteRealmProxy.insert(realm, (com.lorrevik.artisto.models.SavedPalette) object, cache);
            } else {
                // An unmatched first element throws before any later element is read, so nothing
                // from the collection is inserted.
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection skips this block and is complete after the single insert
            // above.
            if (iterator.hasNext()) {
                // This chain repeats the comparison on the same clazz. The proxy's iterator
                // overload consumes the remaining elements itself, using the cache already holding
                // the first element's entry.
                if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
                    CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
                    PictureItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
                    SavedPictureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
                    PaletteItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
                    ConfigurationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
                    OpenPictureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
                    OpenPaletteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
                    ColorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
                    SavedPaletteRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Unreachable in practice: the first chain has already thrown for any clazz
                    // that matches none of the nine.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as the single-object insert, but each branch calls the proxy's insertOrUpdate,
     * passing the caller's cache through unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            CategoryRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Category) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            PictureItemRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.PictureItem) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            SavedPictureRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.realm.SavedPicture) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            PaletteItemRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.PaletteItem) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            ConfigurationRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Configuration) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            OpenPictureRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.OpenPicture) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            OpenPaletteRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.OpenPalette) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            ColorRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Color) obj, cache);
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            SavedPaletteRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.SavedPalette) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Insert-or-update counterpart of the collection insert. The first element's class again
     * selects the single proxy that handles every element.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // Shared by the first-element call and the iterator call, so entries recorded for the
        // first element are visible while the rest are processed. Presized to the element count.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection performs no work and throws nothing.
        if (iterator.hasNext()) {
            // After this line the iterator points at the second element, which is where the
            // proxy's iterator overload begins.
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Example: for [Color x, Color y], x is handled by ColorRealmProxy.insertOrUpdate here
            // and y by the iterator overload of the same proxy below.
            if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
                CategoryRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Category) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
                PictureItemRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.PictureItem) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
                SavedPictureRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.realm.SavedPicture) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
                PaletteItemRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.PaletteItem) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
                ConfigurationRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Configuration) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
                OpenPictureRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.OpenPicture) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
                OpenPaletteRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.OpenPalette) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
                ColorRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.Color) object, cache);
            } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
                SavedPaletteRealmProxy.insertOrUpdate(realm, (com.lorrevik.artisto.models.SavedPalette) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a single element, so a one-element collection costs exactly one proxy
            // call.
            if (iterator.hasNext()) {
                if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
                    CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
                    PictureItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
                    SavedPictureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
                    PaletteItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
                    ConfigurationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
                    OpenPictureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
                    OpenPaletteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
                    // The iterator overload receives the same cache map as the first-element call
                    // above.
                    ColorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
                    SavedPaletteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds a new object of clazz from json, or updates one when update is true, through the
     * proxy's createOrUpdateUsingJsonObject. A JSONException from the proxy reaches the caller
     * unchanged, because nothing here catches it.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        // Runs before any JSON is read, so a class that matches no branch throws without touching
        // json.
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return clazz.cast(CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return clazz.cast(PictureItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return clazz.cast(SavedPictureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return clazz.cast(PaletteItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return clazz.cast(ConfigurationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return clazz.cast(OpenPictureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            // The proxy's return value is cast to E with clazz.cast, matching the return handling
            // of every other branch in this chain.
            return clazz.cast(OpenPaletteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return clazz.cast(ColorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return clazz.cast(SavedPaletteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from the android JsonReader, starting at its current position,
     * through the proxy's createUsingJsonStream. An IOException propagates to the caller without
     * being caught.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // Called before the reader is consumed, so an unmatched class leads to the final throw
        // with the reader still at its starting position.
        checkClass(clazz);

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return clazz.cast(CategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return clazz.cast(PictureItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return clazz.cast(SavedPictureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return clazz.cast(PaletteItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return clazz.cast(ConfigurationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return clazz.cast(OpenPictureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return clazz.cast(OpenPaletteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return clazz.cast(ColorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            return clazz.cast(SavedPaletteRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Every branch passes 0 as the starting depth together with the caller's maxDepth and cache,
     * so the depth count starts at the object passed in.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass, so realmObject must be a proxy instance for any branch to
        // match. For such an instance, getSuperclass gives the model class, for example Category
        // for a CategoryRealmProxy.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.lorrevik.artisto.models.Category.class)) {
            return clazz.cast(CategoryRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.PictureItem.class)) {
            return clazz.cast(PictureItemRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.PictureItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.realm.SavedPicture.class)) {
            return clazz.cast(SavedPictureRealmProxy.createDetachedCopy((com.lorrevik.artisto.realm.SavedPicture) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.PaletteItem.class)) {
            return clazz.cast(PaletteItemRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.PaletteItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.Configuration.class)) {
            return clazz.cast(ConfigurationRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.Configuration) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPicture.class)) {
            return clazz.cast(OpenPictureRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.OpenPicture) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.OpenPalette.class)) {
            return clazz.cast(OpenPaletteRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.OpenPalette) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.Color.class)) {
            return clazz.cast(ColorRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.Color) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lorrevik.artisto.models.SavedPalette.class)) {
            // Same pattern as the other branches: the model-typed argument is passed to its proxy
            // and the result is cast back to E.
            return clazz.cast(SavedPaletteRealmProxy.createDetachedCopy((com.lorrevik.artisto.models.SavedPalette) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally; nothing in this class changes or reads the value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
