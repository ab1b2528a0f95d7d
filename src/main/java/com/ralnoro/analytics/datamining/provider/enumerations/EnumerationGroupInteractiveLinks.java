/*
 * Five interactive link kinds as constants, plus helpers that list their names and pair each name
 * with a localization key made by appending _TXT.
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

public enum EnumerationGroupInteractiveLinks implements MessageId, LocalizedEnum {
  ADD_MODELS_TO_ENSEMBLE, REMOVE_MODELS_FROM_ENSEMBLE, MANAGE_VARIABLES, DOWNLOAD_SCORE_CODE, EDIT_CODE_COMPONENT_CODE;

  /**
   * Copies the names, in declaration order, into a new ArrayList presized to the constant count,
   * so the caller always gets a list it can modify.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupInteractiveLinks.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupInteractiveLinks.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Example: REMOVE_MODELS_FROM_ENSEMBLE maps to REMOVE_MODELS_FROM_ENSEMBLE_TXT; enum names are
   * unique, so toMap never meets a duplicate key.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupInteractiveLinks.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
