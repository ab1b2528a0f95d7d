/*
 * Enum of four plain option constants for data items, with no fields.
 */
package com.ralnoro.iquery.metadata.business;

public enum DataItemOption {
    INIT_CAP, REPLACE_UNDERSCORES, USE_LABELS, MLS_ID
}
