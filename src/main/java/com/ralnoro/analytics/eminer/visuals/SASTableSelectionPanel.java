/*
 * Shows the libraries of a MetaLibrary as a tree with a hidden root, loading each library's data
 * members only when the library is first expanded. repopulate rebuilds the library nodes and
 * re-expands those open before, and treeWillExpand swaps a library's placeholder child for its
 * members. Single selection is reported to registered ItemListeners as ItemEvents, and the
 * getSelected methods read the user object of the selected node. refresh reloads the MetaLibrary
 * behind a busy window before rebuilding.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.util.Objects;
import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.Cursor;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SASTableSelectionPanel
   extends JTree
   implements TreeSelectionListener, ItemSelectable, TreeWillExpandListener
{
/**
 * Source of the library list; refresh reloads it before the tree is rebuilt.
 */
private MetaLibrary metalib;
private static ArrayList _libList;
private static HashMap _libs;
/**
 * Libraries whose whole name matches are left out of the tree; null shows all libraries.
 */
private Pattern _libraryExcludePattern;
   private Exception _error;
   /**
    * ItemListeners called in order from valueChanged.
    */
   private ArrayList _listeners = new ArrayList();
   private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
   private DefaultTreeModel treeModel;

public SASTableSelectionPanel(MetaLibrary metalib) throws Exception
{
      this.metalib = metalib;
      setRootVisible(false);
      
      // JTree shows renderer tooltips only once it is registered with the shared ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(this);
      getSelectionModel().setSelectionMode(
   TreeSelectionModel.SINGLE_TREE_SELECTION);
      getSelectionModel().addTreeSelectionListener(this);
      putClientProperty("JTree.lineStyle", "Angled");
      setCellRenderer(new TableSelectionTreeCellRenderer());

	    // The model must exist before repopulate calls reload, and the will-expand listener is
	    // added first so every expansion loads members.
	    treeModel = new DefaultTreeModel(root);
      addTreeWillExpandListener(this);
	    setModel(treeModel);
      repopulate();
   }

   /**
    * A listener already present is not added again, so it gets each event once.
    */
   public void addItemListener(ItemListener l) {
      if (!_listeners.contains(l)) {
         _listeners.add(l);
      }
   }

   /**
    * A selected Table gives its own library; any other non-library selection gives null.
    */
   public Library getSelectedLibrary() {
      Object selection = getSelectedObject();
      if (selection == null) {
         return null;
      }
      if (selection instanceof Library) {
         return (Library) selection;
      }
      if (selection instanceof Table) {
         return ((Table) selection).getLibrary();
      }
      return null;
   }

   /**
    * Returns an empty array with no selection, else a one-element array.
    */
   public Object[] getSelectedObjects() {
      Object selection = getSelectedObject();
      if (selection == null) {
         return new Object[0];
      }
      Object[] selections = { selection };
      return selections;
   }

   /**
    * The user object may be a Library, a member or the placeholder String of an unloaded library.
    */
   public Object getSelectedObject() {
      TreePath tp = getSelectionPath();
      if (tp == null) {
         return null;
      }
      DefaultMutableTreeNode node =
    (DefaultMutableTreeNode) tp.getLastPathComponent();
      Object selection = node.getUserObject();
      return selection;
   }

   public Table getSelectedTable() {
      Object selection = getSelectedObject();
      if (selection == null) {
         return null;
      }
      if (selection instanceof Table) {
         return (Table) selection;
      }
      return null;
   }

   /**
    * The finally block clears the busy window even when the refresh throws; the exception still
    * reaches the caller.
    */
   public void refresh() throws Exception {
      WaitWindow.setBusy(true, RB.getString("messages.fetchlibs.txt"));
      try {
         metalib.refresh();
         repopulate();
      }
      finally {
         WaitWindow.setBusy(false);
      }
   }

   public void removeItemListener(ItemListener l) {
      if (_listeners.contains(l)) {
         _listeners.remove(l);
      }
   }

   private void repopulate() {
      Map expandedLibs = new HashMap();
      // Expanded libraries are recorded by name because every node is replaced below, so a library
      // keeping its name is reopened.
      for (int i = 0; i < root.getChildCount(); i++) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
      root.getChildAt(i);
         if (isExpanded(new TreePath(node.getPath()))) {
            Library lib
        = (Library) node.getUserObject();
            expandedLibs.put(lib.getName(), lib);
         }
      }

      root.removeAllChildren();
      ArrayList libsToExpand = new ArrayList();
      try {
    Library[] libraries = metalib.getLibraries();
         int index = 0;
         for (int i = 0; i < libraries.length; i++) {
       Library library = libraries[i];
            // matches() needs the whole name to match: the pattern TMP.* hides TMP1 but not MYTMP.
            if (_libraryExcludePattern == null
        || !_libraryExcludePattern.matcher(library.getName()).matches()) {
        DefaultMutableTreeNode treeNode =
          new DefaultMutableTreeNode(library);
          // index counts only kept libraries, so excluded ones leave no gaps.
          root.insert(treeNode, index++);
          if (expandedLibs.containsKey(library.getName())) {
            libsToExpand.add(treeNode);
          }
          // placeholder child so the library can be expanded; replaced with its members on first expansion
          treeNode.insert(new DefaultMutableTreeNode("dummy"), 0);
            }
         }
      }
      catch (MetadataReadException e) {
         // getLibraries fails before any insert, so the tree is left with no libraries.
         ExceptionHandler.handle(e);
      }
      // reload collapses every node, which is why the recorded libraries are expanded again
      // afterwards.
      treeModel.reload();

      for (int i = 0; i < libsToExpand.size(); i++) {
         // Each expansion fires treeWillExpand, which replaces the placeholder with freshly read
         // members.
         expandPath(new TreePath(new Object[]{root, libsToExpand.get(i)}));
      }
   }

   public void setLibraryExcludePattern(Pattern pattern) {
      _libraryExcludePattern = pattern;
      repopulate();
   }

   public void treeWillCollapse(TreeExpansionEvent event)
      throws ExpandVetoException {
   }

   /**
    * A failed member read vetoes the expansion, so the library stays collapsed with its message.
    */
   public void treeWillExpand(TreeExpansionEvent event)
      throws ExpandVetoException {
      TreePath path = event.getPath();
      try {
         refreshLibraryChildren(path);
      }
      catch (MetadataReadException e) {
         throw new ExpandVetoException(event, e.getMessage());
      }
   }

   private void refreshLibraryChildren(TreePath path)
      throws MetadataReadException {
      DefaultMutableTreeNode node
  = (DefaultMutableTreeNode) path.getLastPathComponent();
      Object o = node.getUserObject();
      // Only a library whose sole child has a String user object is unloaded; a library with one
      // member has a member child and is not read again, and one with no members keeps no
      // children.
      if (o instanceof Library
    && node.getChildCount() == 1
    && ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject()
        instanceof String) {
         // The finally block restores the default cursor even if reading the members throws.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         node.removeAllChildren();
         Library library = (Library) o;
         try {
       SASFile[] members = (SASFile[]) Objects.filter(library.getMembers(),
         new SimpleMemberTypeFilter("DATA VIEW"));             
            for (int i = 0; i < members.length; i++) {
          DefaultMutableTreeNode treeNode =
            new DefaultMutableTreeNode(members[i]);
          // Inserting at i keeps the order of the filtered member array.
          node.insert(treeNode, i);
            }
         }
         finally {
            setCursor(Cursor.getDefaultCursor());
         }
      }

   }

   public void setSelectedTable(String table) {
   }

   /**
    * A cleared selection fires no event; otherwise each listener gets a SELECTED event carrying
    * the selected object.
    */
   public void valueChanged(TreeSelectionEvent tse) {
      Object selection = getSelectedObject();
      if (selection == null) {
         return;
      }
      ItemEvent e = new ItemEvent(
          this,
          ItemEvent.SELECTED,
          getSelectedObject(),
          ItemEvent.ITEM_STATE_CHANGED
      );
      for (int i = 0; i < _listeners.size(); i++) {
         ItemListener l = (ItemListener) _listeners.get(i);
         l.itemStateChanged(e);
      }
   }
}
