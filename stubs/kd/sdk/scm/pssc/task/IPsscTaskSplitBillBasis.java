// Stand-in for the SDK's extension interface: the task properties that split pushed bills.
package kd.sdk.scm.pssc.task;

import java.util.List;

public interface IPsscTaskSplitBillBasis {
    void splitBillBasisProperties(String type, List<String> properties);
}
