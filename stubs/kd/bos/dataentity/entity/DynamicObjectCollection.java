// Stand-in for the host form platform (kd.bos): a list of DynamicObject, as held by an entry or a multi-select field.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
