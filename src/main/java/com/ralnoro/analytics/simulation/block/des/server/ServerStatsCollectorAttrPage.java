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
 *  The Attribute page for ServerStatsCollector.
 */
public class ServerStatsCollectorAttrPage extends SimTabbedPage implements TreeSelectionListener {

    //Property Keys
    /** The property key for the "Add" button label */
    private static final String ADD_LABEL = "add.button.label.txt";
    /** The property key for the "Add" button tooltip */
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    /** The property key for the "Remove" button label */
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    /** The property key for the "Remove" button tooltip */
    private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
    /** The property key for the "Updates" title */
    private static final String UPDATE_PANEL_LABEL = "update.panel.title.txt";
    /** The property key for the "Update Now" button label */
    private static final String UPDATE_NOW_LABEL = "updatenow.button.label.txt";
    /** The property key for the "Update Now" button tooltip */
    private static final String UPDATE_NOW_TOOLTIP = "updatenow.button.tooltip.txt";
    /** The property key for the "Server Stats Generators" title */
    private static final String GENERATORS_LABEL = "server.stat.generators.title.txt";
    /** The property key for the "Continuous Updates" label */
    private static final String CONTINUOUS_LABEL = "continuous.collection.box.label.txt";
    /** The property key for the init Exception message */
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	
    /**
     * The collector being edited. Only init sets it, and every other method on this page relies on
     * it.
     */
    private ServerStatsCollector _ssCollector;
    /** A copy of the name for faster access */
    private String _sscName;
    private JTree _ssGenTree;
    /** Tree of all ServerStatsGenerators in the model */
    private DefaultMutableTreeNode _ssGenNodes;
    private JCheckBox _continuousCBox;

    /** A marker for whether the continuous collection checkbox has been modified */
    private boolean _continuousModified;

    /** The LinkedList of monitored Generators for this collector */
    private LinkedList _monitoredBlocks;

    /**
     *  Constructor
     */
    public ServerStatsCollectorAttrPage(ChangeListener listener) {
        super(listener);
    }

    /**
     * Default constructor
     */
    public ServerStatsCollectorAttrPage() {
    }

    /**
     *  Initializes the Attribute page.
     *
     *  @param  block Contains the collector instance of an SimBlockList
     */
    public void init(Object block) {
        // The fields must be set before createComponents runs, because it reads the collector and
        // its renderer reads _monitoredBlocks. Any other argument, null included, throws
        // IllegalArgumentException with a localized message.
        if (block != null && block instanceof ServerStatsCollector) {
            _ssCollector = (ServerStatsCollector)block;
            _sscName = _ssCollector.getName();
            _monitoredBlocks = _ssCollector.getMonitoredGenerators();
            // Cleared so that a freshly built page writes continuous collection only after the
            // user clicks the checkbox.
            _continuousModified = false;
            createComponents();
        } else {
            throw new IllegalArgumentException
                (ServerStatsCollector.getResourceString(ServerStatsCollector.class,INIT_ERROR_MSG));
        }
    }

