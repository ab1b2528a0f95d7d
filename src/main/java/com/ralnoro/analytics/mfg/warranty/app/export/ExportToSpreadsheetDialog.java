/*
 * Collects an export file path, a spreadsheet format (XLS or CSV) and whether to launch a viewer.
 * createUI builds a read-only path field that only the browse link fills, using a save FileDialog
 * whose filter follows the selected format radio button. validate rejects an empty path and
 * creates the file, or recreates it after an overwrite confirmation, and stores it for the next
 * browse. okPressed copies the widget state into fields that callers read through the getters once
 * the dialog has closed.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FileDialogPath;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportToSpreadsheetDialog extends BaseDialog 
{

/**
 * Values returned by getFormat; okPressed picks CSV whenever the XLS radio button is not selected.
 */
public static final int XLS = 0;
public static final int CSV = 1;

/**
 * Assigned by createFile during validation, so it stays null until a path has been validated.
 */
private File _file;
/**
 * Starts empty so getPath returns an empty string rather than null when okPressed never runs.
 */
private String _path;
private int _format;
private boolean _launchViewer;

private Text _pathText;
private Button _xlsRB;
private Button _csvRB;
private Button _launchViewerCB;

public ExportToSpreadsheetDialog(Shell parentShell) 
{
	super(parentShell);
	setDialogTitle(RB.getStringResource("ExportToSpreadsheetDialog.title.txt"));
	setInitialSize(new Point(375, 250));	

	_path = "";
	}

public String getPath() 
{
	return(_path);
	}

public File getFile()
{
	return _file;
}

public int getFormat() 
{
	return(_format);
	}

public boolean getLaunchViewer() 
{
	return(_launchViewer);
	}

protected void createUI(Composite parent) 
{
	Composite panel = new Composite(parent, SWT.NONE);
	GridLayout layout = new GridLayout(3, false);
	layout.horizontalSpacing = 6;
	layout.verticalSpacing = 12;
	panel.setLayout(layout);
	panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	Label pathLabel = new Label(panel, SWT.NONE);
	pathLabel.setText(RB.getStringResource("ExportToSpreadsheetDialog.fileName.txt"));
	GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	pathLabel.setLayoutData(layoutData);

	_pathText = new Text(panel, SWT.BORDER);
	layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
	_pathText.setLayoutData(layoutData);
	// Disabled so the path can only come from browsePressed, which means validate sees either an
	// empty string or a folder and file name joined by that method.
	_pathText.setEnabled(false);

	LinkLabel browseLinkLabel = new LinkLabel(panel, SWT.NONE);
	browseLinkLabel.setText(RB.getStringResource("ExportToSpreadsheetDialog.browse.txt"));
	layoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
	browseLinkLabel.setLayoutData(layoutData);
	browseLinkLabel.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) 
		{
			browsePressed();
			}
		});

	Composite typePanel = new Composite(panel, SWT.NONE);
	layout = new GridLayout(1, false);
	layout.marginWidth = 0;
	layout.horizontalSpacing = 0;
	layout.verticalSpacing = 6;
	typePanel.setLayout(layout);
	layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
	layoutData.horizontalSpan = 3;
	typePanel.setLayoutData(layoutData);

	Label typeLabel = new Label(typePanel, SWT.NONE);
	typeLabel.setText(RB.getStringResource("ExportToSpreadsheetDialog.exportFormat.txt"));
	layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	typeLabel.setLayoutData(layoutData);

	_xlsRB = new Button(typePanel, SWT.RADIO);
	_xlsRB.setText(RB.getStringResource("ExportToSpreadsheetDialog.xls.txt"));
	// XLS is preselected, and SWT keeps radio buttons with the same parent mutually exclusive, so
	// exactly one format is selected at any time.
	_xlsRB.setSelection(true);
	layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	layoutData.horizontalIndent = 12;
	_xlsRB.setLayoutData(layoutData);

	_csvRB = new Button(typePanel, SWT.RADIO);
	_csvRB.setText(RB.getStringResource("ExportToSpreadsheetDialog.csv.txt"));
	_csvRB.setSelection(false);
	layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	layoutData.horizontalIndent = 12;
	_csvRB.setLayoutData(layoutData);
	
	// Added to the outer panel with a span of 3, so it sits on its own row below the format panel.
	_launchViewerCB = new Button(panel, SWT.CHECK);
	_launchViewerCB.setText(RB.getStringResource("ExportToSpreadsheetDialog.launchViewer.txt"));
	_launchViewerCB.setSelection(true);
	layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	layoutData.horizontalSpan = 3;
	_launchViewerCB.setLayoutData(layoutData);

	}

