/*
 * Lets ORMLite keep a FavoriteKey in one text column: the key is written as its toStoredString
 * text and read back through FavoriteKey.fromStoredString.
 */
package com.elberex.core.services.favorites.database;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * Stores a FavoriteKey in one text column as "type:id".
 */
public class FavoriteKeyPersister extends StringType {

    private static final FavoriteKeyPersister SINGLETON = new FavoriteKeyPersister();

    private FavoriteKeyPersister() {
        super(SqlType.STRING, new Class<?>[]{FavoriteKey.class});
    }

    public static FavoriteKeyPersister getSingleton() {
        return SINGLETON;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        // Values that are not a FavoriteKey, such as a text already in stored form, pass through
        // unchanged.
        if (javaObject instanceof FavoriteKey) {
            return ((FavoriteKey) javaObject).toStoredString();
        }
        return javaObject;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // A stored "course:7" gives type "course" and id 7; the last ':' splits it, and null or
        // unparsable text gives type "" and id 0.
        return FavoriteKey.fromStoredString((String) sqlArg);
    }

    @Override
    public boolean isValidForField(java.lang.reflect.Field field) {
        return FavoriteKey.class.isAssignableFrom(field.getType());
    }
}
