/*
 * Fills in a material name column on list rows that came back without one, reading the name from
 * the row's material reference. The constructor fixes the two field keys, and getData first loads
 * the page through the base list provider. It then checks that both keys are present on the row
 * entity and walks the page row by row, writing the name as a plain string.
 */
package kd.scm.pssc.common.provider;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.util.StringUtils;

/**
 * 
 * 列表数据中补充物料名称
 * 
 *
 */
public class MateriaListDataProvider extends ListDataProvider {

    // 存放物料名称字段的key
    private final String KEY_MaterialName;
    // 物料Id字段key
    private final String KEY_Material ;
    
    /**
     * Either key may be null or empty; getData then hands back the rows untouched.
     */
    public MateriaListDataProvider(String materialName, String material){
        this.KEY_MaterialName = materialName;
        this.KEY_Material = material;
    }

    /**
     * 重写物料名称拉取逻辑：
     * 1、物料字段key和物料名称字段key统一传入；
     * 2、先判断判断该列表元数据中是否包含以上两个字段；
     * 3、再循环取出来的行数据集，如果物料名称为空，且物料字段不为空时，取出该物料对应的名称，然后填到物料名称字段中。
     * 物料只处理基础物料库 bd_material 或者采购信息 bd_materialpurchaseinfo。
     */
    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start,limit);
        // 若数据为空，物料名称字段为空，或者获取物料字段key为空
        if (rows.isEmpty() || StringUtils.isEmpty(KEY_MaterialName) || StringUtils.isEmpty(KEY_Material)) {
            return rows;
        }
        // The property check uses the first row's entity type for the whole page.
        DataEntityPropertyCollection properties = rows.get(0).getDataEntityType().getProperties();
        // 若存放物料名称字段不包含在本实体中(由于可自定义物料名称字段，这里判断是否包含)
        if (!properties.containsKey(KEY_MaterialName) || !properties.containsKey(KEY_Material)) {
            return rows;
        }
        // The material type is read from the first row that needs a name and reused for every
        // later row on the page.
        String materialType = null;
        for (DynamicObject row : rows) {
            // 获取物料
            DynamicObject mateial = (DynamicObject)row.get(KEY_Material);
            // 若物料名称为空，且物料不为空，才对列表物料名称重写赋值操作
            if(!StringUtils.isEmpty(row.getString(KEY_MaterialName)) || Objects.isNull(mateial)){
                continue;
            }
            if (materialType == null) {
                // 获取物料类型名称
                materialType = mateial.getDynamicObjectType().getName();
            }
            ILocaleString localeString = null;
            // 单据上带出的物料面板中，物料字段的基础资料名称为基础物料库
            if (materialType.equals("bd_material")) {
                // 获取物料名称本地语言multilang
                localeString = mateial.getLocaleString("name");
            }else if (materialType.equals("bd_materialpurchaseinfo")) {
                // A purchase-info material takes its name through masterid; without a masterid the
                // row keeps its empty name.
                if (mateial.get("masterid") != null) {
                    // 物料据上带出的物料面板中，物料字段的基础资料名称为采购信息
                    localeString = mateial.getLocaleString("masterid.name");
                }
            }
            // Any other material type leaves localeString null, so the row is not changed.
            if (localeString != null) {
                // 存放物料名称字段(转为String写入)
                row.set(KEY_MaterialName, localeString.toString());
            }
        }
        return rows;
    }
}