/**
 * The filter is chosen from the format selected when browse is pressed; switching the format
 * afterwards does not change the extension already in the path field.
 */
protected void browsePressed() 
{
	FileDialog dialog = new FileDialog(AppUtil.getActiveShell(), SWT.SAVE);
	String[] filterNames = { RB.getStringResource("ExportToSpreadsheetDialog.xlsFilter.txt"), RB.getStringResource("ExportToSpreadsheetDialog.allFilter.txt")};
	String filter[] = {"*.xls", "*.*"};
	if (_csvRB.getSelection()) 
	{
		filter = new String[]{ "*.csv", "*.*" };
		filterNames = new String[] { RB.getStringResource("ExportToSpreadsheetDialog.csvFilter.txt"), RB.getStringResource("ExportToSpreadsheetDialog.allFilter.txt") };
		}

	dialog.setFilterExtensions(filter);
	dialog.setFilterNames(filterNames);
	String filterPath = FileDialogPath.EXPORT.getFileDialogPath();
	dialog.setFilterPath(filterPath);
	dialog.open();
	// A cancelled FileDialog leaves the file name empty, so the previous path stays in the field.
	if ((dialog.getFileName() != null) && (!(dialog.getFileName().equals("")))) 
	{
		// For example, filter path C:\exports and file name claims.xls give C:\exports\claims.xls
		// on Windows.
		_pathText.setText(dialog.getFilterPath() + File.separator + dialog.getFileName());
		}
	}

protected void okPressed() 
{
	_path = _pathText.getText();
	
	if (_xlsRB.getSelection()) 
	{
		_format = XLS;
		}
	else 
	{
		_format = CSV;
		}

	if (_launchViewerCB.getSelection()) 
	{
		_launchViewer = true;
		}
	else 
	{
		_launchViewer = false;
		}
	
	// Runs only after all three fields have been updated, so the getters reflect the final widget
	// state.
	super.okPressed();
	}

/**
 * Returning false keeps the dialog open; an empty path shows a message before any file is touched.
 */
protected boolean validate() 
{
	if (_pathText.getText().length() == 0) 
	{
		Message.showMessage(RB.getStringResource("ExportToSpreadsheetDialog.validFileName.txt"));

		return(false);
		}
	
	if (!createFile(_pathText.getText())) 
	{
		return(false);
		}

	return(true);
	}


/**
 * createNewFile returns false when the file already exists; the user is then asked to confirm, and
 * a yes deletes and recreates it so the export starts from an empty file, while a no returns false
 * without touching it.
 */
private boolean createFile(String path)
{
	_file = new File(path);
	
	try 
	{
		boolean success = _file.createNewFile();
		if(!success) 
		{
			boolean rc = Message.showConfirmMessage(RB.getStringResource("ExportToSpreadsheetDialog.confirmOverwriteMessage.txt"));
			if(!rc)
				return false;
			_file.delete();
			_file.createNewFile();
			// Both branches store the file in FileDialogPath.EXPORT, which browsePressed reads as
			// its starting folder.
			FileDialogPath.EXPORT.setFileDialogPath(_file, true);
		}
		else 
		{
			FileDialogPath.EXPORT.setFileDialogPath(_file, true);
		}
		return true;
	} 
	catch (IOException e) 
	{
		// The error text is the invalid-path message, a blank line, then the path that failed.
		StringBuffer sb = new StringBuffer();
		sb.append(RB.getStringResource("ExportToSpreadsheetDialog.invalidPathMessage.txt"));
		sb.append(System.getProperty("line.separator"));
		sb.append(System.getProperty("line.separator"));
		sb.append(path);
		
		Message.showMessage(sb.toString());
		return false;
	}
	
}

}