    /**
     *  Creates the visual components for this page.
     */
    public void createComponents() {

        // Puts the generator tree with the update controls below it in the centre, and the Add and
        // Remove buttons at the line end. init must have set the collector first.
        this.setLayout(new BorderLayout());
        // add padding on each side of the attribute form
        this.setBorder(new EmptyBorder(20,25,10,10));

        //FIRST COLUMN
        //CENTER (LEFT) PIECE
        // panel to hold the first column
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	
        //build tree of all DES blocks with Server Stats
        _ssGenNodes = _ssCollector.findServerStatsGenerators();
        _ssGenTree = new JTree(_ssGenNodes);
        _ssGenTree.setCellRenderer(new MyRenderer());
        // Discontiguous selection lets Add and Remove act on several scattered generators in one
        // click.
        _ssGenTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        JScrollPane scroller = new JScrollPane(_ssGenTree);
        JLabel label = new JLabel(_ssCollector.getResourceString(GENERATORS_LABEL));
        scroller.setColumnHeaderView(label);
        // The tree takes its accessible name from the header label, so assistive tools announce
        // the same title that is shown above it.
        _ssGenTree.getAccessibleContext().setAccessibleName(scroller.getColumnHeader().getView().getAccessibleContext().getAccessibleName());

        mainPanel.add(scroller);

        //update panel
        JPanel updatesPanel = new JPanel();
        // A titled frame on the outside, with inner padding of 0 top, 20 left, 4 bottom and 50
        // right between the frame and its controls.
        Border border =  new CompoundBorder
            (BorderFactory.createTitledBorder
             (_ssCollector.getResourceString(UPDATE_PANEL_LABEL)), 
             new EmptyBorder(0,20,4,50));

        updatesPanel.setBorder(border);
        updatesPanel.setLayout(new BoxLayout(updatesPanel, BoxLayout.X_AXIS));
        updatesPanel.setAlignmentX(.5f);
        updatesPanel.setAlignmentY(0f);

        //continuous collection checkbox
        _continuousCBox = new JCheckBox(_ssCollector.getResourceString(CONTINUOUS_LABEL));
        _continuousCBox.setAlignmentX(.5f);
        // The checkbox starts from the collector's stored setting, and building it does not mark
        // the page modified.
        if ( _ssCollector.getContinuousCollection() ) {
            _continuousCBox.setSelected(true);
        }
        // The listener is added after the initial setSelected, and only user clicks fire it, so
        // building the page never sets _continuousModified.
        _continuousCBox.addActionListener(new ContinuousListener());
        updatesPanel.add(_continuousCBox);
	
        //spacing between checkbox and button
        updatesPanel.add(Box.createHorizontalStrut(10));

        //Update Statistics button
        JButton updateButton = new JButton(_ssCollector.getResourceString(UPDATE_NOW_LABEL));
        updateButton.setAlignmentX(.5f);
        updateButton.setToolTipText(_ssCollector.getResourceString(UPDATE_NOW_TOOLTIP));
        // Update Now acts on the collector at once and does not wait for onApply.
        updateButton.addActionListener(new UpdateStatsListener());
        updatesPanel.add(updateButton);

        //extra glue to left align components
        updatesPanel.add(Box.createGlue());

        mainPanel.add(updatesPanel);
        this.add(mainPanel, java.awt.BorderLayout.CENTER);

        //RIGHT PIECE
        //Buttons
        JButton addButton = new JButton(_ssCollector.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(.5f);
        addButton.setToolTipText(_ssCollector.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddGeneratorListener());

        JButton delButton = new JButton(_ssCollector.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(.5f);
        delButton.setToolTipText(_ssCollector.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteGeneratorListener());

        JPanel panel2 = new JPanel();
        border = BorderFactory.createEmptyBorder(15,10,0,0);
        panel2.setBorder(border);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.add(addButton);
        panel2.add(Box.createVerticalStrut(10));
        panel2.add(delButton);
        panel2.add(Box.createGlue());
        this.add(panel2, java.awt.BorderLayout.LINE_END);
    }

    /**
     * TreeSelectionListener method
     */
    public void valueChanged(TreeSelectionEvent e) {
        // For a leaf, flips whether its generator is monitored. Group nodes and a cleared
        // selection, where the last selected component is null, change nothing.
        DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode)_ssGenTree.getLastSelectedPathComponent();

        if(node == null) {

            return;
        }

        Object selected = node.getUserObject();

        if(node.isLeaf()) {

            //toggle check status
            if(_monitoredBlocks.contains(selected)) {
                _monitoredBlocks.remove(selected);
            } else {
                _monitoredBlocks.add(selected);
            }

            // Repaint so the renderer redraws the check icons from the updated list.
            _ssGenTree.repaint();
            setModified(true);
        }
    }

    /**
     *  Apply the GUI settings that weren't applied automatically.
     */
    public void onApply() {
        // The continuous flag is written only if the user touched the checkbox. The marker is then
        // cleared so the next apply leaves the flag alone. The monitored list is handed back on
        // every apply, changed or not.
        if (_continuousModified) {
            if (_continuousCBox.isSelected()) {
                _ssCollector.setContinuousCollection(true);
            } else {
                _ssCollector.setContinuousCollection(false);
            }
            _continuousModified = false;
        }
	
        //move the contents of the selected leaves into the collector
        _ssCollector.putMonitoredGenerators(_monitoredBlocks);
        //data is loaded properly
        setModified(false);
    }

    //LISTENER CLASSES

    class AddGeneratorListener implements ActionListener {
        /**
         * Adds every selected generator that is not already monitored and skips group nodes. The
         * page is marked modified only when something was added. A null selection means nothing is
         * selected.
         */
        public void actionPerformed(ActionEvent e) {

            //add selected items to the the monitored Blocks list
            //get selected paths
            TreePath[] selections = _ssGenTree.getSelectionPaths();
            if (selections == null) {
                return;
            }
            for(int i = 0; i < selections.length; i++) {

                TreePath treepath = selections[i];
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) treepath.getLastPathComponent();
                Object selected = node.getUserObject();

                if(selected instanceof ServerStatsGenerator) {
                    //add leaf to list if not already there
                    if ( !_monitoredBlocks.contains(selected) ) {
                        _monitoredBlocks.add(selected);
                        setModified(true);
                    }
                }
            }

            _ssGenTree.repaint();
        }
    }

