/*
 * Shows a modal form that edits one transition matrix: its description, data set, type, interval,
 * time variable and CDF and inverse CDF function names. createPromptContents builds the widgets
 * and then loads them either from the item's existing matrix or from a new one created through the
 * environment. The widgets hold the state while the form is open, and getTransitionMatrix copies
 * them back into that one matrix object before it is validated or saved. Choosing a dynamic type
 * disables the data set, interval and time variable controls and enables the template button.
 * doTemplate then lets the user edit the matrix row names in a separate dialog. The list of time
 * variables is cached and is rebuilt whenever the data set name changes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrixType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewIntervalButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * This class represents a prompt for editing transition matrices.
 */
public class TransitionMatrixEditorPrompt extends EditorPrompt
{
	/**
	 * The matrix being edited. It is set once in createPromptContents and reused by every getter
	 * and setter, so it must be non-null before setType or getTransitionMatrix runs.
	 */
	private TransitionMatrix _tm;

	private JTextField _myDescriptionField;

	private JTextField _dataSetField;

	private JComboBox _type;

	private JTextField _intervalField;

	private JButton _specifyButton;

	private JButton _browseButton;

	private JButton _templateButton;

	private JButton _deleteButton;

	private ListListModel _matrix;

	private JList _list;

	private JLabel _timevarLabel;
	private JComboBox _timevarCombo;

	private JLabel _cdfLabel;
	private JComboBox _cdfCombo;

	private JLabel _invcdfLabel;
	private JComboBox _invcdfCombo;

	/**
	 * Cached time variable candidates. Null means the list must be rebuilt on the next getTimeVars
	 * call.
	 */
	private List<String> _timeVars;

	/**
	 * Fallback member name that getTimeVars uses when the data set field is blank. cleanUp also
	 * checks it for the library prefix.
	 */
	private String _member;

	/**
	 * Library prefix: cleanUp only deassigns this libref when the member name starts with it.
	 */
	private String _libname = "_TMAT";

	/**
	 *
	 * @param view  The <code>View</code> in which this dialog should be centered over
	 * @param item     The <code>RiskItem</code> to display properties for
	 */
	public TransitionMatrixEditorPrompt(View view, RiskItem item)
	{
		super(view, item);
		setSize(new Dimension(675, 380));
	}

	public RiskDimObjectType getRiskObjectType()
	{
		return RiskDimObjectType.RISKD_TRANSITION_MATRIX;
	}

