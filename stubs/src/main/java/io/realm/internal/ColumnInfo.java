// Stand-in for Realm's ColumnInfo: a model class's fields, their column types ("@PrimaryKey String",
// "int", "RealmList<Color>", ...) and its primary key.
package io.realm.internal;

import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One class serves every model by reading its fields through reflection, unlike Realm, which
 * generates a ColumnInfo subclass holding column indices for each model.
 */
public final class ColumnInfo {
    public final Map<String, Field> fields = new LinkedHashMap<>();
    public final Map<String, String> types = new LinkedHashMap<>();
    public Field primaryKey;

    public ColumnInfo(Class<?> model) {
        for (Field f : model.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            fields.put(f.getName(), f);
            if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
            types.put(f.getName(), (f == primaryKey ? "@PrimaryKey " : "")
                    + (f.getType() != RealmList.class ? f.getType().getSimpleName() : "RealmList<" + elementType(f).getSimpleName() + ">"));
        }
    }

    public static Class<?> elementType(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }
}
