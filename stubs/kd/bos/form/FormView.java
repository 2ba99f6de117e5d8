// Stand-in view that a host creates: model, controls, show parameter and entity id, and a record of what it was
// asked to show (forms, notifications, confirms), for the host to read back.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public class FormView implements IFormView {
    private final String entityId;
    private final FormShowParameter formShowParameter;
    private final IDataModel model;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, IFormView> openedViews = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<String> confirms = new ArrayList<>();
    private final List<String> updatedKeys = new ArrayList<>();

    public FormView(String entityId, FormShowParameter formShowParameter, IDataModel model) {
        this.entityId = entityId;
        this.formShowParameter = formShowParameter;
        this.model = model;
    }

    public void addControl(Control control) {
        controls.put(control.getKey(), control);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public Control getControl(String key) {
        return controls.get(key);
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return openedViews.get(pageId);
    }

    @Override
    public void updateView(String key) {
        updatedKeys.add(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
        if (parameter.getPageId() == null) {
            parameter.setPageId(String.valueOf(System.nanoTime()));
        }
        openedViews.put(parameter.getPageId(), new FormView(parameter.getFormId(), parameter, null));
    }

    @Override
    public void showTipNotification(String message) {
        notifications.add(message);
    }

    /**
     * The duration is ignored and the message is only recorded, whereas the platform's view shows
     * the success notification for that long.
     */
    @Override
    public void showSuccessNotification(String message, int duration) {
        notifications.add(message);
    }

    /**
     * Only the message is recorded: the detail, buttons, type and listener are dropped, so no
     * confirm callback ever reaches the plug-in, whereas on the platform the user's answer is sent
     * back through the listener.
     */
    @Override
    public void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener) {
        confirms.add(message);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public List<String> getConfirms() {
        return confirms;
    }

    public List<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
