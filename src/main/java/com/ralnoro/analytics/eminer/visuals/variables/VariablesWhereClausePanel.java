/*
 * Builds one filter condition from a column, an optional "not" check box, an operator and a value,
 * or holds free-form clause text instead. A CardLayout shows either the structured row or a text
 * area. The filter constructor shows the row and fills the column combo from the filter's metadata
 * and column model, while the String constructor shows the text area. Changing the column clears
 * the value and rebuilds the operator list, and the "..." button opens a value dialog whose result
 * goes into the text field and into selectedValue or containsValueArray. getClause combines these
 * fields through getValueAsString, getOpr and getCompleteClause into text such as age >= 12,
 * turning choice-list display values into raw values.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SortedVector;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 
 *  A JPanel to represent a WHERE clause as a column name, an operator and a
 * value.
 */
public class VariablesWhereClausePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 8728568789901096215L;
	/**
	 * Operator code passed to the value dialog for Contains; actionPerformed otherwise passes 1
	 * for > or >=, -1 for < or <=, and 0 for anything else.
	 */
	public static final int CONTAINS = 2;
	/**
	 * Operator code for Contains with the not box checked, which getOpr renders as " ^? ".
	 */
	public static int NOT_CONTAINS = 3;

	/**
	 * Every label and operator name comes from this bundle, and getOpr, getValueAsString and
	 * actionPerformed compare the combo items against the same keys and defaults, so an item and
	 * its comparison always resolve to the same text.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JComboBox jComboBox = null;
	private JCheckBox jCheckBox = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel1 = null;
	protected JComboBox oprCombo = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel2 = null;
	private JTextField jTextField = null;
	private JButton jButton = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	/**
	 * Switches between the card named "jPanel3" (column, not, operator and value row) and
	 * "jPanel4" (free-text area); the names come from each panel's setName, which initialize uses
	 * as the card key.
	 */
	private CardLayout cardLayout = null;
	/**
	 * Set only by the String constructor; it makes getClause return the text area's contents and
	 * makes setApplied do nothing.
	 */
	protected boolean isCustom = false;
	/**
	 * Single value picked in the dialog; a key press in the value field or a column change clears
	 * it, and getValueAsString then reads the typed text instead.
	 */
	protected DataValue selectedValue = null;
	protected DataFilterReadInterface data = null;
	VariablesTableDataFilter _filter = null;
	VariablesModel _cmd = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel6 = null;

	protected Choice[] choicesContains;
	/**
	 * Values picked in the dialog for Contains; cleared under the same conditions as
	 * selectedValue.
	 */
	protected Object[] containsValueArray;

	private VariablesFilterTableColumnModel _tableColumnModel;
	/**
	 * True while refresh empties and refills the column combo, so actionPerformed ignores the
	 * selection events those calls fire.
	 */
	private boolean isResetting = false;

	public VariablesWhereClausePanel() {
		// Builds both cards; CardLayout shows the first card added, the structured row, until a
		// constructor picks one.
		initialize();
	}

	/**
	 * Constructor
	 */
	public VariablesWhereClausePanel(String custom) {
		this();
		cardLayout.show(this, "jPanel4");
		isCustom = true;
		// The text is set after this() because the text area only exists once initialize has run.
		this.getJTextArea().setText(custom);
	}

	/**
	 * Constructor
	 */
	public VariablesWhereClausePanel(DataFilterReadInterface data) {
		this();
		cardLayout.show(this, "jPanel3");
		this.data = data;
		// Only a VariablesTableDataFilter fills the column combo; any other data leaves it empty
		// and _filter null.
		setAttributes(data);
	}

	/**
	 * Caches the filter, its metadata and its column model before setupCombo, which reads _cmd and
	 * _tableColumnModel.
	 */
	protected void setAttributes(DataFilterReadInterface data) {
		if (data instanceof VariablesTableDataFilter) {
			_filter = (VariablesTableDataFilter) data;
			_cmd = _filter.getColumnMetaData();

			_tableColumnModel = _filter.getTableColumnModel();
			setupCombo(data);
		} 
	}

	/**
	 * Rebuilds the column list from new data while keeping the chosen column and value when the
	 * column still exists. isResetting is cleared before setSelectedItem, so reselecting the old
	 * column runs the normal combo handler, which clears the text and rebuilds the operators. The
	 * saved text is written back afterwards, so that clearing does not lose it.
	 */
	protected void refresh(DataFilterReadInterface data) {
		isResetting = true;
		JComboBox varCombo = getJComboBox();
		Object selItem = varCombo.getSelectedItem();
		String valStr = this.jTextField.getText();
		varCombo.removeAllItems();
		jTextField.setText("");
		if (data instanceof VariablesTableDataFilter) {
			_filter = (VariablesTableDataFilter) data;
			_cmd = _filter.getColumnMetaData();
			_tableColumnModel = _filter.getTableColumnModel();
			SortedVector vars = setupCombo(data);
			isResetting = false;
			// Adding to the emptied combo leaves "(none)" selected, so selecting an equal old item
			// counts as a real change.
			if ((vars != null) && (vars.contains(selItem))) {
				varCombo.setSelectedItem(selItem);
				jTextField.setText(valStr);
			}
		} 
	}

	/**
	 * Collects the attributes with index 0 from the metadata and indices 1 to getColumnCount()
	 * from the visible columns, so with 3 columns it reads 4 attributes. Duplicates are skipped
	 * through contains. Sorting is off while collecting and on before the items are read back.
	 * "(none)" with a null value goes first, then each collected item. Returns null, leaving the
	 * combo untouched, when data is null.
	 */
	private SortedVector setupCombo(DataFilterReadInterface data) {
		SortedVector vars = null;
		if (data != null) {
			vars = new SortedVector();
			vars.setSortingOn(false);

			for (int i = 0; i < _tableColumnModel.getColumnCount() + 1; i++) {
				VariableAttribute vAttr = null;
				if (i == 0) {
					vAttr = _cmd.getVariableAttribute(i);
				} else {
					vAttr = _tableColumnModel.getVisibleAttribute(i);
				}
				VariablesDataValue dv = new VariablesDataValue(vAttr.getName(), vAttr.getDisplayName(), vAttr);
				if (!vars.contains(dv)) vars.addElement(dv);
			}
			vars.setSortingOn(true);
			JComboBox varCombo = this.getJComboBox();
			varCombo.addItem(new DataValue(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"), null));

			for (int i = 0; i < vars.size(); i++) {
				varCombo.addItem(vars.elementAt(i));
			}
		}
		return vars;
	}

	public boolean isCustom() {
		return isCustom;
	}

	/**
	 * Grayout the panel to indicate that a clause has been applied.
	 */
	public void setApplied() {
		// A custom clause keeps its text area as it is.
		if (isCustom) return;
		setWhereClausePanelEnabled(false);
	}

	/**
	 * 
	 * Gray out the panel or enable it
	 */
	public void setWhereClausePanelEnabled(boolean b) {
		// Only the structured row is affected; the free-text area is left as it is.
		getJComboBox().setEnabled(b);
		getJCheckBox().setEnabled(b);
		oprCombo.setEnabled(b);
		getJTextField().setEnabled(b);
		getJButton().setEnabled(b);
	}

	/**
	 * Produces the right-hand value. A dialog-picked value is used first: formatted text when
	 * asked, otherwise the raw value found through the column's choice list. If none was picked,
	 * the typed text is used, mapped to raw values for choice-list columns. For example, with
	 * choices Red→R and Blue→B, picking Blue for Equal to gives "B".
	 */
	protected String getValueAsString(boolean formatted) {
		if ((selectedValue != null) && (selectedValue.getValue() != null)) {
			if (formatted) return selectedValue.getFormattedValue();
			else {
				String selValue = selectedValue.getValue().toString();
				// For a choice-list column the first choice whose display value exactly equals the
				// pick supplies the raw value; when nothing matches, the display text itself is
				// returned.
				if (!this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
					VariablesDataValue varDataValue = (VariablesDataValue) this.getJComboBox().getSelectedItem();
					VariableAttribute vAtt = varDataValue.getVariableAttribute();
					Control control = vAtt.getControl();
					if (control!= null && control instanceof ChoiceListControl) {
						Choice[] choices = ((ChoiceListControl) control).getChoices();
						String strRawValue = "";
						for (int i = 0; i < choices.length; i++) {
							if ((choices[i]).getDisplayValue().equals(selValue)) {
								strRawValue = choices[i].getRawValue();
								return strRawValue;
							}
						}
					}
				}
				return selValue;
			}
		}
		// No dialog value, so the typed text is the starting point.
		String selValue = this.getJTextField().getText();
		if (!this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
			Object oprSelectedObj = this.oprCombo.getSelectedItem();
			VariablesDataValue varDataValue = (VariablesDataValue) this.getJComboBox().getSelectedItem();
			VariableAttribute vAtt = varDataValue.getVariableAttribute();
			Control control = vAtt.getControl();
			String strRawValue = "";
			if (control!= null && control instanceof ChoiceListControl) {
				Choice[] choices = ((ChoiceListControl) control).getChoices();
				String contains = ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Contains.txt", "Contains");
				// Contains on a choice-list column maps each comma-separated item to raw values,
				// using partial display-value matches.
				if (oprSelectedObj.toString().equals(contains)) {
					String value = null;
					StringBuffer itemCollection = new StringBuffer();
					// Dialog-picked Contains values: each value's first partially matching choice
					// gives its raw value, or the display value itself when that raw value is
					// blank. For example, {"Red","Blue"} with raw values R and B becomes "R,B".
					if (this.containsValueArray != null) {
						for (int j = 0; j < containsValueArray.length; j++) {
							if (j != 0) {
								itemCollection.append(",");
							}
							value = containsValueArray[j].toString();
							choicesContains = ((ChoiceListControl) control).getChoiceByDisplayValueContains(value);
							if (choicesContains[0] != null) {
								strRawValue = (choicesContains[0]).getRawValue();
								if (strRawValue.trim().equals("")) {
									itemCollection.append(value);
								} else {
									value = strRawValue;
									itemCollection.append(value);
								}
							}
						}
						// If nothing was collected, the typed text is returned in lower case.
						if (itemCollection.toString().length() <= 0) return (selValue.toLowerCase());
						else
							return itemCollection.toString();
					} else {
						// Typed list: split with limit -1 keeps empty tokens, and every choice
						// whose display value contains a token adds its trimmed raw value. For
						// example, "re" matching Red and Green with raw values R and G gives
						// "R,G".
						String[] tokens = selValue.split(",", -1);
						int l = 0;
						for (int k = 0; k < tokens.length; k++) {
							// Commas are added only after something has been collected, so tokens
							// with no match add no leading comma.
							if ((l != 0) && (itemCollection.toString().length() > 0)) {
								itemCollection.append(",");
							}
							l++;
							value = tokens[k].toString();
							this.choicesContains = ((ChoiceListControl) control).getChoiceByDisplayValueContains(value);
							for (int i = 0; i < this.choicesContains.length; i++) {
								if ((i != 0) && (itemCollection.toString().length() > 0)) {
									itemCollection.append(",");
								}
								strRawValue = (this.choicesContains[i]).getRawValue();
								value = strRawValue.trim();
								itemCollection.append(value);
							}
						}
						if (itemCollection.toString().length() <= 0) return (selValue.toLowerCase());
						else
							return itemCollection.toString();
					}
				} else {
					// Any other operator needs an exact display-value match to swap in the raw
					// value.
					for (int i = 0; i < choices.length; i++) {
						if ((choices[i]).getDisplayValue().equals(selValue)) {
							strRawValue = choices[i].getRawValue();
							return strRawValue;
						}
					}
				}
				// Reached for a column with no choice-list control, returning the typed text
				// unchanged.
				return selValue;
			}
		}
		// Reached only when "(none)" is selected.
		return this.getJTextField().getText();
	}

	/**
	 * Returns the variable name used on the left of the clause, or null for "(none)"; an item that
	 * is not a VariablesDataValue gives its value's text.
	 */
	protected String getSelectedVariable() {
		if (this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
			return null;
		}
		DataValue dv = (DataValue) this.getJComboBox().getSelectedItem();
		if (dv instanceof VariablesDataValue) {
			return ((VariablesDataValue) dv).getRawDataValue();
		} else
			return dv.getValue().toString();
	}
	
	/**
	 * Same as getSelectedVariable but returns the display name, which is what the numeric checks
	 * and the value dialog receive.
	 */
	protected String getDisplaySelectedVariable() {
		if (this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
			return null;
		}
		DataValue dv = (DataValue) this.getJComboBox().getSelectedItem();
		if (dv instanceof VariablesDataValue) {
			return ((VariablesDataValue) dv).getDisplayDataValue();
		} else
			return dv.getValue().toString();
	}

	/**
	 * Returns the custom text, or the clause built from the selected column,
	 * operator and value such as age &gt;= 12.
	 */
	public String getClause(boolean formatted) {
		// Custom text is returned as typed, with no operator or quoting applied.
		if (isCustom) return getJTextArea().getText();
		if (this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
			return null;
		}
		// The formatted flag only matters when a value was picked in the dialog.
		String val = getValueAsString(formatted);
		// An empty numeric value becomes the missing value
		if (data.isNumericVariable(this.getSelectedVariable()) && val.trim().equals("")) {
			val = ".";
		}
		String clause = getCompleteClause(val);
		return clause;
	}

	/**
	 * Numeric columns get one comparison: name, " >= " and "12" make "age >= 12". Character values
	 * are split on commas, each token is quoted, and the tokens are joined with OR, or with AND
	 * when not is checked. For example, "a,b" with Contains and not checked gives name ^? "a" AND
	 * name ^? "b".
	 */
	public String getCompleteClause(String val) {
		String clause = null;
		// replace double quotes with single quotes.
		val = val.replace('"', '\'');

		if (data.isNumericVariable(getDisplaySelectedVariable())) {
			// Numerical Check
			if (val.trim().equals("")) val = ".";

			clause = getSelectedVariable() + getOpr() + val;
		} else if (!data.isNumericVariable(getDisplaySelectedVariable())) {
			// Limit -1 keeps empty tokens, so "a," yields name = "a" OR name = "".
			String[] tokens = val.split(",", -1);
			String jointOperator = " OR ";
			if (this.getJCheckBox().isSelected()) jointOperator = " AND ";
			for (int k = 0; k < tokens.length; k++) {
				if (clause == null) clause = getSelectedVariable() + getOpr() + "\"" + tokens[k] + "\"";
				else
					clause += (jointOperator + getSelectedVariable() + getOpr() + "\"" + tokens[k] + "\"");
			}
		}
		return clause;
	}

	/**
	 * Maps the chosen operator name to clause syntax, and the not box swaps in its complement:
	 * Greater than becomes " <= ", Less than or equal to becomes " > ", and Equal to becomes " ^=
	 * ". An unrecognised item yields "".
	 */
	public String getOpr() {
		String s = oprCombo.getSelectedItem().toString();
		if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Equal_to.txt", "Equal to"))) {
			if (this.getJCheckBox().isSelected()) return " ^= ";
			return " = ";
		} else if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than.txt", "Greater than"))) {
			if (this.getJCheckBox().isSelected()) return " <= ";
			return " > ";
		} else if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"))) {
			if (this.getJCheckBox().isSelected()) return " < ";
			return " >= ";
		} else if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than.txt", "Less than"))) {
			if (this.getJCheckBox().isSelected()) return " >= ";
			return " < ";
		} else if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"))) {
			if (this.getJCheckBox().isSelected()) return " > ";
			return " <= ";
		} else if (s.equals(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Contains.txt", "Contains"))) {
			if (this.getJCheckBox().isSelected()) return " ^? ";
			return " ? ";
		}
		return "";
	}

	/**
	 * This method initializes this
	 * 
	 * 
	 */
	private void initialize() {
		// Cards are added under their component names, which the constructors pass to
		// cardLayout.show.
		cardLayout = new CardLayout();
		this.setLayout(cardLayout);
		this.setSize(500, 63);
		this.add(getJPanel3(), getJPanel3().getName());
		this.add(getJPanel4(), getJPanel4().getName());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * 
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel = new JLabel();
			jLabel.setText(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Column_name.txt", "Column name"));
			jLabel.setFont(UIUtilities.getSILKDialogFont());
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setName("jPanel");
			jPanel.add(getJComboBox(), BorderLayout.CENTER);
			// getMnemonic returns 0 when the bundle has no shortcut, leaving the label without
			// one.
			jLabel.setDisplayedMnemonic(getMnemonic("Column_name"));
			jLabel.setLabelFor(getJComboBox());
		}
		return jPanel;
	}
	
	/**
	 * This method initializes jComboBox
	 * 
	 * 
	 */
	protected JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setFont(UIUtilities.getSILKDialogFont());
			jComboBox.setBackground(Color.white);
			jComboBox.setPreferredSize(new Dimension(110, 25));
			// The panel itself listens, so each column change runs the combo branch of
			// actionPerformed.
			jComboBox.addActionListener(this);

		}
		return jComboBox;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * 
	 */
	protected JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setName("jCheckBox");
			// When checked, this box negates the operator in getOpr and switches the token joiner
			// from OR to AND in getCompleteClause.
			jCheckBox.setText(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.not.txt", "not"));
			jCheckBox.setFont(UIUtilities.getSILKDialogFont());

		}
		return jCheckBox;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * 
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel1 = new JLabel();
			jLabel1.setText(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Operator.txt", "Operator"));
			jLabel1.setFont(UIUtilities.getSILKDialogFont());
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setName("jPanel1");
			jPanel1.add(getOprCombo(), BorderLayout.CENTER);
			jLabel1.setDisplayedMnemonic(getMnemonic("operator"));
			jLabel1.setLabelFor(getOprCombo());

		}
		return jPanel1;
	}

	/**
	 * This method initializes oprCombo
	 * 
	 * 
	 */
	private JComboBox getOprCombo() {
		// Item texts must match getOpr's comparisons; actionPerformed rebuilds this same list
		// whenever the column changes.
		if (oprCombo == null) {
			oprCombo = new JComboBox();
			oprCombo.setPreferredSize(new Dimension(145, 25));
			oprCombo.setBackground(Color.white);
			oprCombo.setFont(UIUtilities.getSILKDialogFont());
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Equal_to.txt", "Equal to"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than.txt", "Greater than"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than.txt", "Less than"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Contains.txt", "Contains"));

		}
		return oprCombo;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * 
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jLabel2 = new JLabel();
			jLabel2.setText(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Value.txt", "Value"));
			jLabel2.setFont(UIUtilities.getSILKDialogFont());
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jPanel2.setName("jPanel2");
			jPanel2.add(getJTextField(), BorderLayout.CENTER);
			jLabel2.setDisplayedMnemonic(getMnemonic("Value"));
			jLabel2.setLabelFor(getJTextField());
			// The "..." button sits east of the value field and opens the value dialog.
			jPanel2.add(getJButton(), BorderLayout.EAST);
			// The verifier is attached once, when the value row is first built.
			validateText(getJTextField());

		}
		return jPanel2;
	}

	/**
	 * Runs when focus leaves the field. With "(none)" selected it empties the field. For a column
	 * that isNumericVariable2 reports numeric (checked by the item's value, the variable name),
	 * empty text, "NaN" or unparsable text become ".", so "12a" becomes "." while "3.5" is kept.
	 * It always returns true, so focus is never held.
	 */
	protected void validateText(JTextField textField) {
		InputVerifier verifier = new InputVerifier() {
			public boolean verify(JComponent comp) {
				boolean returnValue = true;
				String text = textField.getText();
				if (VariablesWhereClausePanel.this.getJComboBox().getSelectedItem().toString().equals(ResourceLoader.getResourceString(VariablesWhereClausePanel.this.rb, "WhereClausePanel.none.txt", "(none)"))) {
					textField.setText("");
				} else {
					DataValue dv = (DataValue) VariablesWhereClausePanel.this.getJComboBox().getSelectedItem();
					String selectedVal = dv.getValue().toString();
						if(VariablesWhereClausePanel.this._filter.isNumericVariable2(selectedVal)){
							try {
								if(text.equals("NaN") || (text.trim().equals(""))) textField.setText(".");
								else
								Double.parseDouble(text);
								returnValue = true;	
							}
							catch (NumberFormatException nfe) {
								textField.setText(".");
							}
						}
				}
				return returnValue;
			}
		};
		textField.setInputVerifier(verifier);
	}

	/**
	 * This method initializes jTextField
	 * 
	 * 
	 */
	protected JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setPreferredSize(new Dimension(95, 25));
			jTextField.setFont(UIUtilities.getSILKDialogFont());
			// Any key press drops the dialog-picked values, so getValueAsString falls back to what
			// was typed.
			jTextField.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					VariablesWhereClausePanel.this.selectedValue = null;
					VariablesWhereClausePanel.this.containsValueArray = null;
				}
			});
		}
		return jTextField;
	}

	/**
	 * This method initializes jButton
	 * 
	 * 
	 */
	protected JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setPreferredSize(new Dimension(25, 25));
			jButton.setText("...");
			jButton.setFont(UIUtilities.getSILKDialogFont());
			jButton.addActionListener(this);
		}
		return jButton;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * 
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			jPanel3 = new JPanel();
			jPanel3.setPreferredSize(new Dimension(195, 25));
			jPanel3.setLayout(flowLayout);
			jPanel3.setName("jPanel3");
			// Row order is column, not box, operator, then value with its button.
			jPanel3.add(getJPanel(), null);
			jPanel3.add(getJPanel5(), null);
			jPanel3.add(getJPanel1(), null);
			jPanel3.add(getJPanel2(), null);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * 
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.setName("jPanel4");
			jPanel4.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * 
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea
	 * 
	 * 
	 */
	protected JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			// Wrapping lets a long custom clause stay within the panel width.
			jTextArea.setLineWrap(true);
		}
		return jTextArea;
	}

	/**
	 * Opens the value selection dialog when the button is pressed, and
	 * rebuilds the operator list when the column selection changes.
	 */
	public void actionPerformed(ActionEvent event) {
		// Two sources are handled: the "..." button and the column combo.
		Object source = event.getSource();
		if (source == getJButton()) {
			// The saved cursor is restored once the dialog returns.
			Cursor cursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getSelectedVariable();
			DataFilterReadInterface myData = _filter;
			String opr = getOpr();
			int operator = 0;
			// Turns the operator text into the dialog's code: " > " and " >= " give 1, " < " and "
			// <= " give -1, " ? " gives CONTAINS, " ^? " gives NOT_CONTAINS, and " = " or " ^= "
			// stay 0. With not checked, Greater than reads " <= " and gives -1.
			if (opr.equals(" > ") || opr.equals(" >= ")) operator = 1;
			else
				if (opr.equals(" < ") || opr.equals(" <= ")) operator = -1;
				else
					if (opr.trim().equalsIgnoreCase("?")) operator = CONTAINS;
					else
						if (opr.trim().equalsIgnoreCase("^?")) operator = NOT_CONTAINS;

			// The dialog is owned by and centred on the panel's root window, whichever of Dialog
			// or Frame it is.
			Component parentOwner = SwingUtilities.getRoot(this);
			Dialog dlgOwner = null;
			Frame frameOwner = null;
			VariablesWherePanelValueDialog dialog = null;
			if (parentOwner instanceof Dialog) {
				dlgOwner = (Dialog) parentOwner;
				dialog = new VariablesWherePanelValueDialog(dlgOwner);
				UIUtilities.center(dialog, dlgOwner);
			} else if ((parentOwner instanceof Frame)) {
				frameOwner = (Frame) parentOwner;
				dialog = new VariablesWherePanelValueDialog(frameOwner);
				UIUtilities.center(dialog, frameOwner);
			}

			// The dialog gets the filter, the column's display name and the operator code; for
			// Contains codes its result is read as an Object[], otherwise as one value.
			Object result = dialog.showDialog(myData, this.getDisplaySelectedVariable(), operator);
			// Contains picks are joined with commas for display, so {"Red","Blue"} shows
			// "Red,Blue", and the array is kept for raw-value mapping in getValueAsString.
			if ((operator == CONTAINS) || (operator == NOT_CONTAINS)) {
				String dataValue = null;
				this.containsValueArray = (Object[]) result;
				StringBuffer itemCollection = new StringBuffer();
				if (this.containsValueArray != null) {
					for (int i = 0; i < containsValueArray.length; i++) {
						if (i != 0) {
							itemCollection.append(",");
						}
						itemCollection.append(containsValueArray[i].toString());

					}
				}
				dataValue = itemCollection.toString();
				this.getJTextField().setText(dataValue);
			} else {
				// Only a DataValue result becomes selectedValue; for a numeric column "NaN" is
				// shown as ".", matching what the verifier does.
				if (result instanceof DataValue) selectedValue = (DataValue) result;
				if (result != null) {
					String dataValue = result.toString().trim();
					DataValue dv = (DataValue) this.getJComboBox().getSelectedItem();
					String selectedVal = dv.getValue().toString();
					if(_filter.isNumericVariable2(selectedVal) &&
							dataValue.equals("NaN")){
						dataValue = ".";
					}
					this.getJTextField().setText(dataValue);
				}
			}
			setCursor(cursor);
		} else if (source == getJComboBox()) {
			// Selection events fired during refresh are ignored.
			if (isResetting) return;
			String selectedRawValue = null;
			// A new column invalidates any earlier value, whether typed or picked.
			getJTextField().setText("");
			selectedValue = null;
			containsValueArray = null;
			// With "(none)" there is no column to pick values for, so the button is disabled.
			if (this.getJComboBox().getSelectedItem().toString().equalsIgnoreCase(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.none.txt", "(none)"))) {
				getJButton().setEnabled(false);
			} else {
				getJButton().setEnabled(true);
			}
			// Without data the operator list is left as it is.
			if (data == null) return;
			// Columns with a SAS date-time format can only get values through the dialog.
			getJTextField().setEditable(!(data.getFormat(this.getJComboBox().getSelectedItem(), SASFormat.class) instanceof SASDateTimeFormat));
			// The previous operator is reselected after the rebuild. If it was removed, for
			// example Greater than on a character column, an uneditable JComboBox keeps its first
			// item, Equal to.
			Object obj = oprCombo.getSelectedItem();
			oprCombo.removeAllItems();

			// Reset the oper list
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Equal_to.txt", "Equal to"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than.txt", "Greater than"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than.txt", "Less than"));
			oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"));
			// Character columns end up with only Equal to and Contains; numeric columns keep the
			// four comparisons and get no Contains.
			if (!data.isNumericVariable(getDisplaySelectedVariable())) {
				oprCombo.addItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Contains.txt", "Contains"));
				oprCombo.removeItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than.txt", "Greater than"));
				oprCombo.removeItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Greater_than_or_equal_to.txt", "Greater than or equal to"));
				oprCombo.removeItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than.txt", "Less than"));
				oprCombo.removeItem(ResourceLoader.getResourceString(this.rb, "WhereClausePanel.Less_than_or_equal_to.txt", "Less than or equal to"));

			}
			oprCombo.setSelectedItem(obj);
		}
	}

	/**
	 * This method initializes jPanel5
	 * 
	 * 
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			// Wraps the not box so it lines up with the other labelled parts of the row.
			jPanel5.add(getJCheckBox(), BorderLayout.CENTER);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
		}
		return jPanel6;
	}

	/**
	 * Returns the mnemonic character from the resource bundle.
	 * 
	 * @param name
	 *            The name of the label whose mnemonic should be returned.
	 * @return The mnemonic character
	 */
	private char getMnemonic(String name) {
		// Looks up "label.<name>.shortcut.txt" and uses its first character; any exception, such
		// as a missing key, yields 0.
		try {
			String mnemonicStr = "label." + name + ".shortcut.txt";
			mnemonicStr = rb.getString(mnemonicStr);
			return mnemonicStr.charAt(0);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Detaches the panel from the button and combo, empties the column list, removes every key
	 * listener on the value field, and empties the value row, removing its text field and button.
	 */
	public void dispose() {
		this.jButton.removeActionListener(this);
		this.jComboBox.removeActionListener(this);
		jComboBox.removeAllItems();
		KeyListener[] listeners = jTextField.getKeyListeners();
		for (int i = 0; i < listeners.length; i++)
			jTextField.removeKeyListener(listeners[i]);
		this.getJPanel2().removeAll();
	}

	/**
	 * Extends DataValue to keep track of the unformatted value to be used with the data filter.
	 */
	class VariablesDataValue extends DataValue {
		VariableAttribute _vAttr;

		public VariablesDataValue(Object valueIn, String formattedValueIn, VariableAttribute vAttr) {
			super(valueIn, formattedValueIn);
			_vAttr = vAttr;
		}

		/**
		 * The name goes into the clause text, while getDisplayDataValue feeds the numeric checks
		 * and the dialog.
		 */
		public String getRawDataValue() {
			return _vAttr.getName();
		}

		public void setVariableAttribute(VariableAttribute vAttr) {
			_vAttr = vAttr;
		}

		public VariableAttribute getVariableAttribute() {
			return _vAttr;
		}
		
		public String getDisplayDataValue() {
			return _vAttr.getDisplayName();
		}
	}
}
