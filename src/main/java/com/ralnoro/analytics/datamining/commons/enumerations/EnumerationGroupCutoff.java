/*
 * Enumerates cutoff choices whose labels are decimal strings from "0.05" to "0.95" in steps of
 * 0.05, plus DEFAULT. Static helpers list names or labels, build localization keys, and resolve a
 * label or name to its constant.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupCutoff implements MessageIdWithLabel, LocalizedEnum {
    DEFAULT("DEFAULT"),
    /**
     * The digits after PCT repeat the label's fraction: PCT05 is labelled "0.05", and PCT10 is
     * labelled "0.1" with no trailing zero.
     */
    PCT05("0.05"),
    PCT10("0.1"),
    PCT15("0.15"),
    PCT20("0.2"),
    PCT25("0.25"),
    PCT30("0.3"),
    PCT35("0.35"),
    PCT40("0.4"),
    PCT45("0.45"),
    PCT50("0.5"),
    PCT55("0.55"),
    PCT60("0.6"),
    PCT65("0.65"),
    PCT70("0.7"),
    PCT75("0.75"),
    PCT80("0.8"),
    PCT85("0.85"),
    PCT90("0.9"),
    PCT95("0.95");

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupCutoff.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupCutoff.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupCutoff.values().length);
        // Labels come back as strings, so a caller needing numbers must parse them, and DEFAULT
        // yields the non-numeric "DEFAULT".
        enumerations.addAll(Stream.of(EnumerationGroupCutoff.values()).map(EnumerationGroupCutoff::getLabel)
                .collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupCutoff.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    private final String label;

    private EnumerationGroupCutoff(String label) {
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupCutoff fromLabel(String label) {
        EnumerationGroupCutoff foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupCutoff.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }


}
