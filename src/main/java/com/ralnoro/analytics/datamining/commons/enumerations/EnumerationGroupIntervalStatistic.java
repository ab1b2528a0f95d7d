/*
 * Enumerates interval statistics with display labels and supplies static helpers to list names or
 * labels, derive localization keys from names, and turn a label or name back into a constant.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupIntervalStatistic implements MessageIdWithLabel, LocalizedEnum {
    DEFAULT("DEFAULT"),
    ASE("_ASE_"),
    RASE("_RASE_"),
    RMAE("_RMAE_"),
    RMSLE("_RMSLE_");

    public static List<String> toStringList() {
        // Returns a new mutable list sized to the five constants, so a caller's edits never touch
        // the enum.
        List<String> enumerations = new ArrayList<String>(EnumerationGroupIntervalStatistic.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupIntervalStatistic.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupIntervalStatistic.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupIntervalStatistic.values())
                .map(EnumerationGroupIntervalStatistic::getLabel).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupIntervalStatistic.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    private final String label;

    private EnumerationGroupIntervalStatistic(String label) {
        // A null label becomes empty, so getLabel never returns null.
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupIntervalStatistic fromLabel(String label) {
        EnumerationGroupIntervalStatistic foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupIntervalStatistic.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }

}
