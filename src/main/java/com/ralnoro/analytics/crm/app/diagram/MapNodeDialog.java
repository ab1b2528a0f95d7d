/*
 * Builds and runs the property dialog for a map node, where the user picks a "to" subject among
 * the subjects related to the node's "from" subject and sets duplicate removal, a subject rule,
 * sort criteria, a record limit and SQL mapping rules. The constructor lays out the panels through
 * init and then calls dataChanged to copy the node's MapNodeDataDO into the controls. saveData
 * copies the controls back into that same object, and the base class calls it before validation,
 * refresh or handing the data out. updateControlStates recomputes which controls are enabled from
 * the subject relationship and the refine checkbox, and runs after each load and after each user
 * change to the combo or checkbox.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.multiselect.SQLExpressionPanel;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that allows the user to describe the subject relationship between the
 * "to" subject of a map node and its input (where ever that may come from).
 */
public class MapNodeDialog extends NodeDialog {

	/**
	 * Clicking it calls doRefresh(true), and setWaitingState switches its label while a refresh is
	 * pending.
	 */
	private RefreshNodeButton _updateCountsButton;

	private JTextField _nameField;

	private TextAreaPanel _descriptionField;

	private JComboBox _toSubjectCombo;

	private SortCriteriaPanel _sortByPanel;

	private JFormattedTextField _recordLimitField;

	private JCheckBox _refineOutputCheckBox;

	private JComboBox _subjectRuleCombo;

	private JLabel _preSubjectRuleLabel;

	private JLabel _postSubjectRuleLabel;

	private TotalCountPanel _totalPanel;

	private LastRunOnPanel _lastRunPanel;

	private SQLExpressionPanel _rulePanel;

	/**
	 * SubjectDO objects that getSubject searches by id and getValidToSubjects filters into the
	 * to-subject choices.
	 */
	private List _subjects;

	/**
	 * True only while dataChanged fills the controls, so the to-subject listener ignores
	 * selections made by code rather than by the user.
	 */
	private boolean _dataChanging = false;

