package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.FileNameKeyDTO;
import com.ralnoro.analytics.eminer.MiningRFSNavigationModel;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFileChooser;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Custom editor for the File Import node property. It lets the user select a
 * local or a remote file to be imported, previews the file through proc
 * import and submits the import code to the SAS server.
 * <p>
 * Remote files are selected with the remote file selector and must have one
 * of the supported file extensions. Local files are uploaded to the server
 * first and then imported there.
 */

public class FileImport extends CustomEditor implements ActionListener {
	// declare and define all components to be used in this launched window.
	private JButton getFileButton;
	private JTextField fileNameField;
	private JRadioButton localRadioButton;
	private JRadioButton remoteRadioButton;
	private JPanel textPanel;
	private JPanel lowerPanel;
	private JPanel fileNamePanel;
	private JTextArea helpTextArea;
	private JPanel leftButtonPanel;
	private JPanel mainPanel;
	private JPanel radioButtonPanel;
	private JPanel topRadioPanel;
	private JPanel bottomRadioPanel;
	private JLabel localLabel;
	private JLabel remoteLabel;
	private JButton viewButton;
	private ButtonGroup bG1;
	private JButton m_btnPreview;
	
	private static final String LOCAL_FILE = "Local";
	private static final String REMOTE_FILE = "Remote";
	private static final String BROWSE_FILE = "Browse";

	/**
	 * Starts as LOCAL to match the local radio button, which initComponents selects by default.
	 */
	private String fileImportType = LOCAL_FILE;
	private File localFile;
	private MiningWorkspace ws;
	private MiningRFSNavigationModel model;
	private String propertyValue;
	private String propertyName;
	private String fileName;

	private ResultsFileChooser fd;
	private SASWorkspace sasws;
	private String extension;
	private String dirName;
	private String serverDir;

	private Map<String, String> nameType = new HashMap<String, String>();
	private Map fns;
	private EMSgDataModelJDBC trainModel = null;
	private JTableComponent bipTable;
	/**
	 * One-level WORK table that proc import writes, the preview model reads and the slimpreview
	 * step trims; all three must name the same table.
	 */
	private static final String tempImportData = "work.tempimportdata";

	private String keyName = "USERIMPORTFILE";
	private FileNameKeyDTO dto;

	private ImportTable it;

	private FileImportTypes fit;

	/**
	 * Remembers whether the last chosen type was local, so that switching types clears the file
	 * name field only when the type really changes.
	 */
	private boolean lfile = true;
	private String procImportErrMessage;
	private String sysscp;
	/**
	 * Set to false once doImport has already shown its own error dialog; showTable then skips its
	 * generic message and sets the flag back to true.
	 */
	private boolean showmessage = true;
	private String sasEnv;


	private long start;
	private boolean fileSysBrowse;

	/**
	 * Shared by the local chooser's filter and by isValidFT for remote picks; isValidFT compares
	 * extensions case-insensitively, so "CSV" and "csv" both pass.
	 */
	private final String[] IMPORT_FILTER_TYPES = new String[] { "csv", "db", "dbf", "dlm", "dta", "jmp", "txt", "sav",
			"wk1", "wk3", "wk4", "xls" };

