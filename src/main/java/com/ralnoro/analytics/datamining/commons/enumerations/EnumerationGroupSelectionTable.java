/*
 * Enumerates selection table choices whose labels equal their names. Static helpers list names or
 * labels, build localization keys, and resolve a string to a constant.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupSelectionTable implements MessageIdWithLabel, LocalizedEnum {
    /**
     * Because each label equals its name, toStringList and labelsAsStringList return identical
     * lists, and fromLabel matches a constant through both tests at once.
     */
    DEFAULT("DEFAULT"),
    TRAIN("TRAIN"),
    VALIDATE("VALIDATE"),
    TEST("TEST");

    private final String label;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionTable.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupSelectionTable.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        // VALIDATE maps to "VALIDATE_TXT"; keys are unique because enum names are.
        return Stream.of(EnumerationGroupSelectionTable.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupSelectionTable.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupSelectionTable.values())
                .map(EnumerationGroupSelectionTable::getLabel).collect(Collectors.toList()));
        return enumerations;
    }

    private EnumerationGroupSelectionTable(String label) {
        // A null label becomes empty, which keeps getLabel non-null.
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupSelectionTable fromLabel(String label) {
        EnumerationGroupSelectionTable foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupSelectionTable.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }

}
