package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarComputationType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * VariableEditorPrompt implementation with editing specific to OutputVariables
 */
public class OutputVariableEditorPrompt extends VariableEditorPrompt {

    // numeric values correspond  to those which will be persisted
    private static Enum _adjustmentTypes = new Enum("FX,HOLDING,SHORTPOS");
    private static Enum _varpostTypes = new Enum("varpost.regular,varpost.postvar,varpost.postprice");
    /**
     * The position in each list is the value used by the lookup(i) and intValue() calls below. For
     * example, "exposure" is 3, and "rollup.mtmweighted" in the roll-up list is also 3.
     */
    private static Enum _compTypes = new Enum("pl.unbounded,pl.bounded.below,pl.bounded.above," + "exposure,value.unbounded,value.bounded.below,value.bounded.above");
    private static Enum _rollupTypes = new Enum("rollup.regular,rollup.valweighted,rollup.expweighted,rollup.mtmweighted");

    /**
     * Each array holds one button per enum entry, at that entry's index. The buttons are created
     * on first request by getButton.
     */
    private AbstractButton[] _adjustment = new AbstractButton[_adjustmentTypes.size()];
    private AbstractButton[] _varpost = new AbstractButton[_varpostTypes.size()];
    private AbstractButton[] _comptype = new AbstractButton[_compTypes.size()];
    private AbstractButton[] _rollup = new AbstractButton[_rollupTypes.size()];

    /**
     * Constructs an OutputVariableEditorPrompt
     *
     * @param mainview The View owner
     * @param riskItem The RiskItem wrapping the output variable being edited
     */
    public OutputVariableEditorPrompt(View mainview, RiskItem riskItem) {
        super(mainview, riskItem);
        this.setSize(600, 770); // override desired size
    }

    /**
     * Returns the VariableObjectType for the VariableEditorPrompt.  Must be
     * implemented by subclasses.
     *
     * @return the VariableObjectType for the VariableEditorPrompt
     */
    public VarObjectType getDefaultVarObjType() {
        return VarObjectType.OUTPUT;
    }

    /**
     * Return the prefix which is appended to help key entity ids to find help
     * content specific to this instance.
     *
     * @return the prefix which is appended to help key entity ids
     */
    protected String getHelpKeyPrefix() {
        return "OutputVariableEditorPrompt.";
    }

    /**
     * Creates the body UI component tree
     *
     * @return the body UI component tree
     */
    protected Component createPromptContents() {

        // general layout
        Insets insets = new Insets(7, 7, 7, 7);
        JPanel panel = new JPanel(new GridBagLayout());

        JPanel basics = new JPanel(new GridBagLayout());
        RowCol rowcol = new RowCol();
        addCommonComponents(basics, rowcol, insets);
        GridBag.addTo(panel, basics, 0, 0, 0, rowcol._row, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);

        // The option groups start one row below the common components.
        int row = rowcol._row + 1;

        // output variable adjustments
        OutputVariable metadata = (OutputVariable) getVariable();

        // fx, holding, shortpos adjustments
        String text = getResourceString("adjustments.title");
        JButtonGroup group = new JButtonGroup(new GridLayout(_adjustmentTypes.size(), 1), true);
        group.setBorder(BorderFactory.createTitledBorder(text));
        int i;
        for (i = 0; i < _adjustmentTypes.size(); i++) {
            String id = _adjustmentTypes.valueOf(i);
            AbstractButton button = getAdjustmentButton(id);
            group.add(button);
        }
        // The metadata stores "no adjustment" flags, so a checked box means the flag is false.
        getAdjustmentButton("FX").setSelected(!metadata.getNoFXAdjustment());
        getAdjustmentButton("HOLDING").setSelected(!metadata.getNoHoldingAdjustment());
        getAdjustmentButton("SHORTPOS").setSelected(!metadata.getNoShortPosAdjustment());
        // The adjustments take a full-width row of their own, so the row advances here.
        GridBag.addTo(panel, group, 0, row++, 6, 1, 0, 0, insets);

        // computation type
        text = getResourceString("comptype.title");
        group = new JButtonGroup(new GridLayout(_compTypes.size(), 1));
        group.setBorder(BorderFactory.createTitledBorder(text));
        for (i = 0; i < _compTypes.size(); i++) {
            String id = _compTypes.valueOf(i);
            AbstractButton button = getCompTypeButton(id);
            button.setSelected((metadata.getComputationTypeEnum()).intValue() == i);
            group.add(button);
        }
        // This group spans two rows and the row is not advanced. The post-processing group sits
        // beside it on this row, and the roll-up group sits on the next row.
        GridBag.addTo(panel, group, 0, row, 3, 2, 1, 0, insets);

        // post summary
        text = getResourceString("varpost.title");
        group = new JButtonGroup(new GridLayout(_varpostTypes.size(), 1));
        group.setBorder(BorderFactory.createTitledBorder(text));
        for (i = 0; i < _varpostTypes.size(); i++) {
            String id = _varpostTypes.valueOf(i);
            AbstractButton button = getVarPostButton(id);
            // The post-processing value is a plain int that is compared directly with the list
            // index.
            button.setSelected(metadata.getPostProcessing() == i);
            group.add(button);
        }
        GridBag.addTo(panel, group, 3, row++, 3, 1, 1, 0, insets);

        // roll up
        text = getResourceString("rollup.title");
        group = new JButtonGroup(new GridLayout(_rollupTypes.size(), 1));
        group.setBorder(BorderFactory.createTitledBorder(text));
        for (i = 0; i < _rollupTypes.size(); i++) {
            String id = _rollupTypes.valueOf(i);
            AbstractButton button = getRollupButton(id);
            VarRollUpType rollup = metadata.getRollUpEnum();
            button.setSelected(rollup.intValue() == i);
            group.add(button);
        }
        GridBag.addTo(panel, group, 3, row, 3, 1, 0, 0, insets);

        return panel;

    }