	public FileImport() {
		super();

		// do nothing on close by default.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Override superclass init function. We need to look into the current
	 * diagram and determine what the settings are in the properties panel and if
	 * there is a pre-existing file name in the properties panel, display it in
	 * the text field for updating.
	 */
	@Override
	public boolean init() {
		try {
			// first lets get our global variables out of the way.
			ws = WorkspaceAction.getWorkspace();
			String id = ws.getId();
			// get our local workspace for code submission at end.
			sasws = Main.getActiveProject().getSASWorkspace();
			// set our operating system variable.
			sysscp = sasws.symget("SYSSCP").trim();

			// The result lands in macro variable sasEnv; buildProcImport uses it to switch XLS
			// files to the excel engine outside SBCS sessions.
			String buffer = "%let sasEnv=%sysfunc(getlocenv());";
			sasws.submit(buffer);
			sasEnv = sasws.symget("sasEnv").trim();

			nameType.put("USERIMPORTFILE", "FILE");
			fns = Main.getActiveProject().getFileNameKey(id, NodeAction.node, nameType);
			dto =  (FileNameKeyDTO) fns.get("USERIMPORTFILE");
			// lets get the server directory for reference
			serverDir = getDirectory(dto.getValue());

			// Now lets prepare all our GUI elements.
			createFileImportPanel();

			// check to see if SODA has a runtime property disabling Remote
			// Browses
			fileSysBrowse = Main.isDisableFileSystemBrows();

			// If SODA is enabled disable the button and the text label for it
			if (fileSysBrowse) {
				remoteRadioButton.setEnabled(false);
				remoteLabel.setEnabled(false);
				helpTextArea.setText(RB.getString("properties.fimport.SODA.txt"));
			}

			// update the main button panel Ok Cancel etc.
			updateButtonPanel();
			// now resize the button sizes
			setButtonSizes();
			// if a filename already exists, lets show it.
			fileName = getIFileName();
			if (fileName != null && fileName.trim().length() > 0) {
				// populate the text field
				fileNameField.setText(fileName);
				// if the file exists lets enable the control buttons.
				if (fileExists(fileName)) {
					// enable buttons
					btnOk.setEnabled(true);
					// m_btnPreview is created in getButtons, so it has to exist before this point.
					m_btnPreview.setEnabled(true);
					// if our import type is local, lets set the local file.
					if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
						// localFile is set only for an existing local file; otherwise doImport and
						// doDataExchange build it from the field text.
						localFile = new File(fileName);
					}
				}

			}
			// the custom button for displaying the filetypes screen.
			viewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showFTWindow();

				}
			}); // end viewbutton action listener

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
		return true;
	} // end init method

	/**
	 * Sets the OK, Cancel and Preview buttons to a common size.
	 */
	private void setButtonSizes() {

		// get reference to buttons.
		JButton btnOk = getOKButton();
		JButton btnCancel = getCancelButton();

		Dimension butsize = new Dimension(105, 25);

		btnOk.setPreferredSize(butsize);
		btnCancel.setPreferredSize(butsize);
		m_btnPreview.setPreferredSize(butsize);
	}

	/**
	 * if no file exists, we need to return a default null and make no changes
	 * to the current properties. If a file already exists, then when this gui
	 * opens, its fqFileName is loaded into the box field for reference.
	 * 
	 */
	private String getIFileName() {

		try {
			// Pushes pending property edits onto the nodes first, so the properties read below are
			// current.
			ws.setNodesModifiedPropertiesAll();
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();

			Object tmpObj = prop.get("ImportType");
			if (tmpObj == null) {
				// With no ImportType stored, the type and radio buttons keep their defaults and no
				// file name is shown.
				return null;
			} else {
				fileImportType = prop.get("ImportType").toString();
				if (fileImportType.equalsIgnoreCase(REMOTE_FILE)) {
					remoteRadioButton.setSelected(true);
					lfile = false;
				}
			}

			return prop.get("IFileName").toString();

		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
		return null;

	}

	/******************************************************************************************************
	 * Iterates over the map entries without producing any output.
	 * 
	 ******************************************************************************************************/
	public static void dumpMap(Map mp) {
		Iterator it = mp.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
		}
	}

	/******************************************************************************************************
	 * Custom button Panel getButtons() method to handle our preview button.
	 * 
	 ******************************************************************************************************/
	@Override
	protected List getButtons() {
		ArrayList list = new ArrayList();

		m_btnPreview = new JButton(RB.getString("properties.fimport.preview.txt"));

		// The preview button has two listeners: this class's actionPerformed, which acts only on
		// the Local, Remote and Browse commands, and the one below that starts the preview.
		m_btnPreview.addActionListener(this);
		list.add(m_btnPreview);
		m_btnPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				previewTable();

			}
		}); // end preview action listener

		// List order gives the on-screen button order: Preview, OK, Cancel.
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}// end getButtons method

	/******************************************************************************************************
	 * Shows the window listing the supported file types.
	 ******************************************************************************************************/
	private void showFTWindow() {
		fit = new FileImportTypes();
		fit.setVisible(true);

		VisualUtilities.center(fit);

	}

	/******************************************************************************************************
	 * Runs the table preview as a background process.
	 * 
	 ******************************************************************************************************/
	private void previewTable() {
		Process process = new Process() {
			public void run() throws Throwable {
				try {
					// Preview our import file table GUI
					showTable();					

				} catch (Exception se) {
				}
			}
		};
		// The preview runs through ProcessRunner with a progress message; any exception thrown by
		// showTable is swallowed in run.
		ProcessRunner.run(process, RB.getString("properties.fimport.openpreviewwindow.txt"), this);
	}

	/******************************************************************************************************
	 * Imports the selected file into a temporary table and shows it in a
	 * preview dialog, or shows the import error message.
	 * 
	 ******************************************************************************************************/
	private void showTable() {

		// first lets try the importdata for a file submission.
		if (doImport()) {
			try {

				trainModel = new EMSgDataModelJDBC(tempImportData, null);

			} catch (Exception re) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewerror.txt"), RB
						.getString("properties.fimport.previewerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
				ExceptionHandler.handle(re);
				return;
			} catch (java.lang.Error e) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewmemoryerror.txt"), RB
						.getString("properties.fimport.previewememoryerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
				ExceptionHandler.handle(e);
				return;
			}
			if (trainModel != null) {
				bipTable = new JTableComponent();
				bipTable.setDataSource(trainModel);
				bipTable.setHeaderWrap(true);

				JDialog tableFrame = new JDialog(this);
				tableFrame.setTitle(RB.getString("properties.fimport.preview.txt"));
				tableFrame.setLayout(new BorderLayout());
				tableFrame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				tableFrame.getContentPane().add(bipTable, BorderLayout.CENTER);
				tableFrame.setPreferredSize(new java.awt.Dimension(600, 400));
				tableFrame.pack();
				tableFrame.setEnabled(true);
				tableFrame.setVisible(true);
			}
			// Runs only on the success path, after the preview dialog has been shown.
			deleteTempImport();
		} else {
			if (showmessage == false) {
				showmessage = true;
				return;
			}
			String tmpMsg = RB.getString("properties.fimport.previewerror.txt");
			// The SAS error text from the failed import is shown in place of the generic message
			// when there is any.
			if (procImportErrMessage != null && procImportErrMessage.trim().length() > 0) {
				tmpMsg = procImportErrMessage.trim();
			}

			JOptionPane.showMessageDialog(this, tmpMsg, RB.getString("properties.fimport.previewerrortitle.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/******************************************************************************************************
	 * Delete the uploaded import file from the server.
	 * 
	 ******************************************************************************************************/
	private void deleteExistingFile() {
		StringBuilder buffer = new StringBuilder();
		// Same server path that doImport builds for the uploaded file: server directory, key file
		// name, dot, extension.
		String serverFileName = serverDir + dto.getName() + "." + extension;
		buffer.append("data _null_;\n");
		buffer.append("  fname=\"tmpfile\";\n");
		buffer.append("\t rc=filename(fname," + sasQuote(serverFileName) + ");\n");
		// filename() assigns the fileref held in fname; the file is deleted only if that worked
		// and the file exists.
		buffer.append("  if rc = 0 and fexist(fname) then\n");
		buffer.append("     rc=fdelete(fname);\n");
		// Calling filename() without a path deassigns the fileref again.
		buffer.append("  rc=filename(fname);\n");
		buffer.append("run;\n");
		System.out.println("delete file: buffer=" + buffer.toString());
		try {
			sasws.submit(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}

	/******************************************************************************************************
	 * Our Generic Import Code Submission handler for ultimately building up the
	 * proc import code and submitting it to the remote server. Local files are
	 * uploaded to the server first.
	 * 
	 ******************************************************************************************************/
	private boolean doImport() {

		// Each early exit below puts back the default cursor, so a failed preview does not leave a
		// wait cursor.
		start = System.currentTimeMillis();

		propertyValue = fileNameField.getText();
		if (propertyValue.trim().length() == 0) {
			return false;
		}

		// pick off the extension
		extension = getFileNameExtension(propertyValue);
		// tempExt becomes the dbms value; buildProcImport may replace it with "excel" while
		// extension keeps the real suffix.
		String tempExt = extension;
		String serverFileName = serverDir + dto.getName() + "." + extension;

		// LOCAL FILE IMPORT CODE
		if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
			if (!fileExists(propertyValue)) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.invalidfilename.txt"), RB
						.getString("properties.fimport.filenametitle.txt"), JOptionPane.ERROR_MESSAGE);
				showmessage = false;
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			// The stored local file is replaced only when the field text no longer matches it,
			// ignoring case; setLocalFileProperties also rewrites the node properties.
			if (localFile == null || !propertyValue.equalsIgnoreCase(localFile.getAbsolutePath())) {
				setLocalFileProperties(propertyValue);
			}
			// upload the local file to the server.
			boolean rv = uploadLocalFile(keyName, localFile);
			if (rv == false) {
				showmessage = false;
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			try {
				// now lets verify the proper file size qualifications
				StringBuilder buffer = new StringBuilder();
				// Defaults to 0, so a path with no exact match in sashelp.vextfl counts as an
				// empty file and the import is skipped.
				buffer.append("%let importFileSize=0;\n");
				buffer.append("filename abc " + sasQuote(serverFileName) + ";\n");
				buffer.append("data _null_;\n");
				buffer.append("  set sashelp.vextfl;\n");
				// xpath must equal the server file name exactly for the size to be picked up.
				buffer.append("  if xpath eq " + sasQuote(serverFileName) + " then do;\n");
				buffer.append("\t        call symput('importFileSize',FILESIZE);\n");
				buffer.append("  end;\n");
				buffer.append("run;\n");
				buffer.append("filename abc CLEAR ;\n");

				sasws.submit(buffer.toString());
				int importFileSize = Integer.parseInt(sasws.symget("importFileSize").trim());
				// empty files are not imported.
				if (importFileSize < 1) {
					return false;
				}
				buffer = new StringBuilder();
				// obs=100 limits the proc import below; addCheckImportCode sets obs=MAX again
				// after the import.
				buffer.append("options obs=100;\n");
				buildProcImport(buffer, tempExt, serverFileName);
				addCheckImportCode(buffer);
				sasws.submit(buffer.toString());
				int syscc = Integer.parseInt(sasws.symget("syscc").trim());
				procImportErrMessage = sasws.symget("syserrortext");
				sasws.symget("EM_EXCEPTIONSTRING");
				// syscc 4 means warnings only, so those imports still count as successful;
				// anything above 4 fails.
				if (syscc > 4) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return false;
				}

			} catch (Exception re) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;

			}
			System.currentTimeMillis();
			return true;
		}
		// REMOTE FILE IMPORT CODE
		else {
			// check to see if our remotely selected file exists.
			if (fileExistOnServer(propertyValue) == false) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.invalidfilename.txt"), RB
						.getString("properties.fimport.filenametitle.txt"), JOptionPane.ERROR_MESSAGE);
				showmessage = false;
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			} else {
				try {
					// perform a last check that the file exists
					if (!fileExists(propertyValue)) {
						JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.invalidfilename.txt"), RB
								.getString("properties.fimport.filenametitle.txt"), JOptionPane.ERROR_MESSAGE);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return false;
					}
					StringBuilder buffer = new StringBuilder();
					// Remote files are imported straight from the selected server path; nothing is
					// uploaded.
					buildProcImport(buffer, tempExt, propertyValue);
					addCheckImportCode(buffer);
					sasws.submit(buffer.toString());
					int syscc = Integer.parseInt(sasws.symget("syscc"));
					procImportErrMessage = sasws.symget("syserrortext");
					sasws.symget("EM_EXCEPTIONSTRING");
					if (syscc > 4) {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return false;
					}
				} catch (Exception re) {
					ExceptionHandler.handle(re);
					return false;
				}
				System.currentTimeMillis();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return true;
			} // end else remote file exists

		} // end remote file process.
	}

	/******************************************************************************************************
	 * Appends the SAS proc import code for the given file to the buffer. The
	 * temp extension is used as the dbms value and serverFileName is the file
	 * to import on the server.
	 ******************************************************************************************************/
	private StringBuilder buildProcImport(StringBuilder buffer, String tempExt, String serverFileName) {

		Map<String, String> mainProperties = null;
		String delimiter = ",";
		// pick off the delimiter from the node properties.
		try {
			mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
			delimiter = mainProperties.get("Delimiter");

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

		// outside SBCS sessions import XLS files through the excel engine.
		if (!sasEnv.equalsIgnoreCase("SBCS") && extension.equalsIgnoreCase("XLS") == true) {
			tempExt = "excel";
		}

		// Resets syscc so the checks after the import see only this submit's status.
		buffer.append("%let syscc=0;\n");

		if (extension.equalsIgnoreCase("TXT") != true) {
			buffer.append("proc import datafile=" + sasQuote(serverFileName) + " "
					+ "out=" + tempImportData+" "
					+ "dbms=" + tempExt + "\n");
		} else {
			// TXT files get no dbms= option, so proc import chooses the file type itself.
			buffer.append("proc import datafile=" + sasQuote(serverFileName) + " " + "out=" + tempImportData+" \n");
		}
		// build our replace statement.
		buffer.append("replace;\n");

		// CSV files get the delimiter from the node properties.
		if (extension.equalsIgnoreCase("CSV") == true) {
			// The delimiter comes from the node's Delimiter property when the lookup succeeds, and
			// stays "," only when the lookup throws.
			buffer.append("delimiter=" + sasQuote(delimiter) + ";\n");
		}

		// limit the guessing rows for the non-excel XLS, CSV and DLM imports
		if (tempExt.equalsIgnoreCase("excel") == false
				&& ((extension.equalsIgnoreCase("XLS") == true)
						|| (extension.equalsIgnoreCase("CSV") == true) || (extension.equalsIgnoreCase("DLM") == true))) {
			buffer.append("guessingrows=100;\n");
		}
		buffer.append("run;\n");

		return buffer;
	}

	/******************************************************************************************************
	 * Appends code that reports a failed proc import and reduces the imported
	 * table to its first 100 rows for the preview.
	 * 
	 ******************************************************************************************************/
	private StringBuilder addCheckImportCode(StringBuilder buffer) {

		buffer.append("\n%macro checkImport;");
		buffer.append("\n%if &syscc > 4 %then %do;");
		// Flags the failure for the EM exception handling; the failing code also goes to the log
		// below.
		buffer.append("\n%let EM_EXCEPTIONSTRING=FILEIMPORT.PROCFAILED_ERR;");
		buffer.append("\n%put proc import failed;");
		buffer.append("\n%end;");
		buffer.append("\n%mend;");
		buffer.append("\n%checkImport;");
		buffer.append("\n%put &syscc;");
		buffer.append("\n%put &sysrc;");
		buffer.append("\n%put &syserr;");
		buffer.append("\n%put &sysmsg;");
		buffer.append("\n%put &syserrortext;\n");

		buffer.append("options obs=MAX;\n");
		buffer.append("%macro slimpreview;\n");
		// Trims only when syscc is below 4, so an import that ended with warnings (syscc 4) passes
		// doImport but keeps all its rows.
		buffer.append("%if &syscc < 4 %then %do;");

		buffer.append("  data _null_;\n");
		// The SET never runs because _n_ is never 0, but nobs is filled in at compile time; STOP
		// ends the step after one pass.
		buffer.append("   if _n_=0 then set "+tempImportData+" nobs=nobs;\n");
		buffer.append("     call symputx(\"previewnobs\",nobs);\n");
		buffer.append("     stop;\n");
		buffer.append("   run;\n");

		buffer.append("   %if &previewnobs > 100 %then %do;\n");
		// One-level name, so it resolves to the WORK table named by tempImportData.
		buffer.append("   data tempimportdata;\n");
		buffer.append("     set tempimportdata(obs=100);\n");
		buffer.append("   run;\n");
		buffer.append("   %end;\n");
		buffer.append(" %end;\n");
		buffer.append("%mend;\n");

		buffer.append("%slimpreview;\n");

		return buffer;
	}

	/**
	 * Returns the value as a single-quoted SAS string literal, doubling any
	 * embedded single quotes so that no macro or statement text is resolved.
	 */
	private static String sasQuote(String value) {
		// Example: O'Brien becomes 'O''Brien'. A null value gives 'null', because String.valueOf
		// turns null into that text.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/******************************************************************************************************
	 * Checks whether the file exists on the SAS server.
	 * 
	 ******************************************************************************************************/
	private boolean fileExistOnServer(String fname) {
		try {
			String buffer = "%macro iFileExists;\n";
			buffer = buffer + "%global importFileExist;\n";
			buffer = buffer + "filename bref " + sasQuote(fname) + ";\n";
			buffer = buffer + "%let fref = bref;\n";
			buffer = buffer + "%if %sysfunc(fexist(&fref)) %then\n";
			buffer = buffer + "%let importFileExist = true;\n";
			buffer = buffer + "%else\n";
			buffer = buffer + "%let importFileExist = false;\n";
			buffer = buffer + "%mend iFileExists;\n";
			buffer = buffer + "%iFileExists;\n";
			buffer = buffer + "%put importFileExist=&importFileExist;";
			sasws.submit(buffer);
			// importFileExist is declared %global inside the macro, so symget can read it after
			// the macro ends.
			if (sasws.symget("importFileExist").equalsIgnoreCase("true") == false) {
				return false;
			}
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return false;

		}
		return true;
	}

	/******************************************************************************************************
	 * deleteTempImport
	 * 
	 ******************************************************************************************************/
	private boolean deleteTempImport() {
		try {
			// Runs only once a preview model has been built.
			if (trainModel != null) {
				String buffer = null;
				buffer = "proc datasets library=work;\n";
				buffer = buffer + "delete tempimportdata;\n";
				buffer = buffer + "\n run; quit;";
				sasws.submit(buffer);
			}
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return false;

		}
		return true;
	}

	/******************************************************************************************************
	 * Check to see if the file exists locally or on the remote file service.
	 * 
	 ******************************************************************************************************/
	private boolean fileExists(String fname) {

		if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {

			File tempFile = new File(fname);
			// isFile is false for directories and missing paths, so only existing regular files
			// pass.
			if (tempFile.isFile()) {
				return tempFile.exists();
			} else {
				return false;
			}
		} else {
			// Remote names are split with the server's separator, then looked up through the
			// remote file service model; any exception counts as not found.
			String tmpname = getFileName(fname);
			String dirname = getDirectory(fname);
			boolean rFileExist;

			try {
				rFileExist = Main.getActiveProject().getMiningRFSNavigationModel(null).isExistingFileItem(dirname,
						tmpname);
				return rFileExist;
			} catch (Exception re) {
				ExceptionHandler.handle(re);
			}
		}

		return false;
	}

	/******************************************************************************************************
	 * get full directory name that contains this filename.
	 * 
	 ******************************************************************************************************/
	private String getDirectory(String fqFileName) {

		int lastSlash = 0;
		// Example on a non-WIN server: "/data/in/a.csv" gives "/data/in/", keeping the trailing
		// separator.
		if (fqFileName.length() > 1) {
			if (sysscp.equalsIgnoreCase("WIN")) {

				lastSlash = fqFileName.lastIndexOf("\\");
			} else {

				lastSlash = fqFileName.lastIndexOf("/");
			}

			// With no separator after position 0, or a name of one character or fewer, the
			// previously stored dirName is returned unchanged, which is null before the first
			// match.
			if (lastSlash > 0) {
				dirName = fqFileName.substring(0, lastSlash + 1);
			}
		}

		return dirName;
	}

	/******************************************************************************************************
	 * get the filename extension that follows the last "."
	 * 
	 ******************************************************************************************************/
	private String getFileNameExtension(String tempFN) {
		String tmpString;

		if (tempFN == null) {
			return null;
		}
		int period = tempFN.lastIndexOf(".");

		// Example: "report.final.csv" gives "csv". With no dot lastIndexOf is -1 and the whole
		// name comes back, e.g. "data" gives "data".
		tmpString = tempFN.substring(period + 1, tempFN.length());
		return tmpString;
	}

	/******************************************************************************************************
	 * getFileName from fully qualified file path
	 * 
	 ******************************************************************************************************/
	private String getFileName(String tempFN) {
		String tmpString;

		if (tempFN == null) {
			return null;
		}
		int slash = 0;
		if (sysscp.equalsIgnoreCase("WIN")) {
			slash = tempFN.lastIndexOf("\\");
		} else {
			slash = tempFN.lastIndexOf("/");
		}

		// With no separator, slash is -1 and the whole string is returned.
		tmpString = tempFN.substring(slash + 1, tempFN.length());
		return tmpString;
	}

	/******************************************************************************************************
	 * Consolidate our local file properties
	 * 
	 ******************************************************************************************************/
	private void setLocalFileProperties(String propertyValue) {

		// set our file name here.
		localFile = new File(propertyValue);
		fileName = localFile.getPath();
		fileImportType = LOCAL_FILE;
		// Also writes FileType and ImportType to the node properties.
		setFileImportProperties(fileName, fileImportType);
	}

	/*************************************************************************
	 * This is the default procedure when the OK button is pressed in the
	 * Properties Panel. This method is where the server code is run for the
	 * file import and the node properties are updated.
	 *****************************************************************************/

	@Override
	protected boolean doDataExchange(boolean saveToModel) {
		// With saveToModel false nothing is written; only the cursor is reset and false returned.
		if (saveToModel) {
			propertyValue = fileNameField.getText();
			// no file name specified
			if (propertyValue == null || propertyValue.trim().equals("")) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.nonfilename.txt"), RB
						.getString("properties.fimport.filenametitle.txt"), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			start = System.currentTimeMillis();
			propertyName = getPropertyDescriptor().getName();
			try {
				if (!fileExists(propertyValue)) {
					JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.invalidfilename.txt"), RB
							.getString("properties.fimport.filenametitle.txt"), JOptionPane.ERROR_MESSAGE);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
				// lets make a properties update for this files path with the
				// proper label
				if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
					// lets verify if the same file is being updated.
					if (localFile == null || !propertyValue.equalsIgnoreCase(localFile.getAbsolutePath())) {
						setLocalFileProperties(propertyValue);
					}
					// lets hand the local File off for the write.
					if (!uploadLocalFile(keyName, localFile)) {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return false;
					}

				} else {
					// remote file and this is a go.
					fileName = propertyValue;
					fileImportType = REMOTE_FILE;
					setFileImportProperties(fileName, fileImportType);
				}
				// set all the modified property elements onto the object.
				ws.setNodesModifiedPropertiesAll();
				// runServerCode handles its own exceptions, so the catch below only sees failures
				// from the steps before it.
				runServerCode();
			} catch (Throwable t) {
				ExceptionHandler.handle(t, this);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}

			setValue(propertyValue);
			if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
				propertyCell.tableModel.setPropertyValue("FileType", extension);
			} else {
				propertyCell.tableModel.setPropertyValue("IFileName", fileName);
			}

			try {
				// Node update runs last, after the value and table model changes.
				ws.updateNode(NodeAction.node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t, this);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		System.currentTimeMillis();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return saveToModel;
	}

	// handler to properly submit our file to the server
	//
	public boolean uploadLocalFile(String keyName, File file) {
		Main.getActiveProject();
		String wsId = ws.getId();
		String nodeId = NodeAction.node;

		try {
			String importFileName = file.getName();
			int index = importFileName.lastIndexOf(".");
			// Keeps the dot, e.g. "a.csv" gives ".csv". A name with no dot makes substring(-1)
			// throw, which ends in a false return.
			String ext = importFileName.substring(index);

			Map<String, String> options = new HashMap<String, String>();
			options.put("WorkspaceId", wsId);
			options.put("NodeId", nodeId);
			options.put("FileExtension", ext);
			options.put("KeyName", keyName);
			// Sends the client's line separator so the server can handle text from this platform.
			options.put("ClientDelimiter", System.getProperty("line.separator"));

			InputStream input = new FileInputStream(file);

			Main.getActiveProject().importDataFile(options, input);
			return true;
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		return false;
	}

	public void showRFSDialog2() throws EMrfsCancelException {
		RemoteFileServiceModelClientImpl clientModel = null;
		try {
			RemoteFileServiceModelRmi rmiModel = Main.getActiveProject().getRFSFileModel(null);
			clientModel = new RemoteFileServiceModelClientImpl(rmiModel);
		} catch (Throwable t) {
			// Any failure to reach the remote file service is reported as a cancel.
			throw new EMrfsCancelException();
		}

		Map fileTypes = new LinkedHashMap();
		// The dialog shows all files; the extension is checked afterwards by isValidFT.
		fileTypes.put(RB.getString("properties.fimport.rfsallfiles.txt"), "*");

		IFileServiceSelectorPanel sp = new IFileServiceSelectorPanel();
		sp.initialize(null, clientModel, "REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", fileTypes);
		sp.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
		sp.setMultiSelectionEnabled(false);
		// force the remote icon on.
		remoteRadioButton.setSelected(true);

		// The dialog is modal, so the selection is read only after the user closes it.
		RemoteFileSelectorDialog dlg = new RemoteFileSelectorDialog(Main.window, RB.getString("properties.fimport.rfs.txt"),
				true, 2, sp);
		dlg.setVisible(true);

		List<String> selectedFiles = sp.getReturnedInformation(true);
		// Cancelling, or OK with nothing selected, leaves the field and properties untouched.
		if (selectedFiles == null || selectedFiles.size() < 1) {
			// This scenario would be true if the user cancelled or clicked
			// not hit okay with any files selected on the dialog.
			return;
		}
		// multi-selection is disabled, so take the first file
		fileName = selectedFiles.get(0);

		// Verify if import type is legal and valid.
		if (isValidFT(fileName) == false) {
			// An unsupported extension clears the field, so OK cannot go on with the rejected
			// name.
			fileNameField.setText("");
			JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.invalidext.txt"), RB
					.getString("properties.fimport.invalidexttitle.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			fileNameField.setText(fileName);
			// now set the properties in the model
			setFileImportProperties(fileName, fileImportType);
			// enable ok button
			btnOk.setEnabled(true);
			m_btnPreview.setEnabled(true);
			return;
		}

	}

	/**************************************************************************************
	 * Validation File Check for file type when RFS
	 * 
	 ******************************************************************************************************/
	private boolean isValidFT(String fn) {

		// We have to check our file extension against the list of valid file
		// types
		String ext = getFileNameExtension(fn);

		for (int j = 0; j < IMPORT_FILTER_TYPES.length; j++) {
			String tmpext = IMPORT_FILTER_TYPES[j];
			// not case sensitive
			if (ext.equalsIgnoreCase(tmpext)) {
				return true;
			}
		}

		return false;

	}

	private void showLocalFileDialog() {

		try {
			fd = new ResultsFileChooser();
		} catch (Throwable t) {
			ExceptionHandler.handle(RB.getString("messages.filechooser.filedialog.txt"));
			return;
		}

		EMFileFilter filter = new EMFileFilter(IMPORT_FILTER_TYPES, RB.getString("label.filechooser.import.filter.txt"));
		fd.setFileFilter(filter);
		// Hiding the accept-all filter limits choices to the import types.
		fd.setAcceptAllFileFilterUsed(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// make sure the dialog reflects proper import file name directory by
		// default;
		if (getIFileName() != null) {
			File tempFile = new File(getIFileName());
			// A bare file name has no parent; a null directory makes the chooser open at its
			// default directory.
			fd.setCurrentDirectory(tempFile.getParentFile());
		}
		// select the local radio button
		localRadioButton.setSelected(true);
		fileImportType = LOCAL_FILE;
		lfile = true;

		int rc = fd.showOpenDialog(this);
		if (rc == JFileChooser.APPROVE_OPTION) {
			fileImportType = LOCAL_FILE;
			localFile = fd.getSelectedFile();
			fileName = localFile.getPath();
			fileNameField.setText(fileName);
			// now set the properties in the model.
			setFileImportProperties(fileName, fileImportType);

			// enabled ok button.
			btnOk.setEnabled(true);

			m_btnPreview.setEnabled(true);
		}
	}

	/******************************************************************************************************
	 * Stores the file type, the import type and, for remote files, the file
	 * name in the node properties.
	 ******************************************************************************************************/
	private void setFileImportProperties(String fname, String location) {

		extension = getFileNameExtension(fname);

		try {
			Map mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
			MiningWorkspace w = NodeAction.getWorkspace();
			String label = NodeAction.node;

			// now lets load all the GUI properties into the nodes
			mainProperties.put("FileType", extension);
			mainProperties.put("ImportType", location);
			// If we are using the RFS, then set the IFileName property
			if (fileImportType.equalsIgnoreCase(REMOTE_FILE)) {
				mainProperties.put("IFileName", fname);
			}

			w.setNodeProperties(label, mainProperties);

		} catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);
		} catch (PlatformException ex) {
			ExceptionHandler.handle(ex);
		}

	}

	/**************************************************************************************************************
	 * This method creates the panel
	 * 
	 **************************************************************************************************************/
	protected void createFileImportPanel() throws Throwable {
		String title = RB.getString("properties.fimport.windowtitle.txt");
		setTitle(title);
		setResizable(true);
		setSize(800, 500);
		initComponents();
		VisualUtilities.center(this);
	}

	/**************************************************************************************************************
	 * Handles the local and remote radio buttons and the Browse button.
	 ************************************************************************************************************** 
	 * */
	public void actionPerformed(ActionEvent evt) {
		String actionCommand = evt.getActionCommand();
		// set the type of browser
		if (actionCommand.equalsIgnoreCase(LOCAL_FILE)) {
			fileImportType = LOCAL_FILE;
			if (lfile == false) {
				fileName = "";
				fileNameField.setText(fileName);
			}
			lfile = true;
		}

		else if (actionCommand.equalsIgnoreCase(REMOTE_FILE)) {
			fileImportType = REMOTE_FILE;
			if (lfile == true) {
				fileName = "";
				fileNameField.setText(fileName);
			}
			lfile = false;
		}

		else if (actionCommand.equalsIgnoreCase(BROWSE_FILE)) {
			// Browse opens the chooser for the current type and keeps the matching radio button
			// selected.
			if (fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
				localRadioButton.setSelected(true);
				showLocalFileDialog();
			} else if (fileImportType.equalsIgnoreCase(REMOTE_FILE)) {
				try {
					remoteRadioButton.setSelected(true);

					showRFSDialog2();
				}

				catch (EMrfsCancelException e) {
					ExceptionHandler.handle(e.getMessage());
					return;
				}
			}
		} // else if

	}

	private void setAccessProperties(String accTable) {
		try {
			Map mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
			MiningWorkspace w = NodeAction.getWorkspace();
			String label = NodeAction.node;
			mainProperties.put("AccessTable", accTable);
			if (it.getUserID() != null) {
				mainProperties.put("UserID", it.getUserID());
			}
			if (it.getStringPassword() != null) {
				mainProperties.put("Password", it.getStringPassword());
			}
			w.setNodeProperties(label, mainProperties);
		} catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);
		} catch (PlatformException ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**************************************************************************************************************
	 * This method loads the images into the frame
	 ************************************************************************************************************** 
	 * */
	private ImageIcon getImageIcon(String imageFileName) {
		Image image = ImageLoader.getIcon(imageFileName + ".gif", 32);
		return new ImageIcon(image);
	}

	private void initComponents() {

		mainPanel = new JPanel();
		textPanel = new JPanel();
		helpTextArea = new JTextArea();
		radioButtonPanel = new JPanel();
		topRadioPanel = new JPanel();
		bottomRadioPanel = new JPanel();
		localLabel = new JLabel();
		remoteLabel = new JLabel();
		localRadioButton = new JRadioButton();
		remoteRadioButton = new JRadioButton();
		fileNamePanel = new JPanel();
		fileNameField = new JTextField();
		getFileButton = new JButton();
		lowerPanel = new JPanel();
		leftButtonPanel = new JPanel();
		viewButton = new JButton();

		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EtchedBorder());
		mainPanel.setPreferredSize(new Dimension(600, 250));
		textPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		textPanel.setPreferredSize(new Dimension(499, 100));
		helpTextArea.setBackground(new Color(224, 223, 227));
		helpTextArea.setEditable(false);
		helpTextArea.setLineWrap(true);
		helpTextArea.setRows(5);
		helpTextArea.setText(RB.getString("properties.fimport.fihelp.txt"));
		helpTextArea.setWrapStyleWord(true);
		helpTextArea.setMargin(new Insets(20, 0, 0, 0));
		helpTextArea.setPreferredSize(new Dimension(598, 105));
		textPanel.add(helpTextArea);

		mainPanel.add(textPanel, BorderLayout.NORTH);

		radioButtonPanel.setLayout(new GridLayout(2, 1));

		topRadioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		localRadioButton.setText("");
		localRadioButton.setMnemonic(java.awt.event.KeyEvent.VK_L);
		localRadioButton.addActionListener(this);
		localRadioButton.setActionCommand(LOCAL_FILE);
		localRadioButton.setSelected(true);
		topRadioPanel.add(localRadioButton);

		localLabel.setIcon(getImageIcon("Computer"));
		localLabel.setText(RB.getString("properties.fimport.localcomp.txt"));
		topRadioPanel.add(localLabel);

		radioButtonPanel.add(topRadioPanel);

		bottomRadioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		remoteRadioButton.setText("");
		remoteRadioButton.setMnemonic(java.awt.event.KeyEvent.VK_R);
		remoteRadioButton.setActionCommand(REMOTE_FILE);
		remoteRadioButton.addActionListener(this);
		bottomRadioPanel.add(remoteRadioButton);

		remoteLabel.setIcon(getImageIcon("SASPyramid9"));
		remoteLabel.setText(RB.getString("properties.fimport.remotecomp.txt"));
		bottomRadioPanel.add(remoteLabel);

		radioButtonPanel.add(bottomRadioPanel);

		mainPanel.add(radioButtonPanel, BorderLayout.CENTER);

		fileNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		fileNameField.setHorizontalAlignment(SwingConstants.LEFT);
		fileNameField.setPreferredSize(new Dimension(477, 22));
		fileNamePanel.add(fileNameField);

		getFileButton.setText(RB.getString("properties.fimport.browse.txt"));
		getFileButton.setActionCommand(BROWSE_FILE);
		getFileButton.addActionListener(this);
		getFileButton.setPreferredSize(new Dimension(105, 22));
		fileNamePanel.add(getFileButton);

		mainPanel.add(fileNamePanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// handle our bottom button area
		lowerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		lowerPanel.setBorder(new EtchedBorder());
		lowerPanel.setOpaque(false);
		lowerPanel.setPreferredSize(new Dimension(400, 55));
		leftButtonPanel.setPreferredSize(new Dimension(260, 45));

		viewButton.setText(RB.getString("properties.fimport.ftypes.txt"));
		viewButton.setPreferredSize(new Dimension(220, 25));
		leftButtonPanel.add(viewButton);
		leftButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		leftButtonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 0, 0));
		lowerPanel.add(leftButtonPanel);
		buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 8, 0));
		lowerPanel.add(buttonPanel);
		getContentPane().add(lowerPanel, BorderLayout.SOUTH);

		pack();

		// The group makes the local and remote buttons mutually exclusive.
		bG1 = new ButtonGroup();
		bG1.add(localRadioButton);
		bG1.add(remoteRadioButton);

	}

	/******************************************************************************************************
	 * Loads the EM macros for the node and runs the file import train code on
	 * the server.
	 ******************************************************************************************************/
	public void runServerCode() {
		try {
			String buffer = null;

			// put in our EM_Loader.
			buffer = "filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";";
			buffer = buffer + "\n %inc _temp;";
			buffer = buffer + "\n filename _temp;";
			// The EM macros must be loaded for this workspace library and node before the train
			// code is included.
			buffer = buffer + "\n %em_loadmacros(" + "emlib=" + ws.getId() + ","
					+ " nodeid=" + NodeAction.node + ", vars=N);";

			// get the main train code now
			buffer = buffer + "\n filename _temp catalog 'sashelp.emsamp.fimport_train.source';";
			buffer = buffer + "\n %inc _temp;";
			buffer = buffer + "\n filename _temp;";
			// %train is defined by the fimport_train source included just above, so it has to come
			// after that include.
			buffer = buffer + "\n %train;";
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	@Override
	public void dispose() {
		// Removes the listeners that initComponents registered on this editor before the window
		// goes away.
		getFileButton.removeActionListener(this);
		localRadioButton.removeActionListener(this);
		remoteRadioButton.removeActionListener(this);
		super.dispose();

	}

} // end fileImport class
