/*
 * Tab page that edits how a block appears in the graph: label text, angle and visibility, an
 * optional custom image and, when the vertex carries a display component, whether it is shown.
 * init checks that the vertex wraps a Block, builds the widgets, makes sure a BlockLabel exists
 * under "vertex label" and loads the current values. onApply writes back changed label fields,
 * refusing a name already used by a sibling. It then resolves the image, falling back to the block
 * type's default image, updates the component's visibility and repaints the graph.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;

/**
 * Sub-tab for Visual Block Attributes Page. Edit Block label and displayed image.
 */

public class BlockVisualAttrPage extends SimTabbedPage {

    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    private SimTreeGraph _treeGraph;
    private VisualVertex _visualObj;

    private LabelEditor labelEditor;

    private FileChooserPanel fileChooserPanel = new FileChooserPanel(true, false, true);

    /**
     * Created only when the vertex holds a JComponent, so it stays null otherwise and every use is
     * guarded.
     */
    private JCheckBox      _showComponent;

    public BlockVisualAttrPage(ChangeListener l) {
        super(l);
    }

    public BlockVisualAttrPage() {
    }

    public void init(SimTreeGraph view, Object visualVertex){

        _treeGraph = view;
        _visualObj = (VisualVertex) visualVertex;

        fileChooserPanel.setDialogType(JFileChooser.OPEN_DIALOG);

        /*
         * Make sure the VisualVertex contains a Block.
         */
        Object block = null;

        block = _visualObj.getDecorated().getUserObject();

        if ((block == null) || !(block instanceof Block)) {
            throw new IllegalArgumentException(Block.getResourceString(Block.class, INIT_ERROR_MSG));
        }

        // _visualObj must be set before this call, because createComponents reads the vertex's
        // JComponent value.
        createComponents();
        registerListeners();

        Vertex node = _visualObj.getDecorated();

        // create a hidden default label if none is set yet
        BlockLabel label = (BlockLabel)node.getValue("vertex label");
        // An angle of -π/2 places the new label above the node; it starts hidden so the block
        // looks unchanged until the user makes it visible.
        if(label == null){
            label = new BlockLabel(node.toString());
            node.setValue("vertex label", label);
            label.setReferenceDirAngle(Math.PI / -2D);  // above the block node
            label.setVisible(false);
        }

        labelEditor.setReferenceDirAngle(label.getReferenceDirAngle());
        labelEditor.setLabelVisible(label.isVisible());
        labelEditor.setLabelText(label.getText());


        String _filePath = _visualObj.getImagePath();
        // A missing or blank path means default mode, so a path of only spaces is treated like
        // none.
        boolean enableCustom = _filePath != null && !_filePath.trim().isEmpty();

        fileChooserPanel.setFilePath(_filePath);
        fileChooserPanel.setDefaultPath(!enableCustom);

        // block can contain a display component; the check box shows and hides it
        if(_showComponent != null){
            _showComponent.setSelected(_visualObj.isViewerVisible());
        }
    }

    public void createComponents() {

        setLayout(new BorderLayout(10,10));
        setBorder(new EmptyBorder(4, 4, 4, 4));

        JPanel attrPanel = new JPanel(new BorderLayout(10,10));

        add(attrPanel, BorderLayout.NORTH);

        // Forwards the editor's modified flag to this page so edits inside the label editor also
        // mark the page modified.
        labelEditor = new LabelEditor(){
            @Override
            protected void setModified(boolean isModified){
                super.setModified(isModified);
                BlockVisualAttrPage.this.setModified(isModified);
            }
        };

        labelEditor.setBorder(new TitledBorder(SimulationAppProperties.BLOCK_LABEL_GROUPBOX_TITLE));
        attrPanel.add(labelEditor, BorderLayout.NORTH);

        fileChooserPanel.setBorder(new TitledBorder(SimulationAppProperties.BLOCK_IMAGE_GROUPBOX_TITLE));
		fileChooserPanel.setFileBrowseButtonToolTip(SimulationAppProperties.IMAGE_FILE_LOCATION_TOOLTIP);
        attrPanel.add(fileChooserPanel, BorderLayout.CENTER);

        Vertex node = _visualObj.getDecorated();

        // The display component, if any, is stored on the vertex under "JComponent"; only then is
        // the show check box offered.
        JComponent c = (JComponent) node.getValue("JComponent");

        if(c != null){
            _showComponent = new JCheckBox(SimulationAppProperties.SHOW_DISPLAY_COMPONENT_ACTION_LABEL);
            attrPanel.add(_showComponent, BorderLayout.SOUTH);
        }
    }

