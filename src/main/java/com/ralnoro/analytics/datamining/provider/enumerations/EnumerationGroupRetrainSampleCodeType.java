/*
 * Three lowercase constants with helpers that list their names and derive a _TXT localization key
 * from each name.
 */
package com.ralnoro.analytics.datamining.provider.enumerations;

import com.ralnoro.analytics.datamining.commons.enumerations.LocalizedEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This enumeration (enumeration) describes the types of sample code that can be created.
 *
 */
public enum  EnumerationGroupRetrainSampleCodeType implements LocalizedEnum {
  sas, python, rest;

  /**
   * Returns a modifiable list in declaration order: sas, python, rest.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupRetrainSampleCodeType.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupRetrainSampleCodeType.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Keys keep the lowercase name and only the suffix is uppercase, so python maps to python_TXT.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupRetrainSampleCodeType.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
