package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

// interface for objects to save themselves to some datastore.
public interface Saveable {

   /**
    * PropertyBag.save calls this after it has written every editable property.
    */
   public void save();

}
