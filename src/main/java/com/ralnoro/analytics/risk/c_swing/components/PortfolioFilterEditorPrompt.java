/*
 * Swing editor dialog that builds a portfolio filter expression from clicks and typing. It has a
 * variables list, a values list, operator buttons and a free-text filter area. Variable names come
 * from the filter's applied portfolio files, or from the environment when no file supplies any.
 * Picking a variable loads its values, and most buttons append tokens to the filter text with a
 * separating space. getPortfolioFilter copies the name and text lines into the shared _pf. File
 * selection and validation run on worker threads and report back to the event thread through
 * invokeLater.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.JListActionEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.undo.UndoManager;

/**
 * Editor (prompt) for portfolio filter objects.
 */
public class PortfolioFilterEditorPrompt extends EditorPrompt {
	/**
	 * Filter being edited; set in createPromptContents only when the item holds a PortfolioFilter,
	 * otherwise created lazily by getPortfolioFilter.
	 */
	private PortfolioFilter _pf;
	/**
	 * Expression text; getFilterLines splits it into the lines stored on the filter.
	 */
	private JTextArea _filter;
	private JTextField _constant,_find;
	/**
	 * Undo history of _filter edits; doFilterClear discards it with die().
	 */
	private UndoManager _undoManager;
	/**
	 * Panel returned by populateAppliedFilesLabel; created once, then its two labels are updated
	 * in place on each call.
	 */
	private JPanel      _displayPortfolioFileSelections;
	private JLabel      _displayPFSTitleLabel;
    private JLabel      _displayPFSLabel;

	/**
	 * Wraps a variable name so that equals acts as a case-insensitive prefix test; the find field
	 * relies on this to jump to the first name starting with the typed text.
	 */
	private static class PartialMatchObject implements Comparable {
		private Object _object;
		public PartialMatchObject(Object object) {
			_object = object;
		}
		/**
		 * If o is a prefix of this name, the length difference is returned ("CURRENCY" vs "cur"
		 * gives 5); otherwise the upper-cased names are compared alphabetically.
		 */
		public final int compareTo(Object o) {
			Comparable co = (Comparable)o;
			String thisName = this.toString().toUpperCase();
			String otherName = String.valueOf(co).toUpperCase();
			return this.equals(o)? thisName.length()-otherName.length():
			                       thisName.compareTo(otherName);
		}
		/**
		 * True when this name starts with String.valueOf(o), ignoring case, so
		 * "Currency".equals("cur") is true; an empty prefix matches every name.
		 */
		public final boolean equals(Object o) {
			if (o==null) return false;
			String prefix = String.valueOf(o).toUpperCase();
			return this.toString().toUpperCase().regionMatches(true,0,prefix,0,prefix.length());
		}
		public final Object getObject() { return _object; }
		public final int hashCode() {
			return (_object!=null? _object.hashCode(): super.hashCode());
		}
		public final String toString() {
			return String.valueOf(_object);
		}
	}
	/**
	 * Shared gap sizes; _insets is one object reused by every panel, so any change to it carries
	 * over to later GridBag.addTo calls.
	 */
	private int _hGap=7,_vGap=7;
	private Insets _insets = new Insets(_vGap,_hGap,_vGap,_hGap);

    /**
     * Button ids in display order; valueOf(int) gives the id and valueOf(String) gives the index
     * into _filterButtons, so this order also fixes the array slots.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum    _filterButtonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("add.variable;add.value;filter.undo;filter.clear;filter.validate");
    /**
     * Extra operations for the combo box; each entry is appended to the filter text as written,
     * e.g. "is missing".
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum    _choiceOperations = new com.ralnoro.analytics.risk.c_shared.util.Enum("in;contains;is missing;like;sounds like;between;and");
    private AbstractButton[] _filterButtons = new AbstractButton[_filterButtonTypes.size()];
	private JList _possibleVariableValues;
	private PortfolioFile[] _appliedPortfolioFiles;
	private JList       _potentialFilterVariablesJList;
	private DefaultListModel  _potentialFilterVariablsModel;
	/**
	 * Create the editor.
	 * @param view underlying view
	 * @param riskItemObject the item that is to be edited
	 */
	public PortfolioFilterEditorPrompt(View view,RiskItem riskItemObject) {
		super(view,riskItemObject);
		// Fixed starting size of the dialog in pixels.
		this.setSize(880,600);
	}