	protected Component createPromptContents()
	{
		ResourceBundle rb = getRB();
		RiskItem item = getRiskItem();

		JPanel panel = (JPanel)super.createPromptContents();
		panel = panel == null ? new JPanel() : panel;

		Insets insets = new Insets(7, 7, 7, 7);
		Environment env = item.getEnvironment();
		ActionAdapter adapter = new ActionAdapter(this);

		// Reuses the item's object only when its class is a TransitionMatrix; otherwise _tm stays
		// null and the default branch below creates a new matrix.
		_tm = ClassOp.isA(item.getObjectClass(), TransitionMatrix.class) ? (TransitionMatrix)item.getObject() : null;

		int row = 0;
		Insets top = new Insets(insets.top + 5, insets.left, insets.bottom, insets.right);

		// name
		NameEditPanel nameE = getNamePanel();
		JLabel nlabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.name"));
		GridBag.addTo(panel, nlabel, 0, row, 1, 1, 0, 0, top);
		GridBag.addTo(panel, nameE, 1, row++, 0, 1, 0, 0, top);

		JLabel descriptionLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.description"));
		_myDescriptionField = new JTextField(16);
		UIUtilities.addDocumentFilter(_myDescriptionField, new DocumentSizeFilter(40));
		GridBag.addTo(panel, descriptionLabel, 0, row, 1, 1, insets);
		GridBag.addTo(panel, _myDescriptionField, 1, row++, 3, 1, 1, 0, insets);

		// dataset name
		JLabel dataSetLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.dataset"));
		_dataSetField = new JTextField(16);
		_browseButton = new DatasetBrowseButton(null, true, false)
		{
			public String preSelectedName()
			{
				return TransitionMatrixEditorPrompt.this.getDataSetName();
			}

			public void setSelectedName(String name)
			{
				TransitionMatrixEditorPrompt.this.setDataSetName(name);
			}
		};

		GridBag.addTo(panel, dataSetLabel, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _dataSetField, 1, row, 3, 1, 0, 0, insets);
		GridBag.addTo(panel, _browseButton, 5, row++, 1, 1, insets);

		_dataSetField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				processDataSetFocusLost(e);
			}
		});

		// type
		JLabel label = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.type"));
		TransitionMatrixType[] types = TransitionMatrixType.getValues();

		ListComboBoxModel cmodel = new ListComboBoxModel();
		cmodel.addAll(Arrays.asList(types));
		// The UNDEFINED type is left out, so the user can only pick a concrete type.
		cmodel.remove(TransitionMatrixType.UNDEFINED);

		_type = new JComboBox(cmodel);
		_type.addItemListener(new ItemListener()
						{
							public void itemStateChanged(ItemEvent e)
							{
								// The deselection event for the previous
								// item is ignored, so setType runs once per change.
								if(ItemEvent.SELECTED == e.getStateChange())
									processTypeSelection((TransitionMatrixType)e.getItem());
							}
						});

		GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _type, 1, row, 3, 1, 0, 0, insets);

		_templateButton = new JButton(rb.getString("TransitionMatrixEditorPrompt.button.template"));
		_templateButton.setActionCommand("template");
		_templateButton.addActionListener(adapter);

		GridBag.addTo(panel, _templateButton, 5, row++, 1, 1, insets);

		// interval
		JLabel intervalLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.interval"));
		_intervalField = new JTextField(16);
		_intervalField.setEditable(false);

		_specifyButton = new NewIntervalButton(null, null, true, false, item)
		{
			public String getIntervalString()
			{
				return TransitionMatrixEditorPrompt.this.getInterval();
			}

			public void setInterval(Interval interval)
			{
				TransitionMatrixEditorPrompt.this.setInterval(interval.toString());
			}
		};

		_specifyButton = new JButton(rb.getString("TransitionMatrixEditorPrompt.button.specify"));
		_specifyButton.setActionCommand("specify");
		_specifyButton.addActionListener(adapter);
		GridBag.addTo(panel, intervalLabel, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _intervalField, 1, row, 3, 1, 0, 0, insets);
		GridBag.addTo(panel, _specifyButton, 5, row++, 1, 1, insets);

		_timevarLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.timevar"));
		// getTimeVars runs here before _timevarCombo is assigned; its null check on the combo
		// keeps this first call from failing.
		_timevarCombo = new CaseInsensitiveJComboBox(getTimeVars());
		GridBag.addTo(panel, _timevarLabel, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _timevarCombo, 1, row++, 3, 1, 0, 0, insets);

		_cdfLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.cdf"));
		_cdfCombo = new CaseInsensitiveJComboBox(getCDFNames());
		GridBag.addTo(panel, _cdfLabel, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _cdfCombo, 1, row++, 3, 1, 0, 0, insets);

		_invcdfLabel = new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.invcdf"));
		_invcdfCombo = new CaseInsensitiveJComboBox(getINVCDFNames());
		GridBag.addTo(panel, _invcdfLabel, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _invcdfCombo, 1, row++, 3, 1, 0, 0, insets);

		// set defaults
		String interval = "";
		String timevar;
		String cdfname;
		String invcdfname;

		// Defaults are applied only after every widget exists, because setType enables and
		// disables the data set, interval, button and time variable controls.
		if(_tm != null)
		{
			setDescription(_tm.getDescription());
			setDataSetName(_tm.getDataSetName());
			setType(_tm.getType());
			interval = _tm.getInterval();
			timevar = _tm.getTimevar();
			cdfname = _tm.getCDFName();
			invcdfname = _tm.getINVCDFName();
		}
		else
		{
			try
			{
				 // The matrix must exist before setType below, which writes the type into it. A
				 // creation failure is rethrown unchecked and aborts building the form.
				 _tm = env.createTransitionMatrix();
			}
			catch(RiskException ex)
			{
				throw new RuntimeException(ex);
			}
			setDescription("");
			setDataSetName("");
			setType(TransitionMatrixType.INITIAL.getType());
			timevar = null;
			cdfname = null;
			invcdfname = null;
		}

		setInterval(interval);
		// Clears the cache and reloads the time variables now that the data set name is set, so
		// the time variable chosen next can be found in the refreshed list.
		processDataSetFocusLost(null);
		setTimevar(timevar);

		setCDFName(cdfname);
		setINVCDFName(invcdfname);

		GridBag.addTo(panel, new JLabel(), 0, row, 6, 1, 1, 1, insets);
		return panel;
	}

	/**
	 *
	 * @param memberName  A String containing the name of a data set that can be browsed
	 */
	private void setDataSetName(String memberName)
	{
		String name = _dataSetField.getText();

		// Only a name that differs, ignoring case, resets the cache. For example, an empty field
		// given "" changes nothing, while "" given "WORK.TM" stores the name and reloads the
		// columns.
		if(name != null && !name.equalsIgnoreCase(memberName))
		{
			_dataSetField.setText(memberName);

			_timeVars = null;
			getTimeVars();
		}
	}

	private void setType(int type)
	{
		// When the item differs from the current selection, the combo listener calls setType again
		// with the same type. That nested call re-selects the same item, so the recursion ends
		// there, and both calls write the same type.
		_type.setSelectedItem(TransitionMatrixType.lookup(type));
		_tm.setType(type);
		// Whether the matrix is dynamic depends on the type just stored, so this must follow
		// _tm.setType.
		boolean dynamic = _tm.isDynamic();

		_dataSetField.setEnabled(!dynamic);
		_intervalField.setEnabled(!dynamic);
		_browseButton.setEnabled(!dynamic);
		_specifyButton.setEnabled(!dynamic);
		_templateButton.setEnabled(dynamic);
		_timevarCombo.setEnabled(!dynamic);
	}

	private void setInterval(String interval)
	{
		_intervalField.setText(interval);
	}

	private String getDataSetName()
	{
		String text = _dataSetField.getText();
		text = text != null ? text.trim() : null;

		// Trims the text and maps a blank field to null, so "   " is saved as no data set.
		return text != null && text.length() > 0 ? text : null;
	}

	private int getType()
	{
		return ((TransitionMatrixType)_type.getSelectedItem()).getType();
	}

	private String getInterval()
	{
		String text = _intervalField.getText();
		text = text != null ? text.trim() : null;

		// Unlike getDataSetName, a blank interval is returned as an empty string rather than null.
		return text;
	}

	private void setTimevar(String timevar)
	{
		if(_timevarCombo != null)
		{
			// Add timevar to dropdown if variable is not in list
			if(null != timevar && (timevar.length() > 0) && (-1 == ((ListComboBoxModel)_timevarCombo.getModel()).indexOf(timevar)))
				 ((ListComboBoxModel)_timevarCombo.getModel()).add(timevar);

			// Adding a missing saved name first lets a value that is no longer offered still
			// appear selected; null or "" just selects that value without growing the list.
			_timevarCombo.setSelectedItem(timevar);
		}
	}

	private String getTimevar()
	{
		return (String)_timevarCombo.getSelectedItem();
	}

	private void setCDFName(String cdfname)
	{
		if(_cdfCombo != null)
		{
			// Add name to dropdown if string is not in list
			if(null != cdfname && (cdfname.length() > 0) && (-1 == ((ListComboBoxModel)_cdfCombo.getModel()).indexOf(cdfname)))
				 ((ListComboBoxModel)_cdfCombo.getModel()).add(cdfname);

			_cdfCombo.setSelectedItem(cdfname);
		}
	}

	private String getCDFName()
	{
		return (String)_cdfCombo.getSelectedItem();
	}

	private void setINVCDFName(String invcdfname)
	{
		if(_invcdfCombo != null)
		{
			// Add name to dropdown if string is not in list
			if(null != invcdfname && (invcdfname.length() > 0) && (-1 == ((ListComboBoxModel)_invcdfCombo.getModel()).indexOf(invcdfname)))
				 ((ListComboBoxModel)_invcdfCombo.getModel()).add(invcdfname);

			_invcdfCombo.setSelectedItem(invcdfname);
		}
	}

	private String getINVCDFName()
	{
		return (String)_invcdfCombo.getSelectedItem();
	}


	/**
	 *  Gets the description attribute of the TransitionMatrixEditorPrompt class
	 *
	 * @return    The description value
	 */
	private String getDescription()
	{
		return _myDescriptionField.getText();
	}


	/**
	 *  Sets the description attribute of the TransitionMatrixEditorPrompt class
	 *
	 * @param  text  The new description value
	 */
	private void setDescription(String text)
	{
		if (_myDescriptionField != null)
			_myDescriptionField.setText(text);
	}

	public TransitionMatrix getTransitionMatrix()
	{
		// Copies every widget value into the same _tm instance and returns it. doOK, doTemplate
		// and getRiskObject all see the current form state through this call.
		_tm.setDescription(getDescription());

		String dataset = getDataSetName();
		_tm.setDataSetName(dataset);

		_tm.setType(getType());
		_tm.setInterval(getInterval());
		_tm.setCDFName(getCDFName());
		_tm.setINVCDFName(getINVCDFName());
		_tm.setTimevar(getTimevar());
		return _tm;
	}

	/**
	 * Show a form where we can specify interval information.
	 */
	public void doSpecify()
	{
		// The interval prompt starts from the current field text and blocks until closed because
		// it is modal.
		IntervalPrompt prompt = new IntervalPrompt(getView(), getRiskItem(), getInterval(), false);
		prompt.setModal(true);
		prompt.setVisible(true);

		switch(prompt.getReturnCode())
		{
			// Only return code 0 copies the new interval into the field; any other code leaves the
			// field unchanged.
			case 0:
				setInterval(prompt.getIntervalString());
				break;
			default :
				break;
		}
	}

	public void doOK()
	{
		try
		{
			// Validation runs on the matrix after the form values are copied in. On failure the
			// error is shown and super.doOK and cleanUp are skipped, so the form stays open.
			getTransitionMatrix().validate();
		}
		catch(RiskException e)
		{
			UIUtilities.showMessageDialog(getView().getComponent(), new JRiskException(e));
			return;
		}

		super.doOK();
		cleanUp();
	}

	public void doTemplate()
	{
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel(new BorderLayout());

		// append data from the matrix
		TransitionMatrix tm = getTransitionMatrix();
		// Row names come from the matrix after getTransitionMatrix has synced it, and a null array
		// yields an empty list.
		String[] rows = tm.getRowNames();

		_matrix = new ListListModel();
		for(int i = 0; rows != null && i < rows.length; i++)
			_matrix.add(rows[i]);

		_list = new JList(_matrix);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ItemEventAdapter adapter = new JListItemEventAdapter(_list);
		adapter.addItemListener(new ItemListener()
						{
							public void itemStateChanged(ItemEvent e)
							{
								// The delete button is created after this listener is registered,
								// so selection events may arrive while it is still null.
								if(_deleteButton != null)
								{
									_deleteButton.setEnabled(_list.getSelectedIndex() > -1);
								}
							}
						});
		
		JScrollPane sp = new JScrollPane(_list);
		panel.add(new JLabel(rb.getString("TransitionMatrixEditorPrompt.label.rows")), BorderLayout.NORTH);
		panel.add(sp, BorderLayout.CENTER);

		JPanel p = new JPanel();
		JButton add = new JButton(rb.getString("TransitionMatrixEditorPrompt.button.add"));
		add.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								String value = JOptionPane.showInputDialog(getWindow(), getRB().getString("TransitionMatrixEditorPrompt.label.dynamic.value"));
								value = value != null ? value.trim() : value;

								// Trimmed, non-empty values that are not already listed are added;
								// cancelling the input dialog returns null and adds nothing.
								if(value != null && value.length() > 0 && !_matrix.contains(value))
								{
									_matrix.add(value);
								}
							}
						});

		_deleteButton = new JButton(rb.getString("TransitionMatrixEditorPrompt.button.delete"));
		_deleteButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				int column = _list.getSelectedIndex();

				if (column > -1) {
					MessageFormat format = ResourceManager.getMessageFormat(getRB(),"TransitionMatrixEditorPrompt.column.remove");
					String message = format.format(new Object[] { _matrix.get(column)});

					// The row is removed only after the user confirms with OK.
					if(JOptionPane.showConfirmDialog(getWindow(), message, null, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
						_matrix.remove(column);
				}
			}});
		// Delete starts disabled because the new list has no selection yet.
		_deleteButton.setEnabled(false);

		Insets insets = new Insets(5, 7, 5, 7);

		GridBag.addTo(p, add, 0, 0, 1, 1, insets);
		GridBag.addTo(p, _deleteButton, 0, 1, 1, 1, insets);

		panel.add(p, BorderLayout.EAST);
		int result = JOptionPane.showOptionDialog(getWindow(), panel, rb.getString("TransitionMatrixEditorPrompt.dynamicmatrix.title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if(result == JOptionPane.OK_OPTION)
		{
			// Row edits reach the matrix only on OK; cancel or closing the dialog discards them.
			tm.setRowNames((String[])_matrix.toArray(new String[_matrix.getSize()]));
		}
	}

	private void processTypeSelection(TransitionMatrixType type)
	{
		setType(type.getType());
	}

	protected RiskObject getRiskObject()
	{
		return getTransitionMatrix();
	}

	protected void processDataSetFocusLost(FocusEvent e)
	{
		_timeVars = null;
		getTimeVars();
	}

	protected List getCDFNames()
	{
		return getFunctionNames("CDF");
	}

	protected List getINVCDFNames()
	{
		return getFunctionNames("INVCDF");
	}

	protected List getFunctionNames(String type)
	{
		Environment env = getRiskItem().getEnvironment();
		List list = new ArrayList();
		// A leading empty entry lets the CDF and inverse CDF combos show no function chosen.
		list.add("");

		try
		{
			Function_Library library = env.getFunctionLibrary(FunctionLibraryType.SAS.getID());
			String[] functions = library.getFunctionNames(type, null);
			if(functions != null)
				list.addAll(Arrays.asList(functions));
		}
		catch(RiskException e)
		{
			e.printStackTrace();
			// A library lookup failure is rethrown unchecked, so building the combos during
			// createPromptContents fails with it.
			throw new RuntimeException(e);
		}

		return list;
	}

	/**
	 * Collects the character columns of the data set (except _NAME_), led by an empty entry.
	 */
	protected List<String> getTimeVars()
	{
		// Returns the cached list until setDataSetName or processDataSetFocusLost clears it.
		if(_timeVars != null)
			return _timeVars;

		List<String> list = new ArrayList<String>();
		String member = getDataSetName();
		// A blank data set field falls back to _member; if both are null the result is an empty
		// list with no leading blank entry.
		member = member == null ? _member : member;

		if(member != null)
		{
			Environment env = getRiskItem().getEnvironment();
			ResultSet rs = null;
			ResultSetMetaData metadata = null;

			try
			{
				if(env.resultSetExists(member))
				{
					rs = env.getUnformattedResultSet(member);
					metadata = rs.getMetaData();
					int ccount = metadata.getColumnCount();

					// Column types are judged from the first row only, so an empty result set
					// contributes no names.
					if(rs.next())
					for(int i = 1; i <= ccount; i++)
					{
						String name = metadata.getColumnName(i);
						name = name != null ? name.trim() : name;

						Object o = rs.getObject(i);
						// A column is kept when its first-row value is a String, except _NAME_.
						// For example, columns _NAME_ (text), DATE (number) and PERIOD (text)
						// produce the list "", "PERIOD".
						if(o instanceof String)
						{
							if(!("_NAME_".equalsIgnoreCase(name)))
								list.add(name);
						}
					}

					// The empty entry is inserted at the front only when the result set exists,
					// allowing no time variable to be chosen.
					list.add(0, "");
				}
			}
			catch(Exception e)
			{
				// Errors are reported in a dialog rather than thrown, and whatever names were
				// gathered before the failure are still cached below.
				UIUtilities.showMessageDialog(null, new JRiskException(e));
			}
			finally
			{
				try
				{
					if(rs != null)
						rs.close();
				}
				catch(SQLException e)
				{
				}
			}
		}

		_timeVars = list;

		// The combo is null during its own construction; afterwards each rebuild replaces its
		// model so the dropdown matches the cache.
		if(_timevarCombo != null)
			_timevarCombo.setModel(new CaseInsensitiveListComboBoxModel(_timeVars));

		return _timeVars;
	}

	private void cleanUp()
	{
		// Runs only after a successful doOK, and only when the member name starts with the library
		// prefix.
		if (_member != null && _member.startsWith(_libname))
			try
			{
				Environment env = getRiskItem().getEnvironment();
				// Uses the environment's session when an environment exists, otherwise the
				// prompt's own session; with no session the libref is left alone.
				Session session = env != null ? env.getSession() : getSession();
				if (session != null)
				{
					IWorkspace ws = session.getWorkspace();
					ILibrefFile.deassignLibref(ws, _libname);
				}
			}
			catch(Exception e)
			{
				UIUtilities.showMessageDialog(null, new JRiskException(e));
			}
	}

	public boolean saveBeforeClose()
	{
		return true;
	}
}
