/*
 * Shows a cluster-analysis dendrogram as a GraphView. init creates a DendrogramComponent, passes
 * it to getDendrogram, wraps it with createPanels and places graphPanel in the center. The edit
 * menu takes its entries from the component's popup, and term removes and disposes the component
 * before the superclass cleanup.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.DendrogramComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 *
 *  This class creates a Dendrogram for cluster analysis.
 *
 */

public class Dendrogram extends GraphView {

   private static Logger logger = Logger.getLogger(Dendrogram.class);

   private DendrogramComponent dendro;

   public boolean canSave() { return true; }

   public void init() throws ResultViewException,Exception {
     super.init();
     getFrameVars();
     dendro       = new DendrogramComponent();
     getDendrogram(dendro);
     setLayout(new BorderLayout());
     // The component is also stored in the inherited bipCI field before createPanels wraps it.
     bipCI     =  dendro;
     createPanels(dendro);
     add(graphPanel, BorderLayout.CENTER);
   }

   public void print() {
      Print.print(dendro);
   }

   protected void setupMenu(JMenuBar menu){
      setupSaveMenu(menu);

       // The edit menu is built only after init has created the component; before that, only the
       // save menu is set up.
       if ( dendro != null ) {
          m_popup = dendro.getPopupMenu();
          logger.debug("dendro: setupMenu: dendro="+dendro+"  m_popup ="+m_popup);
           setupEditMenu(menu,m_popup);
       }
   }

   public void term() {
         // The component is detached and disposed first, and the field is cleared so a later
         // setupMenu skips the edit menu.
         if (dendro != null) {
         this.remove(dendro);
         dendro.dispose();
         dendro = null;
      }
      super.term();
   }
}
