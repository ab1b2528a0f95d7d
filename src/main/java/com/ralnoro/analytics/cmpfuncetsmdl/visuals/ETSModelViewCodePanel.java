package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

/** a specialized subclass of view code panel for ETS model objects.
 */
public class ETSModelViewCodePanel
extends ViewCodePanel
implements ETSModelAware
{


   /** setter to set only etsmodelsummary into this obj. */
   public void setSasCodeSummary(ETSModelSummary m){
      // This overloads rather than overrides the base setter, which still accepts other summary
      // types.
      super.setSasCodeSummary((ETSSasCodeSummary)m);
   }

   /**
    * The cast throws ClassCastException if the base setter stored a summary of another type.
    */
   public ETSModelSummary getSasCodeSummary(){ return (ETSModelSummary) _codeSummary; }
   
   

}
