/*
 * Maps each default pipeline text to a message key, which toString returns for MessageId lookups.
 * The static helper gathers every constant's key into a new mutable list in declaration order.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum PipelinesKey implements MessageId {

    /**
     * Each constant's argument is its message key; adding a constant automatically adds its key to
     * toStringList.
     */
    DEFAULT_PIPELINE_NAME("default.pipeline.name.txt"),
    DEFAULT_PIPELINE_DESCRIPTION("default.pipeline.description.txt"),
    DEFAULT_DATA_NODE_DESCRIPTION("default.data.node.description.txt"),
    DEFAULT_IMPORT_MODEL_PIPELINE_DESCRIPTION("default.import.model.pipeline.description.txt");

    private final String key;

    PipelinesKey(String inKey) {
        key = inKey;
    }

    @Override
    public String toString() {
        return key;
    }

    public static final List<String> toStringList() {
        List<String> msgKeys = new ArrayList<String>(ProviderDetailsKey.values().length);
        msgKeys.addAll(Stream.of(values()).map(PipelinesKey::toString).collect(Collectors.toList()));
        return msgKeys;
    }

}
