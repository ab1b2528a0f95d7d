package com.ralnoro.analytics.tminer.visuals;

import java.util.EventObject;

/**
 * This event occurs when data on the server has been changed by 
 * another module (panel, dialog, etc). 
 */
public class ServerDataChangedEvent extends EventObject
{
   /**
    * The same string is also the event source, so getSource and getReturnList return the same
    * object.
    */
   private String m_returnList;
   
   public ServerDataChangedEvent(String returnList)
   {
      // EventObject rejects a null source, so returnList must not be null.
      super(returnList);
      m_returnList=returnList;
   }

   public String getReturnList()
   {
      return m_returnList;
   }
}
