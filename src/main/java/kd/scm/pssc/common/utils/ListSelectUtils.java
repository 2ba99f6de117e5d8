/*
 * Returns the primary keys of the rows ticked in the billlistap list as a set of longs.
 */
package kd.scm.pssc.common.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.form.IFormView;
import kd.bos.list.BillList;

/**
 * 列表勾选工具类
 *
 */
public class ListSelectUtils {

    /**
     * 获取列表所勾选主键
     */
    public static Set<Long> getListSelectPrimaryKeys(IFormView view) {
        BillList list = (BillList) view.getControl("billlistap");
        Object[] selectedRows = list.getSelectedRows().getPrimaryKeyValues();
        // With no selection, an immutable empty set is returned.
        if (selectedRows == null || selectedRows.length ==0) {
            return Collections.emptySet();
        }
        // Converting to a set collapses duplicate keys.
        return Arrays.asList(selectedRows).stream().map(PsscCommonUtils::object2Long).collect(Collectors.toSet());
    }
}
