// Stand-in for the platform's calculated-item selector
// (com.ralnoro.swing.visuals.dataselectors.calculateditems.AdvancedCalculatedItemSelector): a panel
// with the item's name, description, type and expression, filled from its model.
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.expressions.visuals.ExpressionBuilderPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdvancedCalculatedItemSelector extends JPanel {

	private CalculatedItemInterface _model;
	private int _expressionType;
	private boolean _typeEnabled = true;
	private final JTextField _name = new JTextField();
	private final JTextField _description = new JTextField();
	private final ExpressionBuilderPanel _builder = new ExpressionBuilderPanel(1);
	private final JButton _validate = new JButton("Validate");
	private final JPanel _userContentLabelPanel = new JPanel();
	private final JPanel _userContentFieldPanel = new JPanel();

	public AdvancedCalculatedItemSelector() {
		super(new BorderLayout());
		JPanel fields = new JPanel(new GridLayout(4, 1));
		fields.add(_name);
		fields.add(_description);
		fields.add(_userContentLabelPanel);
		fields.add(_userContentFieldPanel);
		add(fields, BorderLayout.NORTH);
		add(_builder, BorderLayout.CENTER);
		add(_validate, BorderLayout.SOUTH);
	}

	public void setModel(CalculatedItemInterface model) {
		_model = model;
		_name.setText(model.getName());
		_description.setText(model.getDescription());
		_expressionType = model.getExpressionType();
		_builder.setExpressionText(model.getExpression());
	}

	public CalculatedItemInterface getModel() {
		return _model;
	}

	public String getExpressionName() {
		return _name.getText();
	}

	public String getExpressionDescription() {
		return _description.getText();
	}

	public int getExpressionType() {
		return _expressionType;
	}

	public ExpressionBuilderPanel getExpressionBuilderPanel() {
		return _builder;
	}

	public void setTypeEnabled(boolean enabled) {
		_typeEnabled = enabled;
	}

	public void setValidateActionListener(ActionListener listener) {
		_validate.addActionListener(listener);
	}

	/** Fills the fields from the model again. */
	public void refresh() {
		if (_model != null) {
			setModel(_model);
		}
	}

	public void setDescriptionVisible(boolean visible) {
		_description.setVisible(visible);
	}

	/** The panels where a caller adds its own labels and fields. */
	public JPanel getUserContentLabelPanel() {
		return _userContentLabelPanel;
	}

	public JPanel getUserContentFieldPanel() {
		return _userContentFieldPanel;
	}
}
