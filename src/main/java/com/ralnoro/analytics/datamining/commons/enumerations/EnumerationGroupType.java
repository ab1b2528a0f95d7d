/*
 * Lists type constants and exposes their names as a new list and as a map from each name to its
 * localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupType implements MessageId, LocalizedEnum {

    UNDEFINED, CHARACTER, NUMERIC;

    public static List<String> toStringList() {
        // The list is presized to the three constants and holds UNDEFINED, CHARACTER and NUMERIC,
        // in that order.
        List<String> enumerations = new ArrayList<>(EnumerationGroupType.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupType.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // NUMERIC maps to "NUMERIC_TXT".
        return Stream.of(EnumerationGroupType.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
