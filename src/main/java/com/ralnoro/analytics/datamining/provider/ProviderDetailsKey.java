package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Enum of the localized provider details message keys.
 */
public enum ProviderDetailsKey implements MessageId {

  PROVIDER_DETAILS_PROVIDER_NAME("providerDetails.providerName.txt"),
  PROVIDER_DETAILS_PROVIDER_DESCRIPTION("providerDetails.providerDescription.txt"),
  PROVIDER_DETAILS_PROVIDER_TYPE("providerDetails.providerType.txt");

  private final String key;

  private ProviderDetailsKey(String inKey) {
    key = inKey;
  }

  /**
   * Returns the underlying message property file key.
   */
  @Override
  public String toString() {
    // Returns the property-file key, not the constant name, for example
    // "providerDetails.providerName.txt".
    return key;
  }

  /**
   * Return list of string message keys
   */
  public static final List<String> toStringList() {
    // Returns a new list on each call, in declaration order, so callers may modify it without
    // affecting other callers.
    List<String> msgKeys = new ArrayList<>(values().length);
    msgKeys.addAll(Stream.of(values())
                         .map(ProviderDetailsKey::toString)
                         .collect(Collectors.toList()));
    return msgKeys;
  }
  
}
