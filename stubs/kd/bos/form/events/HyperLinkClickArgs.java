// Stand-in for the platform's hyperlink click arguments.
package kd.bos.form.events;

public class HyperLinkClickArgs {
    private final HyperLinkClickEvent event;
    private boolean cancel;

    public HyperLinkClickArgs(HyperLinkClickEvent event) {
        this.event = event;
    }

    public HyperLinkClickEvent getHyperLinkClickEvent() {
        return event;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * Here cancelling only sets the flag, whereas on the platform a cancelled hyperlink click
     * stops the list from opening the clicked bill.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
