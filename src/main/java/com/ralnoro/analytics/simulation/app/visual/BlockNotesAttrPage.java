/*
 * Tab page that edits the note attached to a block's label: its text and whether it is shown. init
 * checks that the vertex wraps a Block, builds a two-column grid and loads both fields from the
 * BlockLabel stored under the vertex's "vertex label" key. Only after loading does it attach
 * listeners that flag the page as modified. onApply copies back only the fields that differ,
 * repaints the graph when something changed and reports any exception in an error dialog.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Sub-tab for Attributes Page
 */

public class BlockNotesAttrPage extends SimTabbedPage {

    final static public String BLOCK_NOTE_LABEL = GUIUtilities.getResourceString("Block.note.label");
    final static public String BLOCK_NOTE_VISIBLE = GUIUtilities.getResourceString("Block.note.visible.txt");
    /**
     * Resource key, looked up through Block.getResourceString for the message thrown when the
     * vertex does not wrap a Block.
     */
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    private final JTextArea   noteArea = new JTextArea();
    private final JCheckBox noteIsVisible = new JCheckBox(BLOCK_NOTE_VISIBLE);

    private SimTreeGraph _treeGraph;
    private VisualVertex _visualObj;

    public BlockNotesAttrPage(ChangeListener l) {
        super(l);
    }

    public BlockNotesAttrPage() {
    }

	public void init(SimTreeGraph view, Object visualVertex){

        _treeGraph = view;
        _visualObj = (VisualVertex) visualVertex;

        /*
         * Make sure the VisualVertex contains a Block.
         */
        Object block = null;

        block = _visualObj.getDecorated().getUserObject();

        // Rejects the vertex before any component is added, so a failed init leaves the page
        // empty.
        if ((block == null) || !(block instanceof Block)) {
            throw new IllegalArgumentException(Block.getResourceString(Block.class, INIT_ERROR_MSG));
        }

        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(4, 4, 4, 4));
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(5,0,0,0);
        // Caption sits in column 0, row 0, anchored top-right so it lines up with the top of the
        // text area.
        add(new JLabel(BLOCK_NOTE_LABEL), gbc);

        gbc.gridx++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.insets = new Insets(0,5, 0,0);
        // Column 1, row 0; weights of 1 give the text area all spare width and height.
        add(new JScrollPane(noteArea), gbc);

        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        // gridx stays 1 and the left inset of 5 carries over, so the check box sits below the text
        // area in column 1 without stretching.
        add(noteIsVisible, gbc);

        Vertex node = _visualObj.getDecorated();

        // Cast without a null check, so the vertex must already hold a BlockLabel under this key.
        BlockLabel label = (BlockLabel) node.getValue("vertex label");

        noteArea.setText(label.getNote());
        noteIsVisible.setSelected(label.isNoteVisible());

        // Attached after the fields are loaded, so filling them in does not mark the page
        // modified.
        noteArea.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        });

        noteIsVisible.addActionListener((e) -> setModified(true));
    }

    @Override
	public void onApply() {

        TreeGraphNode node = (TreeGraphNode) _visualObj.getDecorated();

        boolean toRefresh = false;

        try {
            BlockLabel label = (BlockLabel) node.getValue("vertex label");

            // Compared with the stored note, so an unchanged field causes no write and no repaint.
            if (!label.getNote().equals(noteArea.getText())) {
                label.setNote(noteArea.getText());
                toRefresh = true;
            }

            if (label.isNoteVisible() != noteIsVisible.isSelected()) {
                label.setNoteVisible(noteIsVisible.isSelected());
                toRefresh = true;
            }

            if (toRefresh) {
                _treeGraph.repaint();
            }

            // Inside the try, so a failed write skips the base apply step and the user sees the
            // exception message instead.
            super.onApply();
        } catch (Exception ex) {
            /*
             * User may have bad data. Provide an alert.
             */
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage(),
                    SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
}
