/*
 * Six lowercase template groups with one helper that lists their names; unlike the other groups
 * here, it offers no localization-key map.
 */
package com.ralnoro.analytics.datamining.provider.enumerations;

import com.ralnoro.analytics.datamining.commons.enumerations.LocalizedEnum;
import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The list of template groups.
 */
public enum  EnumerationGroupTemplateGroup implements MessageId, LocalizedEnum {
  data, pre_process, supervised, post_model, assess, miscellaneous;

  /**
   * Returns data, pre_process, supervised, post_model, assess and miscellaneous, in that order, in
   * a new modifiable list.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupTemplateGroup.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupTemplateGroup.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }
}
