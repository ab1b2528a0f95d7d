/*
 * Builds the settings tab for a Bucket block. A pair of radio buttons picks whether all attributes
 * or only a listed set are collected, a table with add and remove buttons edits that list, and a
 * formatted field holds the capacity. init must run first: it checks the block, wraps its
 * attributes in a NameTypeTableModel with localized headings, builds the components and selects
 * the radio button matching the stored policy. User edits mark the page modified through shared
 * listeners. onApply then writes deletions, attribute updates, capacity and policy to the bucket
 * in that order, and clears the modified flag only if every step succeeds.
 */
package com.ralnoro.analytics.simulation.block.des.bucket;

import com.ralnoro.analytics.simulation.block.des.visual.NameTypeModelNameEditor;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeTableModel;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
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
 * BucketAttrPage - collects the bucket's attributes information.
 */
@SuppressWarnings("serial")
public class BucketAttrPage extends SimTabbedPage {

	/**
	 * These constants are resource keys, not display text; each is passed to the bucket's
	 * getResourceString to fetch the shown string.
	 */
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

	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";

	private static final String CAPACITY_MSG = "capacity.gui.title.txt";

	private static final String NEGATIVE_CAPACITY_MSG = "negative.capacity.value.msg.txt";

	/**
	 * Created in init from the bucket's attribute vector; the table, the add and remove listeners
	 * and onApply all work through this one model.
	 */
	private NameTypeTableModel attrModel;
	private JTable attrTable;

	/**
	 * Stays null until init runs; createComponents and both panel builders dereference it, so they
	 * must not be called before init.
	 */
	private Bucket _bucket = null;
	private JFormattedTextField _capacityField;
	private JPanel _attrPanel;

	private JRadioButton _collectAll;
	private JRadioButton _collectSelected;

	/**
	 * Simple listener that fires this page's modified state
	 */
	private ActionListener modificationListener = new ActionListener() {
		// Attached only to the capacity field, where a JFormattedTextField fires an action when
		// the user presses Enter.
		public void actionPerformed(ActionEvent ae) {
			setModified(true);
		}
	};

	/**
	 * Constructs a BucketAttrPage.
	 * 
	 * @param listener - the change listener to add to this page.
	 */
	public BucketAttrPage(ChangeListener listener) {
		super(listener);
	}

	/**
	 * Constructs a BucketAttrPage.
	 */
	public BucketAttrPage() {
		super();
	}

	/**
	 * The GUI interface is initialized using the block's existing settings. This method must be called for the
	 * model/view to be initialized.
	 */
	@Override
	public void init(Object block) {
		// a null or non-bucket block is rejected with an IllegalArgumentException
		if (block == null || !(block instanceof Bucket)) {
			// The message text is looked up statically on the Bucket class, because no bucket
			// instance is available yet.
			throw new IllegalArgumentException(Bucket.getResourceString(Bucket.class, INIT_ERROR_MSG));
		}
		this._bucket = (Bucket) block;

		// convert the attributes vector into a TableModel
		attrModel = new NameTypeTableModel(this._bucket.getAttributes());
		// Maps the model's fixed heading names to localized labels; createAttributePanel later
		// finds the table columns by these same localized strings.
		HashMap<String, String> headingMap = new HashMap<String, String>();
		headingMap.put(NameTypeTableModel.headingNames[0], this._bucket.getResourceString(NAME_COLUMN_LABEL));
		headingMap.put(NameTypeTableModel.headingNames[1], this._bucket.getResourceString(TYPE_COLUMN_LABEL));
		attrModel.setHeadings(headingMap);
		// Any change the model reports, such as a cell edit, marks the page modified.
		attrModel.addChangeListener(new UpdateAttributeListener());
		// set up the panel
		createComponents();

		// set the collection policy
		Bucket.CollectionPolicy policy = this._bucket.getCollectionPolicy();
		// Must follow createComponents, which creates the radio buttons. If the policy is neither
		// SELECTED nor FULL, no button is selected, the attribute panel starts disabled, and
		// onApply would store SELECTED because the all-button is unchecked.
		if (Bucket.CollectionPolicy.SELECTED.equals(policy)) {
			_collectSelected.setSelected(true);
		} else if (Bucket.CollectionPolicy.FULL.equals(policy)) {
			_collectAll.setSelected(true);
		}
		// The attribute list only matters for the selected-attributes policy, so its panel is
		// enabled only when that button is checked.
		GUIUtilities.setEnabled(_attrPanel, _collectSelected.isSelected());
	}

