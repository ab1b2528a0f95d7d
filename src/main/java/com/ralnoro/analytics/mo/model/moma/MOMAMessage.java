package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

/**
 * A message from the CRM server to MO about an optimization group or its input data; the task
 * manager's fireMOEvent sends it to MO's campaign management queue as a JMS object message.
 */
public interface MOMAMessage extends Serializable
{
}