	/**
	 * Create filter text window and related controls
	 */
	private Container createFilterPanel() {
		// Resource keys are the prompt's RBKEY prefix plus a suffix such as "label.filter".
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();

		JPanel panel = new JPanel();
		_filter = new JTextArea("");
		_filter.setLineWrap(true);
		_filter.setWrapStyleWord(true);
		panel.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey+"label.filter")));
		GridBag.addTo(panel,new JScrollPane(_filter),0,0,1,1,1.0,1.0,_insets);
		ActionListener filterButtonAction = new ActionAdapter(this);
		// One button per id, each starting disabled until the matching list selection or text
		// change enables it.
		for (int i=0;i<_filterButtons.length;i++) {
			String id=_filterButtonTypes.valueOf(i);
			_filterButtons[i] = new JButton(rb.getString(rbkey+"button."+id));
			// The dotted id is turned into a camel-case command: "add.variable" becomes
			// "addVariable" and "filter.validate" becomes "filterValidate". These match the
			// doAddVariable and doFilterValidate method names below.
			int offset = id.indexOf(".");
			if (offset > -1)
				_filterButtons[i].setActionCommand(id.substring(0,offset) + Character.toUpperCase(id.charAt(offset+1)) + id.substring(offset+2));
			else
				_filterButtons[i].setActionCommand(id);
			_filterButtons[i].addActionListener(filterButtonAction);
			_filterButtons[i].setEnabled(false);
		}
		GridBag.addTo(panel,createButtonPanel(_filterButtons,0,0),0,1,1,1,1.0,0.0,_insets);
		TextChangeEventAdapter textAdapter = new TextChangeEventAdapter(_filter);
		_undoManager = textAdapter.getUndoManager();
		// Keeps undo, clear and validate in step with the text: undo follows the undo manager, and
		// the other two need non-blank text.
		textAdapter.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				String text = ((JTextArea)e.getSource()).getText();
				text = (text==null? "": text.trim());
				AbstractButton targetButton = _filterButtons[_filterButtonTypes.valueOf("filter.undo")];
				targetButton.setEnabled(_undoManager.canUndo());
				targetButton = _filterButtons[_filterButtonTypes.valueOf("filter.clear")];
				targetButton.setEnabled(!"".equals(text));
				targetButton = _filterButtons[_filterButtonTypes.valueOf("filter.validate")];
				targetButton.setEnabled(!"".equals(text));
			}
		});
		// Loads an existing filter's stored lines into the text area, so its value exists only
		// when _pf was set before this panel is built.
		if (_pf != null) {
			String[] filterLines = _pf.getFilterLines();
			if (filterLines != null) {
				for (int i=0;i<filterLines.length;i++) {
					// Each stored line is appended on its own line, so line breaks are kept.
					// "a = 1" and "& b = 2" stay as two lines.
					BufferedReader br = new BufferedReader(new StringReader(filterLines[i]));
					try {
						String line;
						while ((line = br.readLine()) != null) {
							// A newline is added only between lines, so the text never starts with
							// an empty line.
							if (_filter.getDocument().getLength() > 0) _filter.append("\n");
							_filter.append(line);
						}
					} catch (IOException e) { e.printStackTrace(); }
				}
			}
		}

		return panel;
	}

	/**
	 * List of names to avoid in the naming panel.
	 * @return allocated names.
	 */
	protected List getAllocatedNames() {
		// Missing item or environment yields EMPTY_LIST, and a null name array does too.
		RiskItem item = this.getRiskItem();
		if (item==null) return EMPTY_LIST;
		Environment env = item.getEnvironment();
		if (env==null) return EMPTY_LIST;
		try {
			String[] value = env.getPortfolioFilterNames();
			List names = (value!=null? Arrays.asList(value): EMPTY_LIST);
			return names;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Create panel containing a list box of the available variables.
	 */
	private Container createInstrumentVariablesPanel() {
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();

		JPanel panel = new JPanel();
		this.getRiskItem();
		_potentialFilterVariablsModel = new DefaultListModel();
		// Fills the model before the JList exists; it reads _pf and, as a side effect,
		// _appliedPortfolioFiles.
		populatePotentialFilterVariableJList();
		_potentialFilterVariablesJList = new JList(_potentialFilterVariablsModel);
		_potentialFilterVariablesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JListItemEventAdapter adapter = new JListItemEventAdapter(_potentialFilterVariablesJList);
		// Loads the selected variable's values into the values list; a deselection leaves
		// valueList empty and so clears that list.
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				Vector valueList = new Vector();
				if (ItemEvent.SELECTED == event.getStateChange()) {
					String name = String.valueOf(_potentialFilterVariablesJList.getSelectedValue());
					try {
						// getPortfolioFilter also writes the current name and filter text into
						// _pf, creating it if needed.
						Variable var=getPortfolioFilter().getVariable(name);
						Object[] values = var.getValues();
						if (values!=null) valueList.addAll(Arrays.asList(values));
					} catch (RiskException e) {
						UIUtilities.showMessageDialog(null,new JRiskException(e));
					}
				}
				// Sorting is only tried when the first value is a String; a ClassCastException
				// from mixed types is swallowed and the values stay in source order.
				if (valueList.size() > 0 && valueList.get(0) instanceof String) {
					try {
						Collections.sort(valueList,String.CASE_INSENSITIVE_ORDER);
					} catch(Exception e) { }
				}
				_possibleVariableValues.setListData(valueList);
			}
		});
		_find = new JTextField();
		// Caps the find text at 32 characters.
		UIUtilities.addDocumentFilter(_find,new DocumentSizeFilter(32));
		TextChangeEventAdapter textAdapter=new TextChangeEventAdapter(_find);
		// Selects the first variable whose name starts with the typed text, case-insensitively,
		// through PartialMatchObject.equals; typing "cur" selects "Currency" if it is the first
		// match. Clearing the field matches index 0.
		textAdapter.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				String text = ((JTextField)e.getSource()).getText();
				ListModel model = _potentialFilterVariablesJList.getModel();
				for (int i=0;i<model.getSize();i++) {
					if (model.getElementAt(i).equals(text)) {
						_potentialFilterVariablesJList.setSelectedIndex(i);
						_potentialFilterVariablesJList.ensureIndexIsVisible(i);
						break;
					}
				}
			}
		});
		// A second listener on the same list enables "add variable" only while something is
		// selected.
		JListItemEventAdapter listAdapter = new JListItemEventAdapter(_potentialFilterVariablesJList);
		listAdapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JListItemEventAdapter source = (JListItemEventAdapter)e.getItemSelectable();
				Object[] selected = source.getSelectedObjects();
				AbstractButton targetButton = _filterButtons[_filterButtonTypes.valueOf("add.variable")];
				targetButton.setEnabled(selected!=null && selected.length > 0);
			}
		});

		// An action event from the list, as produced by its action adapter, inserts the variable
		// directly.
		JListActionEventAdapter listActionAdapter = new JListActionEventAdapter(_potentialFilterVariablesJList);
		listActionAdapter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAddVariable();
			}
		});
		Border border = BorderFactory.createTitledBorder(rb.getString(rbkey+"label.instrument"));
		panel.setBorder(border);
		GridBag.addTo(panel,new JLabel(rb.getString(rbkey+"label.find")),0,0,1,1,_insets);
		GridBag.addTo(panel,_find,1,0,1,1,1.0,0.0,_insets);
		GridBag.addTo(panel,new JScrollPane(_potentialFilterVariablesJList),0,1,2,1,1.0,1.0,_insets);
		return panel;
	}

	/**
	 * Create panel for standard filter operations
	 */
	private Container createOperationsPanel() {
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();
		// Each row is {button label, tooltip resource suffix}; the label itself is the text
		// appended to the filter. Eighteen entries fill the 3-by-6 grid exactly.
		String[][] operations = {
			{"=","equal"},{"^=","notEqual"},{">","greaterThan"},{"<","lessThan"},
			{">=","greaterThanOrEqual"},{"<=","lessThanOrEqual"},{"*","multiply"},
			{"/","divide"},{"+","add"},{"-","subtract"},{"**","exponentiate"},
			{"'","quote"},{"&","and"},{"|","or"},{"^","not"},
			{"(","leftParenthesis"},{")","rightParenthesis"},{",","comma"}
		};

		JPanel panel = new JPanel();
		Border border = new EmptyTitledBorder();
		panel.setBorder(border);
		JPanel buttonGrid = new JPanel(new GridLayout(3,6));
		GridBag.addTo(panel,buttonGrid,0,0,1,1,0.0,0.0,_insets);
		Insets margin = new Insets(0,2,0,2);
		ActionListener operationsListener=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton source=(AbstractButton)e.getSource();
				String text=_filter.getText();
				// A space goes in only when the filter already has non-blank text, so tokens stay
				// separated without a leading space.
				if (text.trim().length()>0) _filter.append(" ");
				_filter.append(source.getText());
			}
		};
		for (int i=0;i<operations.length;i++) {
			String[] operation=operations[i];
			JButton button = new JButton(operation[0]);
			button.addActionListener(operationsListener);
			button.setMargin(margin);
			button.setToolTipText(rb.getString(rbkey+"button."+operation[1]));
			buttonGrid.add(button);
		}
		// Bottom inset is shrunk while each label is added so the label sits closer to the control
		// under it, then restored for the control.
		_insets.bottom -= _vGap;
		GridBag.addTo(panel,new JLabel(rb.getString(rbkey+"label.operations")),0,1,1,1,0.0,0.0,_insets);
		final JComboBox otherOperations = new JComboBox();
		otherOperations.setRenderer(new NestedListCellRenderer() {
			public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
				// Resource keys use underscores in place of spaces
				try {
					if (value != null) {
						value = String.valueOf(value).replace(" ","_");
						value = getRB().getString(getRBKEY() + "choice.operations." + value);
					}
				} catch(MissingResourceException e) { }
				return super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			}
		});
		_insets.bottom += _vGap;
		GridBag.addTo(panel,otherOperations,0,2,1,1,0.0,0.0,_insets);
		for (Iterator iterator=_choiceOperations.iterator();iterator.hasNext();)
			otherOperations.addItem(iterator.next());
		// Starting with no selection means the first pick fires a SELECTED event.
		otherOperations.setSelectedIndex(-1);
		otherOperations.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					String item = String.valueOf(e.getItem()).trim();
					if (!"".equals(item)) {
						String text = _filter.getText();
						if (text.trim().length()>0) _filter.append(" ");
						_filter.append(item);
						// Clearing the selection after appending lets the same operation be chosen
						// again and fire another SELECTED event.
						otherOperations.setSelectedIndex(-1);
					}
				}
			}
		});
		_insets.bottom -= _vGap;
		GridBag.addTo(panel,new JLabel(rb.getString(rbkey+"label.constant")),0,3,1,1,0.0,0.0,_insets);
		_insets.bottom += _vGap;
		_constant = new JTextField();
		// The constant is bounded both by a document filter of 100 and by a 200-character veto
		// limiter.
		UIUtilities.addDocumentFilter(_constant,new DocumentSizeFilter(100));
		_constant.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doAddValue(); }
		});
		TextChangeEventAdapter textAdapter = new TextChangeEventAdapter(_constant);
		textAdapter.addVetoableChangeListener(InputTextLimiterFactory.createTextLengthLimiter(200));
		textAdapter.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				String text = ((JTextField)e.getSource()).getText();
				text = (text==null? "": text.trim());
				AbstractButton targetButton = _filterButtons[_filterButtonTypes.valueOf("add.value")];
				targetButton.setEnabled(!"".equals(text));
				// Typing a constant clears the values selection, because doAddValue prefers a
				// selected value over the constant.
				_possibleVariableValues.clearSelection();
			}
		});
		GridBag.addTo(panel,_constant,0,4,2,1,0.0,0.0,_insets);
		return panel;
	}

	/**
	 * Create panel containing a list box of the available values
	 * for the current variable.
	 */
	private Container createPossibleValuesPanel() {
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();
		JPanel panel = new JPanel();
		Border border = BorderFactory.createTitledBorder(rb.getString(rbkey+"label.values"));
		panel.setBorder(border);
		JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		JButton button = new JButton(rb.getString(rbkey+"button.files"));
		// The "files" command matches doFiles, which picks the portfolio files that feed both
		// lists.
		button.setActionCommand("files");
		button.addActionListener(new ActionAdapter(this));
		buttonPanel.add(button);
		// Starts empty and is filled by the variables list selection listener.
		_possibleVariableValues = new JList(new Vector());
		JListItemEventAdapter listAdapter = new JListItemEventAdapter(_possibleVariableValues);
		listAdapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JListItemEventAdapter source = (JListItemEventAdapter)e.getItemSelectable();
				Object[] selected = source.getSelectedObjects();
				AbstractButton targetButton = _filterButtons[_filterButtonTypes.valueOf("add.value")];
				targetButton.setEnabled(selected!=null && selected.length > 0);
			}
		});
		JListActionEventAdapter listActionAdapter = new JListActionEventAdapter(_possibleVariableValues);
		listActionAdapter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				PortfolioFilterEditorPrompt.this.doAddValue();
			}
		});
		GridBag.addTo(panel,buttonPanel,0,0,1,1,1.0,0.0,_insets);
		GridBag.addTo(panel,new JScrollPane(_possibleVariableValues),0,1,3,1,1.0,1.0,_insets);
		return panel;
	}

	/**
	 * Create contents of the main panel of the prompt.
	 */
	protected Component createPromptContents() {
		JPanel panel = new JPanel();
		RiskItem item = this.getRiskItem();
		item.getObjectClass();
		// _pf must be set before the panels are built: the variables panel and the filter panel
		// both read it during creation.
		_pf = (ClassOp.isA(item.getObjectClass(),PortfolioFilter.class)? (PortfolioFilter)item.getObject(): null);
		Container instrumentPanel = createInstrumentVariablesPanel();
		Container valuesPanel = createPossibleValuesPanel();
		Container operationsPanel = createOperationsPanel();
		Container filterPanel = createFilterPanel();
	    Container northPanel = new JPanel(new GridLayout(1,3,_hGap,_vGap));
		panel.setLayout(new BorderLayout(_hGap,_vGap));
		panel.setBorder(BorderFactory.createEmptyBorder(_vGap,_hGap,_vGap,_hGap));
		northPanel.add(instrumentPanel);
		northPanel.add(valuesPanel);
		northPanel.add(operationsPanel);
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();
		JPanel nameLblPanel = new JPanel(new GridBagLayout());
		nameLblPanel.setBorder(BorderFactory.createEmptyBorder());
		Insets insets = new Insets( _hGap, _hGap, _vGap, _vGap );
		GridBag.addTo( nameLblPanel, new JLabel( getNameLabelString() ), 0, 0, 1, 1, 0.0, 0.0, insets );
	    GridBag.addTo( nameLblPanel, getNamePanel(), 1, 0, 0, 1, 0.1, 0.1, insets );
	    GridBag.addTo( nameLblPanel, new JLabel( rb.getString( rbkey + "label.description" ) ), 0, 1, 1, 1, 0.0, 0.0, insets );
	    GridBag.addTo( nameLblPanel, this.getDescriptionField(), 1, 1, 0, 1, 0.0, 0.0, insets );
	    BorderLayout borderLayout=new BorderLayout();
	    borderLayout.setVgap(7);
	    borderLayout.setHgap(7);
	    JPanel filterAreaPanel = new JPanel(borderLayout);
	    filterAreaPanel.setBorder(BorderFactory.createEmptyBorder());
	    filterAreaPanel.add(northPanel,BorderLayout.CENTER);
	    // populateAppliedFilesLabel returns the same panel on every call, so it is placed here
	    // once and later calls only refresh its text.
	    filterAreaPanel.add(populateAppliedFilesLabel(),BorderLayout.SOUTH);
	    JPanel contentPanel = new JPanel(new BorderLayout());
	    contentPanel.setBorder(BorderFactory.createEmptyBorder());
	    contentPanel.add(filterAreaPanel,BorderLayout.NORTH);
	    contentPanel.add(filterPanel,BorderLayout.CENTER);
	    panel.add( nameLblPanel, BorderLayout.NORTH );
	    panel.add( contentPanel, BorderLayout.CENTER );
		return panel;
	}

	/**
	 * Add specified value using correct quotes.
	 */
	public void doAddValue() {
		// A selected value wins over the constant field; with neither, the text is empty and
		// nothing is appended.
		Object object = _possibleVariableValues.getSelectedValue();
		String value = (object==null? _constant.getText(): object.toString());
		value = (value==null? "": value.trim());
		if (value.length() > 0) {
			String text = _filter.getText();
			// A selected value "Canada" after the text "region =" appends " \"Canada\"", always in
			// double quotes.
			if (text.trim().length()>0) _filter.append(" "); // Add space
			_filter.append("\"");
			_filter.append(value);
			_filter.append("\"");
		}
		// Both inputs are reset after every call, even when nothing was appended.
		_constant.setText("");
		_possibleVariableValues.clearSelection();
	}

	/**
	 * Add specified variable.
	 */
	public void doAddVariable() {
		Object object = _potentialFilterVariablesJList.getSelectedValue();
		String value = (object==null? "": object.toString());
		if (value.length() > 0) {
			String text = _filter.getText();
			if (text.trim().length() > 0) _filter.append(" "); // Add space
			// Variable names are appended bare, without the quotes doAddValue uses.
			_filter.append(value);
		}
	}

	/**
	 * Select portfolio files used to populate the variables and values lists.
	 */
	public void doFiles() {
		// The current applied file names are passed in so the selection prompt can start from
		// them.
		String[] portfolioFileNames = this.getPortfolioFileNames();
		PortfolioFilesSelectPrompt prompt = new PortfolioFilesSelectPrompt(this.getView(), this.getRiskItem(), portfolioFileNames);
		// Modal, so setVisible blocks until the user closes the prompt.
		prompt.setModal(true);
		prompt.setVisible(true);
		portfolioFileNames = prompt.getSelectedNames();
		// A null result is treated as no files selected.
		if (portfolioFileNames == null) portfolioFileNames = new String[0];
		final String[] lookupNames=portfolioFileNames;
		// Fetched on the event thread so the filter holds the current name and text before the
		// worker uses it.
		final PortfolioFilter pf = getPortfolioFilter();
		UIUtilities.setBusy(_possibleVariableValues,true,"Filtering selected portfolio files. This may take a moment.");
		// Applying file names may be slow, so it runs off the event thread while the values list
		// shows a busy state.
		Thread worker = new Thread() {
			Exception _exception = null;
			public void run() {
				try {
					pf.setPortfolioFileNames(lookupNames);
				} catch(Exception e) {
					_exception = e;
				}
				final Exception serverException = _exception;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							if (serverException == null) {
								// List first, then label: the list refresh updates
								// _appliedPortfolioFiles, which the label reads.
								populatePotentialFilterVariableJList();
								populateAppliedFilesLabel();
							} else
								UnhandledExceptionPrompt.handleUnhandledException(_possibleVariableValues,serverException);
						} catch(Exception e) {
							UnhandledExceptionPrompt.handleUnhandledException(_possibleVariableValues,e);
						} finally {
							// Busy state is cleared in finally, so it ends even when refreshing
							// fails.
							UIUtilities.setBusy(_possibleVariableValues,false);
						}
					}
				});
			}
		};
		worker.start();
	}

	/**
	 * Clear filter.
	 */
	public void doFilterClear() {
		_filter.setText("");
		// Drops the applied files both locally and on the filter; getPortfolioFilter runs after
		// the text is cleared, so the filter's lines become a single empty string.
		_appliedPortfolioFiles = null;
		PortfolioFilter pf = this.getPortfolioFilter();
		pf.setPortfolioFileNames(null);
		_constant.setText("");
		_find.setText("");
		// Discards edit history so an undo cannot restore the cleared text.
		_undoManager.die();
		_possibleVariableValues.setListData(new Vector());
	}
	/**
	 * Undo last edit on filter.
	 */
	public void doFilterUndo() {
		// Only reachable while the undo button is enabled, which the text listener ties to
		// canUndo().
		_undoManager.undo();
	}
	/**
	 * Validate filter
	 */
	public void doFilterValidate() {
		String rbkey = this.getRBKEY();
		UIUtilities.setBusy(_possibleVariableValues,true,getRB().getString(rbkey+"validating.filter"));
		// Taken on the event thread so validation checks the text as it is now.
		final PortfolioFilter pf = getPortfolioFilter();
		Thread worker = new Thread() {
			Exception _exception = null;
			public void run() {
				try {
					pf.validateFilter();
				} catch(Exception e) {
					_exception = e;
				}
				final Exception serverException = _exception;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							// Only a failure is reported, in a dialog; a valid filter shows
							// nothing.
							if (serverException != null) {
								UIUtilities.showMessageDialog(getView().getComponent(),new JRiskException(serverException));
							}
						} finally {
							UIUtilities.setBusy(_possibleVariableValues,false);
						}
					}
				});
			}
		};
		worker.start();
	}

	/**
	 * Retrieve filter lines from text box.
	 */
	private String[] getFilterLines() {
		// Null only before createFilterPanel has built the text area.
		if (_filter == null) return null;
		String text = _filter.getText();
		// Only the whole text is trimmed, so the first line's leading and the last line's trailing
		// spaces are dropped; inner lines keep theirs.
		text = (text==null? "": text.trim());
		// Blank text gives {""}, never an empty array.
		if (text.length() == 0) return new String[] { "" };
		BufferedReader br = new BufferedReader(new StringReader(text));
		ArrayList list = new ArrayList();
		try {
			String line;
			while ((line = br.readLine()) != null) list.add(line);
		} catch (IOException e) { }
		return (String[])list.toArray(new String[0]);
	}

	protected String[] getPortfolioFileNames() {
		// Files are known only after populatePotentialFilterVariableJList has run; before that the
		// result is empty.
		if (_appliedPortfolioFiles == null) return new String[0];
		String[] names = new String[_appliedPortfolioFiles.length];
		for (int i=0;i<names.length;i++) {
			names[i] = _appliedPortfolioFiles[i].getName();
		}
		return names;
	}

	/**
	 * Return the portfolio filter created or edited by this prompt.
	 */
	public PortfolioFilter getPortfolioFilter() {
		// An existing filter keeps its own name; only a newly created one takes the prompt's name.
		String name = (_pf != null? _pf.getName(): null);
		if (_pf == null) {
			try {
				RiskItem item = getRiskItem();
				Environment env=item.getEnvironment();
				// A RiskException here becomes a RuntimeException, since callers such as listeners
				// cannot throw checked exceptions.
				_pf = env.createPortfolioFilter();
				if (name == null) name = this.getName();
			} catch(RiskException e) {
				throw new RuntimeException(e);
			}
		}
		_pf.setName(name);
		// Every call overwrites the stored lines with the current text, so this is also how edits
		// reach the filter.
		_pf.setFilterLines(this.getFilterLines());
		return _pf;
	}
	/**
	 * Return the risk object created or edited by this prompt.
	 */
	protected RiskObject getRiskObject() {
		return this.getPortfolioFilter();
	}
	
	public JPanel populateAppliedFilesLabel() {
		// Panel and labels are created on the first call only, which is why repeated calls never
		// add duplicate components.
		if (_displayPortfolioFileSelections == null) {
			_displayPortfolioFileSelections = new JPanel(new BorderLayout());
			_displayPortfolioFileSelections.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
		}
		String[] portfolioNames = this.getPortfolioFileNames();
		if (portfolioNames == null) portfolioNames = new String[0];
		if (_displayPFSTitleLabel == null) {
			_displayPFSTitleLabel = new JLabel("Selected Portfolio Files:");
			_displayPortfolioFileSelections.add(_displayPFSTitleLabel,BorderLayout.WEST);
		}
		 if (_displayPFSLabel == null) {
	         _displayPFSLabel = new JLabel();
	         _displayPortfolioFileSelections.add(_displayPFSLabel,BorderLayout.CENTER);	
		 }
		 StringBuffer namesText = new StringBuffer();
		 // Names are joined with trailing spaces: ["A","B"] gives "  A B ", with two leading
		 // spaces.
		 for (int i=0; i< portfolioNames.length; i++) {
			 namesText.append(portfolioNames[i] + " ");
		 }
		 _displayPFSLabel.setText("  " + namesText.toString());
		 // Title and names are hidden together when no files are applied.
		 _displayPFSTitleLabel.setVisible(portfolioNames.length > 0);
		 _displayPFSLabel.setVisible(portfolioNames.length > 0);
		 _displayPortfolioFileSelections.invalidate();
		 return _displayPortfolioFileSelections;
	}
	
	
	
	protected void populatePotentialFilterVariableJList() {
		// Rebuilds the list from scratch on each call.
		_potentialFilterVariablsModel.clear();
		List filterVariables = new CaseInsensitiveList();
		if (_pf != null) {
			PortfolioFile[] portfolioFiles = _pf.getAppliedPortfolioFile();
			// Also refreshes _appliedPortfolioFiles, which getPortfolioFileNames and the files
			// label read, even setting it to null when the filter reports none.
			_appliedPortfolioFiles = portfolioFiles;
			if (portfolioFiles != null) {
				int size = portfolioFiles.length;
				for(int fileIndex = 0; fileIndex < size; fileIndex++) {
					PortfolioFile portFile = portfolioFiles[fileIndex];
					if (portFile != null) {
						List potentialNames = portFile.getPotentialFilterVariablesNames();
						if (potentialNames != null) {
							int potentialNamesSize = potentialNames.size();
							for (int nameIndex = 0; nameIndex< potentialNamesSize; ++nameIndex) {
								String name = (String)potentialNames.get(nameIndex);
								// A name appearing in several files is added once, as decided by
								// the list's own contains check.
								if (!filterVariables.contains(name)) {//avoid duplicates
									filterVariables.add(name);
								}
							}
						}	
					}
				}
			}
		}
		// With no names from files, such as when no files are applied or _pf is null, every filter
		// variable in the environment is offered.
		if (filterVariables.size() == 0) {
			// Fallback if no portfolios have been assigned, use full list of potential filters
			try {
				Variables variables = getRiskItem().getEnvironment().getVariables();
				List filterVariableNames = variables.getFilterVariableNames();
				filterVariables.addAll(filterVariableNames);
			} catch (Exception e) {
				// ignore; will generate empty list
			}
		}
		// Sorted ignoring case; each name is wrapped so the find field's prefix lookup works on
		// the model.
		Collections.sort(filterVariables, String.CASE_INSENSITIVE_ORDER);
		for (int varIndex = 0;varIndex <filterVariables.size(); ++varIndex ){
			String filterVariable = (String)filterVariables.get(varIndex);
			_potentialFilterVariablsModel.addElement(new PartialMatchObject(filterVariable));	
		}
	}

	/**
	 * Prompt saves prior to closing.
	 */
	public boolean saveBeforeClose() { return true; }
	/**
	 * The object is always considered valid.
	 */
	protected boolean validateObject(RiskObject riskobject) throws RiskException {
		// Always valid here; errors surface only through doFilterValidate.
		return true;
	}

	/**
	 * Type tag reported for the object this prompt edits.
	 */
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_PORTFOLIO_FILTER;
	}
}
