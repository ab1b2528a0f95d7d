/*
 * Lists measurement level constants and hands out their names as a new list and as a map from each
 * name to a localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupLevel implements MessageId, LocalizedEnum {
    /**
     * NULL is an ordinary constant named "NULL", not a Java null, and it appears in each helper's
     * output.
     */
    NULL, UNARY, BINARY, ORDINAL, NOMINAL, INTERVAL;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupLevel.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupLevel.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // Keys append "_TXT" to the name, so UNARY maps to "UNARY_TXT".
        return Stream.of(EnumerationGroupLevel.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
