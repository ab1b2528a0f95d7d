package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * This holds one message text and whether it is a heading; the one-argument constructor makes a
 * plain item.
 */
public class QueueMessageItem implements Serializable
{
  /**
   * Changing this value breaks reading previously serialized items.
   */
  private static final long serialVersionUID = 16448L;
  
  private boolean _isHeading = false;
  private String _message = null;
  
  public QueueMessageItem(String message)
  {
    _message = message;
  }
  
  public QueueMessageItem(String message, boolean isHeading)
  {
    _message = message;
    _isHeading = isHeading;
  }
  
  
  /**
   * Get the body of the message item.
   */
  public String getMessage()
  {
    return _message;
  }
  
  
  /**
   * Indicate whether or not the item is for a heading tag.
   * @return
   */
  public boolean isHeading()
  {
    return _isHeading;
  }
}
