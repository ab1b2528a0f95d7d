/*
 * Draws the tree rows of the calculated item data source tree: the default renderer supplies text
 * and colours, then folders get an open or closed folder icon and variables get an icon by type.
 * Icons load once, when the class is first initialised, from the application's icon map.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class CustomCellRenderer extends DefaultTreeCellRenderer
{
   private static final Icon FOLDER_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/folder.gif");
   private static final Icon FOLDER_OPEN_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/FolderOpen.gif");
   private static final Icon DATE_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/DateTime.gif");
   private static final Icon CATEGORY_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/CategoryType.gif");
   private static final Icon RULER_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Ruler.gif");

   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      // The superclass call sets text, colours and its default icon first; the branches below only
      // replace the icon. Nodes of any other type keep the default icon.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if (value instanceof DataPatternTreeNode)
         setIcon(expanded ? FOLDER_OPEN_ICON : FOLDER_ICON);
      else if (value instanceof VarInfoTreeNode) 
      {
         VarInfoDO varInfo = ((VarInfoTreeNode) value).getVarInfo();
         // A "Date" type wins over the discrete check, so a discrete date variable still shows the
         // date icon.
         if (varInfo.getType().equals("Date"))
            setIcon(DATE_ICON);
         else if (varInfo.isDiscrete())
            setIcon(CATEGORY_ICON);
         else
            setIcon(RULER_ICON);
      }
      return this;
   }
}
