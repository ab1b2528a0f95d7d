package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

/** specified model panel for ETS. this is a subclass of the abstract model panel that
 * supplies the spec details panel.
 */
public final  class ETSModelSpecPanel extends ETSModelPanel
{
   /**
    * Static constants, so these values are already set even if the getters run during the base
    * constructor.
    */
   private static final int INITIAL_FRAME_HEIGHT = 598;
   private static final int INITIAL_FRAME_WIDTH = 824;

   
   public int getInitialHeight(){return INITIAL_FRAME_HEIGHT;}
   public int getInitialWidth(){ return INITIAL_FRAME_WIDTH; }


   /**
    * Called from the ETSModelPanel constructor before this class's constructor body runs, so it
    * must not use instance fields of this class. The panel is created without a summary; the base
    * sets one afterwards.
    */
   protected ETSModelDetailsPanel createDetailsPanel(){
      return new ETSModelSpecDetailsPanel();
   }
   
     /**
    * Constructor
    * @param function the summary
    * @param statusBar the statusbar
    * @throws FeEntityDetailsNotFoundException if any issues
    * @throws FeEntityConvertException if any issues
    */
   public ETSModelSpecPanel(ETSSasCodeSummary function,StatusBar statusBar)
   throws FeEntityDetailsNotFoundException, FeEntityConvertException 
   {
      super(function,statusBar);
   }
   

  
}
