// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.clientCallbacks): what a publish/subscribe client
// is told: the event blocks of a subscription, failures, and the delivery state of published blocks.
package com.ralnoro.esp.api.pubsub;

import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPeventblock;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPschema;

public interface clientCallbacks {
    void dfESPsubscriberCB_func(dfESPeventblock eventBlock, dfESPschema schema, Object ctx);
    void dfESPpubsubErrorCB_func(clientFailures failure, clientFailureCodes code, Object ctx);
    void dfESPGDpublisherCB_func(clientGDStatus eventBlockStatus, long eventBlockID, Object ctx);
}
