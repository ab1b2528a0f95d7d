/*
 * Acts as a connection handle that stands for one numbered slot of an ExecutionQueueGenericJava
 * rather than a real server connection. open marks the slot as allocated, and close frees it and
 * wakes every thread waiting on the queue's monitor. getObject and generatePassword always throw
 * UnsupportedOperationException.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;

import org.omg.CORBA.StringHolder;

public class GenericServerConnectionInfo implements ConnectionInterface {
  private int _connectNum;
  private boolean _isAllocated;
  private ExecutionQueueGenericJava _execQueue;
  
  public GenericServerConnectionInfo(int connectNum, ExecutionQueueGenericJava execQueue) {
    _connectNum = connectNum;
    _execQueue = execQueue;
  }
  
  public int getConnectNum() {
    return _connectNum;
  }
  
  public boolean getIsAllocated() {
    return _isAllocated;
  }
  
  public void open() {
    _isAllocated = true;
  }
  
  public void close() {
    _isAllocated = false;
    // notifyAll requires the calling thread to hold the monitor of _execQueue; otherwise Java
    // throws IllegalMonitorStateException.
    _execQueue.notifyAll();
  }
  
  public org.omg.CORBA.Object getObject() {
    throw new UnsupportedOperationException ( getClass().getName() + " does not support getObject method of the interface");
  }
  
  public void generatePassword(String contextName, StringHolder password, StringHolder passwordInfo) throws ConnectionFactoryException {
    throw new UnsupportedOperationException ( getClass().getName() + " does not support generatePassword method of the interface");  
  }
}
