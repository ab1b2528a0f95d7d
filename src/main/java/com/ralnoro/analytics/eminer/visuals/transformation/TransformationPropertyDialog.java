package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.LabeledTextField;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Dialog used to add or edit a transformation: its properties and its formula.
 */
public class TransformationPropertyDialog extends EMDialog implements ActionListener, DocumentListener
{
	/**
	 * Moves keyboard focus to the given component when the dialog first opens. A null or disabled
	 * component is left alone.
	 */
	protected class GrabFocusWindowAdapter extends WindowAdapter
	{

		private JComponent component;

		public GrabFocusWindowAdapter(JComponent component)
		{
			this.component = component;
		}

		@Override
		public void windowOpened(WindowEvent event)
		{
			if (component != null && component.isEnabled())
				component.requestFocus();
		}

	}

	//Constants to store the width and height of the dialog
	private final int HEIGHT = 355;
	private final int WIDTH = 375;

	/* Text field holding the formula */
	private LabeledTextField m_formulaTextFiled;

	private JButton m_btnFormula;

	/* adapter to request focus when the dialog is opened */
	private GrabFocusWindowAdapter _windowFocusAdapter;

	/**
	 * Property model backing the property sheet
	 */
	private PropertySheetModel _propertyModel;

	private String _cmetaDS;
	private String _formulaTable;
	private int _rows = 0;
	private boolean _rowFetched = false;

	private HashMap m_properties = new HashMap();
	private final Integer DEFAULT_SAMPLE_ROWS = new Integer(1000);

	//Property sheet created for the Transformation Properties
	private PropertySheet _propertySheet;

	//Open Transformation Property dialog's opeartion either edit or add transformation
	private boolean _isEditedDialog = false;

	//Transformation dialog's title
	private String _titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");

	//Transformation model
	private TransformModel _transformModel;

	//transformation object created
	private Transformation m_transformation;

	//Transformation table 
	private JTable _transformTable;

	/**
	 * This counter is static, so every instance of the dialog shares it and it only ever grows.
	 * Each new add dialog starts its name search from the last suffix used.
	 */
	static int m_lastValue = 0;

	private Window _parent;
	private String _joinVariableViewName;

	public TransformationPropertyDialog(Dialog parent, TransformModel transformModel, JTable transformTable)
			throws SQLException, RemoteException
	{
		super(parent);

		_parent = parent;

		m_transformation = new Transformation();

		_titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");
		_transformModel = transformModel;
		_transformTable = transformTable;
		// _layoutWidgets adds a listener to m_btnFormula, which is assigned only in getButtons, so
		// getButtons must have run before this call.
		setTransformationProperty();
	}

	public void refreshLogListPanel()
	{
		if (_parent instanceof FormulaBuilder) {
			((FormulaBuilder) _parent).refreshLogListPanel();
		}
	}

	public void setEditedDialog(boolean isEditedDialog)
	{
		_isEditedDialog = isEditedDialog;

		if (_isEditedDialog)
			//if edit transformation then use the edit title
			_titlePrefix = RB.getString("titles.addnewvariables.fmt2.txt");
		else
			//if add transformation then use the add title
			_titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");

	}

	// builds the property sheet and lays out the dialog
	private void setTransformationProperty() throws SQLException, RemoteException
	{
		//Transformation property component information
		ComponentInfo transformInfo = FormulaBuilder.transformCompInfo;

		//Transformation property model creation 
		_propertyModel = new PropertySheetModel();

		//Set table data of property model			 
		_propertyModel.setPropertyDescriptors(transformInfo.getPropertyDescriptors());

		//Sets the basic view of the property model
		_propertyModel.setView(transformInfo.getView("Basic"));

		//Transformation property sheet created 
		_propertySheet = new PropertySheet(_propertyModel);

		// Column metadata and formula table names come only from a FormulaBuilder parent. With any
		// other parent they stay null and are passed on as null to the expression builder.
		if (_parent instanceof FormulaBuilder) {
			FormulaBuilder fb = (FormulaBuilder) _parent;
			_cmetaDS = fb.getColumnMetaDS();
			_formulaTable = fb.getFormulaTableName();
		}

		_layoutWidgets();
	}

