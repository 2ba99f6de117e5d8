// Stand-in for the platform's form plug-in base: the host gives it its view.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;

public abstract class AbstractFormPlugin {
    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) view.getControl(key);
    }

    /** Called by the host after an operation; nothing by default. */
    public void afterDoOperation(AfterDoOperationEventArgs args) {
    }
}
