/*
 * Edits a batch report in a prompter: its name, description, program file name and report
 * category. The constructor takes the report straight from a BatchReport item or asks the item's
 * environment to create one, and the later steps read and write that one _report.
 * createPromptContents builds the form, with Edit and Browse buttons sending the action commands
 * "edit" and "browseAll" to an ActionAdapter bound to this prompter. doEdit picks and checks a
 * .sas path, opens it through a BatchReportOpenCommand and copies the result into the file field.
 * doOK is where the field and category are finally written to the report.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.FileOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ReportRunCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * User interface for the batch report editor prompter.
 */
public class BatchReportEditorPrompt extends EditorPrompt
{
static
	{
	// Runs once when the class is initialized, so the CommonKeys bundle is loaded before any
	// prompter is built.
	ResourceManager.loadBundle(CommonKeys.class);
	}

/**
 * The report being edited; stays null when the item is not a BatchReport and has no environment,
 * yet the title, file field and category code all dereference it.
 */
private BatchReport	_report;
/**
 * Created on first use and seeded with the report's stored file name.
 */
private JTextField	_file;
/**
 * Created on first use; it is editable, so its editor text may be a category that is not in the
 * list.
 */
private JComboBox	_categories;

/******************************************************************************
* ctor
*/
public BatchReportEditorPrompt(View view, RiskItem item)
	{
	super(view, item);
	// A RiskException from either source is rethrown unchecked, so a failure aborts construction.
	try
		{
		// An item of type BatchReport already holds the report; any other item, such as a category
		// node, gets a new report from its environment.
		if ("BatchReport".equals(item.getObjectType()))
			_report	= (BatchReport) item.getObject();
		else
			{
			Environment env	= item.getEnvironment();
			if (env != null)
				_report = (BatchReport) env.createReport(0);
			}
		}
	catch (RiskException e) { throw new RuntimeException(e); }
	
	setPromptButtonTypes(new String[] { "OK", "Cancel", "Help" });
	}
	
/******************************************************************************
* Get the type of Risk object that the prompter is supposed to display.
*/
public RiskDimObjectType getRiskObjectType() { return RiskDimObjectType.RISKD_REPORT_USERDEFINED; }

/******************************************************************************
* Creates the AWT component to represent the Prompter.
*/
public Component createContents()
	{
	Component c			= super.createContents();
	String rbkey		= this.getRBKEY();
	ResourceBundle rb	= this.getRB();
	// The title pattern comes from the "title" resource under this prompter's key; {0} receives
	// the prompter name and {1} the report's file name.
	MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
	BatchReport report	= this.getBatchReport();
	String title		= format.format(new Object[] { getName(), report.getFileName() });
	this.setTitle(title);
	return c;
	}

/******************************************************************************
* Creates the AWT component to represent the inner content of the Prompter.
*/
@Override
protected Component createPromptContents()
	{
	ResourceBundle rb	= this.getRB();
	String rbkey		= getRBKEY();

	JPanel panel		= new JPanel(new GridBagLayout());
	// One Insets object of 7 on each side is reused for most rows and is adjusted for the
	// extension note below.
	Insets insets		= new Insets(7, 7, 7, 7);
	JLabel label;
	JButton button;
	ActionAdapter adapter= new ActionAdapter(this);
	panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

	int row				= 0;
	GridBag.addTo(panel, new JLabel(getNameLabelString()),		0, row, 2, 1, 0.0, 0.0, insets);
	GridBag.addTo(panel, getNamePanel(),						2, row, 0, 1, 0.1, 0.0, insets);

	// Same insets but with a bottom of 20, opening a gap between the description row and the file
	// row.
	Insets sInsets		= new Insets(insets.top, insets.left, 20, insets.right);
	GridBag.addTo(panel, new JLabel(getDescriptionLabelString()),0, ++row, 2, 1, 0.0, 0.0, sInsets);
	GridBag.addTo(panel, getDescriptionField(),					2, row, 0, 1, 0.1, 0.0, sInsets);

	label				= new JLabel(rb.getString(rbkey + "file.txt"));
	GridBag.addTo(panel, label,									0, ++row,2, 1, 0.0, 0.0, insets);
	GridBag.addTo(panel, getFileNameField(),					2, row, 5, 1, 0.0, 0.0, insets);

	button				= new JButton(rb.getString(rbkey + "edit.txt"));
	button.setActionCommand("edit");
	GridBag.addTo(panel, button,								7, row, 1, 1, 0.0, 0.0, insets);
	button.addActionListener(adapter);

	button				= new JButton(rb.getString(rbkey + "browseAll.txt"));
	button.setActionCommand("browseAll");
	button.addActionListener(adapter);
	// The command is stored as the "command" client property so doBrowseAll can fetch it from the
	// event source; the button starts disabled when the command reports it cannot execute.
	FileOpenCommand command= new FileOpenCommand();
	button.putClientProperty("command", command);
	button.setEnabled(command.isExecutable());
	GridBag.addTo(panel, button,								8, row, 2, 1, 0.0, 0.0, insets);

	label				= new JLabel(rb.getString(rbkey + "extension.note.txt"));
	// The top inset drops from 7 to 0 for the note row only and is put back to 7 right after,
	// before the next rows reuse the object.
	insets.top			= insets.top-7;						// We want the note to stick to the file name
	GridBag.addTo(panel, label, 								2,++row,5, 1, 1.0, 0.0, insets);
	insets.top			= insets.top+7;
	GridBag.addTo(panel, new JLabel(""),						6, row, 1, 1, 1.0, 0.0, insets);

	label				= new JLabel(rb.getString(rbkey + "reportCategory.txt"));
	GridBag.addTo(panel, label, 								0,++row, 2, 1, 1.0, 0.0, insets);
	GridBag.addTo(panel, getReportCategoryComboBox(), 			3, row, 1, 1, 1.0, 0.0, insets);

	return panel;
	}

/**
 * Get the report names that are already allocated in the environment.
 */
protected List<String> getAllocatedNames()
	{
	// Returns a new list, empty when the environment reports no names; a RiskException is rethrown
	// unchecked.
	List<String> list	= new ArrayList<String>();
	String[] names		= null;
	try
		{
		names			= getEnvironment().getReportNames();
		}
	catch (RiskException e) { throw new RuntimeException(e); }
	
	if (names != null)
		list.addAll(Arrays.asList(names));
	
	return list;
	}

protected boolean canRun()
	{
	// Running needs a non-blank file name, since getFileName maps blank text to null.
	return getFileName() != null;
	}

protected RiskObject getRiskObject() { return getBatchReport(); }

protected String getFileName()
	{
	// Surrounding whitespace is trimmed: "  run.sas " gives "run.sas" and "   " gives null.
	String value	= getFileNameField().getText();
	value			= value != null ? value.trim() : "";
	return value.length() > 0 ? value : null;
	}

protected String getReportCategory()
	{
	JComboBox combo	= getReportCategoryComboBox();
	// Reads the editor's text rather than the selected item, so a category typed into the editable
	// box counts even when it is not in the list.
	return (String)combo.getEditor().getItem();
	}

protected JTextField getFileNameField()
	{
	if (_file != null) return _file;
	_file			= new JTextField(getBatchReport().getFileName());
	return _file;
	}

protected JComboBox getReportCategoryComboBox()
	{
	// Built once; the category choice below runs only on that first call.
	if (_categories != null) return _categories;
	Environment env	= getRiskItem().getEnvironment();
	
	BatchReport report	= getBatchReport();
	String category		= report.getCategory();
	RiskItem item		= getRiskItem();

	String[] categories;
	try
		{
		// Any exception while reading the category names is rethrown unchecked.
		categories		= env.getReportCategoryNames();
		}
	catch (Exception e) { throw new RuntimeException(e); }
	
	// When the prompter was opened from a ReportCategory node, that node's text replaces the
	// report's own category.
	if ("ReportCategory".equals(item.getObjectType()))
		category		= item.toString();
	
	// With still no category, the first name the environment lists is chosen and written into the
	// report at once; for names {"Daily","Monthly"} the report gets "Daily".
	if (category == null)
		{
		category		= report.getCategory();
		// Default to the first known category
		if (category == null && categories != null && categories.length > 0)
			{
			category	= categories[0];
			report.setCategory(category);
			}
		}
	
	// Editable so new names can be typed; setSelectedItem shows the category chosen above.
	_categories			= new CaseInsensitiveJComboBox(categories);
	_categories.setEditable(true);
	_categories.setSelectedItem(category);
	return _categories;
	}

public BatchReport getBatchReport() { return _report; }

/**************************************************************************
* Browse and select an existing file.
*
* @param event The action event that initiated this action.
*/
public void doBrowseAll(EventObject event)
	{
	JComponent component= (JComponent) event.getSource();
	FileOpenCommand command= (FileOpenCommand)component.getClientProperty("command");
	// The chooser filter is set on each browse, then execute lets the user pick a file.
	command.setFilterName("Program File Filter");
	command.execute();
	File file			= command.getFile();
	// A null file means nothing was chosen, and the field keeps its text.
	if (file != null)
		getFileNameField().setText(file.getAbsolutePath());
	}

/**
 * Store the settings that the user specified in the Prompter.
 */
@Override
public void doOK()
	{
	// The widgets are copied into the report before super.doOK; a blank file field stores null.
	_report.setCategory(getReportCategory());
	_report.setFileName(getFileName());

	// Only a new object takes its name from the name panel.
	if (isNew() && getRiskObject() != null)
		getRiskObject().setName(this.getNamePanel().getSelectedName());
	
	super.doOK();
	}

/**
 * Runs the report in a dialog window.
 */
public void doRun()
	{
	ReportRunCommand cmd= new ReportRunCommand();
	// The anonymous item returns this prompter's _report itself, so the run uses the report as the
	// prompter currently holds it.
	RiskItem item		= new RiskItem(getRiskItem().getEnvironment())
		{
		public Object getObject() { return _report; }
		};
	item.setObjectType("BatchReport");
	item.setLabel(_report.getName());
	item.setName(_report.getName());
	// The report runs in a JDialog window.
	cmd.setWindowClassName("javax.swing.JDialog");
	CommandDispatcher.dispatchCommand(cmd, null, item);
	}

/**
 * This method is invoked when the prompter's Edit button is pressed.
 * <p>
 * If no file name was entered, the user is asked to choose one. The file name is validated,
 * then a BatchReportOpenCommand is dispatched against an item pointing at the adjusted filename.
 * If the command is not canceled, the edited filename is copied back into the UI.
 */
public void doEdit()
	{
	final RiskItem item	= new RiskItem(getRiskItem().getEnvironment())
		{
		public Object getObject() { return _report; }
		};
	// Kept so the report's file name can be put back once the open command has been dispatched.
	String original		= _report.getFileName();
	String edited		= this.getFileName();
	// With an empty field the user must pick a file or directory; cancelling the chooser or
	// picking nothing leaves doEdit without changes.
	if (edited == null || edited.trim().length() == 0)
		{
		WorkspaceFileChooser chooser= new WorkspaceFileChooser(null, this.getSession().getWorkspace(), "Program File Filter");
		chooser.setMultiSelectionEnabled(false);
		chooser.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_AND_DIRECTORIES);

		File file		= null;
		// Each failed check shows a message and sets file to null to ask again; a continue with
		// file still set ends the loop with an accepted choice.
		while(file == null)
			{
			if (!chooser.showOpenDialog(this.getView().getComponent()))
				return;
			file		= chooser.getSelectedFile();
			if (file == null) return;
			
			ResourceBundle rb	= this.getRB();
			String rbkey		= this.getRBKEY();

			// A directory is accepted only if readable, writable and existing; the message names
			// the first check that failed.
			if (file.isDirectory())
				{
				if (!file.canRead())
					{
					MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "badDir.fmt.txt"));
					UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { file.getAbsolutePath() }));
					file		= null;
					}
				else if (!file.canWrite())
					{
					MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "noWriteDir.fmt.txt"));
					UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { file.getAbsolutePath() }));
					file		= null;
					}
				else if (!file.exists())
					{
					MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "dirNotHere.fmt.txt"));
					UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { file.getAbsolutePath() }));
					file		= null;
					}
				continue;
				}
			
			// An existing plain file needs only read access here.
			if (file.exists())
				{
				if (!file.canRead())
					{
					MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "noReadFile.fmt.txt"));
					UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { file.getAbsolutePath() }));
					file	= null;
					}
				continue;
				}

			// A file that does not exist yet is accepted when its parent directory is readable and writable.
			if (file.getParent() != null && file.getParentFile().canRead() && file.getParentFile().canWrite())
				continue;
			else
				{
				MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "noWriteParentDir.fmt.txt"));
				UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { file.getAbsolutePath() }));
				file= null;
				}
			}
		
		if (file.isDirectory())
			{
			// A directory gets a file named after the prompter: name Q1 in directory /work gives
			// /work/Q1.sas. The cast relies on the chooser returning IFilerefFile objects.
			edited		= this.getName() + ".sas";
			IFilerefFile editedFile	= new IFilerefFile((IFilerefFile)file, edited);
			edited		= editedFile.getAbsolutePath();
			}
		else
			{
			edited		= file.getAbsolutePath();
			// A file without the extension gets it: "/work/run" becomes "/work/run.sas", while
			// "/work/run.sas" is kept as is.
			if (!edited.endsWith(".sas"))
				edited	+= ".sas";
			}
		}
	
	// Typed and chosen names alike are checked here; on failure a message is shown and doEdit
	// returns before the report is touched.
	if (!this.isFilenameValid(edited)) return;

	item.setObjectType("BatchReport");
	item.setLabel(_report.getName());
	item.setName(_report.getName());
	item.setObjectClass(BatchReport.class);
	// The report carries the edited name only while the open command is dispatched.
	_report.setFileName(edited);
	
	BatchReportOpenCommand cmd	= new BatchReportOpenCommand()
		{
		protected void commandFinished(Command command, PropertyChangeEvent evt)
			{
			// Unless the command was cancelled, the field takes the report's file name before the
			// base handling runs.
			if (!command.isCanceled())
				getFileNameField().setText(_report.getFileName());
			super.commandFinished(command, evt);
			}
		};
	CommandDispatcher.dispatchCommand(cmd, null, item);
	// Restores the stored name, so the report itself changes only when doOK copies the field text.
	_report.setFileName(original);
	}

