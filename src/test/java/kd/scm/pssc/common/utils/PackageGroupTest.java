/*
 * Tests package-group helpers: clearing other default groups of a handle user, reporting a
 * repeated code among rows, and copying group tags from JSON rows onto tasks. Each test saves or
 * builds its own groups and tasks.
 */
package kd.scm.pssc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class PackageGroupTest extends Store {

    @Test
    public void switchToUnDefaultLeavesOneDefaultPerHandleUser() {
        // Two defaults for handle user 1 and one for user 2.
        DynamicObject old = save("pssc_grouppackage", "handleuser", 1L, "default", true);
        DynamicObject chosen = save("pssc_grouppackage", "handleuser", 1L, "default", true);
        DynamicObject other = save("pssc_grouppackage", "handleuser", 2L, "default", true);

        // Only groups sharing the chosen one's handle user lose their default flag.
        PsscPackageGroupUtils.switchToUnDefault(new DynamicObject[] {chosen});

        assertFalse(load("pssc_grouppackage", old.getPkValue()).getBoolean("default"));
        assertTrue(load("pssc_grouppackage", chosen.getPkValue()).getBoolean("default"));
        assertTrue(load("pssc_grouppackage", other.getPkValue()).getBoolean("default"));
    }

    @Test
    public void validateBaseDataReportsTheRepeatedRowAgainstTheFirst() {
        Map<String, Integer> seen = new HashMap<>();
        // The shared map records the first row seen for each value. A blank value reports nothing.
        assertEquals("", PsscPackageGroupUtils.validateBaseData("material", seen, 1, "M1"));
        assertEquals("", PsscPackageGroupUtils.validateBaseData("material", seen, 2, " "));
        assertEquals("第1,3行物料编码重复，请修改。", PsscPackageGroupUtils.validateBaseData("material", seen, 3, "M1"));
        // Row 4 reuses "M1" under the category type and is still reported against row 1, the first
        // material row.
        assertEquals("第1,4行物料分类编码重复，请修改。", PsscPackageGroupUtils.validateBaseData("category", seen, 4, "M1"));
    }

    @Test
    public void groupTagsGoOnlyToRowsWithATag() {
        DynamicObject tagged = obj("pssc_mytask", "id", 1L, "packagegroup", "old");
        DynamicObject untagged = obj("pssc_mytask", "id", 2L, "packagegroup", "old");
        Map<Long, JSONObject> rows = new HashMap<>();
        // Adds a JSON row for the tagged task under its id, which receives the tag next.
        PsscPackageGroupUtils.dealUnPackageData(tagged, rows, false);
        rows.get(1L).put("tag", "G1");
        rows.put(2L, new JSONObject());

        // Only a row that carries a tag overwrites packagegroup; an empty JSON row leaves "old" in
        // place.
        PsscPackageGroupUtils.dealPackageGroupInfo(tagged, rows, "id");
        PsscPackageGroupUtils.dealPackageGroupInfo(untagged, rows, "id");
        assertEquals("G1", tagged.getString("packagegroup"));
        assertEquals("old", untagged.getString("packagegroup"));
    }
}
