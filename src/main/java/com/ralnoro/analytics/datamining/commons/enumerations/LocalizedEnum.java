/*
 * Holds the suffix that enums append to constant names to form localization keys.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

public interface LocalizedEnum {
    static final String ENUM_L10N_KEY_SUFFIX = "_TXT";
}
