package com.ralnoro.analytics.commons.representations.enumerations;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/** One enumeration value and its localized label. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EnumerationGroupItem {
    private String name;
    private String label;
}
