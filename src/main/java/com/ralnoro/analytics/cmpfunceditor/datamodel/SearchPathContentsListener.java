package com.ralnoro.analytics.cmpfunceditor.datamodel;

import java.util.EventListener;

/**
 * The callbacks carry no data. A listener must query the source again to learn the new contents.
 */
public interface SearchPathContentsListener extends EventListener
{

   /**
    * Indicates that the SEARCH paths contents have changed.
    */
   public void searchPathContentsChanged();
   
   /**
    * Calculated models in the environment have changed.
    */
   public void environmentModelContentsChanged();
}
