package com.ralnoro.analytics.crm.client;

/**
 * Fixes up a data object just before it is saved (called by the persistence's
 * MASmartObjectIO.saveObject after the modified-by fields are set).
 * The code names no fix-up of its own, so the object is saved as it is.
 */
public class DOPreSaveFixUpHelper
{
   public static void doFixUp( BaseDO baseDO )
   {
   }
}
