/*
 * Builds and commits the editor dialog for output variables. createPromptContents lays the
 * inherited common components above four titled button groups: adjustment check boxes, then radio
 * groups for computation type, post-processing and roll-up. It also sets each button's initial
 * state from the OutputVariable. doOK reads the same buttons back into that variable before
 * calling the superclass. Buttons are created lazily and cached per instance in arrays indexed by
 * position in static Enum lists, so the layout code and doOK share one set of button objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarComputationType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_swing.components.JButtonGroup;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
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

public class OutputVariableEditorPrompt extends VariableEditorPrompt {
//=============================================================================

	public OutputVariableEditorPrompt(View view, RiskItem parentItem) {
		super(view, parentItem);
		// Fixed pixel size, set after the superclass constructor so it takes effect over any size
		// set there.
		setSize(600, 770);
	}

// SUPERSEDES VariableEditorPrompt.
    @Override public VarObjectType getDefaultVarObjType() {
		return VarObjectType.OUTPUT;
	}

    /**
    *	These keys should match the dialog help topics.
    **/
    protected String getHelpKeyPrefix() {
		return "OutputVariableEditorPrompt.";
	}

// SUPERSEDES VariableEditorPrompt.
    @Override protected Component createPromptContents() {
		Insets insets = new Insets(7,7,7,7);
		JPanel panel = createPromptPanel();
		JPanel common = new JPanel(new GridBagLayout());
		RowCol cur = new RowCol();

		addCommonComponents(common, cur, insets);
		// cur._row, as left by addCommonComponents, is passed with the common panel; the increment
		// that follows puts the button groups on the rows below it.
		GridBag.addTo(panel, common, 0,0, 0,cur._row, 0.1,0.1, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, insets);
		cur._row++;

		OutputVariable metadata = (OutputVariable)getVariable();
		JButtonGroup group;
		AbstractButton button;
		String title;
		int i;

		title = getResourceString("adjustments.title");
		// Adjustments use check boxes, so any combination may be on at once; the other three
		// groups use radio buttons.
		group = new JButtonGroup(new GridLayout(_adjustmentTypes.size(),1), true);
		group.setBorder(BorderFactory.createTitledBorder(title));
		for (i = 0; i < _adjustmentTypes.size(); i++) {
			button = getAdjustmentButton(_adjustmentTypes.valueOf(i));
			group.add(button);
		}

		button = getAdjustmentButton("FX");
		// The model stores negative flags, so a box is ticked when its "no adjustment" flag is
		// false; for example getNoFXAdjustment() returning true leaves FX unticked.
		button.setSelected(!metadata.getNoFXAdjustment());

		button = getAdjustmentButton("HOLDING");
		button.setSelected(!metadata.getNoHoldingAdjustment());

		button = getAdjustmentButton("SHORTPOS");
		button.setSelected(!metadata.getNoShortPosAdjustment());

		// Spans six columns, a full row of its own; the row counter advances after use.
		GridBag.addTo(panel, group, 0,cur._row++, 6,1, 0d,0d, insets);

		title = getResourceString("comptype.title");
		group = new JButtonGroup(new GridLayout(_compTypes.size(),1));
		group.setBorder(BorderFactory.createTitledBorder(title));
		for (i = 0; i < _compTypes.size(); i++) {
			button = getCompTypeButton(_compTypes.valueOf(i));
			// Selects the button whose list position equals the stored type's intValue, so the
			// order of _compTypes must match VarComputationType numbering; intValue 3 selects
			// "exposure".
			button.setSelected(metadata.getComputationTypeEnum().intValue() == i);
			group.add(button);
		}
		// Two rows tall at column 0, so it sits beside both the post-processing group and the
		// roll-up group, which stack in column 3.
		GridBag.addTo(panel, group, 0,cur._row, 3,2, 1d,0d, insets);

		title = getResourceString("varpost.title");
		group = new JButtonGroup(new GridLayout(_varpostTypes.size(),1));
		group.setBorder(BorderFactory.createTitledBorder(title));
		for (i = 0; i < _varpostTypes.size(); i++) {
			button = getVarPostButton(_varpostTypes.valueOf(i));
			// Post-processing is stored as a plain int, read directly as the index into
			// _varpostTypes.
			button.setSelected(metadata.getPostProcessing() == i);
			group.add(button);
		}
		GridBag.addTo(panel, group, 3,cur._row++, 3,1, 1d,0d, insets);

		title = getResourceString("rollup.title");
		group = new JButtonGroup(new GridLayout(_rollupTypes.size(),1));
		group.setBorder(BorderFactory.createTitledBorder(title));
		for (i = 0; i < _rollupTypes.size(); i++) {
			button = getRollupButton(_rollupTypes.valueOf(i));
			VarRollUpType rollup = metadata.getRollUpEnum();
			button.setSelected(rollup.intValue() == i);
			group.add(button);
		}
		GridBag.addTo(panel, group, 3,cur._row, 3,1, 0d,0d, insets);

		return panel;
	}

