// Stand-in for the host form platform (kd.bos): a field of a form, named by its key.
package kd.bos.entity.property;

public class FieldProperty {
    private final String name;

    public FieldProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
