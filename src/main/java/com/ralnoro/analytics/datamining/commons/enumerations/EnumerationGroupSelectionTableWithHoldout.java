/*
 * Enumerates the selection table choices plus HOLDOUT, each labelled with its own name. Static
 * helpers list names or labels, build localization keys, and resolve a string to a constant.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This type is separate from EnumerationGroupSelectionTable, so a HOLDOUT value cannot be stored
 * where that enum is expected, and constants of the two types never compare equal.
 */
public enum EnumerationGroupSelectionTableWithHoldout implements MessageIdWithLabel, LocalizedEnum {
    DEFAULT("DEFAULT"),
    TRAIN("TRAIN"),
    VALIDATE("VALIDATE"),
    TEST("TEST"),
    HOLDOUT("HOLDOUT");

    private final String label;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionTableWithHoldout.values().length);
        // Returns five names, with DEFAULT first and HOLDOUT last.
        enumerations.addAll(
                Stream.of(EnumerationGroupSelectionTableWithHoldout.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupSelectionTableWithHoldout.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionTableWithHoldout.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupSelectionTableWithHoldout.values())
                .map(EnumerationGroupSelectionTableWithHoldout::getLabel).collect(Collectors.toList()));
        return enumerations;
    }

    private EnumerationGroupSelectionTableWithHoldout(String label) {
        // Null labels are stored as empty strings, so getLabel never returns null.
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupSelectionTableWithHoldout fromLabel(String label) {
        EnumerationGroupSelectionTableWithHoldout foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupSelectionTableWithHoldout.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }

}
