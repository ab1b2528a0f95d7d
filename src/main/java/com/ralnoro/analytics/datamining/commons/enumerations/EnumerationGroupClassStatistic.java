/*
 * Enumerates class statistics, each paired with a display label, and offers static helpers that
 * list constant names or labels, build localization keys from names, and map a label or name back
 * to its constant. Every helper walks values() in declaration order, so reordering the constants
 * reorders each returned list.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Labels differ from one another and from every other constant's name, so a lookup string matches
 * at most one constant.
 */
public enum EnumerationGroupClassStatistic implements MessageIdWithLabel, LocalizedEnum {
    DEFAULT("DEFAULT"),
    ASE("_ASE_"),
    RASE("_RASE_"),
    MCE("_MCE_"),
    MCLL("_MCLL_"),
    C("_C_"),
    KS("_KS_"),
    F1("_F1_"),
    FDR("_FDR_"),
    FPR("_FPR_"),
    ACC("_ACC_"),
    KS2("_KS2_"),
    LIFT("_Lift_"),
    CUMLIFT("_CumLift_"),
    GAIN("_Gain_"),
    GINI("_Gini_"),
    RESP("_Resp_"),
    CUMRESP("_CumResp_"),
    MISCEVENT("_MiscEvent_");

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupClassStatistic.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupClassStatistic.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupClassStatistic.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

    public static List<String> labelsAsStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupClassStatistic.values().length);
        enumerations.addAll(Stream.of(EnumerationGroupClassStatistic.values())
                .map(EnumerationGroupClassStatistic::getLabel).collect(Collectors.toList()));
        return enumerations;
    }

    private final String label;

    private EnumerationGroupClassStatistic(String label) {
        // A null label is stored as an empty string, so getLabel never returns null.
        this.label = (label == null) ? "" : label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static EnumerationGroupClassStatistic fromLabel(String label) {
        EnumerationGroupClassStatistic foundEnum = null;
        if (label != null) {
            foundEnum = Stream.of(EnumerationGroupClassStatistic.values())
                    .filter(value -> (label.equals(value.getLabel()) || label.equals(value.name()))).findAny()
                    .orElse(null);
        }
        return foundEnum;
    }

}
