/*
 * Lists retrain sample code type constants and exposes their names as a new list and as a map to
 * localization keys.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implements only LocalizedEnum, so its constants cannot be passed where a MessageId is expected.
 */
public enum EnumerationGroupRetrainSampleCodeType implements LocalizedEnum {
    SAS, PYTHON, NONE;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupRetrainSampleCodeType.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupRetrainSampleCodeType.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // Each key is the name plus "_TXT", so PYTHON maps to "PYTHON_TXT".
        return Stream.of(EnumerationGroupRetrainSampleCodeType.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
