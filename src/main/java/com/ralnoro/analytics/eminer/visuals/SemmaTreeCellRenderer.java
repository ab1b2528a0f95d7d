/*
 * Renders the tool tree by node depth: the root gets a project icon, group nodes their name, and
 * tool nodes the tool's small icon and display name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

   class SemmaTreeCellRenderer
      extends DefaultTreeCellRenderer
   {
      /**
       * Loaded once when the renderer is created and reused for every root cell.
       */
      private ImageIcon rootIcon = new ImageIcon(ImageLoader.getIcon(
         "EnterpriseMinerProject.gif", 16));
      public Component getTreeCellRendererComponent
         (JTree tree, Object value, boolean sel,
     boolean expanded, boolean leaf, int row, boolean hasFocus) {

         Component renderer = super.getTreeCellRendererComponent(
            tree, value, sel, expanded, leaf, row, hasFocus);
         // A value that is not a DefaultMutableTreeNode stays at level 0 and gets the root icon.
         int level = 0;
         if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            level = node.getLevel();
            value = node.getUserObject();
         }

         // level 0: root, level 1: group name, level 2: tool
         JLabel c = (JLabel) renderer;
         switch (level) {
      case 0:
               c.setIcon(rootIcon);
               break;

     case 1:
               String sValue = (String) value;
       c.setText(sValue);
         break;

           case 2:
             // A level-2 node that is not a ComponentInfo keeps the text set by the superclass.
             if (value instanceof ComponentInfo) {
               ComponentInfo tool = (ComponentInfo) value;
               c.setIcon(tool.getSmallIcon());
               c.setText(tool.getDisplayName());
              }
              break;
         }

         return renderer;
      }
   }
