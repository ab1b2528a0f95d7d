/*
 * Lists imputation method constants, which carry no labels, and exposes their names as a fresh
 * list and as a map from each name to a localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupImpute implements MessageId, LocalizedEnum {
    DEFAULT, NONE, MIN, MAX, MEAN, MEDIAN, MIDRANGE, DISTRIBUTION, CONSTANT, COUNT, WINSORMEAN, WINSORMAX, WINSORMIN,
    WINSORMID, TRIMMEAN, TRIMMAX, TRIMMIN, TRIMMID;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupImpute.values().length);
        enumerations.addAll(
                Stream.of(EnumerationGroupImpute.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupImpute.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
