/*
 * Registers one plugin as the before-F7-select listener on several base data fields, looked up by
 * field key.
 */
package kd.scm.pssc.common.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 基础插件工具
 */
public class PmFormUtil {

    /**
     * 添加一个{@code BeforeF7SelectListener}监听器
     * @param f7Name  f7字段列表
     */
    public static void addF7Listener(BeforeF7SelectListener form, String... f7Name) {
        // The listener must also be an AbstractFormPlugin so its controls can be looked up. If it
        // is not, a KDBizException naming the plugin's class is thrown.
        if (!(form instanceof AbstractFormPlugin)) {
            throw new KDBizException(
                String.format(
					ResManager.loadKDString("%s插件不是kd.bos.form.plugin.AbstractFormPlugin子类，不能使用FormUtils.addF7Listener",
									"PmFormUtil_0", "scmc-pm-common"),
                    form.getClass().getSimpleName()));
        }
        AbstractFormPlugin localForm = (AbstractFormPlugin) form;
        int len = f7Name.length;
        for (int i = 0; i < len; i++) {
            BasedataEdit f7 = localForm.getControl(f7Name[i]);
            // Keys without a matching base data control are skipped silently.
            if (f7 != null) {
                f7.addBeforeF7SelectListener(form);
            }
        }
    }
}
