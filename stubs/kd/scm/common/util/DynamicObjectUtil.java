// Stand-in for the purchase modules' data object helper: the field keys of a grid.
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.EntryGrid;

public class DynamicObjectUtil {

    public static List<String> getContainerProperties(EntryGrid grid) {
        return new ArrayList<>(grid.getFieldKeys());
    }
}
