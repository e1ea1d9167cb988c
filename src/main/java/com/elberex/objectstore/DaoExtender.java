package com.elberex.objectstore;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The store of one table of an AndroidDaoProvider database: rows of the bean class T by their
 * id of type ID. Subclasses add their own queries through getDao(). A failing database call is
 * thrown as an IllegalStateException.
 */
public class DaoExtender<ID, T> {

    private final ElberexDao<T, ID> dao;
    protected final AndroidDaoProvider daoProvider;
    protected final Class<T> type;

    public DaoExtender(AndroidDaoProvider daoProvider, Class<T> type) {
        this.daoProvider = daoProvider;
        this.type = type;
        this.dao = wrap(daoProvider.<T, ID>getTypedDao(type));
    }

    public ElberexDao<T, ID> getDao() {
        return dao;
    }

    /**
     * All rows of the table.
     */
    public List<T> getList() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The row with this id, or null.
     */
    public T getObject(ID id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the row or replaces the one with the same id; null does nothing.
     */
    public void addObject(T item) {
        if (item == null) {
            return;
        }
        try {
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds or replaces every row of the list, in one transaction; null does nothing.
     */
    public void addList(List<T> items) {
        if (items == null) {
            return;
        }
        batch(() -> {
            for (T item : items) {
                dao.createOrUpdate(item);
            }
            return null;
        });
    }

    /**
     * Replaces the whole table with the list (null empties it), in one transaction.
     */
    public void set(List<T> items) {
        batch(() -> {
            dao.deleteBuilder().delete();
            if (items != null) {
                for (T item : items) {
                    dao.createOrUpdate(item);
                }
            }
            return null;
        });
    }

    public void deleteObject(T item) {
        if (item == null) {
            return;
        }
        try {
            dao.delete(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the row with this id.
     */
    public void deleteById(ID id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteListObjects(Collection<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        try {
            dao.delete(items);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public long count() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    private void batch(java.util.concurrent.Callable<Void> task) {
        try {
            dao.callBatchTasks(task);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T, ID> ElberexDao<T, ID> wrap(Dao<T, ID> dao) {
        return (ElberexDao<T, ID>) Proxy.newProxyInstance(
                ElberexDao.class.getClassLoader(),
                new Class<?>[]{ElberexDao.class},
                (proxy, method, args) -> {
                    if ("isObjectCache".equals(method.getName()) && (args == null || args.length == 0)) {
                        return dao.getObjectCache() != null;
                    }
                    if ("equals".equals(method.getName()) && args != null && args.length == 1) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName()) && (args == null || args.length == 0)) {
                        return System.identityHashCode(proxy);
                    }
                    try {
                        return method.invoke(dao, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
