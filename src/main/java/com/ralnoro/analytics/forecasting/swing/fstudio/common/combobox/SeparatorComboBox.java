package com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * SeparatorComboBox is a JComboBox that uses a
 * <code>SeparatorComboBoxRenderer</code> and a <code>BlockComboListener</code>
 * for its items.
 */
public class SeparatorComboBox extends JComboBox {

	/**
	 * Marker value shared by every SeparatorComboBox; it is static and not final, so reassigning
	 * it affects all instances at once.
	 */
	public static String SEPARATOR = "SEPARATOR";

	/**
	 * <code>customizeProperties</code> reset the renderer and add the
	 * <code>BlockComboListener</code> to this SeparatorComboBox.
	 */
	private void customizeProperties() {
		// Add Renderer
		setRenderer(new SeparatorComboBoxRenderer());

		// Add Combo Listener
		addActionListener(new BlockComboListener(this));
	}

	/**
	 * Creates a <code>SeparatorComboBox</code> that takes its items from an
	 * existing <code>ComboBoxModel</code>. Since the
	 * <code>ComboBoxModel</code> is provided, a
	 * <code>SeparatorComboBox</code> created using this constructor does not
	 * create a default combo box model and may impact how the insert,
	 * remove and add methods behave.
	 * 
	 * @param aModel
	 *            the <code>ComboBoxModel</code> that provides the displayed list
	 *            of items
	 * @see javax.swing.DefaultComboBoxModel
	 */
	public SeparatorComboBox(ComboBoxModel aModel) {
		// The model is set before customizeProperties runs, so any selection made while the super
		// constructor runs happens before the BlockComboListener is attached.
		super(aModel);
		customizeProperties();
	}

	/**
	 * Creates a <code>SeparatorComboBox</code> that contains the elements in
	 * the specified array. By default the first item in the array (and
	 * therefore the data model) becomes selected.
	 * 
	 * @param items
	 *            an array of <code>Object</code> containing the items to be
	 *            added to the <code>JComboBox</code> and displayed
	 */
	public SeparatorComboBox(Object[] items) {
		// The first item is selected inside super(items), so that initial selection never reaches
		// the BlockComboListener added afterwards.
		super(items);
		customizeProperties();
	}

	/**
	 * Creates a <code>SeparatorComboBox</code> that contains the elements in
	 * the specified Vector. By default the first item in the Vector (and
	 * therefore the data model) becomes selected.
	 * 
	 * @param items
	 *            a vector of items to be added to the <code>JComboBox</code>
	 *            and displayed
	 */
	public SeparatorComboBox(Vector<?> items) {
		super(items);
		customizeProperties();
	}

	/**
	 * Creates a <code>SeparatorComboBox</code> with a default data model. The
	 * default data model is an empty list of objects. Use
	 * <code>addItem</code> to add items. By default the first item in the data
	 * model becomes selected.
	 * 
	 * @see javax.swing.DefaultComboBoxModel
	 */
	public SeparatorComboBox() {
		// Every constructor ends with customizeProperties, so all four forms share the same
		// renderer and listener setup.
		super();
		customizeProperties();
	}

}
