/*
 * Lists order constants, which carry no labels, and exposes their names as a fresh list and as a
 * map to localization keys.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupOrder implements MessageId, LocalizedEnum {
    DEFAULT, ASC, DESC, ASCFMT, DESFMT;

    public static List<String> toStringList() {
        // Names appear in declaration order with DEFAULT first, and each call builds a new list.
        List<String> enumerations = new ArrayList<String>(EnumerationGroupOrder.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupOrder.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // ASCFMT maps to "ASCFMT_TXT"; the map's iteration order is not specified.
        return Stream.of(EnumerationGroupOrder.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
