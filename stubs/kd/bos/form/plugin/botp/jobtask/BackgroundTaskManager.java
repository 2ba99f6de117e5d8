// Stand-in for the platform's background push: runs the push and save at once and shows its report.
package kd.bos.form.plugin.botp.jobtask;

import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.form.IFormView;
import kd.bos.form.operate.botp.Push;
import kd.bos.servicehelper.botp.ConvertServiceHelper;

public class BackgroundTaskManager {
    private final IFormView view;

    private BackgroundTaskManager(IFormView view) {
        this.view = view;
    }

    public static BackgroundTaskManager newInstance(IFormView view) {
        return new BackgroundTaskManager(view);
    }

    public void dispatchBackgroundTask(PushArgs args) {
        Push.showReport(view, args, ConvertServiceHelper.pushAndSave(args));
    }
}