	/**
	 * Create all the components for this class. Constants are updated with bucket's resource strings
	 */
	public void createComponents() {
		// Layout: radio buttons go north, the attribute table panel in the center, and the
		// capacity panel south.
		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(10, 15, 10, 10));

		JPanel typePanel = new JPanel();
		add(typePanel, BorderLayout.NORTH);

		// Collection type
		_collectAll = new JRadioButton(this._bucket.getResourceString(TO_COLLECT_ALL_LABEL));
		_collectSelected = new JRadioButton(this._bucket.getResourceString(TO_COLLECT_SELECTED_LABEL));
		// The group makes the two buttons mutually exclusive; neither starts selected, which
		// leaves the choice to init.
		ButtonGroup btngp = new ButtonGroup();
		btngp.add(_collectAll);
		btngp.add(_collectSelected);

		// Add the radio buttons, set the model and listeners
		typePanel.add(_collectSelected);
		typePanel.add(_collectAll);

		// One listener serves both buttons: it marks the page modified and re-enables or disables
		// the attribute panel to match the new choice.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setModified(true);
				// set to enable/disable!
				GUIUtilities.setEnabled(_attrPanel, _collectSelected.isSelected());
			}
		};
		_collectAll.addActionListener(al);
		_collectSelected.addActionListener(al);

		// Kept in a field so that init and the radio-button listener can toggle its enabled state
		// later.
		_attrPanel = createAttributePanel();
		add(_attrPanel, BorderLayout.CENTER);
		// add the panel for capacity
		add(createCapacityPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Create the panel for this attribute page
	 * 
	 * @return JPanel - the attribute page panel
	 */
	protected JPanel createAttributePanel() {
		// The table paints its rows only while enabled, so a disabled table shows as an empty area
		// instead of greyed-out rows.
		attrTable = new JTable(attrModel) {
			@Override
			protected void paintComponent(Graphics g) {
				if (isEnabled()) {
					super.paintComponent(g);
				}
			}
		};
		attrTable.getAccessibleContext().setAccessibleName(_bucket.getResourceString(ATTRIBUTES_TABLE_NAME));
		JComboBox typeCombo = new JComboBox(NameTypeTableModel.typeNames);
		// JTable.getColumn looks a column up by its identifier, here the header text. That text
		// comes from the localized label given to setHeadings in init, so the two lookups must use
		// the same resource key.
		TableColumn column = attrTable.getColumn(this._bucket.getResourceString(TYPE_COLUMN_LABEL));
		if (column != null)
			column.setCellEditor(new DefaultCellEditor(typeCombo));

		JTextField nameField = new JTextField();
		column = attrTable.getColumn(this._bucket.getResourceString(NAME_COLUMN_LABEL));
		if (column != null)
			column.setCellEditor(new NameTypeModelNameEditor(nameField));

		// Centers cell text for each common value class; the casts rely on JTable's default
		// renderers being DefaultTableCellRenderer instances.
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Number.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Integer.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Double.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(String.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		JScrollPane scroller = new JScrollPane(attrTable);
		scroller.setAlignmentX(Component.LEFT_ALIGNMENT);

		// place add & remove button panel beside table panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(4, 4));
		mainPanel.add(scroller, BorderLayout.CENTER);

		JButton addButton = new JButton(_bucket.getResourceString(ADD_LABEL));
		addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		addButton.setToolTipText(_bucket.getResourceString(ADD_TOOLTIP));
		addButton.addActionListener(new AddAttributeListener());
		JButton delButton = new JButton(_bucket.getResourceString(REMOVE_LABEL));
		delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		delButton.setToolTipText(_bucket.getResourceString(REMOVE_TOOLTIP));
		delButton.addActionListener(new DeleteAttributeListener());
		JPanel btnPanel = new JPanel(new BorderLayout());
		mainPanel.add(btnPanel, BorderLayout.EAST);
		JPanel buttonGridPanel = new JPanel(new GridLayout(0, 1, 4, 4));
		btnPanel.add(buttonGridPanel, BorderLayout.NORTH);
		buttonGridPanel.add(addButton);
		buttonGridPanel.add(delButton);

		// While the bucket is active, attributes can still be added but not removed.
		if (_bucket.isActive())
			delButton.setEnabled(false);
		mainPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(2, 2, 2, 3)));

		return mainPanel;
	}

	/**
	 * Creates a new panel for capacity
	 * 
	 * @return JPanel - the capacity panel
	 */
	private JPanel createCapacityPanel() {
		JPanel capPanel = new JPanel();
		JPanel capValuePanel = new JPanel();
		capValuePanel.setLayout(new BoxLayout(capValuePanel, BoxLayout.Y_AXIS));
		capValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(_bucket.getResourceString(CAPACITY_LABEL));
		capValuePanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(0, 20, 4, 30)));
		capPanel.setLayout(new BoxLayout(capPanel, BoxLayout.X_AXIS));
		capPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel capLabel = new JLabel(_bucket.getResourceString(VALUE_LABEL));
		capPanel.add(capLabel);
		// Starts empty; setValue below loads the bucket's current capacity.
		_capacityField = createFormattedTextField(null, true);
		_capacityField.getAccessibleContext()
				.setAccessibleName(titledBorder.getTitle() + " " + capLabel.getText());
		_capacityField.setColumns(10);
		_capacityField.setMaximumSize(new Dimension(100, 50));
		_capacityField.addActionListener(modificationListener);
		_capacityField.setValue(_bucket.getCapacity());

		capPanel.add(_capacityField);
		capPanel.add(Box.createHorizontalGlue());
		capValuePanel.add(capPanel);

		return capValuePanel;
	}

	/**
	 * Apply the block's changes to the graph node. If there's a failure in the application, an error dialog will be
	 * displayed.
	 */
	@Override
	public void onApply() {
		// Walks the deleted list from the end so that each remove(i) leaves the lower indices
		// unchanged; null entries are skipped.
		Vector delAttrs = attrModel.getDeleted();
		// Remove the attributes from the bucket that the user removed from the table
		for (int i = delAttrs.size() - 1; i >= 0; i--) {
			AttributeInfo attrInfo = (AttributeInfo) delAttrs.remove(i);
			if (attrInfo != null)
				_bucket.deleteAttribute(attrInfo);
		}
		// Emptied once processed so that a later apply does not delete the same attributes again.
		attrModel.clearDeleted();
		// Get all the current attributes in the table
		Vector attrs = attrModel.getAttributeVector();
		// Each attribute still in the table is passed to the bucket. The first
		// IllegalStateException shows an error dialog and ends the apply. Deletions made above
		// stay done, but capacity, policy and the modified flag are left untouched.
		for (int i = 0; i < attrs.size(); i++) {
			AttributeInfo attrInfo = (AttributeInfo) attrs.get(i);
			try {
				_bucket.updateAttribute(attrInfo);
			} catch (IllegalStateException err) {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField), err.getMessage(),
						"Bucket - ", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// apply the possibly updated capacity
		int cap;
		try {
			// The field's committed value is expected to be a Number; a value of 12 becomes cap =
			// 12.
			cap = ((Number) _capacityField.getValue()).intValue();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField),
					_bucket.getResourceString(INVALID_VALUE_MSG, e.getMessage()),
					_bucket.getResourceString(CAPACITY_MSG, "Bucket"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A negative capacity is rejected, for example -1 shows the invalid-value dialog and keeps
		// the old capacity, while 0 is accepted.
		if (cap < 0) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField),
					_bucket.getResourceString(INVALID_VALUE_MSG, _bucket.getResourceString(NEGATIVE_CAPACITY_MSG)),
					_bucket.getResourceString(CAPACITY_MSG, "Bucket"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		_bucket.setCapacity(cap);

		// apply the collection policy
		if (_collectAll.isSelected()) {
			_bucket.setCollectionPolicy(Bucket.CollectionPolicy.FULL);
		} else
			_bucket.setCollectionPolicy(Bucket.CollectionPolicy.SELECTED);
		
		// Reached only when every step above succeeded; any early return leaves the page marked
		// modified.
		setModified(false);
	}

	/*
	 * AddAttributeListener - adds an attribute with default values.
	 */
	class AddAttributeListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// The model generates the name; each new row gets the type "Number" and marks the page
			// modified.
			String attrName = attrModel.createNewAttributeName();
			attrModel.addAttribute(attrName, "Number");
			setModified(true);
		}
	}

	/*
	 * Removes an attribute
	 */
	class DeleteAttributeListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			int selectedRow = attrTable.getSelectedRow();
			// Does nothing when no row is selected (getSelectedRow returns -1) or the table is
			// empty.
			if (selectedRow < 0 || attrTable.getRowCount() < 1)
				return;
			// Stop any edits, we are about to delete this row
			attrTable.editingCanceled(null);
			attrModel.removeRow(selectedRow);
			setModified(true);
		}
	}

	/**
	 * listener to set this page's modified state
	 */
	class UpdateAttributeListener implements ChangeListener {
		/**
		 * Registered on attrModel in init, so changes to the model's rows flag the page as needing
		 * apply.
		 */
		public void stateChanged(ChangeEvent e) {
			setModified(true);
		}
	}
}
