package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import java.io.Serializable;

/**
 * Warranty type. Internal representation possibly has a label
 */
public final class WarrantyType implements Serializable {
  /** Serial version UID */
  private static final long serialVersionUID = 0x4040L;

  private final String _internalRep;
  private final String _label;

  /**
   * Construct a WarrantyType with the given internal rep and label. Note that a null internalRep is not valid
   */
  public WarrantyType(final String internalRep, final String label) {
    // A non-null internal rep is what hashCode and equals rely on.
    if (internalRep == null) {
      throw new IllegalArgumentException("null internalRep");
    }
    _internalRep = internalRep;
    _label = label;
  }

  /** Get the unique internal representation for this Warranty Type */
  public String getInternalRep() {
    return _internalRep;
  }

  /** Get the label for this Warranty Type. May return null */
  public String getLabel() {
    return _label;
  }

  @Override
  public String toString() {
    // The label is shown when present, else the internal rep.
    return (_label != null ? _label : _internalRep);
  }

  @Override
  public int hashCode() {
    // Hashes only the internal rep to agree with equals: ("W1","Basic") equals ("W1",null).
    return _internalRep.hashCode();
  }

  /**
   * Method returns true if and only if the passed in object is a WarrantyType instance with the same internal
   * representation. Label is ignored.
   * 
   * @param obj Object to compare to
   * @return true if equal, false otherwise
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj instanceof WarrantyType) {
      return _internalRep.equals(((WarrantyType) obj)._internalRep);
    }

    return false;
  }
}
