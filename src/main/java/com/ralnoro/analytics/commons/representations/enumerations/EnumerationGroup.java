/*
 * Lombok generates accessors, equals, hashCode, toString and both constructors.
 */
package com.ralnoro.analytics.commons.representations.enumerations;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;
import java.util.List;
import java.util.ArrayList;

/** A named group of enumeration items. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EnumerationGroup {
    private String id;
    /**
     * Empty only under the no-args constructor; the all-args one stores what it is given.
     */
    private List<EnumerationGroupItem> items = new ArrayList<>();
}
