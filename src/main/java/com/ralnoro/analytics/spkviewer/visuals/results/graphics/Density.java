/*
 * Shows a kernel density plot as a GraphView. init creates a DensityPlotComponent, passes it to
 * getDensity and adds it straight to the view, without the createPanels wrapping used by similar
 * views. Printing, the edit menu's popup and disposal in term all act on that one component.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.DensityPlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 *
 *  This class creates a kernel density plot.
 *
 */

public class Density extends GraphView {

   private static Logger logger = Logger.getLogger(Density.class);

   private DensityPlotComponent denplot;

   public boolean canSave() { return true; }

   public void init() throws ResultViewException,Exception {
     super.init();
     getFrameVars();
     denplot       = new DensityPlotComponent();
     getDensity(denplot);
     setLayout(new BorderLayout());
     add(denplot);
   }

   public void print() {
      Print.print(denplot);
   }

   protected void setupMenu(JMenuBar menu){
      setupSaveMenu(menu);

       // Edit menu entries exist only after init has created the plot.
       if ( denplot != null ) {
          m_popup = denplot.getPopupMenu();
          logger.debug("denplot: setupMenu: denplot="+denplot+"  m_popup ="+m_popup);
           setupEditMenu(menu,m_popup);
       }
   }

   public void term() {
         // The plot is removed and disposed before super.term, and the field is cleared so
         // setupMenu no longer offers its popup.
         if (denplot != null) {
         this.remove(denplot);
         denplot.dispose();
         denplot = null;
      }
      super.term();
   }
}
