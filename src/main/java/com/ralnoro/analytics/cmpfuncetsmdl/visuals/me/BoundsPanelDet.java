/*
 * Builds a panel with a wrapped instruction text on top and, below it, a titled panel that holds a
 * BoundsTab table. The static block loads the resource bundle for MEComponentKeys before any
 * instance reads its strings. The constructor lays out the widgets first and only then creates the
 * BoundsTab, because boundsPanel must exist before the tab is added to its center. A summary
 * passed to setSasCodeSummary is kept here and handed down to the tab, and cleanup is passed to
 * the tab as well.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * This panel contains the UI for interacting with the simple bounds
 * i.e. [a=B,b=0]: an instruction text above a table of bounds.
 */
public class BoundsPanelDet extends JPanel {
    /**
     * Created in the constructor after initComponents, so it is null only while the layout is
     * being built; cleanup still checks for null before using it.
     */
    BoundsTab _boundsTab = null;
    private JPanel boundsPanel;
    /**
     * Never given text. It is added to the layout so that its default label font can be copied
     * onto the instruction text, making the text area look like a label.
     */
    private JLabel emptyForFont;
    ETSModelSummary _dataModel;

    static {
        // Initialize ResourceManager.
        ResourceManager.loadBundle(MEComponentKeys.class);
    }

    public BoundsPanelDet() {
        initComponents();
        _boundsTab = new BoundsTab();
        boundsPanel.add(_boundsTab, BorderLayout.CENTER);
    }

    public void cleanup() {
        if (_boundsTab != null)
            _boundsTab.cleanup();
    }

    public ETSModelSummary getSasCodeSummary() {
        return _dataModel;
    }

    /**
     * A null argument is ignored and the previous summary stays. Otherwise the summary is stored
     * and passed to the tab, which hands it on to its table model.
     */
    public void setSasCodeSummary(ETSModelSummary dataModel) {
        if ((dataModel == null) || !(dataModel instanceof ETSModelSummary))
            return;
        else {
            _dataModel = dataModel;
        }

        _boundsTab.setSasCodeSummary(_dataModel);
    }

    private void initComponents() {
        JTextArea boundaryInstructionText = new JTextArea();
        emptyForFont = new JLabel();
        boundsPanel = new JPanel();

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(800, 500));
        // The background comes from the look and feel's label background, so the text area blends
        // in with the labels around it.
        boundaryInstructionText.setBackground(UIManager.getDefaults().getColor("Label.background"));
        boundaryInstructionText.setFont(emptyForFont.getFont());
        boundaryInstructionText.setLineWrap(true);
        boundaryInstructionText.setText(ResourceManager.getString("BoundsPanelDet.info.label.txt"));
        boundaryInstructionText.setWrapStyleWord(true);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(boundaryInstructionText, gridBagConstraints);
        add(emptyForFont, new GridBagConstraints());
        boundsPanel.setLayout(new BorderLayout());
        boundsPanel.setBorder(new TitledBorder(ResourceManager.getString("BoundsPanelDet.simpleBounds.title")));
        boundsPanel.setOpaque(false);
        boundsPanel.setPreferredSize(new Dimension(150, 192));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the bounds panel in row 1 has weights, so it takes all extra space on resize while
        // the instruction text keeps its preferred height.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        add(boundsPanel, gridBagConstraints);
    }
}
