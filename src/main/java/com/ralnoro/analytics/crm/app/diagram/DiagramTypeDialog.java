package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog that lets the user select the type of diagram to create.
 * 
 */
public class DiagramTypeDialog extends BaseDialog {

    private JRadioButton _selectionRB = null;

    private JRadioButton _decisionRB = null;

    /**
     * Construct the dialog.
     * @param owner the parent of this dialog.
     */
    public DiagramTypeDialog(Frame owner) {
        super(owner);

        super.setTitle(AppResources.getResource("DiagramTypeDialog.title"));
        // The dialog keeps the size set by its layout, because the user cannot resize it.
        setResizable(false);

        initDialog("maug_diagram_type");
    }

    /**
     * Return the selected flow type.
     * @return either maFlow or ibFlow.
     */
    public String getFlowType() {
        // Any state where the decision button is not selected yields maFlow. Because of the
        // default selection and the button group, exactly one choice is selected.
        return (_decisionRB.isSelected()) ? "ibFlow" : "maFlow";
    }

    /**
     * Construct the content panel for this dialog. Contains the diagram type choices.
     */
    @Override
    protected JPanel createContentPanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.anchor = GridBagConstraints.WEST;
        _selectionRB =
            new JRadioButton(AppResources.getResource("DiagramTypeDialog.selectionDiagram.txt"));

        // Preselecting one choice guarantees that getFlowType never sees both buttons unselected.
        _selectionRB.setSelected(true);  // selected by default

        gc.gridy = 0;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_selectionRB, gc);

        _decisionRB =
            new JRadioButton(AppResources.getResource("DiagramTypeDialog.decisionDiagram.txt"));

        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_decisionRB, gc);

        // group the buttons so only one can be selected
        ButtonGroup buttonGroup = new ButtonGroup();

        // Without the group, both radio buttons could be selected at once.
        buttonGroup.add(_selectionRB);
        buttonGroup.add(_decisionRB);

        return panel;
    }
}
