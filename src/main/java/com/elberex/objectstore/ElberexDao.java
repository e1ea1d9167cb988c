package com.elberex.objectstore;

import com.j256.ormlite.dao.Dao;

/**
 * An ORMLite DAO that also tells whether its object cache is on (isObjectCache), so that the
 * cache can be read and set as one property.
 */
public interface ElberexDao<T, ID> extends Dao<T, ID> {
    boolean isObjectCache();
}
