package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * A unique ID for an internal item, typically for an asset.
 */
public final class ID implements Serializable, Comparable
{
  private static final long serialVersionUID = 0x4040L;  
  
  
  /**
   * Creates an ID from its internal representation.
   */
  public ID( String id )
  {
    // A null id is accepted here, but then hashCode, equals and compareTo throw
    // NullPointerException.
    _id = id;
  }
  

  /**
   * First parm ID as with 1 arg. Second parm true if entity can be used as 
   * subject for multiple jobs.  This is set from entity.isShared attribute, 
   * and is not used by the queue API otherwise.
   * @param id
   * @param bShared
   */
  public ID( String id, boolean bShared )
  {
    _id = id;
    _shared = bShared;
  }
  
  
  /**
   * @return ID value that is stored by server.  The API users should 
   * not care what this is.
   */
  public String getInternalRep()
  {
    return _id;
  }

  
  /**
   * The shared flag takes no part in equals, hashCode or compareTo, so changing it never changes
   * the ID's identity.
   */
  public void setIsShared( boolean bShared )
  {
    _shared = bShared; 
  }
  

  /**
   * @return indicates if related asset can be used as subject for more than one 
   * job.  This was set from entity.isShared when created.  Is false if not known.
   */
  public boolean getIsShared()
  {
    return _shared; 
  }

  
  /**
   * for troubleshooting in the GUI
   */
  public String toString()
  {
    return _id;
  }
  
  private String _id;
  private boolean _shared;
  
  
  public int hashCode()
  {
    return _id.hashCode();
  }
  
  
  public boolean equals( Object obj )
  {
    if ( obj instanceof ID )
    {
      return _id.equals( ((ID)obj)._id );
    }
    
    return false;
  }
  
  
  public int compareTo( Object obj )
  {
    // Anything but an ID throws ClassCastException. The order is the string order of the internal
    // values, which is consistent with equals.
    return _id.compareTo( (((ID)obj)._id) );
  }
}
