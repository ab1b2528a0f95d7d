package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.base.VBarElement;

/*
 * Extend VBarElement so we can access setOrientation to set to horizontal
 */

public class EmVBarElement extends VBarElement
{
   /**
    * Calls the inherited setOrientation with 1, the horizontal setting.
    */
   public void setHorizontalOrientation(){
      this.setOrientation(1);
   }
}
