// Stand-in for the treasury library (kd.tmc.fbp): reads of the in-memory data store, as copies.
package kd.tmc.fbp.common.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class TmcDataServiceHelper {

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(new DynamicObjectType(entity));
    }

    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        return Database.select(entity, fields, filters).toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(Object[] ids, DynamicObjectType type) {
        return load(type.getName(), null, new QFilter[] {new QFilter("id", "in", ids)});
    }

    public static Map<Object, DynamicObject> loadFromCache(String entity, String fields, QFilter[] filters) {
        Map<Object, DynamicObject> rows = new LinkedHashMap<>();
        // Each call reads the store afresh and no cache is kept, unlike the library, whose loads
        // from cache may give cached rows.
        Database.select(entity, fields, filters).forEach(row -> rows.put(row.getPkValue(), row));
        return rows;
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity, String fields) {
        return Database.select(entity, fields, new QFilter("id", "=", pk)).stream().findFirst().orElse(null);
    }
}
