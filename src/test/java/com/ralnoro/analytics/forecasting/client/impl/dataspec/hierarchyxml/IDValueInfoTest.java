/*
 * Checks that IDValueInfo reads a SASEpoch of "." as Integer.MIN_VALUE for the data range
 * elements, just as it does for MinimumStart, and that a later numeric value replaces that marker.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

public class IDValueInfoTest {

  /**
   * Builds a list with one SASEpoch attribute holding the given text, in the form a SAX parser
   * passes for one element.
   */
  static AttributesImpl epoch(String value) {
    AttributesImpl attributes = new AttributesImpl();
    attributes.addAttribute("", "SASEpoch", "SASEpoch", "CDATA", value);
    return attributes;
  }

  @Test
  void missingDataRangeIsReadLikeTheOtherEpochs() {
    IDValueInfo info = new IDValueInfo();
    info.processAttributes("MinimumStart", epoch("."));
    info.processAttributes("DataMinimumStart", epoch("."));
    info.processAttributes("DataMaximumEnd", epoch("."));
    assertEquals(Integer.MIN_VALUE, info.getMinimumStartSASEpoch());
    assertEquals(Integer.MIN_VALUE, info.getDataMinimumStartSASEpoch());
    assertEquals(Integer.MIN_VALUE, info.getDataMaximumEndSASEpoch());

    // A second numeric epoch for the same element overwrites the MIN_VALUE marker.
    info.processAttributes("DataMaximumEnd", epoch("21000"));
    assertEquals(21000, info.getDataMaximumEndSASEpoch());
  }
}
