/*
 * Contract for one step that maps request entry ids to a computed handle status.
 */
package kd.scm.pssc.common.helper.status.manager;

import java.util.Map;
import java.util.Set;

import kd.scm.pssc.common.enums.HandleStatusEnums;

public interface IStatusCalculatetor {
    Map<String, HandleStatusEnums> calculate(Set<String> srcentryids);
}
