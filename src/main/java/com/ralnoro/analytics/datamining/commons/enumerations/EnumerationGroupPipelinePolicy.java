/*
 * Lists pipeline policy constants, declared from DATA through ASSESSMENT, and exposes their names
 * as a list and as a map from each name to a localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupPipelinePolicy implements MessageId, LocalizedEnum {
    DATA, PRE_PROCESSING, FEATURE_ENGINEERING, SUPERVISED_LEARNING, ASSESSMENT;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupPipelinePolicy.values().length);
        // The list is rebuilt on every call, so callers may change it freely.
        enumerations.addAll(Stream.of(EnumerationGroupPipelinePolicy.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // FEATURE_ENGINEERING maps to "FEATURE_ENGINEERING_TXT".
        return Stream.of(EnumerationGroupPipelinePolicy.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
