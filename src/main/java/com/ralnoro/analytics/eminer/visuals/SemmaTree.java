/*
 * Builds a tree of tool groups from the registered tools, limited to licensed tools when a project
 * is active. Each tool is filed under its upper-cased group name, then the known groups are added
 * in a fixed order, the rest after them, and every group is expanded.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

   class SemmaTree
      extends JTree
   {
      private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      
      public SemmaTree() {
         setRootVisible(false);
         getSelectionModel().setSelectionMode(
       TreeSelectionModel.SINGLE_TREE_SELECTION);
         putClientProperty("JTree.lineStyle", "Angled");
         setCellRenderer(new SemmaTreeCellRenderer());
         
         // With no active project every tool is listed.
         MiningProject p = Main.getActiveProject();
         ComponentInfo[] tools = Main.getComponents().getTools();
         if (p != null) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < tools.length; i++) {
               if (p.isLicensed(tools[i])) {
                  list.add(tools[i]);
               }
            }
            tools = (ComponentInfo[])
               list.toArray(new ComponentInfo[list.size()]);
         }
         
         HashMap groups = new HashMap();
         
         for (int i = 0; i < tools.length; i++) {
            ComponentInfo tool = tools[i];
           try {
             // A missing group counts as SAMPLE; upper-casing merges names differing only in case,
             // and HIDE leaves the tool out. A tool whose group lookup throws is skipped.
             String group = tool.getSemmaGroup();
             if (group == null) {
               group = "SAMPLE";
             }
             group = group.toUpperCase();
             if (!group.equals("HIDE")) {
               DefaultMutableTreeNode n = null;
               // The group node's label comes from the first tool seen with that group.
               if (groups.containsKey(group)) {
                 n = (DefaultMutableTreeNode) groups.get(group);
                }
               else {
                 tool.getLocalizedGroup();
                 n = new DefaultMutableTreeNode(tool.getLocalizedGroup());
                 groups.put(group, n);
                }
               n.add(new DefaultMutableTreeNode(tool));
              }
         }
         catch (Exception ex) {
    }
         }
         
   // Every group node is saved before addGroup removes entries, so all of them are expanded at the
   // end.
   ArrayList list = new ArrayList();
         Iterator iter = groups.values().iterator();
         while (iter.hasNext()) {
            list.add(iter.next());
         }

   // known groups first in SEMMA order, the remaining ones after them
   addGroup(groups, "SAMPLE");
         addGroup(groups, "EXPLORE");
         addGroup(groups, "MODIFY");
         addGroup(groups, "MODEL");
         addGroup(groups, "ASSESS");
         addGroup(groups, "UTILITY");         
         
         // Groups outside the fixed list follow in HashMap iteration order.
         iter = groups.values().iterator();
         while (iter.hasNext()) {
            root.add((DefaultMutableTreeNode) iter.next());
         }
         setModel(new DefaultTreeModel(root));
         // Paths are expanded only after setModel, since expansion works on the installed model.
         for (int i = 0; i < list.size(); i++) {
            expandPath(new TreePath(
          ((DefaultMutableTreeNode) list.get(i)).getPath()));
         }
      }
      
      private void addGroup(Map groups, String groupName) {
         if (groups.containsKey(groupName)) {
            root.add((DefaultMutableTreeNode) groups.get(groupName));
            groups.remove(groupName);
         }
      } 
   }
