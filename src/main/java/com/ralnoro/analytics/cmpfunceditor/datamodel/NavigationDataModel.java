package com.ralnoro.analytics.cmpfunceditor.datamodel;

import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Model behind the navigation view; notifies listeners of list and cache changes
 * through property change events.
 */
public interface NavigationDataModel
{
   /**
    * Property names used with firePropertyChange. Listeners match on these exact strings, so
    * renaming a value silently stops their handling.
    */
   public static final String LIST_CHANGED = "LIST_CHANGED";
   public static final String LIST_ITEM_REMOVED = "LIST_ITEM_REMOVED";
   public static final String LIST_ITEM_ADDED = "LIST_ITEM_ADDED";
   public static final String CACHE_DESTROYED = "CACHE_DESTROYED";
   public static final String SEARCH_PATH_CHANGED = "SEARCH_PATH_CHANGED";
   public static final String MAKE_VISIBLE = "MAKE_VISIBLE";
   
      
   /**
    * @param session the session to set
    */
   public void setSession(SASSession session);

   
   /**
    * @param codeSubmitter The ModelLoader resubmits code to the SAS Application server.
    */
   public void setSasCodeHelper(SubmitSasCodeHelper codeSubmitter);
   
 
   public void addPropertyChangeListener(PropertyChangeListener l);
   public void removePropertyChangeListener(PropertyChangeListener l);
   public boolean isLoading();
   public boolean isCacheLoaded();
   
   public void primeCache();
   public void refresh();
   public void makeVisible(ETSEntitySummary entity);
   
   /**
    * With recursive set, the entity's children are meant to be removed along with it. Callers pass
    * false to drop only that node.
    */
   public void removeEntity(ETSEntitySummary entity, boolean recursive );

   public void firePropertyChange(String propName, Object oldObject, Object newObject);
   public void firePropertyChange(PropertyChangeEvent pce);
}
