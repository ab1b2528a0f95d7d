package com.ralnoro.analytics.simulation.block.des.bucket;

import com.ralnoro.analytics.simulation.block.des.bucket.Bucket.CollectionPolicy;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeModelNameEditor;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeTableModel;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>
 * BucketAttrPage class implements the page component of the Bucket Block UI
 * used to manage attributes, the collection policy and the capacity of the
 * block.
 */
public class BucketAttrPage extends SimTabbedPage {

	// GUI display constants - resource strings for components
	private static final String ATTRIBUTES_TABLE_NAME = "attributes.table.txt";
	private static final String TO_COLLECT_ALL_LABEL = "to.collect.all.attributes.label.txt";
	private static final String TO_COLLECT_SELECTED_LABEL = "to.collect.selected.attributes.label.txt";
	private static final String CAPACITY_LABEL = "capacity.label.txt";
	private static final String VALUE_LABEL = "value.label.txt";
	private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
	private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
	private static final String ADD_LABEL = "add.button.label.txt";
	private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
	private static final String REMOVE_LABEL = "remove.button.label.txt";
	private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";

	// GUI error messages
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";
	private static final String CAPACITY_MSG = "capacity.gui.title.txt";
	private static final String NEGATIVE_CAPACITY_MSG = "negative.capacity.value.msg.txt";

	// The attribute model and corresponding attribute table
	private NameTypeTableModel attrModel;
	private JTable attrTable;

	private Bucket _bucket;
	private JFormattedTextField _capacityField;
	private JPanel _attrPanel;
	private JRadioButton _collectAll;
	private JRadioButton _collectSelected;

	/**
	 * Creates a BucketAttrPage object
	 */
	public BucketAttrPage() {

		super();
	}

	/**
	 * Creates a BucketAttrPage object with a change listener
	 * 
	 * @param l
	 *            listen for any modifications
	 */
	public BucketAttrPage(ChangeListener l) {

		super(l);
	}

	/**
	 * Initializes the page GUI.
	 */
	@Override
	public void init(Object obj) {

		// A null or non-Bucket argument fails with a localized IllegalArgumentException.
		if (obj != null && obj instanceof Bucket) {
			_bucket = (Bucket) obj;
			attrModel = new NameTypeTableModel(_bucket.getAttributes());

			// set the column headings for the model
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(NameTypeTableModel.headingNames[0],
					_bucket.getResourceString(NAME_COLUMN_LABEL));
			map.put(NameTypeTableModel.headingNames[1],
					_bucket.getResourceString(TYPE_COLUMN_LABEL));
			attrModel.setHeadings(map);
			attrModel.addChangeListener(new UpdateAttributeListener());

			// Needs attrModel and _bucket set first, because the attribute table is built from the
			// model. The radio buttons exist only after this call.
			createComponents();

			// Set the radio button state based on the collection policy
			CollectionPolicy policy = _bucket.getCollectionPolicy();
			if (CollectionPolicy.SELECTED.equals(policy)) {
				// setSelected fires no ActionEvent, so restoring the saved policy does not mark
				// the page modified.
				_collectSelected.setSelected(true);
			}
			else {
				_collectAll.setSelected(true);
			}
		}
		else {
			throw new IllegalArgumentException(Bucket.getResourceString(
					Bucket.class, INIT_ERROR_MSG));
		}
	}

	/**
	 * Creates GUI components.
	 */
	public void createComponents() {

		// Outer border layout panel - this will be the SimTabbedPage
		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(10, 15, 10, 10));

		JPanel typePanel = new JPanel();
		add(typePanel, BorderLayout.NORTH);

