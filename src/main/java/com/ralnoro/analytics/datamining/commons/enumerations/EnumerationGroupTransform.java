/*
 * Lists transformation constants, which carry no labels, and exposes their names as a fresh list
 * and as a map from each name to a localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupTransform implements MessageId, LocalizedEnum {

    DEFAULT, NONE, LOG, LOG10, EXPONENTIAL, SQUARE, INVERSE, CENTER, STANDARDIZE, RANGE, BUCKET, QUANTILE, BINRARE,
    SQRT, TREEBIN;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupTransform.values().length);
        // Fifteen names come back in declaration order, starting with DEFAULT and NONE.
        enumerations
                .addAll(Stream.of(EnumerationGroupTransform.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // LOG10 maps to "LOG10_TXT"; the map's order is unspecified.
        return Stream.of(EnumerationGroupTransform.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
