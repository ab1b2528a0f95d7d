/*
 * Three lowercase terminal component names with helpers that list them and map each name to a
 * localization key ending in _TXT.
 */
package com.ralnoro.analytics.datamining.provider.enumerations;

import com.ralnoro.analytics.datamining.commons.enumerations.LocalizedEnum;
import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupTerminalComponents implements MessageId, LocalizedEnum {

  savedata, explore, compare;

  /**
   * Returns savedata, explore and compare in declaration order, in a list the caller may change.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupTerminalComponents.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupTerminalComponents.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Builds one entry per constant, for example explore to explore_TXT; each key is the name
   * unchanged.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupTerminalComponents.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
