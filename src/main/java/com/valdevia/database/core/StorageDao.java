/*
 * Maps StorageEntity objects to rows of the H5_WEB_STORAGE table for greenDAO, using three string
 * columns that are read and bound in the order namespace, key, value. The entity has no key type
 * (Void), so readKey, getKey and updateKeyAfterInsert all return null. Cursor offsets start at
 * zero while statement bindings start at one, so the column at position N is read at offset + N
 * and bound at index N + 1.
 */
package com.valdevia.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.StorageEntity;

public class StorageDao extends AbstractDao<StorageEntity, Void> {

    public static final String TABLENAME = "H5_WEB_STORAGE";

    /**
     * Properties of entity StorageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only namespace is kept as a constant for queries; its ordinal 0 matches the cursor
         * offset readEntity uses for that column.
         */
        public final static Property namespace = new Property(0, String.class, "namespace", false, "NAMESPACE");

        static {
            new Property(1, String.class, "key", false, "KEY");
            new Property(2, String.class, "value", false, "VALUE");
        }

        private Properties() {
        }
    }


    protected StorageDao(DaoConfig config) {
        super(config);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StorageEntity entity, int offset) {
        // Assigns all three fields and sets a field to null when its column is NULL, so a reused
        // entity keeps nothing from an earlier row.
        entity.namespace = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public StorageEntity readEntity(Cursor cursor, int offset) {
        StorageEntity entity = new StorageEntity();
        // A NULL column leaves the new entity's field untouched instead of assigning it.
        if (!cursor.isNull(offset + 0)) {
            entity.namespace = cursor.getString(offset + 0);
        }
        if (!cursor.isNull(offset + 1)) {
            entity.key = cursor.getString(offset + 1);
        }
        if (!cursor.isNull(offset + 2)) {
            entity.value = cursor.getString(offset + 2);
        }
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, StorageEntity entity) {
        // Null fields are skipped below, so without this a reused statement would keep the
        // previous entity's string at that index instead of binding NULL.
        stmt.clearBindings();

        String namespace = entity.namespace;
        if (namespace != null) {
            stmt.bindString(1, namespace);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.value;
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void updateKeyAfterInsert(StorageEntity entity, long rowId) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(StorageEntity entity) {
        return null;
    }
}
