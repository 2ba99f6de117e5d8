// Stand-in for the platform's form configuration: its caption.
package kd.bos.form;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

public class FormConfig {
    private ILocaleString caption;

    public FormConfig(String caption) {
        this.caption = caption == null ? null : new LocaleString(caption);
    }

    public ILocaleString getCaption() {
        return caption;
    }
}
