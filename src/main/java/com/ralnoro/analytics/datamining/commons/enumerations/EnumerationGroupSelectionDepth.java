/*
 * Enumerates selection depth choices, each labelled with a whole-number string or "DEFAULT".
 * Static helpers list names or labels, build localization keys, and resolve a label or name to a
 * constant.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupSelectionDepth implements MessageIdWithLabel, LocalizedEnum {
    DEFAULT("DEFAULT"),
    /**
     * Each constant name puts D before its label, so D5 is labelled "5".
     */
    D5("5"),
    D10("10"),
    D15("15"),
    D20("20");

    private final String label;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionDepth.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupSelectionDepth.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionDepth.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupSelectionDepth.values())
                .map(EnumerationGroupSelectionDepth::getLabel).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupSelectionDepth.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    private EnumerationGroupSelectionDepth(String label) {
        // A null label is stored as empty, so getLabel never returns null.
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupSelectionDepth fromLabel(String label) {
        EnumerationGroupSelectionDepth foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupSelectionDepth.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }

}
