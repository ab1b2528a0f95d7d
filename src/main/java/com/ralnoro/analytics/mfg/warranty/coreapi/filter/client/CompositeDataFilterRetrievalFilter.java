/*
 * Retrieval filter that names one composite data filter by ID, alongside the retrieval type passed
 * to the superclass; the ID is fixed at construction and has no setter.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;

public class CompositeDataFilterRetrievalFilter extends RetrievalFilter
{
   private static final long serialVersionUID = 16448L;

   private ID _compositeFilterId;

   public CompositeDataFilterRetrievalFilter (final RetrievalFilterType retrievalFilterType,
      final ID compositeFilterId)
   {
      super (retrievalFilterType);
      // A null ID is refused with NullPointerException, so getCompositeFilterId never returns
      // null.
      if (compositeFilterId == null)
      {
         throw new NullPointerException ("compositeFilterId is null");
      }
      _compositeFilterId = compositeFilterId;
   }

   public ID getCompositeFilterId ()
   {
      return _compositeFilterId;
   }
}
