// Stand-in for the platform's parameter of a list page to show.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private boolean showTitle = true;
    private boolean hasRight;
    private final List<Object> linkQueryPkIds = new ArrayList<>();
    private final List<String> custPlugins = new ArrayList<>();
    private final List<QFilter> filters = new ArrayList<>();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public void addLinkQueryPkId(Object pkId) {
        linkQueryPkIds.add(pkId);
    }

    public List<Object> getLinkQueryPkIds() {
        return linkQueryPkIds;
    }

    public void addCustPlugin(String plugin) {
        custPlugins.add(plugin);
    }

    /** The filters the list is shown with. */
    public List<QFilter> getFilters() {
        return filters;
    }
}
