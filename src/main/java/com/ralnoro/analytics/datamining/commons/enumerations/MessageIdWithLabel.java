/*
 * Adds name and label accessors to MessageId; enums satisfy name() automatically.
 */
package com.ralnoro.analytics.datamining.commons.enumerations;

import com.ralnoro.commons.logging.MessageId;

public interface MessageIdWithLabel extends MessageId {

    public String name();

    public String getLabel();
}
