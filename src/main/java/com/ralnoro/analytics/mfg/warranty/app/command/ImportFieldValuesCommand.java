package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.DelimitedImportDialog;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.RB;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FileDialogPath;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Command that imports and processes the selected file.
 */
public class ImportFieldValuesCommand extends ThreadedCommand {
	/** File filter for csv files */
	private static final String CSV_FILE_EXT = ".csv";
	
	/** Delimiter for csv files */
	private static final String CSV_DELIM = ",";
	
	/** File filter for tab-delimited files */
	private static final String TAB_DELIM_FILE_EXT = ".txt";

	/** Delimiter for tab-delimited files */
	private static final String TAB_DELIM = "\t";
	
	/** File filter names */
	private static final String[] FILTER_NAMES = {
		RB.getStringResource("ImportFieldEditor.filterName.comma.txt"),
		RB.getStringResource("ImportFieldEditor.filterName.tab.txt"),
	};
	
	/**
	 * Same order as FILTER_NAMES, because the dialog pairs names with extensions by index.
	 */
	private static final String[] FILTER_EXTENSIONS = {
		"*" + CSV_FILE_EXT, "*" + TAB_DELIM_FILE_EXT
	};
	
	/** Parent field editor */
	private FieldEditor _editor;
	
	/** File selected to import */
	private File _selFile = null;
	
	/** Values imported */
	private List _values = null;
	
	/**
	 * Creates the a command to import values into the given
	 * field editor.
	 * @param editor field editor
	 */
	public ImportFieldValuesCommand(FieldEditor editor) {
		_editor = editor;
	}

	protected void execute() throws Exception {
		//get the file to import
		selectFile();
		
		// The dialog was cancelled or returned no file name.
		if (_selFile == null) {
			return;
		}
		
		//parse it
		_values = null;
		try {
			parseFile(_selFile, _editor.getInputField().getType());
		} catch (Exception e) {
			Message.showError(
					RB.getStringResource("ImportFieldEditor.importError.txt"),
					e);
		}
		
		if (_values == null || _values.isEmpty()) {
			return;
		}
		
		//add the values to the selections list
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_editor.addCurrentValues(_values);
			}
		});
	}

	/**
	 * Opens the file dialog
	 */
	private void selectFile() {
		// Reset so that a file chosen in an earlier run is not reused when this dialog is
		// cancelled.
		_selFile = null;
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				FileDialog dialog = new FileDialog(AppUtil.getActiveShell(),
						SWT.OPEN);
				dialog.setFilterNames(FILTER_NAMES);
				dialog.setFilterExtensions(FILTER_EXTENSIONS);
				
				String filterPath = FileDialogPath.IMPORT.getFileDialogPath();
				dialog.setFilterPath(filterPath);

	            // open the dialog
	            dialog.open();

	            // get the selected filename
	            String fileName = dialog.getFileName();

	            // SWT returns an empty file name when the dialog is cancelled.
	            if (fileName.length() > 0) {
	            	String fullPath = dialog.getFilterPath() + File.separator
							+ fileName;
	            	_selFile = new File(fullPath);
					// Remember the chosen directory so the next import dialog opens there.
					filterPath = dialog.getFilterPath();
					FileDialogPath.IMPORT.setFileDialogPath(filterPath, false);
	            }
			}
		});
	}
	
	/**
	 * Parses the given file to load the values
	 * @param file file to parse
	 * @param type input field type
	 */
	private void parseFile(File file, InputFieldType type) throws Exception {
		if (fileHasExtension(file, CSV_FILE_EXT)) {
			parseDelimitedFile(file, type, CSV_DELIM);
		} else if (fileHasExtension(file, TAB_DELIM_FILE_EXT)){
			parseDelimitedFile(file, type, TAB_DELIM);
		} else {
			// Only the message is shown, _values stays null, and nothing is added.
			Message.showMessage(
					RB.getStringResource("ImportFieldEditor.unknownFileTypeMsg.txt"));
		}
	}

	/**
	 * Loads the values from the given delimited file.
	 * @param file delimited file
	 * @param type input field type
	 * @param delimiter delimiter
	 */
	private void parseDelimitedFile(File file, InputFieldType type,
			String delimiter) throws Exception {
		
		//read the lines
		StringBuffer buf = new StringBuffer();
		// FileReader decodes with the platform default charset.
		FileReader reader = new FileReader(file);
		try {
			int ch;
			while ((ch = reader.read()) != -1) {
				buf.append((char) ch);
			}
		} finally {
			reader.close();
		}
		// With "\r\n" line ends each line keeps its "\r" until the trim below, and split drops
		// trailing empty lines. For example, "a,b\r\n,c\r\n" gives lines "a,b" and ",c" after
		// trimming.
		final String[] lines = buf.toString().split("\n");
		
		//get the field values in each line
		final String[][] data = new String[lines.length][];
		for (int row=0; row<lines.length; row++) {
			// The limit -1 keeps trailing empty fields, so "a,," gives {"a","",""}. Tabs count as
			// whitespace, so the trim also drops trailing empty fields in tab-delimited lines:
			// "a\t\t" gives {"a"}.
			data[row] = trimTrailingWhitespace(lines[row]).split(delimiter, -1);
		}
		
		//show dialog to let user select values
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				DelimitedImportDialog dialog = 
					new DelimitedImportDialog(AppUtil.getActiveShell(), data);
				dialog.open();
				
				if (dialog.returnIsOK()) {
					_values = dialog.getValues();
				}
			}
		});
	}
	
	/**
	 * Whether the given file has the given extension
	 * @param file file to examine
	 * @param extension expected extension
	 * @return whether the given file has the given extension
	 */
	private boolean fileHasExtension(File file, String extension) {
		// Only all-lowercase or all-uppercase extensions match, so "x.csv" and "x.CSV" match but
		// "x.Csv" matches neither.
		return (file.getName().endsWith(extension.toLowerCase()) ||
				file.getName().endsWith(extension.toUpperCase()));
	}
	
	/**
	 * Removes trailing whitespace from the given string
	 * @param s string to examine
	 * @return trimmed string
	 */
	private String trimTrailingWhitespace(String s) {
		StringBuffer buf = new StringBuffer(s);
		while (buf.length() > 0
				&& Character.isWhitespace(buf.charAt(buf.length() - 1))) {
			buf.deleteCharAt(buf.length() - 1);
		}
		
		return buf.toString();
	}
}
