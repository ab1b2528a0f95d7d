/*
 * Lists partition constants and exposes their names as a new list and as a map from each name to
 * its localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum Partition implements MessageId, LocalizedEnum {
    /**
     * There is no DEFAULT constant, so both helpers return exactly four entries.
     */
    TRAIN, VALIDATE, TEST, HOLDOUT;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(Partition.values().length);
        enumerations.addAll(Stream.of(Partition.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // TEST maps to "TEST_TXT".
        return Stream.of(Partition.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
