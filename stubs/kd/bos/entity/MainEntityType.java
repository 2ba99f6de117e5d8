// Stand-in for the platform's metadata of a whole entity (bill or base data), named by its number.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

public class MainEntityType extends DynamicObjectType {

    public MainEntityType(String name) {
        super(name);
    }

    public ILocaleString getDisplayName() {
        return new LocaleString(getName());
    }
}
