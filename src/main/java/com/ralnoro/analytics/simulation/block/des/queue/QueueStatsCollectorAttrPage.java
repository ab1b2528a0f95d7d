package com.ralnoro.analytics.simulation.block.des.queue;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Attribute page for a QueueStatsCollector. It edits which queue stats generators are monitored
 * and whether collection is continuous. The edits collect in _monitoredBlocks and the continuous
 * flag, and reach the collector only in onApply.
 */
public class QueueStatsCollectorAttrPage extends SimTabbedPage implements
      TreeSelectionListener
{
   private static final String ADD_LABEL="add.button.label.txt";
   private static final String ADD_TOOLTIP="add.button.tooltip.txt";
   private static final String REMOVE_LABEL="remove.button.label.txt";
   private static final String REMOVE_TOOLTIP="remove.button.tooltip.txt";

   private static final String UPDATE_PANEL_LABEL="update.panel.title.txt";
   private static final String UPDATE_NOW_LABEL="updatenow.button.label.txt";
   private static final String UPDATE_NOW_TOOLTIP="updatenow.button.tooltip.txt";

   private static final String GENERATORS_LABEL="queue.stat.generators.title.txt";
   private static final String CONTINUOUS_LABEL="continuous.collection.box.label.txt";
   private static final String INIT_ERROR_MSG="init.error.gui.msg.txt";

   private QueueStatsCollector _qsCollector;
   private JTree _qsGenTree;
   private DefaultMutableTreeNode _qsGenNodes;
   private JCheckBox _continuousCBox;
   private boolean _continuousModified;
   private LinkedList _monitoredBlocks;

   // Constructors
   public QueueStatsCollectorAttrPage(ChangeListener listener)
   {
      super(listener);
   } // constructor 1

   // Default constructor
   public QueueStatsCollectorAttrPage()
   {
   } // constructor 2

   public void init(Object block)
   {
      // Defensive check
      if (block == null || (block instanceof QueueStatsCollector) == false)
      {
         // init accepts only a non-null QueueStatsCollector; anything else fails with a localized
         // message before any field is touched.
         throw new IllegalArgumentException(
               QueueStatsCollector.getResourceString(
                     QueueStatsCollector.class, INIT_ERROR_MSG));
      } 

      _qsCollector=(QueueStatsCollector)block;
      // The add and delete buttons and the tree selection handler all edit this list; onApply
      // passes it back through putMonitoredGenerators.
      _monitoredBlocks=_qsCollector.getMonitoredGenerators();
      // Starts with no pending checkbox change, so onApply leaves the collector's continuous
      // setting alone unless the box is clicked.
      _continuousModified=false;

      // Must run after the fields above are set, because the renderer and listeners read
      // _qsCollector and _monitoredBlocks.
      createComponents();
   } // init

   public void createComponents()
   {
      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(20,25,10,10));

      final JPanel mainPanel=new JPanel();
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

      // Nodes representing a JTree are a TreeNode.
      // JTree gets the tree data from the TreeModel.  By default we use the
      // DefaultTreeModel class which takes any TreeNode and builds the tree
      // from the nodes found descending from that root node.  (The root node
      // does not need to be a leaf.)  The TreeNodes interface defines the
      // rules for breaking off the branches at the leaf.
      // It can be as simple as a leaf is a node without any children.

      // Leaf nodes showing up in the GUI represent the queue stats
      // generators that can be monitored.
      
      // Find the QueueStats Generators
      _qsGenNodes=_qsCollector.findQueueStatsGenerators();

      // Create tree with chosen root component to start the tree
      // Cell renderer will define the 'leaf' nodes needing to be rendered
      _qsGenTree=new JTree(_qsGenNodes);
      // The renderer chooses each leaf's icon from _monitoredBlocks, so every change to that list
      // is followed by a repaint.
      _qsGenTree.setCellRenderer(new MyRenderer());

      // Add selection/unselection options to the tree nodes
      _qsGenTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

      // Display the generators in the center of the graphical user
      // interface layout
      JScrollPane scroller=new JScrollPane(_qsGenTree);
      // The header label's accessible name is copied to the tree below, so the header view must
      // exist before that step.
      scroller.setColumnHeaderView(new JLabel(_qsCollector
            .getResourceString(GENERATORS_LABEL)));
      // In a Y_AXIS BoxLayout, children with different alignmentX are offset from each other; 0.0
      // matches the LEFT_ALIGNMENT of updatesPanel.
      scroller.setAlignmentX(0.0f);

      // Accessibility - add same accessible name to tree
      _qsGenTree.getAccessibleContext().setAccessibleName(
            scroller.getColumnHeader().getView().getAccessibleContext()
                  .getAccessibleName());

      mainPanel.add(scroller);
      mainPanel.add(Box.createVerticalStrut(5));

      // <-- Create update panel section -->
      JPanel updatesPanel=new JPanel();
      Border border=BorderFactory.createTitledBorder(_qsCollector
            .getResourceString(UPDATE_PANEL_LABEL));
      border=new CompoundBorder(border, new EmptyBorder(0, 20, 4, 50));
      updatesPanel.setBorder(border);
      updatesPanel.setLayout(new BoxLayout(updatesPanel, BoxLayout.X_AXIS));
      updatesPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      updatesPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);

      // Create continuous collection checkbox
      _continuousCBox=new JCheckBox(_qsCollector
            .getResourceString(CONTINUOUS_LABEL));
      _continuousCBox.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      // setSelected fires no ActionEvent, so showing the stored value does not trigger
      // ContinuousListener or mark the page modified.
      if (_qsCollector.getContinuousCollection())
      {
         _continuousCBox.setSelected(true);
      }

      _continuousCBox.addActionListener(new ContinuousListener());

      // add to subpanel
      updatesPanel.add(_continuousCBox);
      updatesPanel.add(Box.createHorizontalStrut(10));

      // Create update stats button
      final JButton updateButton=new JButton(_qsCollector
            .getResourceString(UPDATE_NOW_LABEL));
      updateButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      updateButton.setToolTipText(_qsCollector
            .getResourceString(UPDATE_NOW_TOOLTIP));
      // Takes effect at once through the collector, not deferred to onApply.
      updateButton.addActionListener(new UpdateStatsListener());

      // add to subpanel
      updatesPanel.add(updateButton);
      updatesPanel.add(Box.createGlue());
      mainPanel.add(updatesPanel);

      // Add scrollable tree of generators and update panel to page
      add(mainPanel, BorderLayout.CENTER);

      // <-- Create right add/delete button panel sub-section -->

      // Create add button
      JButton addButton=new JButton(_qsCollector.getResourceString(ADD_LABEL));
      addButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      addButton.setToolTipText(_qsCollector.getResourceString(ADD_TOOLTIP));
      addButton.addActionListener(new AddGeneratorListener());

      // Create delete button
      JButton delButton=new JButton(_qsCollector
            .getResourceString(REMOVE_LABEL));
      delButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      delButton.setToolTipText(_qsCollector.getResourceString(REMOVE_TOOLTIP));
      delButton.addActionListener(new DeleteGeneratorListener());

      // Insert two buttons in panel
      JPanel panel2=new JPanel();
      border=BorderFactory.createEmptyBorder(15, 10, 0, 0);
      panel2.setBorder(border);
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));

      // Add buttons to panel
      panel2.add(addButton);
      panel2.add(Box.createVerticalStrut(10));
      panel2.add(delButton);
      panel2.add(Box.createGlue());

      // Add panel with buttons after the main panel
      add(panel2, BorderLayout.LINE_END);
   } // createComponents

   /**
    * Selecting a leaf toggles whether its user object is monitored. Only the last selected path is
    * read, so with several nodes selected only one is toggled.
    */
   public void valueChanged(TreeSelectionEvent e)
   {
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)_qsGenTree
            .getLastSelectedPathComponent();
      if (node == null)
      {
         return;
      }

      // Object userObject holds the object represented by a tree node,
      Object selected=node.getUserObject();

      // Non-leaf nodes are ignored. The leaf's user object is not type-checked here, unlike in the
      // add and delete listeners.
      if (node.isLeaf())
      {
         if (_monitoredBlocks.contains(selected))
         {
            // Remove unselected generator
            _monitoredBlocks.remove(selected);
         } // generator previously monitored
         else
         {
            _monitoredBlocks.add(selected); // add new selected generator
         } // else generator not monitored
         _qsGenTree.repaint(); // update icon rendering
         setModified(true);
      } // tree node is a leaf
   } // valueChanged

   /**
    * The continuous setting is written only if the box was clicked since init or the last apply;
    * the monitored list is always handed back.
    */
   public void onApply()
   {
      // Continuous CB modified
      if (_continuousModified)
      {
         if (_continuousCBox.isSelected())
         {
            _qsCollector.setContinuousCollection(true);

         } // checked
         else
         {
            _qsCollector.setContinuousCollection(false);
         } // unchecked

         _continuousModified=false;
      } // continuous modified

      _qsCollector.putMonitoredGenerators(_monitoredBlocks); 
      setModified(false);
   } // onApply

   ////////////////////////////////////////////////////////////////
   // Listener Classes
   ////////////////////////////////////////////////////////////////

   class AddGeneratorListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // JTree returns null, not an empty array, when nothing is selected.
         TreePath[] selections=_qsGenTree.getSelectionPaths();
         if (selections == null)
         {
            return; // nothing selected
         }
         for (int i=0; i < selections.length; i++)
         {
            TreePath treepath=selections[i];
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)treepath
                  .getLastPathComponent();

            // Object userObject holds the object represented by a tree node,
            Object selected=node.getUserObject();

            // Add Selected Objects to monitored list
            if ((selected instanceof QueueStatsGenerator)
                  && _monitoredBlocks.contains(selected) == false)
            {
               // The contains check keeps a generator from being listed twice; nodes whose user
               // object is not a QueueStatsGenerator are skipped.
               _monitoredBlocks.add(selected);
               // The page is marked modified only when the list actually changed.
               setModified(true);
            } // generator not in list
         } // foreach selection

         _qsGenTree.repaint(); // update icon rendering
      } // actionPerformed
   } // AddGeneratorListener

   class DeleteGeneratorListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         TreePath[] selections=_qsGenTree.getSelectionPaths();
         if (selections == null)
         {
            return; // nothing selected
         }
         for (int i=0; i < selections.length; i++)
         {
            TreePath treepath=selections[i];
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)treepath
                  .getLastPathComponent();
            // Object userObject holds the object represented by a tree node,
            Object selected=node.getUserObject();

            // Remove Selected Objects From monitored list
            if ((selected instanceof QueueStatsGenerator)
                  && _monitoredBlocks.contains(selected))
            {
               // LinkedList.remove(Object) drops the first element equal to the selection.
               _monitoredBlocks.remove(selected);
               setModified(true);
            } // generator in list
         } // foreach selection

         _qsGenTree.repaint(); // update icon rendering
      } // actionPerformed
   } // DeleteGeneratorListener

   /**
    * Only records that the box changed; its state is read in onApply.
    */
   class ContinuousListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         _continuousModified=true;
         setModified(true);
      } // actionPerformed
   } // class ContinuousListener

   class UpdateStatsListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // Call into colllector to initialize the updating of the queue stats
         _qsCollector.updateAllData();
      } // actionPerformed
   } // UpdateStatsListener

   ////////////////////////////////////////////////////////////////
   // Renderer
   ////////////////////////////////////////////////////////////////
   private class MyRenderer extends DefaultTreeCellRenderer
   {
      private final static String COLLECTED_TOOLTIP="stats.collected.gui.msg.txt";
      private final static String UNCOLLECTED_TOOLTIP="stats.not.collected.gui.msg.txt";
      Icon checkedIcon;
      Icon uncheckedIcon;

      // Constructor - loads in icons for tree rendering
      public MyRenderer()
      {
         loadIcons();
      } // constructor

      /**
       * The super call sets text, colours and default icons. Only leaves then get the monitored or
       * unmonitored icon.
       */
      public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
      {
         // Set the value of the current node
         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
               row, hasFocus);

         // Check whether is new root or leaf to render tree cell accordingly
         if (leaf)
         {
            // Leaf Node - Check if Leaf on Stats Collector Initialized List
            if (isGeneratorMonitored(value)) // On List
            {
               setIcon(checkedIcon);
            } // Leaf Monitored
            else
            // Not In List
            {
               setIcon(uncheckedIcon);
            } // Leaf Unmonitored     
         } // Leaf Found
         return this;
      } // getTreeCellRendererComponent

      /* Return true if the user object on this node is monitored */
      protected boolean isGeneratorMonitored(Object value)
      {
         // Every leaf must be a DefaultMutableTreeNode whose user object is a QueueStatsGenerator
         // (or null), or this cast throws ClassCastException while painting.
         DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
         QueueStatsGenerator nodeInfo=(QueueStatsGenerator)node
               .getUserObject();

         if (_monitoredBlocks.contains(nodeInfo))
            return (true);
         else
            return (false);
      }

      protected void loadIcons()
      {
         Toolkit toolkit=Toolkit.getDefaultToolkit();
         // Icon paths depend on the working directory ("user.dir"). A missing file gives a blank
         // icon rather than an exception.
         String imageDir=System.getProperties().getProperty("user.dir")
               + "/resources/images/16x16/";
         checkedIcon=new javax.swing.ImageIcon(toolkit.getImage(imageDir
               + "CheckBoxChecked.gif"));
         uncheckedIcon=new javax.swing.ImageIcon(toolkit.getImage(imageDir
               + "CheckBoxEmpty.gif"));
      } // loadIcons
   } // class MyRenderer
} // class QueueStatsCollectorAttrPage