    class DeleteGeneratorListener implements ActionListener {
        /**
         * Mirror of the add listener: removes selected generators that are monitored and marks the
         * page modified only when one was removed.
         */
        public void actionPerformed(ActionEvent e) {

            //remove the selected items from the the monitored Blocks list
            //get selected paths
            TreePath[] selections = _ssGenTree.getSelectionPaths();
            if (selections == null) {
                return;
            }
            for(int i = 0; i < selections.length; i++) {

                TreePath treepath = selections[i];
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) treepath.getLastPathComponent();
                Object selected = node.getUserObject();

                if(selected instanceof ServerStatsGenerator) {
                    //remove leaf from list if it is there
                    if ( _monitoredBlocks.contains(selected) ) {
                        _monitoredBlocks.remove(selected);
                        setModified(true);
                    }
                }
            }

            _ssGenTree.repaint();
        }
    }

    class ContinuousListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Only records the change. The collector itself is updated in onApply.
            _continuousModified = true;
            setModified(true);
        }
    }

    class UpdateStatsListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            _ssCollector.updateAllData();
        }
    }

    /** Renderer for the Tree */
    private class MyRenderer extends DefaultTreeCellRenderer {
        /** The property key for the "Not Collected" tooltip */
        private static final String UNCOLLECTED_TOOLTIP = "stats.not.collected.gui.msg.txt";
        /** The property key for the "Collected" tooltip */
        private static final String COLLECTED_TOOLTIP = "stats.collected.gui.msg.txt";
        /**
         * Loaded once per renderer, and every leaf shares these two icons.
         */
        Icon checkedIcon;
        Icon uncheckedIcon;

        /** constructor */
        public MyRenderer() {
            loadIcons();
        }

        /** Shows a checked or unchecked icon on leaves depending on whether the generator is monitored */
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

            // The superclass sets the text, colours and default icons first. Leaves then get a
            // check icon in place of the default, while group nodes keep theirs.
            super.getTreeCellRendererComponent(
                tree, value, sel,
                expanded, leaf, row,
                hasFocus);

            if (leaf) {
                if (isGeneratorMonitored(value)) {
                    setIcon(checkedIcon);
                } else {
                    setIcon(uncheckedIcon);
                }
            }

            // The same renderer component is reused for every cell, so each call must set the icon
            // for the leaf case.
            return this;
        }

        /**
         * Every leaf must hold a ServerStatsGenerator as its user object, or the cast throws
         * ClassCastException. Membership uses the list's equals-based contains.
         */
        protected boolean isGeneratorMonitored(Object value) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)value;
            ServerStatsGenerator nodeInfo =
                (ServerStatsGenerator)(node.getUserObject());
            if (_monitoredBlocks.contains(nodeInfo)) {
                return true;
            } else {
                return false;
            }
        }

        protected void loadIcons()
        {
            // Obtain the toolkit so that we may create images
            Toolkit tk = Toolkit.getDefaultToolkit();
		
            // Define the base of the image directory to reside below user.dir
            // so everything can be relocated easily
            String uDir = System.getProperties().getProperty("user.dir");
            // Images are resolved against the working directory, so whether the icons are found
            // depends on where the program was started.
            String iDir = uDir + "/resources/images/16x16/";
	
            checkedIcon = new ImageIcon(tk.getImage(iDir + "CheckBoxChecked.gif"));
            uncheckedIcon = new ImageIcon(tk.getImage(iDir + "CheckBoxEmpty.gif"));
        }

    }

}
