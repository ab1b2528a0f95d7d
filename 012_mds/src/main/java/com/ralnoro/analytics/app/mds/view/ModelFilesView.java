/*
 * Shows one repository content item either as a read-only table or as read-only text, depending on
 * its file extension. isValidDataObjectType stores the selected object's extension in fileExt and
 * closes any held data set results unless the object is a sas7bdat file. updateData then runs a
 * worker: its construct step fetches results and a database connection for sas7bdat files, and its
 * finished step builds either a JDBC-backed table or a code editor filled with the content's text.
 * Either panel replaces the view's children through doViewCleanup.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.JDBCToTableModelAdapter;
import com.ralnoro.analytics.app.mds.util.TableView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * This class is for the Model-related files View
 */
public class ModelFilesView extends View {

	// =============================================
	// Constants
	// =============================================
	private static final long serialVersionUID = 1L;

	// =============================================
	// Instance variables
	// =============================================
	private CodeEditor codeEditor;
	/**
	 * Lower-cased extension of the selected object's URL. Only isValidDataObjectType writes it,
	 * and both worker steps in updateData read it to choose table or text display.
	 */
	private String fileExt;
	private SgDataModel sasDataSet;
	private JTableComponent dataSetTable;
	private JPanel displayPanel = new JPanel(new BorderLayout());

	private Content fileContent;
	private String displayText = "";
	
	/**
	 * These describe the current sas7bdat data set: the results and the connection made from them.
	 * fetchResults fills both, createTableView queries through them, and closeTableConnections
	 * closes and clears only _results.
	 */
	private ExecutionResults _results;
	private ResultSet _resultSet;
	private Connection _connection;
	private JDBCToTableModelAdapter _adapter;

	// =============================================
	// Construction
	// =============================================

	/**
	 * @param title
	 * @param icon
	 * @param p
	 */
	public ModelFilesView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	/**
	 * Initialize the gui. Note that the code editor is not created here.
	 */
	private void initGUI() {
	}

