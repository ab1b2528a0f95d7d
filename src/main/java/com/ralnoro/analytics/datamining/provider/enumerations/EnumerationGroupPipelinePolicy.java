/*
 * Five pipeline stages, each with an integer index, plus helpers that list the stage names, map
 * them to _TXT localization keys and report how many stages exist.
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

public enum EnumerationGroupPipelinePolicy implements MessageId, LocalizedEnum {
  /**
   * Each index equals the constant's ordinal, 0 through 4, so reordering the constants without
   * renumbering them would break that match.
   */
  DATA(0), PRE_PROCESSING(1), SUPERVISED_LEARNING(2), POST_PROCESSING(3), ASSESSMENT(4);

  int index;

  EnumerationGroupPipelinePolicy(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public static List<String> toStringList() {
    final List<String> enumerations = new ArrayList<>(EnumerationGroupPipelinePolicy.values().length);
    enumerations.addAll(Stream.of(EnumerationGroupPipelinePolicy.values()).map(Enum::name).collect(Collectors.toList()));

    return enumerations;
  }

  public static Map<String, String> enumL10nKeyMap() {
    return Stream.of(EnumerationGroupPipelinePolicy.values()).map(Enum::name).collect(Collectors.toMap(Function.identity(), v -> v + "_TXT"));
  }

  /**
   * Returns the constant count, 5 here, which is one more than the largest index.
   */
  public static int getSwimLaneCount() {
    return EnumerationGroupPipelinePolicy.values().length;
  }

}