// SUPERSEDES VariableEditorPrompt.
    /**
    *	Copies the button states back into the output variable.
    **/
    public void doOK() {
		OutputVariable metadata = (OutputVariable)getVariable();
		boolean selected = getOmitCheckBox().isSelected();
		AbstractButton button;
		int i;

		// --- adjustments. ---
		button = getAdjustmentButton("FX");
		metadata.setNoFXAdjustment(!button.isSelected());
		button = getAdjustmentButton("HOLDING");
		metadata.setNoHoldingAdjustment(!button.isSelected());
		button = getAdjustmentButton("SHORTPOS");
		metadata.setNoShortPosAdjustment(!button.isSelected());

		// --- computation types. ---
		for (i = 0; i < _compTypes.size(); i++) {
			button = getCompTypeButton(_compTypes.valueOf(i));
			selected = button.isSelected();
			if (selected) {
				// Maps the list position back to the model type, relying on the same order as when
				// the buttons were selected.
				VarComputationType type = VarComputationType.lookup(i);
				metadata.setComputationTypeEnum(type);
				break;
			}
		}

		// --- variable post-processing types. ---
		for (i = 0; i < _varpostTypes.size(); i++) {
			button = getVarPostButton(_varpostTypes.valueOf(i));
			selected = button.isSelected();
			if (selected) {
				// Saves the position itself, matching how createPromptContents compares
				// getPostProcessing() to the index.
				metadata.setPostProcessing(i);
				break;
			}
		}

		// --- rollup types. ---
		for (i = 0; i < _rollupTypes.size(); i++) {
			button = getRollupButton(_rollupTypes.valueOf(i));
			selected = button.isSelected();
			if (selected) {
				// Same position-to-type mapping as the computation types; position 1,
				// "rollup.valweighted", is passed as lookup(1).
				metadata.setRollUpEnum(VarRollUpType.lookup(i));
				break;
			}
		}

		// --- finished. ---
		super.doOK();
	}

	// --- read adjustments. ---
	private static Enum _adjustmentTypes = new Enum("FX,HOLDING,SHORTPOS");
	/**
	 * One slot per adjustment name. getButton fills a slot on first request and returns that same
	 * object afterwards, so the layout and doOK work on one shared button.
	 */
	private AbstractButton[] _adjustment = new AbstractButton[_adjustmentTypes.size()];
	protected AbstractButton getAdjustmentButton(String id) {
		return getButton(id, _adjustment, _adjustmentTypes.valueOf(id), JCheckBox.class);
	}

	// --- read variable post-processing types. ---
	private static Enum _varpostTypes = new Enum("varpost.regular,varpost.postvar,varpost.postprice");
	private AbstractButton[] _varpost = new AbstractButton[_varpostTypes.size()];
	protected AbstractButton getVarPostButton(String id) {
		return getButton(id, _varpost, _varpostTypes.valueOf(id), JRadioButton.class);
	}

	// --- read computation types. ---
	private static Enum _compTypes = new Enum("pl.unbounded,pl.bounded.below,pl.bounded.above,exposure,value.unbounded,value.bounded.below,value.bounded.above");
	private AbstractButton[] _comptype = new AbstractButton[_compTypes.size()];
	protected AbstractButton getCompTypeButton(String id) {
		return getButton(id, _comptype, _compTypes.valueOf(id), JRadioButton.class);
	}

	// --- read rollup types. ---
	private static Enum _rollupTypes = new Enum("rollup.regular,rollup.valweighted,rollup.expweighted,rollup.mtmweighted");
	private AbstractButton[] _rollup = new AbstractButton[_rollupTypes.size()];
	protected AbstractButton getRollupButton(String id) {
		return getButton(id, _rollup, _rollupTypes.valueOf(id), JRadioButton.class);
	}

	// --- read one button. ---
	protected AbstractButton getButton(String id, AbstractButton[] button, int index, Class c) {
		// Cache hit: later calls with the same index get the button already built, keeping its
		// selection state.
		if (button[index] != null) return button[index];

		try {
		    button[index] = (AbstractButton)ClassOp.create(c);
		    // The label comes from the resource key formed as id plus ".name", for example
		    // "FX.name" or "rollup.regular.name".
		    button[index].setText(getResourceString(id+".name"));
		}
		catch (Exception cause) {
			// Any failure while creating or labelling the button surfaces as an unchecked
			// exception that wraps the cause.
			throw new RuntimeException(cause);
		}

		return button[index];
	}

// SUPERSEDES VariableEditorPrompt.
    @Override public VariableRole getDefaultRole() {
		// Output variables edited here default to the COMPUTED role instead of the superclass
		// default.
		return VariableRole.COMPUTED;
	}
}
