// Stand-in for the purchase modules' form helper: shows a list form with a filter.
package kd.scm.common.util;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

public class OpenFormUtil {

    public static void openListPage(IFormView view, String billFormId, ShowType showType, Map<String, Object> params,
            QFilter filter, CloseCallBack closeCallBack) {
        ListShowParameter list = new ListShowParameter();
        list.setBillFormId(billFormId);
        list.getOpenStyle().setShowType(showType);
        if (params != null) {
            list.getCustomParams().putAll(params);
        }
        if (filter != null) {
            list.getFilters().add(filter);
        }
        list.setCloseCallBack(closeCallBack);
        view.showForm(list);
    }
}
