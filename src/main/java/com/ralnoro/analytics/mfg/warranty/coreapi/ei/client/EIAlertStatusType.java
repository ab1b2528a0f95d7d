/*
 * Pairs a status key with display text: toString returns the display text, while compareTo sorts
 * by the key using a comparator from MiscUtil that is built on first use.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Comparator;
import java.util.Locale;

/**
 * An alert status type with an internal representation and a display string. Equality, hashing and ordering use only
 * the internal representation.
 */
public class EIAlertStatusType extends BaseDTO implements Comparable {

  private static final long serialVersionUID = 0x4040L;
  private final String _internalRep;
  private final String _stringRep;
  /**
   * Transient, so it is null after deserialization and getComparator rebuilds it on the next
   * compareTo.
   */
  private transient Comparator _comparator = null;

  public EIAlertStatusType(final String internalRep, final String stringRep) {
    _internalRep = internalRep;
    _stringRep = stringRep;
  }

  private Comparator getComparator() {
    if (_comparator == null) {
      _comparator = MiscUtil.getComparator((Locale) null, false);
    }
    return _comparator;
  }

  public String getInternalRepresentation() {
    return _internalRep;
  }

  public String getStringRepresentation() {
    return _stringRep;
  }

  /**
   * The constructor accepts null, but hashCode, equals and compareTo all dereference _internalRep,
   * so it must be non-null for them to work.
   */
  public int hashCode() {
    return _internalRep.hashCode();
  }

  public boolean equals(final Object obj) {
    if (obj instanceof EIAlertStatusType) {
      return _internalRep.equals(((EIAlertStatusType) obj)._internalRep);
    }
    return false;
  }

  /**
   * The cast throws ClassCastException when other is not an EIAlertStatusType.
   */
  public int compareTo(final Object other) {
    return getComparator().compare(_internalRep, ((EIAlertStatusType) other)._internalRep);
  }

  public String toString() {
    return _stringRep;
  }
}
