// Stand-in for the host form platform (kd.bos): an entity's data as a property map. A base data
// reference holds the referenced DynamicObject; a multi-select one a DynamicObjectCollection.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class DynamicObject {
    private final DynamicObjectType type;
    final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    /**
     * This stub always reads the fixed key id, while the platform reads whichever property the
     * entity type marks as its primary key.
     */
    public Object getPkValue() {
        return get("id");
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        Object value = get(key);
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public BigDecimal getBigDecimal(String key) {
        Object value = get(key);
        return value == null ? null : new BigDecimal(value.toString());
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) get(key);
    }

    /** The properties, a referenced object by its name. */
    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + "=" + (e.getValue() instanceof DynamicObject
                ? ((DynamicObject) e.getValue()).get("name") : e.getValue())).collect(Collectors.joining(", "));
    }
}
