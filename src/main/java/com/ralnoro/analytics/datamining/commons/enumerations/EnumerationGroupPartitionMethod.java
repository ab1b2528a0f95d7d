/*
 * Lists partitioning methods as plain constants and offers their names as a new list and as a map
 * from each name to its localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupPartitionMethod implements MessageId, LocalizedEnum {

    LEVEL_BASED, SIMPLE_RANDOM, STRATIFY;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupPartitionMethod.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupPartitionMethod.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // The suffix is appended to the full name, so SIMPLE_RANDOM maps to "SIMPLE_RANDOM_TXT".
        return Stream.of(EnumerationGroupPartitionMethod.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };
}