    /**
     * OK button click handler implementation.  Gathers up settings
     * for persistence.
     */
    public void doOK() {
        // set the UI values on the object
        OutputVariable metadata = (OutputVariable) getVariable();

        // length
        String length = getLengthField().getText().trim();
        // An empty or non-numeric length is stored as 0.
        try {
            metadata.setLength(Integer.parseInt(length));
        }
        catch (NumberFormatException e) {
            metadata.setLength(0);
        }

        // format
        String format = getFormatsField().getText().trim();
        metadata.setFormat(format);

        // omitted from output
        boolean selected = getOmitCheckBox().isSelected();
        metadata.setOmittedFromOutput(selected);

        // Adjustments
        AbstractButton button = getAdjustmentButton("FX");

        // The checkbox state is inverted into the "no adjustment" flags, mirroring how they were
        // loaded.
        metadata.setNoFXAdjustment(!button.isSelected());
        button = getAdjustmentButton("HOLDING");
        metadata.setNoHoldingAdjustment(!button.isSelected());
        button = getAdjustmentButton("SHORTPOS");
        metadata.setNoShortPosAdjustment(!button.isSelected());
        int i;
        // Computation Type
        for (i = 0; i < _compTypes.size(); i++) {
            String id = _compTypes.valueOf(i);
            button = getCompTypeButton(id);
            selected = button.isSelected();
            if (selected) {
                VarComputationType t = VarComputationType.lookup(i);
                metadata.setComputationTypeEnum(t);
                break;
            }
        }

        // Post Processing
        for (i = 0; i < _varpostTypes.size(); i++) {
            String id = _varpostTypes.valueOf(i);
            button = getVarPostButton(id);
            selected = button.isSelected();
            if (selected) {
                metadata.setPostProcessing(i);
                break;
            }
        }

        // Numeric Roll Up
        for (i = 0; i < _rollupTypes.size(); i++) {
            String id = _rollupTypes.valueOf(i);
            button = getRollupButton(id);
            selected = button.isSelected();
            if (selected) {
                metadata.setRollUpEnum(VarRollUpType.lookup(i));
                break;
            }
        }

        super.doOK();//after setting values
    }

    /**
     * Returns the AbstractButton with the ID and instantiating one if necessary
     *
     * @param id the Button ID
     * @return the desired Button
     */
    protected AbstractButton getAdjustmentButton(String id) {
        // Adjustments use check boxes, so any combination can be on. The other groups use radio
        // buttons.
        return getButton(id, _adjustment, _adjustmentTypes.valueOf(id), JCheckBox.class);
    }//getAdjustmentButton

    /**
     * Returns the AbstractButton with the ID and instantiating one if necessary
     *
     * @param id the Button ID
     * @return the desired Button
     */
    protected AbstractButton getVarPostButton(String id) {
        return getButton(id, _varpost, _varpostTypes.valueOf(id), JRadioButton.class);
    }

    /**
     * Returns the AbstractButton with the ID and instantiating one if necessary
     *
     * @param id the Button ID
     * @return the desired Button
     */
    protected AbstractButton getCompTypeButton(String id) {
        return getButton(id, _comptype, _compTypes.valueOf(id), JRadioButton.class);
    }

    /**
     * Returns the AbstractButton with the ID and instantiating one if necessary
     *
     * @param id the Button ID
     * @return the desired Button
     */
    protected AbstractButton getRollupButton(String id) {
        return getButton(id, _rollup, _rollupTypes.valueOf(id), JRadioButton.class);
    }

    /**
     * Returns the cached button at index, or creates one of class c, so createPromptContents and
     * doOK always share the same instances. The label is read from the key id + ".name", for
     * example "rollup.regular.name". Any failure during creation is rethrown unchecked.
     */
    protected AbstractButton getButton(String id, AbstractButton[] button, int index, Class c) {
        if (button[index] != null) return button[index];
        try {
            button[index] = (AbstractButton)ClassOp.create(c);
            button[index].setText(getResourceString(id + ".name"));
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        return button[index];

    }

    /**
     * Returns the default role for this object type
     *
     * @return the default role
     */
    public VariableRole getDefaultRole() {
        return VariableRole.COMPUTED;
    }


}//class OutputVariableEditorPrompt
