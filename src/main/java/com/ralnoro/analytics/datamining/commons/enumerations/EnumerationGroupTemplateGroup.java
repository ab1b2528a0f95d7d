/*
 * Lists template group constants, which are declared in lower case, and exposes their names as a
 * new list and as a map from each name to a localization key.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupTemplateGroup implements MessageId, LocalizedEnum {
    /**
     * Names keep their lower case, so the list holds "data_preparation" and the keys look like
     * "data_preparation_TXT", with an upper-case suffix.
     */
    data, data_preparation, unsupervised, supervised, assess, miscellaneous;

    public static List<String> toStringList() {
        List<String> enumerations = new ArrayList<String>(EnumerationGroupTemplateGroup.values().length);
        enumerations
                .addAll(Stream.of(EnumerationGroupTemplateGroup.values()).map(Enum::name).collect(Collectors.toList()));
        return enumerations;
    }

    public static Map<String, String> enumL10nKeyMap() {
        return Stream.of(EnumerationGroupTemplateGroup.values()).map(Enum::name)
                .collect(Collectors.toMap(Function.identity(), v -> v + LocalizedEnum.ENUM_L10N_KEY_SUFFIX));
    };

}
