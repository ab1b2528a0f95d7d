/*
 * Lists role constants and exposes their names as a fresh list and as a map from each name to its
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

public enum EnumerationGroupRole implements MessageId, LocalizedEnum {

    INPUT, TARGET, REJECTED, ID, PARTITION, SEGMENT, ASSESS, PREDICT, RESIDUAL, CLASSIFICATION, TEXT, KEY, TIMEID,
    FILTER, OFFSET;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupRole.values().length);
        // The list has one entry per constant, fifteen in all, in declaration order.
        enumerations.addAll(Stream.of(EnumerationGroupRole.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // TIMEID maps to "TIMEID_TXT", and duplicate keys cannot arise because enum names are
        // unique.
        return Stream.of(EnumerationGroupRole.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