    private void registerListeners() {

        fileChooserPanel.addChangeListener((e) -> setModified(true));

        if(_showComponent != null)
            _showComponent.addActionListener((e) -> setModified(true));
    }

    @Override
    public void onApply() {

        TreeGraphNode node = (TreeGraphNode) _visualObj.getDecorated();

        boolean toRefresh = false;

        try{
            BlockLabel label = (BlockLabel)node.getValue("vertex label");

            // get the latest properties from editor
            if (label.getReferenceDirAngle() != labelEditor.getReferenceDirAngle()) {
                label.setReferenceDirAngle(labelEditor.getReferenceDirAngle());
                toRefresh = true;
            }

            if(label.isVisible() != labelEditor.isLabelVisible()) {
                // Flipping the stored value equals taking the editor's value, because the two
                // differ here.
                label.setVisible(!label.isVisible());
                toRefresh = true;
            }

            String newText = labelEditor.getLabelText();

            if(!label.getText().equals(newText)) {

                // new label should be unique among the other siblings
                TreeNode parent = node.getParent();

                // Siblings are compared by their toString text and the node itself is skipped, so
                // keeping the current name never clashes. Example: renaming to a sibling's name
                // shows the warning and leaves both label and block name unchanged, while the rest
                // of the apply continues.
                boolean found = false;

                for(int j = 0; !found && j < parent.getChildCount(); j++){
                    TreeNode child = parent.getChildAt(j);
                    if(child != node)
                        found = newText.equals(child.toString());
                }

                if(found){
                    JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.DUPLICATE_BLOCK_NAME_WARNING_MESSAGE);
                }else{
                    // The block's name is kept equal to the label text; the repaint is flagged
                    // only when the user object is a Block.
                    label.setText(newText);

					// change block's name too
                    if (node.getUserObject() instanceof Block) {
                        ((Block) node.getUserObject()).setName(newText);
                        toRefresh = true;
                    }
                }
            }

            // In default mode the stored image path is cleared, and the default image is loaded
            // below.
            String filePath = !fileChooserPanel.isDefaultPath() ? fileChooserPanel.getFilePath() : null;
            // The path is stored as entered, before it is resolved, and stays stored even if the
            // image below cannot be loaded.
            _visualObj.setImagePath(filePath);

            boolean toLoadDefault = true;

            Image image = null;

            if (!fileChooserPanel.isDefaultPath()) {

                // Resolves the entered path to an existing file; null means it could not be found.
                File imageFile = SimContext.findRealFile(filePath);

                if (imageFile != null) {
                    filePath = imageFile.getPath();
                    image = Toolkit.getDefaultToolkit().getImage(filePath);
                    // Waits for the image to load and accepts it only with a positive width and
                    // height; any other outcome falls back to the default image.
                    if (image != null && GraphicsUtilities.waitForImage(image)
                            && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
                        _visualObj.getDecorated().setValue("image", image);
                        toRefresh = true;
                        toLoadDefault = false;
                    } else
                        filePath = null;
                } else
                    filePath = null;

                // no image file found
                if (filePath == null) {
                    // The warning shows the path as typed, not the resolved one.
                    String msg = GUIUtilities.formatString(SimulationAppProperties.LOAD_BLOCK_IMAGE_WARNING_MESSAGE_FMT, fileChooserPanel.getFilePath());
                    JOptionPane.showMessageDialog(this, msg, SimulationAppProperties.WARNING_WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
                }
            }

            // Reached in default mode and after any failed custom load; the block type's
            // registered image is used, or null when no BlockInfo is found for the key.
            if (toLoadDefault) {
                BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");

                BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);

                image = bi != null ? bi.getImage() : null;

                _visualObj.getDecorated().setValue("image", image);

                toRefresh = true;
            }

            // Both image branches set toRefresh, so the graph is repainted on every apply that
            // gets this far.
            if(toRefresh)
                _treeGraph.repaint();

            if(_showComponent != null){
                boolean toShowComponent = _showComponent.isSelected();
                // Acts only on a change, so the component and the stored flag are touched only
                // when the box differs from the current state.
                if(_visualObj.isViewerVisible() != toShowComponent){
                    JComponent c = (JComponent) node.getValue("JComponent");
                    if(c != null)
                        c.setVisible(toShowComponent);
                    _visualObj.setViewerVisible(toShowComponent);
                }
            }

            // Skipped if anything above throws; the exception's message is shown instead.
            super.onApply();

        } catch (Exception ex) {
            /*
             * User may have bad data. Provide an alert.
             */
            JOptionPane.showMessageDialog(this, ex.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
}
