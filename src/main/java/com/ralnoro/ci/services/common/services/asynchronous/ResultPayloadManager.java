package com.ralnoro.ci.services.common.services.asynchronous;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResultPayloadManager {

    /** The payloads of finished asynchronous calls, by their token id, until read. */
    private final Map<String, Object> asyncEventPayloads = new ConcurrentHashMap<String, Object>();

    /** The payload stored under the token id, or null when there is none. */
    public Object getAsyncEventPayload(String tokenId) {
        return tokenId == null ? null : asyncEventPayloads.remove(tokenId);
    }

    /** Stores the payload under the token id, in place of any earlier one. */
    public void putAsyncEventPayload(String tokenId, Object payload) {
        asyncEventPayloads.put(tokenId, payload);
    }
}
