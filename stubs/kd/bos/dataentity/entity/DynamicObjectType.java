// Stand-in for the host form platform (kd.bos): the type of a DynamicObject, named by its entity.
package kd.bos.dataentity.entity;

public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
