/*
 * Two partitioning methods as constants, with helpers that list their names and map each name to
 * its localization key.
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

public enum  EnumerationGroupPartitionMethod implements MessageId, LocalizedEnum {
  SIMPLE_RANDOM, STRATIFY;

  /**
   * Returns a new modifiable ArrayList holding SIMPLE_RANDOM, then STRATIFY.
   */
  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupPartitionMethod.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupPartitionMethod.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  /**
   * Builds two entries, SIMPLE_RANDOM to SIMPLE_RANDOM_TXT and STRATIFY to STRATIFY_TXT; a
   * duplicate key cannot occur because enum names are unique.
   */
  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupPartitionMethod.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }
}
