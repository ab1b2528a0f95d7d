package com.ralnoro.analytics.simulation.block.des.server;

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
 * In this page, the user can choose which generators should be monitored by
 * the <tt>ServerStatsCollector</tt>, and also whether those statistics 
 * should be collected continuously or at user prompting. The user can also 
 * prompt the <tt>ServerStatsCollector</tt> to update all the statistics data 
 * in the form.
 */
public class ServerStatsCollectorAttrPage extends SimTabbedPage 
implements TreeSelectionListener
{
    private static final String ADD_LABEL = "add.button.label.txt";
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
    private static final String UPDATE_PANEL_LABEL = "update.panel.title.txt";
    private static final String UPDATE_NOW_LABEL = "updatenow.button.label.txt";
    private static final String UPDATE_NOW_TOOLTIP = "updatenow.button.tooltip.txt";
    private static final String GENERATORS_LABEL = "server.stat.generators.title.txt";
    private static final String CONTINUOUS_LABEL = "continuous.collection.box.label.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    private ServerStatsCollector _ssCollector;
    private String _sscName;
    private JTree _ssGenTree;
    private DefaultMutableTreeNode _ssGenNodes;
    private JCheckBox _continuousCBox;

    //we only save which generators should be monitored when the user presses
    //apply, so store temporary values in _monitoredBlocks
    private boolean _continuousModified;
    /**
     * Pending list of monitored generators, edited by the tree and the add/remove buttons and
     * handed to the collector only in onApply. Every add on this page is guarded by contains, so
     * the page never puts a duplicate in it.
     */
    private LinkedList _monitoredBlocks; 


    public ServerStatsCollectorAttrPage(ChangeListener listener) {
        super(listener);
    }

    public ServerStatsCollectorAttrPage() {
    }

    public void init(Object block) {
        // A null block fails the instanceof test too, so null and any non-collector both raise
        // IllegalArgumentException with the localized init error message.
        if ( block != null && block instanceof ServerStatsCollector ) {
            _ssCollector = (ServerStatsCollector)block;
            _sscName = _ssCollector.getName();
            _monitoredBlocks = _ssCollector.getMonitoredGenerators();
            _continuousModified = false;

            // createComponents reads _ssCollector and _monitoredBlocks, so both must be assigned
            // before it runs.
            createComponents();
        } else {
            throw new IllegalArgumentException(
                ServerStatsCollector.getResourceString(ServerStatsCollector.class, INIT_ERROR_MSG) );
        }
    }
 

    public void createComponents()
    {
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(20, 25, 10, 10));

        // ************** List of Generators with checkboxed ****************
        //******************************************************************
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // The renderer casts every leaf's user object to ServerStatsGenerator, so leaves of this
        // tree must hold generators or painting fails.
        _ssGenNodes = _ssCollector.findServerStatsGenerators();
        
        //create the JTree
        _ssGenTree = new JTree(_ssGenNodes);
        _ssGenTree.setCellRenderer(new MyRenderer());

        // Discontiguous selection lets one add or remove press act on several generators at once.
        _ssGenTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        //make JTree scrollable
        JScrollPane scroller = new JScrollPane(_ssGenTree);

        //add label to top of scroller
        scroller.setColumnHeaderView(new JLabel(_ssCollector.getResourceString(GENERATORS_LABEL)));

        //Copy desc from label to tree for accessibility
        Component header = scroller.getColumnHeader().getView();
        // getColumnHeader returns null until setColumnHeaderView has been called, so the label
        // must be installed before its name is copied.
        _ssGenTree.getAccessibleContext().setAccessibleName(  
            header.getAccessibleContext().getAccessibleName() );

        mainPanel.add(scroller);
    

        //*********** panel for choosing how stats are collected *************
        //*******************************************************************
        JPanel updatesPanel = new JPanel();
        Border border = new CompoundBorder(BorderFactory.createTitledBorder(
            _ssCollector.getResourceString(UPDATE_PANEL_LABEL)), new EmptyBorder(0, 20, 4, 50));
        updatesPanel.setBorder(border);
        updatesPanel.setLayout(new BoxLayout(updatesPanel, BoxLayout.X_AXIS));
        updatesPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        updatesPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        _continuousCBox = new JCheckBox(_ssCollector.getResourceString(CONTINUOUS_LABEL));
        _continuousCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        if ( _ssCollector.getContinuousCollection() )
            _continuousCBox.setSelected(true);
        _continuousCBox.addActionListener(new ContinuousListener());
        updatesPanel.add(_continuousCBox);
        updatesPanel.add(Box.createHorizontalStrut(10));

        //add updates now button
        JButton updateButton = new JButton(_ssCollector.getResourceString(UPDATE_NOW_LABEL));
        updateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        updateButton.setToolTipText(_ssCollector.getResourceString(UPDATE_NOW_TOOLTIP));
        updateButton.addActionListener(new UpdateStatsListener());
        updatesPanel.add(updateButton);

        updatesPanel.add(Box.createGlue());  //fill remaining space
        mainPanel.add(updatesPanel);


        //add mainPanel to screen
        add(mainPanel, BorderLayout.CENTER);

        //******** add/remove stats generators buttons section
        //*****************************************************
        JButton addButton = new JButton(_ssCollector.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addButton.setToolTipText(_ssCollector.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddGeneratorListener());

        JButton delButton = new JButton(_ssCollector.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        delButton.setToolTipText(_ssCollector.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteGeneratorListener());
       
        JPanel panel2 = new JPanel();
        border = BorderFactory.createEmptyBorder(15, 10, 0, 0);
        panel2.setBorder(border);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.add(addButton);
        panel2.add(Box.createVerticalStrut(10));
        panel2.add(delButton);
        panel2.add(Box.createGlue());
        add(panel2, BorderLayout.LINE_END);
    }


    /** TreeSelectionListener-required Method
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        //Returns last path for change event - not used b/c not keeping
        //track of multiple selected nodes
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)_ssGenTree.getLastSelectedPathComponent();

        if (node == null) //no nodes selected
            return;

        Object selected = node.getUserObject();

        //if block in leaf with checkbox, add or delete from _monitoredBlocks list
        if ( node.isLeaf() ) {              
            // Clicking a leaf toggles its membership, so a second click on the same leaf undoes
            // the first.
            if ( _monitoredBlocks.contains(selected) ) 
                _monitoredBlocks.remove(selected);
            else
                _monitoredBlocks.add(selected);

            //repaint to change icon
            _ssGenTree.repaint();

            //view as being modified from orig data
            setModified(true);
        }         
    }


    /** Can assume that this method will only be called when new values
     *  need to be saved to the ServerStatsCollector's data members.
     */
    public void onApply() {

        //save if user marked for continuous generation
        if ( _continuousModified ) {
            if ( _continuousCBox.isSelected() )
                _ssCollector.setContinuousCollection(true);
            else
                _ssCollector.setContinuousCollection(false);
            // Cleared so a later apply does not rewrite an unchanged setting.
            _continuousModified = false;
        }

        //save which blocks should be monitored
        _ssCollector.putMonitoredGenerators(_monitoredBlocks);
        // After saving, the page reports no pending changes until the next edit.
        setModified(false);
    }


    class AddGeneratorListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae) {

            TreePath[] selections;
            TreePath treepath;
            DefaultMutableTreeNode node;
            Object selected;

            selections = _ssGenTree.getSelectionPaths();
            // getSelectionPaths returns null when nothing is selected; an empty array makes the
            // loop run zero times, so the method only repaints.
            if (selections == null) //nothing selected
                selections = new TreePath[0];
            for (int i = 0; i < selections.length; i++) {
                treepath = selections[i];
                node = (DefaultMutableTreeNode)treepath.getLastPathComponent();
                selected = node.getUserObject();

                // Branch nodes whose user objects are not generators are skipped. Generators
                // already monitored are left alone, so no duplicate is added and a no-op does not
                // mark the page modified.
                if ( (selected instanceof ServerStatsGenerator) && 
                     !_monitoredBlocks.contains(selected) ) {
                    _monitoredBlocks.add(selected);
                    setModified(true);
                }
            }        

            //repaint so user will see thier change
            _ssGenTree.repaint();
        }
    }


    class DeleteGeneratorListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae) {

            TreePath[] selections;
            TreePath treepath;
            DefaultMutableTreeNode node;
            Object selected;

            selections = _ssGenTree.getSelectionPaths();
            if (selections == null) //nothing selected
                selections = new TreePath[0];
            for (int i = 0; i < selections.length; i++) {
                treepath = selections[i];
                node = (DefaultMutableTreeNode)treepath.getLastPathComponent();
                selected = node.getUserObject();

                // Only generators currently in the list are removed, so selecting unmonitored ones
                // does not mark the page modified.
                if ( (selected instanceof ServerStatsGenerator) && 
                     _monitoredBlocks.contains(selected) ) {

                    _monitoredBlocks.remove(selected);
                    setModified(true);
                }
            }        

            //repaint so user will see thier change
            _ssGenTree.repaint();
        }
    }


    class ContinuousListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae) {

            // Set even if the box is toggled back to its original state, so onApply will then
            // write the current checkbox value.
            _continuousModified = true;
            setModified(true);
        }
    }


    class UpdateStatsListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae) {
            // Runs at once on the collector, independent of apply and of any unapplied edits on
            // this page.
            _ssCollector.updateAllData();
        }
    }


    /** Internal class MyRenderer extends DefaultTreeCellRenderer to make
     *  nice checkboxes on the leaf nodes of the JTree
     */
    private class MyRenderer extends DefaultTreeCellRenderer
    {
        private static final String UNCOLLECTED_TOOLTIP = 
            "stats.not.collected.gui.msg.txt";
        private static final String COLLECTED_TOOLTIP = 
            "stats.collected.gui.msg.txt";

        Icon checkedIcon;
        Icon uncheckedIcon;

    
        public MyRenderer() {
                loadIcons();
        }
 

        /** Returns a JLabel component (this object) with Icons on 
         *  the nodes
         */
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        
            // The superclass call sets the text, the default icon and the selection colours first;
            // only the icon of a leaf is replaced afterwards.
            super.getTreeCellRendererComponent(
                tree, value, sel, expanded, leaf, row, hasFocus);

            if (leaf) {
                // The icon is recomputed from _monitoredBlocks on every paint, which is why each
                // listener repaints the tree after changing the list.
                if( isGeneratorMonitored(value) ) {
                    setIcon(checkedIcon);
                } else {
                    setIcon(uncheckedIcon);
                }

            }
            return this;
        }

    
        protected boolean isGeneratorMonitored(Object value) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            ServerStatsGenerator nodeInfo = (ServerStatsGenerator)
                node.getUserObject();

            //check on _monitoredBlocks list - don't need to check all, b/c
            //can assume that _monitoredBlocks list doesn't have bad vals
            if ( _monitoredBlocks.contains(nodeInfo) )
                return true;
            return false;
        }

   
        // Load the checkbox icons from the resources directory under the
        // working directory
        protected void loadIcons() {
            Toolkit toolkit = Toolkit.getDefaultToolkit();

            // The path is resolved against the process working directory, so the icons load only
            // when the program is started from the directory that contains resources.
            String imageDir = System.getProperties().getProperty("user.dir") + 
                              "/resources/images/16x16/";

            checkedIcon = new ImageIcon(
                toolkit.getImage( imageDir + "CheckBoxChecked.gif"));
            uncheckedIcon = new ImageIcon(
                toolkit.getImage( imageDir + "CheckBoxEmpty.gif"));
        }

    }//MyRenderer
}
