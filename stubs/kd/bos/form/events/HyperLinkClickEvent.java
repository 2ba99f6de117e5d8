// Stand-in for the platform's hyperlink click: the clicked field.
package kd.bos.form.events;

public class HyperLinkClickEvent {
    private final String fieldName;

    public HyperLinkClickEvent(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
