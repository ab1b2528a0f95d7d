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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
  *  Attribute editor page for QueueStatsCollector block.  Presents
  *  a JTree where the user may select any Queue Statistics Generators
  *  for statistics collection.
  *  <p>
  *  Also, gives the user the option of continuously updating
  *  the queue statistics.
  */
 public class QueueStatsCollectorAttrPage extends SimTabbedPage implements TreeSelectionListener {
     /** Resource keys */
     private static final String ADD_LABEL = "add.button.label.txt";
     private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
     private static final String REMOVE_LABEL = "remove.button.label.txt"; 
     private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
     private static final String UPDATE_PANEL_LABEL = "update.panel.title.txt";
     private static final String UPDATE_NOW_LABEL = "updatenow.button.label.txt";
     private static final String UPDATE_NOW_TOOLTIP = "updatenow.button.tooltip.txt";
     private static final String GENERATORS_LABEL = "queue.stat.generators.title.txt";
     private static final String CONTINUOUS_LABEL = "continuous.collection.box.label.txt";
     private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; 

     /** QueueStatsCollector Object this attribute page affects. */
     private QueueStatsCollector _qsCollector;
     
     /** JTree representing queue statistics generators available in the model */
     private JTree _qsGenTree;
     
     /** DefaultMutableTreeNode root of the JTree */
     private DefaultMutableTreeNode _qsGenNodes;
     
     /** Check box for continuous updates */
     private JCheckBox _continuousCBox;
     
     /** Boolean - have continuous update settings been modified */
     private boolean _continuousModified;
     
     /** Reference to monitored queue statistic generators (i.e.  items selected in the JTree) */
     private LinkedList _monitoredBlocks;
     

     public QueueStatsCollectorAttrPage(ChangeListener cl) {
       super(cl);
     }
     
     public QueueStatsCollectorAttrPage() {
       super();
     }
     
     /** Initialize the attribute page by displaying current values etc */
     public void init(Object block) {
       // Only a QueueStatsCollector is accepted, and the check runs before any field is assigned,
       // so a rejected argument leaves the page's previous state as it was.
       if (block == null || !(block instanceof QueueStatsCollector))
         throw new IllegalArgumentException(QueueStatsCollector.getResourceString(QueueStatsCollector.class,INIT_ERROR_MSG));
       _qsCollector = (QueueStatsCollector) block;
       // Tree clicks and the Add and Remove buttons edit this list in place; onApply passes it
       // back through putMonitoredGenerators.
       _monitoredBlocks = _qsCollector.getMonitoredGenerators();
       // Cleared on every init so a checkbox click from an earlier editing session is not applied
       // to this block.
       _continuousModified = false;
       // Must follow the assignment of _qsCollector, since building the components reads the
       // collector's settings and resource strings.
       createComponents();
     }
     
         /** Create the components that will be displayed on the page */
     public void createComponents() {
       setLayout(new BorderLayout());
       setBorder(new EmptyBorder(20, 25, 10, 10));  

       JPanel mainPanel = new JPanel();
       mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
     
       //Create the tree of available queue statistics generators
       //and put it inside a scroll pane
       _qsGenNodes = _qsCollector.findQueueStatsGenerators();
       // The tree is rebuilt from the collector's current generator nodes each time the components
       // are created, so generators added to the model since the last init appear.
       _qsGenTree = new JTree(_qsGenNodes);
       
       //Set custom cell renderer for the tree
       _qsGenTree.setCellRenderer(new MyRenderer());
       
       //Set selection mode to be discontiguous
       _qsGenTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

       //Add the tree into a scroller
       JScrollPane scroller = new JScrollPane(_qsGenTree);
       scroller.setColumnHeaderView(new JLabel(_qsCollector.getResourceString(GENERATORS_LABEL)));
       scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
       
       // Gives the tree the same localized title as its header label for assistive technologies;
       // this must come after setColumnHeaderView, because before that getColumnHeader() returns
       // null.
       _qsGenTree.getAccessibleContext().setAccessibleName(scroller.getColumnHeader().getView().getAccessibleContext().getAccessibleName());
       
       mainPanel.add(scroller);
       mainPanel.add(Box.createVerticalStrut(5));
       
       //create the panel with the continuous and
       // now update buttons
       JPanel updatesPanel = new JPanel();
       Border border = new CompoundBorder(BorderFactory.createTitledBorder(_qsCollector.getResourceString(UPDATE_PANEL_LABEL)),new EmptyBorder(0, 20, 4, 50));
       updatesPanel.setBorder(border);
       updatesPanel.setLayout(new BoxLayout(updatesPanel, BoxLayout.X_AXIS));
       updatesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
       updatesPanel.setAlignmentY(Component.TOP_ALIGNMENT);

       //Create the check box
       _continuousCBox = new JCheckBox(_qsCollector.getResourceString(CONTINUOUS_LABEL));
       _continuousCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        
       //Check the box if necessary
       if (_qsCollector.getContinuousCollection()) _continuousCBox.setSelected(true);
        
       //Register the action
       _continuousCBox.addActionListener(new ContinuousListener());
       updatesPanel.add(_continuousCBox);
       updatesPanel.add(Box.createHorizontalStrut(10));
       JButton updateButton = new JButton(_qsCollector.getResourceString(UPDATE_NOW_LABEL));
       updateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
       updateButton.setToolTipText(_qsCollector.getResourceString(UPDATE_NOW_TOOLTIP));
       updateButton.addActionListener(new UpdateStatsListener());
       updatesPanel.add(updateButton);
       updatesPanel.add(Box.createGlue());
       mainPanel.add(updatesPanel);
       add(mainPanel, BorderLayout.CENTER);
  
       //Add 'Add..' and 'Remove' button to a panel to be displayed to the
       //right of this dialog
       JButton addButton = new JButton(_qsCollector.getResourceString(ADD_LABEL));
       addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
       addButton.setToolTipText(_qsCollector.getResourceString(ADD_TOOLTIP));
       addButton.addActionListener(new AddGeneratorListener());        
       JButton delButton = new JButton(_qsCollector.getResourceString(REMOVE_LABEL));
       delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
       delButton.setToolTipText(_qsCollector.getResourceString(REMOVE_TOOLTIP));
       delButton.addActionListener(new DeleteGeneratorListener()); 
       JPanel buttonPanel = new JPanel();
       border = BorderFactory.createEmptyBorder(15, 10, 0, 0);
       buttonPanel.setBorder(border);
       buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
       buttonPanel.add(addButton);
       buttonPanel.add(Box.createVerticalStrut(10));
       buttonPanel.add(delButton);
       buttonPanel.add(Box.createGlue());  
       add(buttonPanel, BorderLayout.LINE_END);  
      
     }

     /** Respond to user selecting checkbox or unselecting box in tree */
     public void valueChanged(TreeSelectionEvent e) {
        // Selection is discontiguous, but only the most recently selected path is examined here;
        // any other selected rows are left unchanged.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) _qsGenTree.getLastSelectedPathComponent();
        if (node == null) return;
        
        // Determine what this node is
        Object selected = node.getUserObject(); 
        // Only leaves toggle monitoring; interior nodes only group generators, so selecting them
        // changes nothing. Each new selection of a leaf flips it between monitored and not
        // monitored.
        if (node.isLeaf()) { 
         if (_monitoredBlocks.contains(selected)) {
           _monitoredBlocks.remove(selected);
         } else {
           _monitoredBlocks.add(selected);
         }
         // Repaint so the renderer redraws the checked and unchecked icons from the updated list.
         _qsGenTree.repaint();
         setModified(true);
       }
     }
     

     /** Update the underlying QueueStatsCollector attribute values from the form */
     public void onApply() {
       // The collection setting is written only if the checkbox was clicked since the last apply,
       // but the monitored list is always pushed back.
       if (_continuousModified) {
         if (_continuousCBox.isSelected())
           _qsCollector.setContinuousCollection(true);
         else
           _qsCollector.setContinuousCollection(false);
         _continuousModified = false;
       }
        _qsCollector.putMonitoredGenerators(_monitoredBlocks);   
       setModified(false);
     }

     class AddGeneratorListener implements ActionListener {
       
        /** Event listener. Activates when Add button is pressed */
       public void actionPerformed(ActionEvent ae) {
           //Get the selected nodes on the tree, and
           //add them to the list
           TreePath[] selections = _qsGenTree.getSelectionPaths() ;
           // getSelectionPaths returns null when nothing is selected.
           if (selections == null) return;
           for (int i = 0; i < selections.length; i++) { 
             TreePath treepath = selections[i] ;
             DefaultMutableTreeNode node = (DefaultMutableTreeNode) treepath.getLastPathComponent(); 
             Object selected = node.getUserObject();
             // Interior grouping nodes are skipped by the type check, and the contains test keeps
             // a generator from being listed twice. The page is marked modified only if something
             // was actually added.
             if (selected instanceof QueueStatsGenerator && !_monitoredBlocks.contains(selected)) {
                _monitoredBlocks.add(selected);
                setModified(true);
             }
           }
           _qsGenTree.repaint();
        }

     }

     class DeleteGeneratorListener implements ActionListener {
       
       public void actionPerformed(ActionEvent ae) {
         //Get the selected nodes on the tree and remove
         //them if they are found on the list
           TreePath[] selections = _qsGenTree.getSelectionPaths() ;
           if (selections == null) return;
           for (int i = 0; i < selections.length; i++) { 
             TreePath treepath = selections[i] ;
             DefaultMutableTreeNode node = (DefaultMutableTreeNode) treepath.getLastPathComponent(); 
             Object selected = node.getUserObject();
             // Mirrors Add: only generators currently in the list are removed, and the page is
             // marked modified only when the list changes.
             if (selected instanceof QueueStatsGenerator && _monitoredBlocks.contains(selected)) {
                _monitoredBlocks.remove(selected);
                setModified(true);
             }
           }
           _qsGenTree.repaint();
       }

     }
     
        class ContinuousListener implements ActionListener {
        
         public void actionPerformed(ActionEvent ae) {
               // Any click marks the setting as changed, even one that returns the box to its
               // original state; onApply then writes the box's current value.
               _continuousModified = true;
               setModified(true);
         }
        }
      
      class UpdateStatsListener implements ActionListener {
        
        public void actionPerformed(ActionEvent ae) {
              // Runs immediately on the collector and does not wait for Apply, so it uses the
              // collector's saved settings rather than unapplied edits on this page.
              _qsCollector.updateAllData();
        }
     }
     
      /**
       * Custom tree cell renderer for checking statistics generators
       * that will be monitored for statistics collection.
       */
      
      private class MyRenderer extends DefaultTreeCellRenderer {
        
        /** tooltip for collected statistics generators */
        private static final String COLLECTED_TOOLTIP = "stats.collected.gui.msg.txt"; 

        /** tooltip for statistics generators that are not collected */
        private static final String UNCOLLECTED_TOOLTIP = "stats.not.collected.gui.msg.txt";
        
        /** Icon indicating that statistics will be collected by this statistics generator */
        Icon checkedIcon;
        
        /** Icon indicating that statistics will not be collected by this statistics generator */
        Icon uncheckedIcon;

        /** Create a new renderer and set the appropriate checked and unchecked 
         *  check boxes
         *
         */
        public MyRenderer() { 
          // Icons are loaded once per renderer and shared by every cell it paints.
          loadIcons();
        }
        
        /** Update the layout of the Collection check box.  Determine whether it has been checked or not */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) { 
           // The superclass call sets the text, colours and default icon first; for leaves the
           // icon is then replaced with the checked or unchecked image.
           super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
          // Set checkbox used for displaying current status
          if(leaf) {
            if (isGeneratorMonitored(value)) {
              //Selected - select checked icon
              setIcon(checkedIcon);
            } else {
              //Not selected - set uncheck icon
              setIcon(uncheckedIcon);
            }
          }
          return this;
         }

         /** Determine whether this QueueStatsGenerator is going to have 
          *  its statistics collected by the owning QueueStatsCollector
          */
        protected boolean isGeneratorMonitored(Object value) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
          // Every leaf must hold a QueueStatsGenerator, because this cast runs for every leaf the
          // tree paints.
          QueueStatsGenerator nodeInfo = (QueueStatsGenerator) node.getUserObject();
          if ( _monitoredBlocks.contains(nodeInfo)) {
            return true;
          } else {
            return false;
          }
         }

         protected void loadIcons() {
           Toolkit toolkit = Toolkit.getDefaultToolkit();
           // The image path is built from the working directory at launch, so the icons are found
           // only when the program is started from the directory that contains resources.
           String imageDir =
               System.getProperties().getProperty("user.dir") + "/resources/images/16x16/"; 
           checkedIcon = new ImageIcon(toolkit.getImage(imageDir + "CheckBoxChecked.gif"));
           uncheckedIcon = new ImageIcon(toolkit.getImage(imageDir + "CheckBoxEmpty.gif"));
         }
       }

  }
