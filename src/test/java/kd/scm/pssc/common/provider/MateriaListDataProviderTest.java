/*
 * Tests that MateriaListDataProvider fills a blank materialname from the linked material's name
 * and keeps names already set. The name comes directly from a basic material, or through masterid
 * for a purchase-info material.
 */
package kd.scm.pssc.common.provider;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class MateriaListDataProviderTest extends Store {

    private static List<String> names(String entity) {
        MateriaListDataProvider provider = new MateriaListDataProvider("materialname", "material");
        provider.setEntityId(entity);
        List<String> names = new ArrayList<>();
        // Reads the first ten rows, which covers every saved row.
        for (DynamicObject row : provider.getData(0, 10)) {
            names.add(row.getString("materialname"));
        }
        return names;
    }

    @Test
    public void blankNamesAreFilledFromEitherMaterialKindAndSetNamesKept() {
        // The rows cover a blank name with a material, a name already set, a row with no material
        // that stays empty, a purchase-info row whose master is Nut, and a row without a master
        // whose null name stays null.
        save("pssc_listbasic", "material", obj("bd_material", "name", "Bolt"), "materialname", "");
        save("pssc_listbasic", "material", obj("bd_material", "name", "Screw"), "materialname", "Kept");
        save("pssc_listbasic", "material", null, "materialname", "");
        save("pssc_listpurinfo", "material", obj("bd_materialpurchaseinfo", "masterid", obj("bd_material", "name", "Nut")));
        save("pssc_listpurinfo", "material", obj("bd_materialpurchaseinfo"), "materialname", null);

        assertEquals("[Bolt, Kept, ]", names("pssc_listbasic").toString());
        assertEquals("[Nut, null]", names("pssc_listpurinfo").toString());
    }
}
