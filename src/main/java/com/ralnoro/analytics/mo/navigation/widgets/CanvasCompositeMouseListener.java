/*
 * Handles clicks on one navigation tile. On mouse release over an unselected tile, it opens the
 * perspective and view tied to the tile's type code. Only if that succeeds does it move the
 * selected state from the previously selected tile in the shared list to this one. Each tile's
 * listener can be given the same entries list, so any of them can find and clear the current
 * selection. Presses and double clicks are ignored.
 */
package com.ralnoro.analytics.mo.navigation.widgets;

import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.util.ArrayList;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public class CanvasCompositeMouseListener implements MouseListener
{
   private CanvasComposite entry;
   /**
    * Raw list whose elements are cast to CanvasComposite; any other element type throws
    * ClassCastException during the search.
    */
   private ArrayList entries;
   
   public CanvasCompositeMouseListener(CanvasComposite entry, ArrayList entries)
   {
      this.entry = entry;
      this.entries = entries;
   }
   
   public void mouseDoubleClick(MouseEvent e)
   {
      
   }

   public void mouseDown(MouseEvent e)
   {
      
   }

   public void mouseUp(MouseEvent e)
   {
      // Releasing over the already selected tile does nothing, so its perspective is not reopened.
      if (!entry.isSelected())
      {
         boolean validSelection = false;
         // Display the appropriate perspective and view
         if (entry.getType() == 1)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view"); 
         }
         else if (entry.getType() == 2)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.optimizationjobs.view");
         }
         else if (entry.getType() == 3)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.scheduledjobs.view");
         }
         else if (entry.getType() == 4)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdata.view");
         }
         else if (entry.getType() == 5)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdatatemplate.view");
         }
         else if (entry.getType() == 6)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.refreshschedule.view");
         }
         else if (entry.getType() == 7)
         {
            validSelection = PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.optimizationgroup.view");
         }

         // Clearing the old tile before marking this one keeps at most one tile selected in the
         // list, provided the list started that way.
         if (validSelection)
         {
            // First remove the 'selected' setting from the currently selected entry before setting the new entry as selected
            CanvasComposite selectedEntry = getSelectedEntry();
            if (selectedEntry != null)
            {
               selectedEntry.setSelected(false);
               selectedEntry.redraw();
            }

            entry.setSelected(true);
            entry.redraw();
         }
      }
   }
   
   /**
    * Linear scan that returns the first selected tile, or null when none is selected or the list
    * is empty.
    */
   private CanvasComposite getSelectedEntry()
   {
      CanvasComposite entry = null;
      
      for (int i = 0; i < entries.size(); i++)
      {
         if (((CanvasComposite)entries.get(i)).isSelected())
         {
            entry = (CanvasComposite)entries.get(i);
            break;
         }
      }
      
      return entry;
   }
   
   /**
    * Changes the flag without redraw, so the caller must repaint the tile.
    */
   public void setSelected(boolean selected)
   {
      entry.setSelected(selected);
   }
}
