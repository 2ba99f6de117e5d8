/*
 * Serializable validator contract: validate checks a SrcValidatorData; prepared properties default
 * empty.
 */
package kd.scm.pssc.common.validator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public interface ISrcValidator extends Serializable {
    default Set<String> getOnPreparePropertys() {
        return Collections.emptySet();
    }

    void validate(SrcValidatorData data);
}