		_collectAll = new JRadioButton(
				_bucket.getResourceString(TO_COLLECT_ALL_LABEL));
		_collectSelected = new JRadioButton(
				_bucket.getResourceString(TO_COLLECT_SELECTED_LABEL));
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_collectAll);
		btnGroup.add(_collectSelected);
		// The "selected" option is added first, so it appears to the left of "all".
		typePanel.add(_collectSelected);
		typePanel.add(_collectAll);

		// Set the modified flag when the radio selection changes
		ActionListener modifiedListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				setModified(true);
			}

		};
		_collectAll.addActionListener(modifiedListener);
		_collectSelected.addActionListener(modifiedListener);

		// Center section holds the attribute table
		_attrPanel = createAttributePanel();
		add(_attrPanel, BorderLayout.CENTER);

		// Create capacity panel.
		JPanel capPanel = createCapacityPanel();
		add(capPanel, BorderLayout.SOUTH);
	}

	/**
	 * Create Attribute Panel
	 * 
	 * @return the attribute panel.
	 */
	@SuppressWarnings({ "serial", "unchecked" })
	protected JPanel createAttributePanel() {

		attrTable = new JTable(attrModel) {
			@Override
			protected void paintComponent(Graphics g) {
				// skip painting while the table is disabled
				if (isEnabled()) {
					super.paintComponent(g);
				}
			}
		};
		attrTable.getAccessibleContext().setAccessibleName(
				_bucket.getResourceString(ATTRIBUTES_TABLE_NAME));
		JComboBox typeCombo = new JComboBox(NameTypeTableModel.typeNames);
		// Columns are looked up by header text. This works because init gave the model the same
		// resource strings as headings, and both lookups must change together.
		TableColumn column = attrTable.getColumn(_bucket
				.getResourceString(TYPE_COLUMN_LABEL));
		if (column != null) {
			column.setCellEditor(new DefaultCellEditor(typeCombo));
		}
		JTextField nameField = new JTextField();
		column = attrTable.getColumn(_bucket
				.getResourceString(NAME_COLUMN_LABEL));
		if (column != null) {
			column.setCellEditor(new NameTypeModelNameEditor(nameField));
		}

		// center numbers and strings in attribute table
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) attrTable
				.getDefaultRenderer(Number.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable
				.getDefaultRenderer(Integer.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable
				.getDefaultRenderer(Double.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable
				.getDefaultRenderer(String.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		JScrollPane scroller = new JScrollPane(attrTable);
		scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(4, 4));
		mainPanel.add(scroller, BorderLayout.CENTER);

		// add Add/Delete buttons
		JButton addButton = new JButton(_bucket.getResourceString(ADD_LABEL));
		addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		addButton.setToolTipText(_bucket.getResourceString(ADD_TOOLTIP));
		addButton.addActionListener(new AddAttributeListener());
		JButton delButton = new JButton(
				_bucket.getResourceString(REMOVE_LABEL));
		delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		delButton.setToolTipText(_bucket.getResourceString(REMOVE_TOOLTIP));
		delButton.addActionListener(new DeleteAttributeListener());
		JPanel btnPanel = new JPanel(new BorderLayout());
		mainPanel.add(btnPanel, BorderLayout.EAST);
		JPanel panel2 = new JPanel(new GridLayout(0, 1, 4, 4));
		btnPanel.add(panel2, BorderLayout.NORTH);
		panel2.add(addButton);
		panel2.add(delButton);

		// If this bucket is in the active state then disable the delete button.
		if (_bucket.isActive()) {
			delButton.setEnabled(false);
		}

		mainPanel
				.setBorder(new CompoundBorder(new EtchedBorder(),
						new EmptyBorder(2, 2, 2, 3)));
		return mainPanel;
	}

	/**
	 * @return capacity panel
	 */
	private JPanel createCapacityPanel() {

		JPanel capPanel = new JPanel();

		JPanel capValuePanel = new JPanel();
		capValuePanel.setLayout(new BoxLayout(capValuePanel, BoxLayout.Y_AXIS));
		capValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(_bucket
				.getResourceString(CAPACITY_LABEL));
		capValuePanel.setBorder(new CompoundBorder(titledBorder,
				new EmptyBorder(0, 20, 4, 30)));

		capPanel.setLayout(new BoxLayout(capPanel, BoxLayout.X_AXIS));
		capPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel capLabel = new JLabel(_bucket.getResourceString(VALUE_LABEL));
		capPanel.add(capLabel);

		_capacityField = createFormattedTextField(null, true);
		_capacityField.getAccessibleContext().setAccessibleName(
				titledBorder.getTitle() + " " + capLabel.getText());
		_capacityField.setColumns(10);
		_capacityField.setMaximumSize(new Dimension(100, 50));
		// A JFormattedTextField fires its action only on Enter, so a value typed without pressing
		// Enter does not mark the page modified.
		_capacityField.addActionListener(modificationListener);
		// Programmatic setValue does not go through the action listener, so loading the capacity
		// leaves the page unmodified.
		_capacityField.setValue(_bucket.getCapacity());
		capPanel.add(_capacityField);
		capPanel.add(Box.createHorizontalGlue());
		capValuePanel.add(capPanel);

		return capValuePanel;
	}

	/**
	 * Listener for user action of deleting selected attributes
	 */
	class DeleteAttributeListener implements ActionListener {

		/**
		 * Called when the user deletes an attribute.
		 */
		public void actionPerformed(ActionEvent event) {

			// getSelectedRow returns the lowest selected index, so only one row is removed per
			// click even when several are selected.
			int row = attrTable.getSelectedRow();
			if (row >= 0 && attrTable.getRowCount() >= 1) {
				// Editing is cancelled before the row goes away, so an open editor cannot commit
				// into a removed or shifted row.
				attrTable.editingCanceled(null); // Cancel any editing.
				attrModel.removeRow(row);
				setModified(true);
			}
		}
	}

	/**
	 * Listener for user action of adding new attributes
	 */
	class AddAttributeListener implements ActionListener {

		/**
		 * Called when the user adds an attribute.
		 */
		public void actionPerformed(ActionEvent event) {

			String newName = attrModel.createNewAttributeName();
			// New attributes start as "Number" under a name generated by the model. The user
			// changes the type through the combo editor.
			attrModel.addAttribute(newName, "Number");
			setModified(true);
		}
	}

	/**
	 * Listens for updates to attributes and marks the page as modified.
	 */
	class UpdateAttributeListener implements ChangeListener {

		/**
		 * Called when an attribute has changed.
		 */
		public void stateChanged(ChangeEvent e) {

			setModified(true);
		}
	}

	/**
	 * Applies the changes made to the GUI to the Bucket and marks the page as
	 * not modified.
	 */
	public void onApply() {

		// Deletions are applied before updates. If an update is rejected later on, these deletions
		// have already reached the Bucket while capacity and policy have not.
		Vector deletedAttrs = attrModel.getDeleted();

		// Delete in reverse order
		int size = deletedAttrs.size() - 1;
		AttributeInfo attrInfo;
		// Removing from the end of the Vector keeps the indices of unread elements from shifting,
		// so each entry is taken exactly once.
		for (int i = size; i >= 0; --i) {
			attrInfo = (AttributeInfo) deletedAttrs.remove(i);
			if (attrInfo != null) {
				_bucket.deleteAttribute(attrInfo);
			}
		}
		// Clears the model's list of deleted rows so a second Apply does not delete the same
		// attributes again.
		attrModel.clearDeleted();

		Vector attrs = attrModel.getAttributeVector();
		for (int i = 0; i < attrs.size(); ++i) {
			attrInfo = (AttributeInfo) attrs.get(i);
			try {
				_bucket.updateAttribute(attrInfo);
			}
			// The Bucket may reject the attribute update.
			catch (IllegalStateException ex) {
				JOptionPane.showMessageDialog(SwingUtilities
						.getWindowAncestor(_capacityField), ex.getMessage(),
						"Bucket - ", JOptionPane.ERROR_MESSAGE);
				// Stops at the first rejected attribute. Later attributes, capacity and policy
				// stay unapplied, and the page stays modified so the user can retry.
				return;
			}
		}

		int capVal;
		try {
			// The capacity field may hold any Number. It is truncated to an int, so 12.9 becomes
			// 12.
			capVal = ((Number) _capacityField.getValue()).intValue();
		}
		catch (NumberFormatException nfe) {
			JOptionPane
					.showMessageDialog(SwingUtilities
							.getWindowAncestor(_capacityField),
							_bucket.getResourceString(INVALID_VALUE_MSG,
									nfe.getMessage()), _bucket
									.getResourceString(CAPACITY_MSG, "Bucket"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Zero is accepted. Only values below zero are refused, and the Bucket's capacity is then
		// left unchanged.
		if (capVal < 0) { // Don't allow a negative capacity
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(_capacityField), _bucket
					.getResourceString(INVALID_VALUE_MSG, _bucket
							.getResourceString(NEGATIVE_CAPACITY_MSG)),
					_bucket.getResourceString(CAPACITY_MSG, "Bucket"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		_bucket.setCapacity(capVal);
		// "Collect all" is stored as EXCLUDED. In init, any policy other than SELECTED selects
		// this button, so the value survives reopening the page.
		if (_collectAll.isSelected()) {
			_bucket.setCollectionPolicy(CollectionPolicy.EXCLUDED);
		}
		else {
			_bucket.setCollectionPolicy(CollectionPolicy.SELECTED);
		}

		// Reached only when every step above succeeded.
		setModified(false);
	}

	/**
	 * Listener that indicates that something has been modified.
	 */
	private ActionListener modificationListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			setModified(true);
		}

	};

}