	public MapNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData,
			List subjects) {
		super(owner, flow, nodeData);
		// Must be assigned before init, because building the top panel already searches and
		// filters this list.
		_subjects = subjects;
		init();
	}

	/**
	 * Turns the editable controls off while waiting and back on afterwards; the description and
	 * last-run panels are left as they are.
	 */
	public void setWaitingState(boolean waiting) {
		_updateCountsButton.setButtonText(waiting);

		_nameField.setEnabled(!waiting);
		_toSubjectCombo.setEnabled(!waiting);
		_refineOutputCheckBox.setEnabled(!waiting);
		_subjectRuleCombo.setEnabled(!waiting);
		_sortByPanel.setEnabled(!waiting);
		_recordLimitField.setEnabled(!waiting);
		_rulePanel.setEnabled(!waiting);

		super.setWaitingState(waiting);
	}

	/**
	 * Writes every control back into the node's own MapNodeDataDO; getUpdatedNodeData,
	 * validateData and doRefresh in the base class all call it first.
	 */
	protected void saveData() {
		MapNodeDataDO mapData = getMapData();
		mapData.setNodeName(_nameField.getText());
		mapData.setNodeDescription(_descriptionField.getText());
		mapData.setToSubjectId(getSelectedToSubjectId());
		mapData.setRemoveDups(_refineOutputCheckBox.isSelected());

		// Stores the selected key, one of Any, MoreThanOne, One or None, rather than the displayed
		// text.
		mapData.setSubjectRule(((ResourceComboBoxModel) _subjectRuleCombo
				.getModel()).getSelectedValue().toString());
		mapData.setSortByList(_sortByPanel.getSortByList());
		// The field's formatter is built with bounds 1 and Integer.MAX_VALUE, and the stored value
		// is read back as an Integer.
		mapData.setRecordLimit(((Integer) _recordLimitField.getValue())
				.intValue());
		// Line items are cleared on every save, and the mappings are kept only as the SQL
		// expression on the next line.
		mapData.setLineItems(null);
		mapData.setSQLExpression(_rulePanel.getSQLExpression());
	}

	/**
	 * Only after the base checks on name and uniqueness pass is the user asked to confirm a
	 * to-subject that the node data reports as an invalid output; declining returns false and
	 * keeps the dialog open.
	 */
	protected boolean validateData() {
		boolean result = super.validateData();
		if (result) {
			if (isSubjectMismatch()) {
				result = Message.confirm("MapDialog.subjectMismatch.txt");
			}
		}
		return result;
	}

	protected void dataChanged() {
		// Setting the combo selection below fires its item listener, which without this flag would
		// recompute states early and could clear the mapping rules.
		_dataChanging = true;
		MapNodeDataDO mapData = getMapData();
		_nameField.setText(mapData.getNodeName());
		_descriptionField.setText(mapData.getNodeDescription());
		String toSubjectId = mapData.getToSubjectId();
		if (toSubjectId != null) {
			// When the stored id is null the combo keeps its current selection, which is the first
			// valid subject on first load.
			_toSubjectCombo.setSelectedItem(getSubject(toSubjectId));
		}
		// The checkbox listener is not guarded by _dataChanging, so if this unchecks the box it
		// also resets the subject rule combo to its first entry.
		_refineOutputCheckBox.setSelected(mapData.getRemoveDups());
		_sortByPanel.setSortByList(mapData.getSortByList());
		_recordLimitField.setValue(new Integer(mapData.getRecordLimit()));
		_totalPanel.setTotalCount(mapData.getTotalCount());
		_lastRunPanel.setLastRunDate(mapData.getLastRunOn());
		_rulePanel.setSQLExpression(mapData.getSQLExpression());
		// Must run after every control is filled, because it reads the combo and checkbox state
		// set above.
		updateControlStates();
		_dataChanging = false;
	}

	protected void updateControlStates() {
		// Relies on the combo having a selected subject; an empty list of valid to-subjects leaves
		// this null.
		SubjectDO toSubject = (SubjectDO) _toSubjectCombo.getSelectedItem();
		_preSubjectRuleLabel.setText(AppResources.getResource(
				"MapDialog.preSubjectRuleLabel.fmt",
				new Object[] { toSubject.toString() }));
		_postSubjectRuleLabel.setText(getSubject(getMapData().getFromSubjectId())
				.toString());
		_totalPanel.setSubjectId(toSubject.getId());

		String subjRel = getSubjectRelationship();
		boolean refineOutputChecked = _refineOutputCheckBox.isSelected();

		// Example: with refine checked, ManyToOne enables only the subject rule combo, OneToMany
		// enables only the sort, limit and rule controls, and ManyToMany enables both; unchecked
		// disables all of them.
		boolean enableSubjectRule = (subjRel.equals("ManyToMany") || subjRel
				.equals("ManyToOne")) && refineOutputChecked;
		_subjectRuleCombo.setEnabled(enableSubjectRule);

		boolean enableToMany = (subjRel.equals("ManyToMany") || subjRel
				.equals("OneToMany")) && refineOutputChecked;
		_sortByPanel.setEnabled(enableToMany);
		_sortByPanel.setSubjectId(getSelectedToSubjectId());

		_recordLimitField.setEnabled(enableToMany);
		_recordLimitField.setEditable(enableToMany);
		_rulePanel.setEnabled(enableToMany);

		// An undefined from subject locks the to-subject choice and the checkbox whatever the
		// relationship.
		boolean subjectUndefined = getMapData().getFromSubjectId()
				.equals("sAsSubjectNotDefined");
		_toSubjectCombo.setEnabled(!subjectUndefined);
		_refineOutputCheckBox.setEnabled(!subjectUndefined);
	}

	private MapNodeDataDO getMapData() {
		return (MapNodeDataDO) getNodeData();
	}

	/**
	 * The top panel registers a checkbox listener that uses _subjectRuleCombo, which is only built
	 * later in the center panel; that is fine because the listener first fires from dataChanged,
	 * after all panels exist.
	 */
	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		mainPanel.add(createTopPanel(), BorderLayout.NORTH);
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		dataChanged();
	}

	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createLineBorder(Color.gray), BorderFactory
						.createEmptyBorder(10, 10, 10, 10)));

		JPanel subjectSortPanel = new JPanel();
		subjectSortPanel.setLayout(new BoxLayout(subjectSortPanel,
				BoxLayout.Y_AXIS));
		subjectSortPanel.add(createSubjectPanel());
		subjectSortPanel.add(createSortPanel());
		panel.add(subjectSortPanel, BorderLayout.NORTH);

		panel.add(createRulesPanel(), BorderLayout.CENTER);
		return panel;
	}

	private JPanel createTopPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// One constraints object is reused for every cell, so each add resets the fields the
		// previous cell changed.
		gc.anchor = GridBagConstraints.WEST;

		JLabel nameLabel = new JLabel(AppResources
				.getResource("MapDialog.nameLabel.txt"));
		gc.insets = new Insets(0, 0, 10, 5); // top, left, bottom, right
		panel.add(nameLabel, gc);
		_nameField = new JTextField(20);
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0); // top, left, bottom, right
		panel.add(_nameField, gc);

		JLabel descriptionLabel = new JLabel(AppResources
				.getResource("MapDialog.descriptionLabel.txt"));
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 5); // top, left, bottom, right
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(descriptionLabel, gc);
		// Seeded with the current description here and set again by dataChanged.
		_descriptionField = new TextAreaPanel(getMapData().getNodeDescription());
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 5, 0); // top, left, bottom, right
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.WEST;
		panel.add(_descriptionField, gc);

		JLabel fromLabel = new JLabel(AppResources
				.getResource("MapDialog.fromSubjectLabel.txt"));
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5); // top, left, bottom, right
		panel.add(fromLabel, gc);
		// The from subject is fixed for this dialog, so its label is set once at build time.
		JLabel fromValue = new JLabel(getSubject(getMapData().getFromSubjectId()).toString());
		gc.gridx = 1;
		gc.weightx = .3;
		gc.insets = new Insets(0, 0, 10, 0); // top, left, bottom, right
		panel.add(fromValue, gc);

		JLabel toLabel = new JLabel(AppResources
				.getResource("MapDialog.toSubjectLabel.txt"));
		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 10, 10, 5); // top, left, bottom, right
		panel.add(toLabel, gc);
		// The choices are computed once from the from subject and are not rebuilt when the node
		// data is refreshed.
		_toSubjectCombo = new JComboBox(getValidToSubjects());
		_toSubjectCombo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (_dataChanging) {
					return;
				}
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one; handling only SELECTED makes this run once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateControlStates();
					// Any existing mapping rules are cleared after a message, so rules never stay
					// attached to a to-subject other than the one chosen.
					if (_rulePanel.getRowCount() > 0) {
						Message.showMessage(MapNodeDialog.this,
								"MapDialog.removeMappingRulesMsg.txt");
						_rulePanel.setSQLExpression(null);
					}
				}
			}

		});
		gc.gridx = 3;
		gc.weightx = .7;
		gc.insets = new Insets(0, 0, 10, 0); // top, left, bottom, right
		panel.add(_toSubjectCombo, gc);

		_refineOutputCheckBox = new JCheckBox(AppResources
				.getResource("MapDialog.removeDupsCheckBox.txt"));
		_refineOutputCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent arg0) {
				// Unchecking resets the rule to index 0, which is "Any" because of the order the
				// model is filled in.
				if (!_refineOutputCheckBox.isSelected()) {
					_subjectRuleCombo.setSelectedIndex(0);
				}
				updateControlStates();
			}

		});
		gc.gridy = 3;
		gc.gridx = 0;
		gc.gridwidth = 4;
		gc.insets = new Insets(0, 0, 3, 0); // top, left, bottom, right
		panel.add(_refineOutputCheckBox, gc);
		return panel;
	}

	private JPanel createSubjectPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;

		// pre-subject combo label
		_preSubjectRuleLabel = new JLabel();
		gc.insets = new Insets(0, 0, 10, 5); // top, left, bottom, right
		panel.add(_preSubjectRuleLabel, gc);

		// subject combo
		_subjectRuleCombo = new JComboBox(buildSubjectRuleComboBoxModel());
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 10, 5); // top, left, bottom, right
		panel.add(_subjectRuleCombo, gc);

		// post-subject combo label
		_postSubjectRuleLabel = new JLabel();
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 10, 0); // top, left, bottom, right
		panel.add(_postSubjectRuleLabel, gc);
		return panel;
	}

	private JPanel createSortPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel sortByLabel = new JLabel(SortCriteriaPanel.SORT_BY_LABEL);
		gc.gridx = 0;
		gc.insets = new Insets(0, 0, 0, 5); // top, left, bottom, right
		panel.add(sortByLabel, gc);
		_sortByPanel = new SortCriteriaPanel(this);
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 10, 20); // top, left, bottom, right
		panel.add(_sortByPanel, gc);
		JLabel recordLimitLabel = new JLabel(AppResources
				.getResource("MapDialog.recordLimitLabel.txt"));
		gc.gridx = 5;
		gc.insets = new Insets(0, 0, 10, 5); // top, left, bottom, right
		panel.add(recordLimitLabel, gc);
		// The formatter is given 1 and Integer.MAX_VALUE; the last argument's meaning is defined
		// by IntFormatter.
		_recordLimitField = new JFormattedTextField(new IntFormatter(1,
				Integer.MAX_VALUE, true));
		_recordLimitField.setColumns(5);
		// Keeps GridBagLayout from shrinking the field below its five-column width when space is
		// tight.
		_recordLimitField.setMinimumSize(_recordLimitField.getPreferredSize());
		_recordLimitField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 6;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 10, 0); // top, left, bottom, right
		panel.add(_recordLimitField, gc);
		return panel;
	}

	private JPanel createRulesPanel() {
		// This subclass ties the rule panel to the to-subject currently selected in the combo.
		_rulePanel = new CustomSQLExpressionPanel();
		_rulePanel.setVariableFilter(new VariableFilter());
		_rulePanel.setTableLabel(AppResources
				.getResource("MapDialog.mappingRulesLabel.txt"));
		_rulePanel.setPreferredSize(new Dimension(600, 250));
		return _rulePanel;
	}

	private JPanel createBottomPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;

		_totalPanel = new TotalCountPanel();
		gc.weightx = 1.0;
		gc.insets = new Insets(10, 0, 0, 0); // top, left, bottom, right
		panel.add(_totalPanel, gc);

		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		panel.add(createButtonPanel(), gc);
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

		_updateCountsButton = new RefreshNodeButton();
		_updateCountsButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Passing true asks the refresh command to update counts as well; saveData runs
				// first inside doRefresh.
				doRefresh(true);
			}

		});
		buttonPanel.add(_updateCountsButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		_lastRunPanel = new LastRunOnPanel();
		buttonPanel.add(_lastRunPanel);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_map_prop"));
		return buttonPanel;
	}

	/**
	 * Linear search by id that returns null when no subject matches; the sentinel id instead gives
	 * a new NotDefinedSubject on each call. The id must not be null.
	 */
	private SubjectDO getSubject(String subjectId) {
		SubjectDO result = null;
		if (!subjectId.equals("sAsSubjectNotDefined")) {
			Iterator iter = _subjects.iterator();
			while (iter.hasNext()) {
				SubjectDO subject = (SubjectDO) iter.next();
				if (subjectId.equals(subject.getId())) {
					result = subject;
					break;
				}
			}
		}
		else {
			result = new NotDefinedSubject();
		}
		return result;
	}

	private String getSelectedToSubjectId() {
		return ((SubjectDO) _toSubjectCombo.getSelectedItem()).getId();
	}

	/**
	 * Returns the relationship string that updateControlStates compares against ManyToMany,
	 * ManyToOne and OneToMany.
	 */
	private String getSubjectRelationship() {
		SubjectDO fromSubject = getSubject(getMapData().getFromSubjectId());
		SubjectDO toSubject = (SubjectDO) _toSubjectCombo.getSelectedItem();
		String rel = fromSubject.getSubjectRelationship(toSubject);
		AppLog.logDebug("subject relationship: " + rel);
		return rel;
	}

	private boolean isSubjectMismatch() {
		return !((MapNodeDataDO) getNodeData())
				.isValidOutputSubject(getSelectedToSubjectId());
	}

	/**
	 * Keeps each subject other than the from subject whose relationship to it is not the "None"
	 * string; for an undefined from subject the relationship is always OneToOne, so every listed
	 * subject qualifies.
	 */
	private Object[] getValidToSubjects() {
		List result = new ArrayList();
		SubjectDO fromSubject = getSubject(getMapData().getFromSubjectId());
		Iterator iter = _subjects.iterator();
		while (iter.hasNext()) {
			SubjectDO subject = (SubjectDO) iter.next();
			if (!subject.equals(fromSubject)) {
				if (fromSubject.getSubjectRelationship(subject) != "None") {
					result.add(subject);
				}
			}
		}
		return result.toArray();
	}

	private ComboBoxModel buildSubjectRuleComboBoxModel() {
		ResourceComboBoxModel model = new ResourceComboBoxModel(
				"MapDialog.subjectRule.{0}.txt");
		// Index 0 must stay "Any", because unchecking the refine box resets the combo to index 0.
		model.addElement("Any");
		model.addElement("MoreThanOne");
		model.addElement("One");
		model.addElement("None");
		// Preselects the stored rule when the combo is built.
		model.setSelectedValue(getMapData().getSubjectRule());
		return model;
	}
	
	/**
	 * Stands in for the sentinel id; because its relationship is always OneToOne,
	 * updateControlStates disables the rule combo, sort, limit and rule panel whatever the
	 * checkbox says.
	 */
	private class NotDefinedSubject extends SubjectDO {
		
		public NotDefinedSubject() {
			super("sAsSubjectNotDefined");
			setName(AppResources.getResource("MapDialog.subjectNotDefined.txt"));
		}
		
		public String getSubjectRelationship(SubjectDO s) {
			return "OneToOne";
		}
	}
	
	private class CustomSQLExpressionPanel extends SQLExpressionPanel {
		
		public CustomSQLExpressionPanel() {
			// Built during init, after the base constructor has set the flow and node data these
			// getters return.
			super(MapNodeDialog.this.getNodeId(), MapNodeDialog.this.getFlow());
		}
		
		/**
		 * Returning false keeps the panel from switching subjects itself; the subject changes only
		 * through the dialog's to-subject combo.
		 */
		public boolean allowSubjectChange() {
			return false;
		}
		
		public String getCurrentSubjectId() {
			return getSelectedToSubjectId();
		}
	}
}
