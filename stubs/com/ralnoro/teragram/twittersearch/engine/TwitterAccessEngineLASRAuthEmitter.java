// Stand-in for the platform's Twitter access engine (com.ralnoro.teragram.twittersearch.engine): the emitter that appends
// the tweets to a table of a LASR server under the authorization signature given; no LASR server is reached here.
package com.ralnoro.teragram.twittersearch.engine;

import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import java.util.List;
import twitter4j.Status;

public class TwitterAccessEngineLASRAuthEmitter implements TwitterAccessEngineEmitter {
    private final PhysicalTableInterface table;
    private final byte[] signature;

    public TwitterAccessEngineLASRAuthEmitter(PhysicalTableInterface table, byte[] signature) {
        this.table = table;
        this.signature = signature;
    }

    public void emit(List<Status> tweets) throws Exception {
        throw new Exception("No LASR server is available");
    }
}
