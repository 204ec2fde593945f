// Stand-in for the host form platform's data store (kd.bos): one in-memory table per entity name,
// id to object. What is stored and read out are copies.
package kd.bos.dataentity.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public class Database {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();

    public static Map<Object, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, k -> new LinkedHashMap<>());
    }

    public static void store(DynamicObject object) {
        table(object.getDynamicObjectType().getName()).put(object.getPkValue(), copy(object, null));
    }

    /** Copies of the entity's rows that match all the filters, holding only the fields listed, or all when fields is null. */
    public static DynamicObjectCollection select(String entity, String fields, QFilter... filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject row : table(entity).values()) {
            if (Arrays.stream(filters).allMatch(f -> f == null || f.matches(row))) {
                rows.add(copy(row, fields));
            }
        }
        return rows;
    }

    private static DynamicObject copy(DynamicObject object, String fields) {
        DynamicObject copy = new DynamicObject(object.getDynamicObjectType());
        copy.values.putAll(object.values);
        if (fields != null) {
            copy.values.keySet().retainAll(Arrays.asList(fields.split(",")));
        }
        return copy;
    }
}
