// Stand-in for the platform's Twitter access engine (com.ralnoro.teragram.twittersearch.engine): where the tweets that a
// search finds go.
package com.ralnoro.teragram.twittersearch.engine;

import java.util.List;
import twitter4j.Status;

public interface TwitterAccessEngineEmitter {
    void emit(List<Status> tweets) throws Exception;
}
