/*
 * Serializable carrier passed to ISrcValidator.validate. It bundles the view, business object,
 * operation, bill, package and list ids and operate option, and carries back the succed flag and
 * message that a validator sets.
 */
package kd.scm.pssc.common.validator;

import java.io.Serializable;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;

public class SrcValidatorData implements Serializable {
    private static final long serialVersionUID = 1L;
    private IFormView view;
    private String bizObject;
    private String operation;
    private DynamicObject billObj;
    private Set<Long> packageIds;
    private Set<Long> purlistIds;
    /**
     * Starts true, so a validator that never calls setSucced leaves the check passed.
     */
    private boolean succed = true;
    private String message;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * without accessors.
     */
    OperateOption option;

    public SrcValidatorData() {
    }

    public IFormView getView() {
        return this.view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public String getBizObject() {
        return this.bizObject;
    }

    public void setBizObject(String bizObject) {
        this.bizObject = bizObject;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public DynamicObject getBillObj() {
        return this.billObj;
    }

    public void setBillObj(DynamicObject billObj) {
        this.billObj = billObj;
    }

    public Set<Long> getPackageIds() {
        return this.packageIds;
    }

    public void setPackageIds(Set<Long> packageIds) {
        this.packageIds = packageIds;
    }

    public Set<Long> getPurlistIds() {
        return this.purlistIds;
    }

    public void setPurlistIds(Set<Long> purlistIds) {
        this.purlistIds = purlistIds;
    }

    public boolean isSucced() {
        return this.succed;
    }

    public void setSucced(boolean succed) {
        this.succed = succed;
    }

    public String getMessage() {
        // Never returns null: an unset or null message reads as "".
        return this.message == null ? "" : this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OperateOption getOption() {
        return this.option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }
}