private boolean isFilenameValid(String edited)
	{
	// The path is resolved in the workspace file system and checked in order: parent present,
	// parent exists, parent readable, file readable if it exists. A file that does not exist yet
	// passes when its parent exists and is readable.
	IFilerefFileSystem fs	= IFilerefFileSystem.getInstance(this.getSession().getWorkspace());
	IFilerefFile f		= new IFilerefFile(fs, edited);
	File parent			= f.getParentFile();
	
	ResourceBundle rb	= this.getRB();
	String rbkey		= this.getRBKEY();

	if (parent == null)
		{
		MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "finalNoParent.fmt.txt"));
		UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { edited }));
		return false;
		}

	if (!parent.exists())
		{
		MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "finalCannotWriteToParent.fmt.txt"));
		UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { parent.getAbsolutePath() }));
		return false;
		}

	if (!parent.canRead())
		{
		MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "finalCannotEditParent.fmt.txt"));
		UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { parent.getAbsolutePath() }));
		return false;
		}

	if (f.exists() && !f.canRead())
		{
		MessageFormat format= com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getMessageFormat(rb.getString(rbkey + "finalCannotRead.fmt.txt"));
		UserMessage.showInformationDialog(this.getView().getComponent(), format.format(new Object[] { f.getAbsolutePath() }));
		return false;
		}
	
	return true;
	}
}
