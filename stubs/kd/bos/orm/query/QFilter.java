// Stand-in for the host form platform (kd.bos): a condition on an entity's property, with more
// conditions joined to it by and. A dotted property walks references, and through a collection any
// item may match. Values are compared by their text, a referenced object by its id.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public boolean matches(DynamicObject object) {
        List<String> values = texts(value);
        boolean own = leaves(object, property.split("\\.")).stream().anyMatch(leaf -> {
            // Only =, in, != and not in are handled here; any other compare, such as > or like,
            // which the platform's QFilter accepts, throws.
            switch (cp) {
                case "=":
                case "in":
                    return values.contains(leaf);
                case "!=":
                case "not in":
                    return !values.contains(leaf);
                default:
                    throw new IllegalArgumentException("Unknown compare: " + cp);
            }
        });
        return own && ands.stream().allMatch(f -> f.matches(object));
    }

    private static List<String> leaves(Object value, String[] path) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().flatMap(item -> leaves(item, path).stream()).collect(Collectors.toList());
        }
        if (path.length == 0 || value == null) {
            return texts(value);
        }
        Object next = ((DynamicObject) value).get(path[0]);
        return leaves(next, Arrays.copyOfRange(path, 1, path.length));
    }

    private static List<String> texts(Object value) {
        Stream<?> values = value instanceof Collection ? ((Collection<?>) value).stream()
                : value instanceof Object[] ? Arrays.stream((Object[]) value) : Stream.of(value);
        return values.map(v -> String.valueOf(v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v))
                .collect(Collectors.toList());
    }
}