	/**
	 * Returns the buttons to be displayed in the dialog.
	 * @return the build formula, <code>OK</code> and <code>CANCEL</code> buttons
	 */
	@Override
	protected List getButtons()
	{
		//create array list
		ArrayList list = new ArrayList();

		//Buttons created for user define formula 
		m_btnFormula = new JButton(RB.getString("buttons.addnewvariables.build.txt"));

		// adds formula, ok and cancel buttons to the button list
		list.add(m_btnFormula);
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}

	protected void _layoutWidgets()
	{
		//sets the size of the dialog with the specified width and height
		setSize(WIDTH, HEIGHT);

		//makes the dialog to appear in the center of the window
		VisualUtilities.center(this);

		//sets the layout of the panel with the specified layout manager
		mainPanel.setLayout(new BorderLayout());

		//create text field 
		m_formulaTextFiled = new LabeledTextField(RB.getString("labels.addnewvariables.formula.txt"), 4, 1);

		//Sets the wrap style to word for the editing text area
		m_formulaTextFiled.getTextArea().setWrapStyleWord(true);

		//document listener registered to listen to document editing operations
		m_formulaTextFiled.getTextArea().getDocument().addDocumentListener(this);

		//Button added with ActionListener
		m_btnFormula.addActionListener(this);

		//Dimension set for property sheet
		_propertySheet.setPreferredSize(new Dimension(300, 130));

		//formula text field have the compound border 
		m_formulaTextFiled.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(13, 1, 1, 1), BorderFactory.createTitledBorder(
						BorderFactory.createLineBorder(Color.BLACK), RB.getString("labels.addnewvariables.formula.txt"))));

		//add the scroll pane 
		mainPanel.add(new JScrollPane(_propertySheet), BorderLayout.CENTER);

		//add text field on to the south side of the dialog
		mainPanel.add(m_formulaTextFiled, BorderLayout.SOUTH);

		//allow the text area to request focus
		m_formulaTextFiled.getTextArea().setRequestFocusEnabled(true);

		//Listener to grap focus for the text area
		_windowFocusAdapter = new GrabFocusWindowAdapter(m_formulaTextFiled.getTextArea());
		addWindowListener(_windowFocusAdapter);

		//property sheet listener keeping dependent properties in sync
		_propertyModel.addPropertySheetListener(new PropertySheetListener()
		{
			public void propertyUpdated(String propertyName, Object value)
			{
				// Changing Type resets Level and Length. C gives NOMINAL and any other type
				// INTERVAL. N forces length 8, and other types take the formula's byte length but
				// never less than 8, e.g. a 12-byte formula gives 12 and a 5-byte one gives 8.
				if (propertyName.equals("Type")) {
					//Set the level as NOMINAL if Column type is character else it is interval	
					if (value.toString().equalsIgnoreCase("C"))
						m_properties.put("Level", "NOMINAL");
					else
						m_properties.put("Level", "INTERVAL");

					_propertyModel.fireTableDataChanged();
					//Numeric columns get length 8, character columns at least the formula length
					int i = 0;
					if (value.toString().equalsIgnoreCase("N")) {
						m_properties.put("Length", new Integer(8));
					}
					else
						i = getFormulaLength(m_formulaTextFiled.getText());
					// i stays 0 for numeric type, so that case ends at 8.
					if (i != 0 && i > 8)
						m_properties.put("Length", i);
					else
						m_properties.put("Length", new Integer(8));
					_propertyModel.fireTableDataChanged();
				}

				// Update the name in the dialog
				if (propertyName.equals("Name"))
				updatePropertySheet(propertyName, value);
			}
		});

	}

	private void updatePropertySheet(String propertyName, Object value)
	{
		//Show the new name in the formula label
		m_formulaTextFiled.getLabel().setText(value.toString() + " = ");
	}

	public Transformation getTransformation()
	{
		return m_transformation;
	}

	public void setTransformation(Transformation transformation)
	{
		m_transformation = transformation;
	}

	public void setTransformationTable(JTable transformTable)
	{
		_transformTable = transformTable;
	}

	public void setTransformationModel(TransformModel transformModel)
	{
		_transformModel = transformModel;
	}

	/**
	 * Transfers the dialog values to the model or loads them from it.
	 * Returns <code>true</code> on success.
	 * @param save true to validate and store the values, false to load them
	 */
	@Override
	protected boolean doDataExchange(boolean save)
	{

		if (save) {
			/*finish any pending cell edit*/
			if (_propertySheet != null) {
				// A cell still being edited has not reached the model yet. Finishing the edit
				// first makes sure the values read below include it.
				Component c = _propertySheet.getEditorComponent();

				if (c != null && c instanceof CellTextField)
					((CellTextField) c).finishEditing();
			}

			try {
				//Get transformation table property values
				String name = _propertyModel.getProperties().get("Name").toString();
				String type = _propertyModel.getProperties().get("Type").toString();
				String length = _propertyModel.getProperties().get("Length").toString();
				String format = _propertyModel.getProperties().get("Format").toString();
				String level = _propertyModel.getProperties().get("Level").toString();
				String label = _propertyModel.getProperties().get("Label").toString();
				String role = _propertyModel.getProperties().get("Role").toString();
				String report = _propertyModel.getProperties().get("Report").toString();
				String sqlLabel = label;
				String formula = m_formulaTextFiled.getTextArea().getText();

				try {
					// The checks run in this order: name syntax, name uniqueness, format against
					// type, length and level, client formula check, then server formula check. The
					// first failure shows a message and returns false, which keeps the dialog
					// open.
					if (!FBUtility.validateSASVarname(name)) {
						ExceptionHandler.handle(RB.getString("message.addEdittransformationDialog.SASvarname.txt"),
								RB.getString("titles.addEdittransformationDialog.error.txt"), this);
						return false;
					} /*Variable Uniqueness Check validation check from model*/
					else {
						if (_isEditedDialog) {
							/* check for change in original name if there is a change in name do a uniqueness check*/
							if (!m_transformation.getOriginalName().equals(name)) {
								_transformModel.validate(name, _isEditedDialog);
							}
						}
						else {
							// Add operation : Varname should be unique
							_transformModel.validate(name, _isEditedDialog);
						}
					}

					validateFormat(format, type);

					/** Property sheet values validation*/
					otherPropertySheetValidation(type, level, length);

					/**Formula Validation at Client side*/
					FBUtility.expressionClientValidation(formula);

					//refresh the log list of the parent
					refreshLogListPanel();

					FBUtility.expressionServerValidation(formula, name, type, length, format);

					// A label longer than 200 characters is rejected, and this is checked only
					// after the server has accepted the formula.
					if (label.length() > 200) {
						ExceptionHandler.handle(RB.getString("message.addEdittransformationDialog.label.txt"),
								RB.getString("titles.addEdittransformationDialog.error.txt"), this);
						return false;
					}
					// Each double quote is doubled so the label can sit inside a double-quoted
					// string, e.g. a"b becomes a""b.
					sqlLabel = label.replaceAll("\"", "\"\"");
				}
				catch (ParseException pe) {
					ExceptionHandler
							.handle(RB.getString("message.expressionbuilderdialog.error1.txt"),
									RB.getString("titles.addEdittransformationDialog.error.txt"), this);
					return false;
				}
				catch (ValidationException pe) {
					ExceptionHandler.handle(pe.getMessage(),
							RB.getString("titles.addEdittransformationDialog.error.txt"), this);
					return false;
				}
				catch (MiningServerException e) {
					// The server failure is rewrapped with the generic expression error text, but
					// its log is kept so it can still be shown.
					String log = e.getLog();
					String msg = RB.getString("message.expressionbuilderdialog.error1.txt");
					MiningServerException serverEx = new MiningServerException(msg, log);
					ExceptionHandler.handle(serverEx, this);
					return false;
				}
				/*Error occured from server side*/
				catch (ApplicationException t) {
					ExceptionHandler.handle(t.getLocalizedMessage(),
							RB.getString("titles.addEdittransformationDialog.error.txt"), this);
					return false;
				}
				catch (Throwable t) {
					ExceptionHandler.handle(t.getLocalizedMessage(),
							RB.getString("titles.addEdittransformationDialog.error.txt"), this);
					return false;
				}

				// Values are written to the Transformation only after every check has passed, so a
				// failed check leaves it unchanged.
				m_transformation.setName(name);
				m_transformation.setOriginalName(name);
				m_transformation.setType(type);
				m_transformation.setTypeDisplay(_transformModel.getDisplayValueFor("Type", type));
				m_transformation.setLength(length);
				m_transformation.setFormat(format);
				m_transformation.setLevel(level);
				m_transformation.setLevelDisplay(_transformModel.getDisplayValueFor("Level", level));
				m_transformation.setFormula(formula);
				m_transformation.setLabel(label);
				m_transformation.setSQLLabel(sqlLabel);
				m_transformation.setRole(role);
				m_transformation.setRoleDisplay(_transformModel.getDisplayValueFor("Role", role));
				m_transformation.setReport(report);
				m_transformation.setReportDisplay(_transformModel.getDisplayValueFor("Report", report));

				/* Check for type of dialog either add or edit*/
				if (_isEditedDialog) {
					/*If edit operation made**/

					// status 0 stays 0, every other status becomes 1
					int status = 1;
					if (m_transformation.getStatus() == 0) {
						status = 0;
					}
					else if (m_transformation.getStatus() == -1) {
						status = 1;
					}
					// set updated status in Transformation obj                      
					m_transformation.setStatus(status);
					m_transformation.setOriginalName(name);

					// The selected view row is converted twice, first by the table view and then
					// by the sorter, to get the model index of the row being replaced.
					TableSorter sorterModel = (TableSorter) _transformTable.getModel();
					int index = ((TableView) _transformTable).convertRowIndexToModel(_transformTable
							.getSelectedRow());
					int selectedIndex = ((TableSorter) _transformTable.getModel()).getModelRowFromView(index);

					_transformModel.editTransformation(m_transformation, selectedIndex);

					int column = sorterModel.getSortColumnIndex();
					int ascending = sorterModel.getSortOrder();

					// The previous sort column and order are reapplied so the edited row moves to
					// its sorted position. A sort order of 0 is passed as ascending.
					sorterModel.sortByColumn(_transformTable, column, ascending == 0,
							true); // maintain row selection...		

					return save;
				}
				else {
					/*If add operation made added to the transformation model*/
					m_transformation.setStatus(0);
					// A new entry starts with status 0 and a plot name equal to its name.
					m_transformation.setOriginalPlotName(name);
					_transformModel.addTransformation(m_transformation);

					return save;
				}
			}
			catch (java.lang.Throwable e) {
				// Any other failure while reading or storing the values is printed and reported,
				// and the dialog stays open.
				e.printStackTrace();
				ExceptionHandler.handle(e.getMessage(), RB.getString("titles.addEdittransformationDialog.error.txt"),
						this);
				return false;
			}
		}
		else {
			Transformation trfm;
			String newVarName;
			boolean isUniqueVarName;

			// When loading for an edit, the selected row's values are copied into the sheet. When
			// adding, a new Transformation gets a unique generated name and the defaults N, length
			// 8, INTERVAL, INPUT and report N.
			if (_isEditedDialog) {

				try {
					int index = ((TableView) _transformTable).convertRowIndexToModel(_transformTable.getSelectedRow());
					int selectedIndex = ((TableSorter) _transformTable.getModel()).getModelRowFromView(index);
					trfm = (Transformation) _transformModel.getDefaultDataModel().getValueAt(selectedIndex);
					// From here m_transformation is the selected row's Transformation, so a save
					// writes into it before editTransformation is called.
					m_transformation = trfm;
					m_transformation.setOriginalPlotName(m_transformation.getName());

					m_properties.put("Name", m_transformation.getName());
					m_properties.put("Type", m_transformation.getType());
					m_properties.put("Length", m_transformation.getLength());
					m_properties.put("Format", m_transformation.getFormat());
					m_properties.put("Level", m_transformation.getLevel());
					m_properties.put("Label", m_transformation.getLabel());
					m_properties.put("Role", m_transformation.getRole());
					m_properties.put("Report", m_transformation.getReport());
					m_formulaTextFiled.getTextArea().setText(m_transformation.getFormula());
				}
				catch (java.lang.Throwable t) {
					ExceptionHandler.handle(t);
					return false;
				}

			}
			else {

				m_transformation = new Transformation();
				// A generated name is the Transformation's default name plus the shared counter.
				// The loop raises the counter until the name is unused among added variables and
				// the original-variable check does not throw. For a default name N and counter 2
				// it tries N2, then N3, and so on.
				newVarName = m_transformation.getName() + m_lastValue;

				isUniqueVarName = false;

				while (!isUniqueVarName) {
					// Get the exact name which has not been used in the added
					// variables.
					if (_transformModel.isNameUniqueInNewVariable(newVarName)) {
						try {
							// Get the exact name which has not been used in the
							// orginal variables.
							_transformModel.isNameUniqueInOriginalVariable(newVarName);
							isUniqueVarName = true;
						}
						catch (java.lang.Throwable e) {
							newVarName = m_transformation.getName() + ++m_lastValue;
							isUniqueVarName = false;
						}
					}
					else {
						newVarName = m_transformation.getName() + ++m_lastValue;
						isUniqueVarName = false;
					}
				}
				m_transformation.setName(newVarName);

				m_properties.put("Name", m_transformation.getName());
				m_properties.put("Type", "N");
				m_properties.put("Length", new Integer(8));
				m_properties.put("Format", m_transformation.getFormat());
				m_properties.put("Level", "INTERVAL");
				m_properties.put("Label", m_transformation.getLabel());
				m_properties.put("Role", "INPUT");
				m_properties.put("Report", "N");
				m_formulaTextFiled.getTextArea().setText(m_transformation.getFormula());
			}

			/* Set properties into propertymodel and display*/
			_propertyModel.setProperties(m_properties);
			// The label shows the name followed by " = ", the same form the Name listener sets.
			m_formulaTextFiled.getLabel().setText(m_transformation.getName() + " = ");
		}
		return save;
	}

	/**
	 * Checks that the format fits the type: character formats must start with
	 * "$", numeric formats must not. An empty format is always accepted.
	 * @param format the format to check
	 * @param type the transformation type
	 * @throws ValidationException if the format does not fit the type
	 */
	public void validateFormat(String format, String type) throws ValidationException
	{
		/* No format */
		if (format == null || format.trim().equals("")) {
			// An empty or blank format needs no check. Types other than C and N accept any format.
			return;
		}

		/* When type of transformation is "Character"*/
		if (type.equals("C") && !format.startsWith("$"))
			throw new ValidationException(RB.getString("message.addEdittransformationDialog.format.txt"));

		/* When type of transformation is "numeric"*/
		if (type.equals("N") && format.startsWith("$"))
			throw new ValidationException(RB.getString("message.addEdittransformationDialog.format.txt"));

	}

	/**
	 * Validates length and level against the type.
	 * @throws ValidationException if a value is not valid
	 */
	private void otherPropertySheetValidation(String type, String level, String length) throws ValidationException
	{
		/* Length must be numeric */

		int len = 1;

		try {
			// Length is parsed as a double and truncated, so "8.9" counts as 8, while a non-number
			// such as "abc" is rejected.
			len = (int) Double.parseDouble(length);
		}
		catch (Exception e) {
			throw new ValidationException(RB.getString("message.addEdittransformationDialog.type.length1.txt"));
		}

		// Character valued variables can not have the interval level
		// and must be long enough for the formula
		if (type.equals("C")) {

			if ("INTERVAL".equals(level)) {

				throw new ValidationException(RB.getString("message.addEdittransformationDialog.type.interval.txt"));
			}

			// For character type, the length must hold the formula's byte length, e.g. a 10-byte
			// formula needs a Length of at least 10.
			int formulaLength = getFormulaLength(m_formulaTextFiled.getText());
			if (len < formulaLength)
				throw new ValidationException(
						RB.getString("message.addEdittransformationDialog.formulavalidation.length.txt"));
		}

		// numeric variables can have a length of at most 8
		if (type.equals("N") && len > 8) {

			throw new ValidationException(RB.getString("message.addEdittransformationDialog.numerictype.length.txt"));
		}
	}

	/**
	 * Opens the expression builder when the build button is pressed and
	 * copies the built expression into the formula field.
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Get the source object of the event
		Object obj = event.getSource();

		/*Build button clicked*/
		if (obj == m_btnFormula) {
			ExpressionBuilderDialog dlg = new ExpressionBuilderDialog(this, _cmetaDS, _formulaTable);
			String formula = m_formulaTextFiled.getTextArea().getText();
			String storedFormula = m_transformation.getFormula();
			// The typed formula is stored first so the builder starts from the current text.
			m_transformation.setFormula(formula);
			dlg.setTansformation(m_transformation);
			showDialog(dlg);
			m_transformation.setFormula(storedFormula);
			// Only status 1 copies the built expression back. Any other status leaves the field
			// unchanged.
			if (dlg.getStatus() == 1) {
				m_formulaTextFiled.getTextArea().setText(dlg.getExpressionText());
				m_formulaTextFiled.getTextArea().requestFocus();
			}
			dlg = null;
		}
	}

	/**
	 * Tidies up the dialog 
	 */
	@Override
	public void term()
	{
		// After this the fields are null, so the action and document handlers must not run again
		// on this dialog.
		if (_propertySheet != null)
			_propertySheet.cleanup();
		_propertySheet = null;

		if (_propertyModel != null)
			_propertyModel.cleanup();
		_propertyModel = null;

		if (m_properties != null)
			m_properties.clear();
		m_properties = null;

		if (m_btnFormula != null)
			m_btnFormula.removeActionListener(this);
		m_btnFormula = null;

		//null focus window adapter
		removeWindowListener(_windowFocusAdapter);
		_windowFocusAdapter = null;

		m_formulaTextFiled = null;

		//now call super which will cleanup child elements
		super.term();
	}

	private int getFormulaLength(String text)
	{
		int length = 0;
		try {
			// Length is counted in bytes of the SAS encoding, not in characters, so multi-byte
			// characters count more than once. Null text or an encoding failure yields 0.
			byte[] buf = text.getBytes(VisualUtilities.getSASJavaEncoging());
			length = buf.length;
		}
		catch (Exception ex)

		{
		}
		return length;
	}

	/**
	* Give notification that an attribute or set of attributes changed.
	*/
	public void changedUpdate(DocumentEvent e)
	{}

	/**
	 * Give notification that there was an insert into the document.  
	 * The range given by the DocumentEvent bounds the freshly inserted region.
	 *
	 * @param e the document event
	 */
	public void insertUpdate(DocumentEvent e)
	{
		try {
			// Only character columns track the formula. Past 8 bytes, Length is raised to the
			// formula's byte length and is never lowered here. Length 20 with a 12-byte formula
			// stays 20, and Length 8 with a 12-byte formula becomes 12.
			String type = m_properties.get("Type").toString();
			if (type.equals("C")) {
				int docLength = e.getDocument().getLength();
				// Length may be stored as an Integer or as a String, so it is read through
				// toString.
				int actualLength = (int) Double.parseDouble(m_properties.get("Length").toString());
				String docText = e.getDocument().getText(0, docLength);
				int formulaLength = getFormulaLength(docText);
				if (formulaLength > 8) {
					if (actualLength > formulaLength)
						m_properties.put("Length", actualLength);
					else
						m_properties.put("Length", formulaLength);
					_propertyModel.fireTableDataChanged();
				}
			}
		}
		catch (BadLocationException e1) {
			e1.printStackTrace();
		}
		catch (NumberFormatException e1) {
			// A non-numeric Length is left as it is and rejected when the dialog is saved.
		}
	}

	/**
	* Give notification that a portion of the document has been 
	* removed.  The range is given in terms of what the view last
	* saw (that is, before updating sticky positions).
	*
	* @param e the document event
	*/
	public void removeUpdate(DocumentEvent e)
	{
		try {
			String type = m_properties.get("Type").toString();
			if (type.equals("C")) {
				int docLength = e.getDocument().getLength();
				String docText = e.getDocument().getText(0, docLength);
				int formulaLength = getFormulaLength(docText);

				// On removal, Length follows the formula's byte length down even below a larger
				// value set by hand, e.g. 30 becomes 15 for a 15-byte formula. Below 8 bytes,
				// Length is left unchanged.
				if (formulaLength >= 8) {
					m_properties.put("Length", formulaLength);
					_propertyModel.fireTableDataChanged();
				}
			}

		}
		catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}

}
