/*
 * Emits DS2 flow code for one event, found in the cache by name or passed in directly, calling the
 * inherited translation routines with a null first argument.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;

public class DS2FlowStubEmitter extends DS2FlowEmitter
{
   public DS2FlowStubEmitter(OutputStream ostrm, Cache cache)
   {
      super(ostrm, cache);
   }

   @Override
   public void translate(String eventName)
   {
      EventDefinition eventDef = _cache.getEvent(eventName);
      translateWithoutMetadataTransform(null, eventDef);
   }

   public void translate(EventDefinition eventDef)
   {
      // Goes to the inherited two-argument translate, not the no-transform variant used for
      // lookups by name.
      this.translate(null, eventDef);
   }

}
