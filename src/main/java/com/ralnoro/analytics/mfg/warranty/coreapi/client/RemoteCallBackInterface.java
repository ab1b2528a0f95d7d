package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;

import java.util.List;

/**
 * Implemented on the client side and called by the server. A queue is expected to be created
 * before getMessages reads it, and destroyed once the server no longer needs it.
 */
public interface RemoteCallBackInterface
{

  /**
   * Client-side method for a server to call back to in order to create
   * a queue which will be used to post status information.
   *
   * @param queueName      the name of the queue to use
   * @param ownerUniqueName the name to set as the owner
   */
  public void createClientQueue( String queueName, String ownerUniqueName );


  /**
   * Client-side method for a server to call back to in order to obtain
   * current list of unretrieved messages from the specified queue
   *
   * @param queueName      the queue to read
   */
  public List<MessageInterface> getMessages(String queueName) throws WarrantyException;



  /**
   * Client-side method for a server to call back to when it knows that
   * it will not require the named queue.
   *
   * @param queueName    the queue to destroy
   */
  public void destroyClientQueue( String queueName );



}
