// Stand-in for the platform's list plug-in base.
package kd.bos.list.plugin;

import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractListPlugin extends AbstractFormPlugin {

    /** Called by the host when a list hyperlink is clicked; nothing by default. */
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
    }
}
