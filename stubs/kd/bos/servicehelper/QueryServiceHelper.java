// Stand-in for the host form platform (kd.bos): queries on the in-memory data store.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        return Database.select(entity, fields, filters);
    }
}
