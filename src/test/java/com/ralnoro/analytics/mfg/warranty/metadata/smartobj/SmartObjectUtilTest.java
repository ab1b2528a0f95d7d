/*
 * Checks that the OMR name builder turns a display name into a metadata name, appends the key and
 * cuts the result to 60 characters, and that the filter set-up fixes the filter's protocol and
 * template.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.services.information.Filter;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The metadata names of the warranty smart objects: the name made fit, cut to 60 characters with the key. */
class SmartObjectUtilTest
{
  @Test
  void namesCarryTheKeyWithinSixtyCharacters()
  {
    // The slash and the backslash become underscores, the trailing space does not remain, and
    // "_A1" is appended.
    assertEquals("Claims_by_region_A1", SmartObjectUtil.getWarrantyOMRName("Claims/by\\region ", "A1"));
    String name = "SuperCaliFragilisticExpioladocious";
    String out = SmartObjectUtil.getWarrantyOMRName(name + name, "A1B2C3D4E5");
    assertEquals(60, out.length());
    // The 68-character name is cut to 49 characters, so that 49 + 1 underscore + 10 key characters
    // make exactly 60.
    assertEquals((name + name).substring(0, 49) + "_A1B2C3D4E5", out);

    Filter filter = new Filter();
    SmartObjectUtil.setFilterRestrictionsAndTemplate(filter);
    // The filter is limited to the single protocol "omi", and its template holds an empty
    // ExternalIdentities element.
    assertEquals(Collections.singletonList("omi"), filter.getProtocols());
    assertEquals(true, filter.getOMRTemplate().contains("<ExternalIdentities/>"));
  }
}
