package com.ralnoro.analytics.tminer.visuals;

import java.util.EventListener;

/**
 * This is listener for preprocessors (views etc) that needs model data to be pulled.
 */
public interface ServerDataChangedListener extends EventListener
{
   /**
    * Called when server data changes; a model failure is passed back as TMModelException.
    */
   public void dataChanged(ServerDataChangedEvent evt) throws TMModelException;
   public boolean checkModelType(int modelType);
   public boolean needsLockOnModel(TMAction action);
}
