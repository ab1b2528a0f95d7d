/*
 * Signals that a data filter cannot be deleted because other objects refer to it. It carries the
 * error code for that case, the ID of the filter and the collection of what references it.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Collection;

public class DataFilterReferencedException extends WarrantyException
{
   private static final long serialVersionUID = 16448L;

   private ID _referenced;
   private Collection _referencing;

   public DataFilterReferencedException (final ID referenced, final Collection referencing)
   {
      super (ErrorCode.CANNOT_DELETE_REFERENCED_DATA_FILTER);
      _referenced = referenced;
      // Kept as the same collection object the caller passed, not a copy; there is no null check,
      // so it may be null.
      _referencing = referencing;
   }
   
   public ID getReferenced ()
   {
      return _referenced;
   }
   
   public Collection getReferencing ()
   {
      return _referencing;
   }
}
