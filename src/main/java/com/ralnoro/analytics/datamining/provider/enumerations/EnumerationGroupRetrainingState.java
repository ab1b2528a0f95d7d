/*
 * Two lowercase states, needed and completed, with helpers that list the names and map each name
 * to a _TXT localization key.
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

/**
 * This enumeration provides information on the current state of this model with respect to retraining.
 */
public enum EnumerationGroupRetrainingState implements MessageId, LocalizedEnum {
  needed, completed;

  /**
   * A fresh ArrayList is built on each call, so changes made by one caller do not reach another;
   * it holds needed, then completed.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupRetrainingState.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupRetrainingState.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Yields needed to needed_TXT and completed to completed_TXT; the constant name is used
   * unchanged as the key.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupRetrainingState.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
