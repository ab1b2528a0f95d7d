/*
 * Partition roles, each carrying a fixed string code: VALIDATION is "0", TRAIN "1" and TEST "2",
 * which matches each constant's ordinal.
 */
package com.ralnoro.analytics.datamining.provider.enumerations;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EnumerationGroupPartitionIndicator {
  VALIDATION("0"), TRAIN( "1"), TEST("2");

  String value;

  EnumerationGroupPartitionIndicator(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Lists the constant names, not their codes: VALIDATION, TRAIN, TEST.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupPartitionIndicator.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupPartitionIndicator.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }
}
