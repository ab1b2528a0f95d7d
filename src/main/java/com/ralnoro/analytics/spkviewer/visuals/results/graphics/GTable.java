/*
 * Shows a graphical table view. init binds a GTableComponent to the view's data model, reads the
 * column and the render mode stored under user-object keys prefixed with tDesc, and adds the table
 * to the view. Print, menu setup and term each work on that one component.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.table.TableConstants;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

public class GTable extends GraphView {
   protected GTableComponent gt;

   @Override
   public boolean canSave()
   {
      return true;
   }

   @Override
   public void init() throws ResultViewException,Exception
   {
      super.init();
      getVars();
      gt = new GTableComponent();
      gt.setDataSource(dataModel);

      // With no stored x variable, init returns before the layout is set, so the table is never
      // added to the view.
      x_var = (String)viewer.getUserObject( tDesc + "chart_x_var0" );
      if (x_var == null){
         return;
      }
      // A missing or blank render mode falls back to GRAPHICS.
      String renderMode = (String)viewer.getUserObject(tDesc + "chart_renderMode0");
      if (renderMode == null || renderMode.trim().length() == 0) {
         renderMode = "GRAPHICS";
      }

      if (x_var.trim().length()>0 && renderMode.trim().length()>0) {
         // Matching ignores case. A mode other than GRAPHICS or FUNNEL, or a blank x variable,
         // leaves the table's display mode untouched while still adding the table.
         if (renderMode.equalsIgnoreCase("GRAPHICS"))
            gt.setDisplayMode(x_var, TableConstants.RENDERMODE_GRAPHICS);
         else if (renderMode.equalsIgnoreCase("FUNNEL"))
            gt.setDisplayMode(x_var, TableConstants.RENDERMODE_FUNNEL);
      }
      this.setLayout( new BorderLayout() );
      this.add(gt);
   }

   @Override
   public void print()
   {
      if (gt != null)
         Print.print(gt);
   }

   @Override protected void setupMenu(JMenuBar menu)
   {
      setupSaveMenu(menu);
      if (gt !=null) {
         m_popup = gt.getPopupMenu();
      }
      // This runs even when gt is null, in which case the inherited m_popup is passed on
      // unchanged.
      setupEditMenu(menu, m_popup);
   }

   @Override
   public void term()
   {
      if (gt != null) {
         this.remove(gt);
         gt.dispose();
         gt = null;
      }
      super.term();
   }

}
