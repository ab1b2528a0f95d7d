/*
 * Three model import kinds as constants, with helpers that list their names and map each name to a
 * _TXT localization key.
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

public enum EnumerationGroupModelImport implements MessageId, LocalizedEnum {

  DS1, ASTORE, SASPGM;

  /**
   * Returns a new modifiable ArrayList of the names in declaration order: DS1, ASTORE, SASPGM.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupModelImport.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupModelImport.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Each key is a constant name and each value is that name plus _TXT, for example ASTORE to
   * ASTORE_TXT; the entry order of the map is not guaranteed.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupModelImport.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
