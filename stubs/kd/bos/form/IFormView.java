// Stand-in for the platform's form view as the plug-ins see it.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    Control getControl(String key);

    String getEntityId();

    IFormView getViewNoPlugin(String pageId);

    void updateView(String key);

    void showForm(FormShowParameter parameter);

    void showTipNotification(String message);

    void showSuccessNotification(String message, int duration);

    void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener);
}
