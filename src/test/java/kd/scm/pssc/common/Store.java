package kd.scm.pssc.common;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.Before;

/**
 * Test base: an empty store and a known user before each test, and short ways to make and save rows.
 */
public abstract class Store {

    @Before
    public void emptyStore() {
        ORM.clear();
        RequestContext.get().setCurrUserId(7L);
        RequestContext.get().setUserName("u1");
        RequestContext.get().setAccountId("acc");
    }

    /** A new object of {@code entity} with the given property/value pairs. */
    public static DynamicObject obj(String entity, Object... values) {
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            obj.set((String) values[i], values[i + 1]);
        }
        return obj;
    }

    /** Adds an entry row with the given property/value pairs. */
    public static DynamicObject row(DynamicObject bill, String entry, Object... values) {
        DynamicObject row = bill.getDynamicObjectCollection(entry).addNew();
        for (int i = 0; i < values.length; i += 2) {
            row.set((String) values[i], values[i + 1]);
        }
        return row;
    }

    public static DynamicObject save(DynamicObject obj) {
        SaveServiceHelper.save(new DynamicObject[] {obj});
        return obj;
    }

    public static DynamicObject save(String entity, Object... values) {
        return save(obj(entity, values));
    }

    public static DynamicObject load(String entity, Object id) {
        return BusinessDataServiceHelper.loadSingle(id, entity);
    }

    public static DynamicObject param(String key, Object org, String value) {
        return save("stub_param", "app", "31XT84JCMC=K", "key", key, "org", org, "value", value);
    }
}
