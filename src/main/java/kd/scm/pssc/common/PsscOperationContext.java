package kd.scm.pssc.common;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;

/**
 * @desc  操作上下文
 */
public class PsscOperationContext {
    /**
     * Both status flags start true, so a context counts as passed until some step sets one to
     * false.
     */
    private IFormView view;
    private DynamicObject billObj;
    private String operationKey;
    private boolean isSucced = true;
    /**
     * Starts null, unlike verifyMessage, so getMessage returns null until a message has been set.
     */
    private StringBuilder message;
    private boolean isVerifyOk = true;
    private boolean isHandleOk = true;
    private Set<Long> handleIds = new HashSet<>();
    private StringBuilder verifyMessage = new StringBuilder();
    private DynamicObject[] rows;// 选中行
    private List<DynamicObject> targetObjs;

    /**
     * @desc  获取view
     * @return
     */
    public IFormView getView() {
        return view;
    }

    /**
     * @desc  设置view
     * @param view
     */
    public void setView(IFormView view) {
        this.view = view;
    }

    /**
     * @desc  获取操作标记
     * @return
     */
    public String getOperationKey() {
        return operationKey;
    }

    /**
     * @desc  设置操作标记
     * @param operationKey
     */
    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    /**
     * @desc  获取单据对象
     * @return
     */
    public DynamicObject getBillObj() {
        return billObj;
    }

    /**
     * @desc  设置单据
     * @param billObj
     */
    public void setBillObj(DynamicObject billObj) {
        this.billObj = billObj;
    }

    /**
     * @desc  获取校验是否成功
     * @return
     */
    public boolean isSucced() {
        return isSucced;
    }

    /**
     * @desc  设置校验是否成功
     * @param isSucced
     */
    public void setSucced(boolean isSucced) {
        this.isSucced = isSucced;
    }

    /**
     * @desc  获取错误校验提示信息
     * @return
     */
    public StringBuilder getMessage() {
        return message;
    }

    /**
     * @desc  设置单个错误校验提示信息
     * @param message
     */
    public void setMessage(String message) {
        // A null or empty builder is replaced rather than appended to, so the text never starts
        // with a newline. Later messages follow after a '\n'.
        if (this.message == null || this.message.length() == 0) {
            this.message = new StringBuilder(message);
        } else {
            this.message.append('\n').append(message);
        }
    }

    /**
     * @desc  批量设置错误校验提示信息
     * @param message
     */
    public void setMessage(StringBuilder message) {
        // The first batch is kept by reference, not copied. Later appends through this method also
        // change the caller's builder.
        if (this.message == null || this.message.length() == 0) {
            this.message = message;
        } else {
            this.message.append('\n').append(message);
        }
    }

    /**
     * @desc  设置待处理的集合
     * @param targetObjs
     */
    public void setTargetObjs(List<DynamicObject> targetObjs) {
        this.targetObjs = targetObjs;
    }

    /**
     * @desc  获取待处理集合
     * @return
     */
    public List<DynamicObject> getTargetObjs() {
        return targetObjs;
    }

    /**
     * @desc  获取校验通过标识
     * @return
     */
    public boolean isVerifyOk() {
        return isVerifyOk;
    }

    /**
     * @desc  设置校验通过标识
     * @param isVerifyOk
     */
    public void setVerifyOk(boolean isVerifyOk) {
        this.isVerifyOk = isVerifyOk;
    }

    /**
     * @desc  处理是否成功
     * @return
     */
    public boolean isHandleOk() {
        return isHandleOk;
    }

    /**
     * @desc  获取待处理单据Id集合
     * @return
     */
    public Set<Long> getHandleIds() {
        return handleIds;
    }

    /**
     * @desc  设置待处理单据Id集合
     * @param handleIds
     */
    public void setHandleIds(Set<Long> handleIds) {
        // Replaces the whole set. getHandleIds returns the live set, so callers may also add ids
        // to it directly.
        this.handleIds = handleIds;
    }

    /**
     * @desc  设置验证通过的提示信息
     * @param message
     */
    public void setVerifyMessage(String message) {
        // The builder starts empty, so the first call replaces it and later calls join with '\n'.
        if (verifyMessage == null || verifyMessage.length() == 0) {
            verifyMessage = new StringBuilder(message);
        } else {
            verifyMessage.append('\n').append(message);
        }
    }

    /**
     * @desc  获取校验通过的提示信息
     * @return
     */
    public StringBuilder getVerifyMessage() {
        return verifyMessage;
    }

    /**
     * @desc  获取选中行
     * @return
     */
    public DynamicObject[] getRows() {
        return rows;
    }

    /**
     * @desc  设置选中行
     * @param rows
     */
    public void setRows(DynamicObject[] rows) {
        this.rows = rows;
    }
}