	// =============================================
	// Overrides
	// =============================================

	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {
		fileContent = (Content) perspective.getMasterObj();
		// With no master object, the editor (if one exists) is emptied and the previously shown
		// panel is left in place.
		if (fileContent == null) {
			if (codeEditor != null) {
				codeEditor.setText("");
			}
			return;
		}

		// Create worker.
		AppWorker worker = new AppWorker() {

			/**
			 * Called to start work.
			 */
			public Object construct() {
				if (fileExt.equalsIgnoreCase("sas7bdat")) {
					try {
						// The busy state is set only here, for data sets, but finished clears it
						// on every path.
						App.setWorking(true);
						fetchResults(fileContent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			} 

			/**
			 * Called when work is complete.
			 */
			public void finished() {
				if (fileExt.equalsIgnoreCase("sas7bdat")) {
					try {
						// If the table cannot be built, an empty panel is shown instead, so the
						// view is still replaced.
						displayPanel = createTableView();
					} catch (Throwable t) {
						t.printStackTrace();
						displayPanel = new JPanel(new BorderLayout());
					}
				} else {
					displayPanel = new JPanel(new BorderLayout());
					displayText = fileContent.getContentAsString();
					if (fileExt.equalsIgnoreCase("xml")) {
						try {
							// Each character is taken as one Latin-1 byte and those bytes are
							// decoded as UTF-8. This recovers XML whose UTF-8 bytes were read one
							// byte per character; for example, the two characters Ã© become é.
							displayText = new String(displayText.getBytes("ISO-8859-1"),"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					codeEditor = createCodeEditor();
					if (displayText == null) {
						codeEditor.setText("");
					} else {
						try {
							// Reading line by line rewrites every line ending to the platform
							// separator and adds one after the last line. For example, "a\r\nb"
							// becomes "a" + separator + "b" + separator.
							BufferedReader br = new BufferedReader(
									new UnicodeReader(new ByteArrayInputStream(displayText.getBytes("utf-8")), "utf-8"));
							StringBuffer sb = new StringBuffer();
							String line = br.readLine();
							while (line != null) {
								sb.append(line).append(System.getProperty("line.separator"));
								line = br.readLine();
							}
							displayText= sb.toString();
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					    codeEditor.setText(displayText);
					}   
					codeEditor.getEditorPane().setCaretPosition(0);
					displayPanel.add(codeEditor, BorderLayout.CENTER);
				}
				displayPanel.validate();
				displayPanel.repaint();
				doViewCleanup();
				App.setWorking(false);
			}

		};
		worker.start();

	}

	private void doViewCleanup() {
		removeAll();
		add(displayPanel);
		validate();
		repaint();
	}
	
	public SgDataModel getDataSet(Content content) {
		SgDataModel dataModel = new SgDataModel();
		dataModel = RepositoryImpl.getInstance().openSASDataSet(content);
		return dataModel;
	}

	/**
	 * The previous results are closed first. The repository then supplies results for this
	 * content, and the connection is opened from those results, so the two calls cannot be
	 * swapped.
	 */
	private void fetchResults(Content content) throws Exception {
		closeTableConnections();
		_connection = null;
		_results = RepositoryImpl.getInstance().resultsForContent(content);
		_connection = RepositoryImpl.getInstance().createDBConnection(_results);
	}

	private CodeEditor createCodeEditor() {
		// Builds a read-only editor with line numbers and document coloring, and stores it in
		// codeEditor as well as returning it.
		CodeEditorDefaults defaults = new CodeEditorDefaults((String) null);
		defaults.setShowLineNumbers(true, false);
		defaults.setDocumentColoring(true, false);
		codeEditor = new CodeEditor(new JFrame(), defaults);
		codeEditor.SetReadOnly(true);

		JPopupMenu popup = codeEditor.getPopupMenu();
		JMenuItem _itemFind;
		popup.addSeparator();
		// The Find entry reuses the editor's own find-dialog action; only its label comes from
		// TXT.
		_itemFind = new JMenuItem(codeEditor.getAction("find-dialog"));
		_itemFind.setText(TXT.FIND);
		popup.add(_itemFind);
		return codeEditor;
	}
	
    /**
     * Throws IllegalStateException unless fetchResults supplied a connection. Otherwise it wraps a
     * read-only, trimmed, formatted adapter over every row of the results' table in a scrolling
     * panel, with the wait cursor shown meanwhile.
     */
    private synchronized JPanel createTableView() throws RemoteException {
		if (_connection == null)
		throw new IllegalStateException("Connection not available");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		_adapter = new JDBCToTableModelAdapter(_connection, "select * from " + _results.getTableLibname());
		_adapter.setReadOnly(true);
		_adapter.setColumnInfoUsed("name");
		_adapter.setFormattedDataUsed(true);
		_adapter.setTrimUsed(true);
		TableView tv = new TableView(_adapter);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(tv);
		panel.add(jsp,BorderLayout.CENTER);
		setCursor(Cursor.getDefaultCursor());
		return panel;
	}

	private JPanel createSGPanel(SgDataModel sgmodel) {
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());
		dataSetTable = new JTableComponent();
		if (sgmodel == null) {
			sgmodel = new SgDataModel();
		}
		dataSetTable.setDataSource(sgmodel);
		sgPanel.add(dataSetTable, BorderLayout.CENTER);
		return sgPanel;
	}

	/**
	 * Accepts Content objects whose extension is sas7bdat or is in FileUtil's text list (compared
	 * ignoring case). It rejects everything else and records the extension in fileExt either way.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		if (((ServerObj) selectedObj).getType().equals("Content")) {
			String url = ((ServerObj) selectedObj).getURL();
			fileExt = this.getFileExtension(url);
			AppLog.debug("file extension = " + fileExt);
			List textTypeList;
			textTypeList = FileUtil.getTextExt();
			boolean isText = false;
			for (int i = 0; i < textTypeList.size(); i++) {
				if (((String) textTypeList.get(i)).equalsIgnoreCase(fileExt)) {
					isText = true;
					break;
				}
			}
			if (isText) {
				// Every path except sas7bdat releases held results, since only that path uses
				// them. fetchResults closes them anyway before opening new ones.
				closeTableConnections();
				return true;
			}
			else if ("sas7bdat".equalsIgnoreCase(fileExt)) {
				return true;
			}
			closeTableConnections();
			return false;
		} else {
			closeTableConnections();
			return false;
		}
	}

	/**
	 * Does nothing unless results are held. Otherwise it empties displayPanel, closes the results
	 * (printing any error) and forgets them, leaving _connection as it is.
	 */
	public void closeTableConnections() {
		if (_results != null) {
			if (displayPanel != null)
				displayPanel.removeAll();
			try {
				_results.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			_results = null;
		}
	}

	public String getFileExtension(String nodeName) {
		// Uses the last dot and needs at least one character on each side of it. "a.SAS" gives
		// "sas", while ".profile", "name." and "name" give null.
		int i = nodeName.lastIndexOf('.');
		if (i > 0 && i < nodeName.length() - 1) {
			return nodeName.substring(i + 1).toLowerCase();
		}
		return null;
	}

}
