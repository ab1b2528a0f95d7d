/*
 * Shows two labelled text fields, name and value, in a SpringLayout. The getters return the field
 * text trimmed, and the setters write it. getName and setName are overridden, so the Component
 * name property of this panel reads and writes the name field's text instead.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.i18n.TXT;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class NameValueForm extends JPanel {

	private SpringLayout springLayout;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JTextField name;
	private JTextField value;

	public NameValueForm() {
		super();
		initGUI();
	}

	/**
	 * Any caller asking this panel for its component name gets the trimmed name field text, e.g. "
	 * rate " gives "rate".
	 */
	@Override
	public String getName(){
		if (name.getText() != null)
			return name.getText().trim();
		else
			return name.getText();
	}

	public String getValue(){
		if (value.getText() != null)
			return value.getText().trim();
		else
			return value.getText();
	}

	/**
	 * This overrides Component.setName: the text of the name field is set.
	 */
	@Override
	public void setName(String text){
		// Writes the field's text; the panel's own component name is not changed.
		name.setText(text);
	}

	public void setValue(String text){
		value.setText(text);
	}

	private void initGUI() {
		springLayout = new SpringLayout();
		setLayout(springLayout);
		
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		name = new JTextField();
		value = new JTextField();

		jLabel1.setText(TXT.NAME_NSP + ":");
		jLabel2.setText(TXT.VALUE + ":");
		
		// This sets the component name of the inner text field, not of this panel, whose setName
		// is overridden above.
		name.setName("name");

		add(jLabel1);
		// The first label sits at y 24 to 39, and the name field's bottom is aligned with the
		// label's bottom.
		springLayout.putConstraint(SpringLayout.SOUTH, jLabel1, 39, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, jLabel1, 24, SpringLayout.NORTH, this);
		add(name);
		springLayout.putConstraint(SpringLayout.SOUTH, name, 0, SpringLayout.SOUTH, jLabel1);
		// Each label runs from x 30 to a few pixels short of its field: 10 pixels for the name
		// label, 5 for the value label.
		springLayout.putConstraint(SpringLayout.EAST, jLabel1, -10, SpringLayout.WEST, name);
		springLayout.putConstraint(SpringLayout.WEST, jLabel1, 30, SpringLayout.WEST, this);

		add(jLabel2);
		springLayout.putConstraint(SpringLayout.SOUTH, jLabel2, 78, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, jLabel2, 64, SpringLayout.NORTH, this);
		add(value);
		// The name field copies the value field's horizontal edges, so both span from x 155 to 25
		// pixels inside the right edge and widen with the panel.
		springLayout.putConstraint(SpringLayout.EAST, name, 0, SpringLayout.EAST, value);
		springLayout.putConstraint(SpringLayout.WEST, name, 0, SpringLayout.WEST, value);
		springLayout.putConstraint(SpringLayout.EAST, value, -25, SpringLayout.EAST, this);
		springLayout.putConstraint(SpringLayout.WEST, value, 155, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, value, 0, SpringLayout.SOUTH, jLabel2);
		springLayout.putConstraint(SpringLayout.EAST, jLabel2, -5, SpringLayout.WEST, value);
		springLayout.putConstraint(SpringLayout.WEST, jLabel2, 30, SpringLayout.WEST, this);
	}

}
