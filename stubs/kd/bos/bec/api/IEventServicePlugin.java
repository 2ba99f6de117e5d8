// Stand-in for the platform's business-event plug-in: receivers and links of a message.
package kd.bos.bec.api;

import java.util.List;
import java.util.Map;

import kd.bos.bec.model.KDBizEvent;

public interface IEventServicePlugin {
    Map<String, List<Long>> calculateUserIds(KDBizEvent evt);

    Map<String, String> buildBillUrl(KDBizEvent evt);
}
