/*
 * Shows a dialog that lists choices by localized display value in collator order and preselects
 * those whose quoted raw values appear in the given string. The constructor localizes and sorts
 * the Choice array before building the list, so list rows, the sorted array and choiceMap keys
 * share the same indices. Confirming writes the selected raw values to rawValues, each
 * single-quoted and space-separated, which is the format the cell stores and parses. The Clear
 * button empties the selection and is enabled only while something is selected.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.text.CollationKey;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to define the selection Dialog for TextMining nodes.
 */
public class TMMultiChoiceSelectionDialog extends EMDialog {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Sorted in place by display value in initialize; list row i and choiceMap key i both refer to
	 * arrValues[i].
	 */
	private Choice[] arrValues;

	private JList lstChoices = null;

	private JScrollPane scpList = null;

	private JLabel lblValues = null;

	private ResourceBundle resourceBundle;

	/**
	 * The cell's current quoted raw-value string, used only to preselect list rows.
	 */
	private String _name;

	private JButton btnClear;

	private String rawValues;

	/**
	 * Maps each list index to a one-entry map from raw value to display value; doDataExchange
	 * reads the raw value back from it.
	 */
	private Map<Integer, Map> choiceMap;

	/**
	 * This constructor is used to create a new multi-choice selection dialog
	 * 
	 * @param _values
	 * @param _name
	 */
	public TMMultiChoiceSelectionDialog(Object[] _values, String _name,
			String resourceName) {
		// The array must be a Choice[]; any other array type throws ClassCastException here. The
		// array is not copied, so sorting it also reorders the caller's array.
		arrValues = (Choice[]) _values;
		resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {
				ResourceBundle
						.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle"),
				ResourceBundle.getBundle(resourceName) }, true);
		this._name = _name;
		initialize();
	}

	/**
	 * Initialize components and populates the choice list with the values.
	 */
	private void initialize() {
		setResizable(true);

		String[] arrChoiceValues = new String[arrValues.length];
		for (int i = 0; i < arrValues.length; ++i) {
			Choice choice = arrValues[i];
			// Localizing comes first because the sort below and the list text both use the display
			// value.
			choice.applyResource(resourceBundle);
		}
		Arrays.sort(arrValues, new ChoiceComparator());
		choiceMap = new HashMap<Integer, Map>();
		for (int i = 0; i < arrValues.length; ++i) {
			Choice choice = arrValues[i];
			arrChoiceValues[i] = choice.getDisplayValue();

			Map<String, String> choiceValuesMap = new HashMap<String, String>();
			choiceValuesMap.put(choice.getRawValue(), arrChoiceValues[i]);
			choiceMap.put(i, choiceValuesMap);

		}

		lblValues = new JLabel();
		lblValues.setText(resourceBundle
				.getString("label.multichoiceselctioncell.values.txt"));

		lstChoices = new JList(arrChoiceValues);
		lstChoices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lstChoices.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Keeps Clear enabled only while at least one row is selected.
				if (lstChoices.getSelectedIndex() > -1) {
					btnClear.setEnabled(true);
				} else {
					btnClear.setEnabled(false);
				}
			}

		});
		lstChoices.setSize(new Dimension(100, 100));

		scpList = new JScrollPane(lstChoices);
		scpList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scpList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scpList.setSize(new Dimension(150, 150));

		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(lblValues, BorderLayout.NORTH);
		mainPanel.add(scpList, BorderLayout.CENTER);

		setSize(new Dimension(350, 275));
		// Preselection must come after lstChoices exists. The explicit Clear state below is needed
		// when nothing is preselected, because then no selection event fires.
		setSelectedValues(_name);

		if (lstChoices.getSelectedIndex() > -1) {
			btnClear.setEnabled(true);
		} else {
			btnClear.setEnabled(false);
		}
		VisualUtilities.center(this);
	}

	/**
	 * This method is used to select the selected values in the list
	 * 
	 * @param _name
	 */
	private void setSelectedValues(String _name) {
		if (_name == null || _name.equals("")) {
			return;
		} else {
			// Each space-separated token loses its first and last characters, taken as quotes, and
			// is compared with the raw values. For sorted raw values [a, b, c], "'a' 'c'" selects
			// rows {0, 2}. A raw value containing a space is split into several tokens and never
			// matches, and one-character tokens are skipped.
			StringTokenizer token = new StringTokenizer(_name.substring(0,
					_name.length()), " ");
			int[] selectedIndices = new int[token.countTokens()];
			int count = 0;
			while (token.hasMoreTokens()) {
				String str = token.nextToken();
				for (int i = 0; i < arrValues.length; i++) {
					if (str.length() > 1 && str.substring(1, str.length() - 1).equals(
							arrValues[i].getRawValue())) {
						selectedIndices[count++] = i;
						break;
					}
				}
			}
			// only the values that matched a choice are selected
			lstChoices.setSelectedIndices(Arrays.copyOf(selectedIndices, count));
		}

	}

	/**
	 * Builds the OK, Clear and Cancel buttons of the dialog
	 */
	protected List getButtons() {
		List<JButton> lstButtons = new ArrayList<JButton>();
		String s = "";
		// getButtons may run before the constructor assigns resourceBundle; in that case the
		// inherited RB supplies the Clear label.
		if (resourceBundle != null) {
			s = resourceBundle
					.getString("label.multichoiceselctiondialog.clearbutton.txt");
		} else {
			s = RB
					.getString("label.multichoiceselctiondialog.clearbutton.txt");
		}
		btnClear = new JButton();
		VisualUtilities.setup(btnClear, s);
		btnClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				lstChoices.clearSelection();
			}
		});

		lstButtons.add(btnOk);
		lstButtons.add(btnClear);
		lstButtons.add(btnCancel);
		return (lstButtons);
	}

	/**
	 * Stores the raw values of the selected choices
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		// Only the save direction does any work, and the method always returns true. Selected rows
		// 0 and 2 with raw values a and c give "'a' 'c'"; no selection gives "".
		if (saveToModel) {
			int[] selectedValues = lstChoices.getSelectedIndices();
			if (selectedValues.length > 0) {
				StringBuffer rawbuff = new StringBuffer();
				StringBuffer displaybuff = new StringBuffer();
				for (int i = 0; i < selectedValues.length; i++) {
					Map map = choiceMap.get(selectedValues[i]);
					Iterator iterator = map.keySet().iterator();
					String rawValue = "";
					String displayValue = "";
					// Each map holds a single entry, so the loop leaves rawValue set to that
					// entry's key.
					while (iterator.hasNext()) {
						rawValue = iterator.next().toString();
					}
					rawbuff.append("'");
					rawbuff.append(rawValue);
					rawbuff.append("'");
					rawbuff.append(" ");
				}
				rawValues = rawbuff.toString().trim();
			} else {
				rawValues = "";
			}
		}
		return (true);
	}

	/**
	 * Gets the raw Values
	 * 
	 * @return quoted raw values separated by spaces
	 */
	public String getRawValues() {
		// Null until doDataExchange has run with saveToModel true.
		return rawValues;
	}

	/**
	 * This is class used for sorting the choices.
	 */
	private class ChoiceComparator implements Comparator {
		/**
		 * The collator follows Main.clientLocale, so the order of choices depends on the client
		 * locale rather than on plain character codes.
		 */
		SASStringComparator compCollator = SASCollatorFactory
				.createCollator(Main.clientLocale);

		/**
		 * Compares the two Objects
		 */
		@Override
		public int compare(Object a, Object b) {
			Choice choice1 = (Choice) a;
			Choice choice2 = (Choice) b;
			String choiceDisplayValue1 = choice1.getDisplayValue();
			String choiceDisplayValue2 = choice2.getDisplayValue();
			CollationKey key1 = compCollator
					.getCollationKey(choiceDisplayValue1);
			CollationKey key2 = compCollator
					.getCollationKey(choiceDisplayValue2);
			return key1.compareTo(key2);
		}
	}
}
