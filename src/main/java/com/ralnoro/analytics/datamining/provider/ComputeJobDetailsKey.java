/*
 * Enumerates the message keys for the text of the compute job details tables. Each constant holds
 * its key, toString returns that key instead of the constant name, and toStringList gathers every
 * key.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Valid values for the keys used to lookup message text for the compute job details 
 * tables. 
 */
public enum ComputeJobDetailsKey implements MessageId {
  COMPUTE_JOB_NAME("compute.job.name.txt"),
  COMPUTE_JOB_DESCRIPTION("compute.job.description.txt"),
  COMPUTE_CONTEXT_DESCRIPTION("compute.context.description.txt");

  private final String key;

  private ComputeJobDetailsKey(String inKey) {
    key = inKey;
  }

  @Override 
  public String toString() {
    return key;
  }
  
  /**
   * Builds a new list on each call, sized to the constant count, holding all three keys in
   * declaration order.
   */
  public static final List<String> toStringList() {
    List<String> msgKeys = new ArrayList<>(ComputeJobDetailsKey.values().length);
    msgKeys.addAll(Stream.of(ComputeJobDetailsKey
        .values()).map(ComputeJobDetailsKey::toString)
          .collect(Collectors.toList()));
    return msgKeys;
  }
}
