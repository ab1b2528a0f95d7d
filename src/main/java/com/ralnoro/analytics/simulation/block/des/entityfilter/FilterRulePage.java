/*
 * Builds a Swing tab that edits an EntityFilter's search rule: whether it targets regular or
 * resource entities, an entity type term, an attribute term and a resource state constraint. init
 * must run first; it builds the fields, attaches listeners, then fills the fields from the block's
 * current rule. Any edit marks the page modified, and onApply turns the trimmed, non-empty fields
 * into a new rule on the block. The full attribute formula lives in _attrRuleStr, apart from the
 * possibly simplified text shown in its field.
 */
package com.ralnoro.analytics.simulation.block.des.entityfilter;

import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FilterRulePage extends SimTabbedPage {
	
	private static final String USAGE_LABEL = "usage.label.txt";
	private static final String TYPE_NAME_LABEL = "type.name.label.txt";
	private static final String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt";
	private static final String RESOURCE_STATE_LABEL = "resource.state.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private EntityFilter _myBlock;
	
	private JComboBox _entityUsage;
	private JTextField _entityType;
	private JTextField _attributeRule;
	private JTextField _resourceState;
	private JLabel _resourceStateLabel;
	/**
	 * Full attribute term, shared by the formula editor callbacks and by onApply when the visible
	 * field is read-only.
	 */
	private String  _attrRuleStr = "";
	
	public FilterRulePage(ChangeListener listener) {
		super(listener);
	}

	public FilterRulePage() {
		super();
	}
	
	public void init(Object block) {
		// Null fails the instanceof test too, so both cases throw with the localized message.
		if (block == null || !(block instanceof EntityFilter)) {
			throw new IllegalArgumentException(
					EntityFilter.getResourceString(EntityFilter.class, INIT_ERROR_MSG));
		}
		_myBlock = (EntityFilter) block;
		SearchClause rule = _myBlock.getFilterRule();
		// Listeners are attached before the fields are filled, so the setText calls below fire
		// setModified; the initializing flag brackets that work.
		setInitializing(true);
		createComponents();
		createListeners();
		// Selecting an item fires the usage action listener, which hides the resource state row
		// here unless a resource rule reselects below.
		_entityUsage.setSelectedItem("Regular Entity");
		if (rule != null) {
			_entityType.setText(rule.getEntityTypeTerm());
			_attrRuleStr = rule.getAttributeTerm();
			String simplifiedStr = GUIUtilities.simplify(_attrRuleStr);
			// Compares references: the field stays editable only when simplify returns the very
			// same string object; otherwise it shows a read-only simplified form and the full term
			// stays in _attrRuleStr.
			_attributeRule.setEditable(simplifiedStr == _attrRuleStr);
			_attributeRule.setText(simplifiedStr);
			
			if (rule instanceof ResourceSearchClause) {
				_entityUsage.setSelectedItem("Resource Entity");
				ResourceSearchClause resourceRule = (ResourceSearchClause) rule;
				_resourceState.setText(resourceRule.getStateConstraint());
			}
		}
		setInitializing(false);
	}
	
	protected void createComponents() {
		setLayout( new BorderLayout() );
		JPanel panel = new JPanel(new SpringLayout());
		add(panel, BorderLayout.NORTH );
		
		panel.add( new JLabel( _myBlock.getResourceString(USAGE_LABEL)));
		panel.add( _entityUsage=new JComboBox() );
		_entityUsage.addItem("Regular Entity");
		_entityUsage.addItem("Resource Entity");

		panel.add( new JLabel(_myBlock.getResourceString(TYPE_NAME_LABEL)));
		panel.add( _entityType = new JTextField() );
		
		panel.add( new JLabel(_myBlock.getResourceString(ATTRIBUTE_RULE_LABEL)));
		panel.add( _attributeRule = new JTextField()
				{
					// The formula editor opens with the full _attrRuleStr and stores the edited
					// formula back there, not into the field text.
					FormulaEditAction _formulaEdit = new FormulaEditAction(
							this) {
						protected String onInitCallback() {
							return _attrRuleStr;
						} 
	
						protected void onApplyCallback(String newFormula) {
							_attrRuleStr = newFormula;
						}
					};
				});
		
		panel.add( _resourceStateLabel = new JLabel(_myBlock.getResourceString(RESOURCE_STATE_LABEL)));
		panel.add( _resourceState = new JTextField() );
		
		// Four label and field pairs were added above, giving four rows of two columns.
		GUIUtilities.makeCompactGrid(panel,
                4, 2,		//rows, cols
                6, 6,       //initX, initY
                6, 6);      //xPad, yPad
	}
	
	protected void createListeners() {
		_entityUsage.addActionListener (new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				setModified(true);
				// Shows the resource state label and field only for resource usage.
				boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity");
				_resourceState.setVisible(isForResource);
				_resourceStateLabel.setVisible(isForResource);
			}
			
		});
		// One listener shared by all three text fields.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}
			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}
			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}
		};
		_entityType.getDocument().addDocumentListener(dl);
		_attributeRule.getDocument().addDocumentListener(dl);
		_resourceState.getDocument().addDocumentListener(dl);
	}
	
	public void onApply() {
		SearchClause newRule;
		if (_entityUsage.getSelectedItem().equals("Resource Entity")) {
			newRule = new ResourceSearchClause();
			String text = _resourceState.getText();
			// Blank input such as "  " trims to empty and leaves the constraint unset.
			if (text != null && (text = text.trim()).length() > 0) {
				((ResourceSearchClause) newRule).setStateConstraint(text);
			}
		} else {
			newRule = new SearchClause();
		}

		String text = _entityType.getText();
		if (text != null && (text = text.trim()).length() > 0) {
			newRule.setEntityTypeTerm(text);
		}
		// A read-only field holds only the simplified display, so the full stored formula is used
		// instead.
		text = _attributeRule.isEditable() ? _attributeRule.getText() : _attrRuleStr;
		if (text != null && (text = text.trim()).length() > 0) {
			newRule.setAttributeTerm(text);
		}
		// Each apply builds a fresh rule object rather than changing the old one.
		_myBlock.setFilterRule(newRule);
		super.onApply();
	}
	
	/**
	 * True only when the first newline is past index 0 and more than two characters from the end;
	 * "a\nbc" gives 1 < 2, true, while "ab\n" gives 2 < 1, false.
	 */
	private boolean isMultiLine(String text) {
		int lineIdx = text.indexOf('\n');
		return (lineIdx > 0 && lineIdx < text.length() - 2);
		
	}
}
