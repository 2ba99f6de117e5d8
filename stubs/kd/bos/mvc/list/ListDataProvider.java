// Stand-in for the platform's list data provider: a page of the list entity's saved objects, by id.
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;

public class ListDataProvider {
    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityId), null);
        List<DynamicObject> saved = ORM.rows(entityId);
        rows.addAll(saved.subList(Math.min(start, saved.size()), Math.min(start + limit, saved.size())));
        return rows;
    }
}
