/*
 * Shows a list variable's name and type in read-only fields and its contents in a
 * TestTableValuePanel, with a Close button and a help button. The constructor stores the variable
 * and the table before calling init, because building the centre panel reads both.
 * createCenterPanel keeps its grid panel in _contentPanel so that updateValuePanel can add the
 * contents label and value panel as the last row. Control states keep the OK button, relabelled as
 * Close, always enabled and pass the rest on to the value panel.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for viewing the values of a list variable.
 */
public class VariableListValuesDialog extends BaseDialog {

	private JTextField _nameField;
	private JTextField _typeField;
	/**
	 * The grid panel built by createCenterPanel, kept so updateValuePanel can add its row to it.
	 */
	private JPanel _contentPanel;
	private JLabel _valueLabel;
	private TestTableValuePanel _valuePanel;
	private IBVariableDO _var;
	private VariableTablePanel _varTable;
	
	/**
	 * Constructor
	 * @param owner the parent frame
	 * @param var the variable whose values are shown
	 * @param varTable a variable table panel
	 */
	public VariableListValuesDialog(Frame owner, IBVariableDO var, VariableTablePanel varTable) {
		super(owner);
		// var.getName is called before the fields are set, so var must not be null.
		setTitle(AppResources.getResource("VariableListValuesDialog.title.fmt", new Object[] { var.getName() } ));
		_var = var;
		_varTable = varTable;
		// This runs last because createCenterPanel reads _var and _varTable.
		init();
	}

	/**
	 * The dialog only displays values, so its single OK/Close button is never disabled.
	 */
	protected void updateControlStates() {
		setOKButtonEnabled(true);
		_valuePanel.updateControlStates();
	}
	
	protected void dialogOpened() {
		_valuePanel.requestFocus();
	}
	
	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // This must come after the centre panel is built, because it calls into _valuePanel.
        updateControlStates();
	}
	
	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// name
		JLabel nameLabel = new JLabel(AppResources.getResource("VariableListValuesDialog.name.control.label"));
		panel.add(nameLabel, forLabel(gc));
		_nameField = new JTextField(_var.getName());
		_nameField.setEditable(false);
		panel.add(_nameField, forField(gc));
		
		// type
		JLabel typeLabel = new JLabel(AppResources.getResource("VariableListValuesDialog.type.control.label"));
		panel.add(typeLabel, forLabel(gc));
		_typeField = new JTextField(AppHelper.getVariableTypeLabel(_var.getType()));
		_typeField.setEditable(false);
		panel.add(_typeField, forField(gc));
		
		// value panel
		_contentPanel = panel;
		// updateValuePanel creates _valuePanel, so setValue has to follow it.
		updateValuePanel();
		_valuePanel.setValue(_var.getValue());

		return panel;
	}

	/**
	 * This uses fresh constraints rather than the shared ones. weighty 1 makes this row take any
	 * extra height, so the list grows with the dialog.
	 */
	private void updateValuePanel() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.weighty = 1;
		_valueLabel = new JLabel(AppResources.getResource("VariableListValuesDialog.listContents.control.label"));
		gc.insets = new Insets(8, 0, 10, 5);
		_contentPanel.add(_valueLabel, gc);
		// The panel is built for the variable's type and given the variable table panel.
		_valuePanel = new TestTableValuePanel(_var.getType(), _varTable);
		gc.weightx = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 0, 0, 0);
		_contentPanel.add(_valuePanel, gc);
	}
	
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();		
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        // This must follow createOKButton because it relabels that button.
        setOKButtonText("closeButton.txt");
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_view_varlst_values"));
		return buttonPanel;
	}
	
	/**
	 * forLabel and forField change and return the same constraints object, setting every field the
	 * layout uses. This way no row inherits settings from the row before; labels get a 20-pixel
	 * right gap here.
	 */
	private GridBagConstraints forLabel(GridBagConstraints c) {
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 10, 20);
		return c;
	}

	private GridBagConstraints forField(GridBagConstraints c) {
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 10, 0);
		return c;
	}
}
