/*
 * Displays the perspective's selected Content in one of three forms, chosen by the file extension
 * that isValidDataObjectType records. SAS data sets (sas7bdat) become a scrollable table backed by
 * JDBC. xml files go into a fresh read-only code editor. Other text types get an editor with a
 * version combo box, a lock checkbox and commit, cancel and refresh buttons. updateData does the
 * remote loading in an AppWorker's construct and builds the Swing components in finished, reading
 * the fileExt that isValidDataObjectType set beforehand. The JDBC connection, data service,
 * workspace and display panel are static and shared by every instance.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.JDBCToTableModelAdapter;
import com.ralnoro.analytics.app.mds.util.TableView;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/*
 * Shows the selected model file either as text in a code editor or,
 * for SAS data sets, in tabular form.
 */
public class ModelFilesView extends View {

    private static final long serialVersionUID = 1L;
    private CodeEditor codeEditor;
    private CodeEditorDefaults codeEditorDefault;
    private JComboBox versionBox;
    private JButton commit, cancel, refresh;
    private JCheckBox checkoutCheckBox;
    private JPanel panel;
    private JPanel panelCombo, buttonPanel;
    private String fileExt, fileName;
    /**
     * Static, so every instance shares one panel; closeTableConnections empties it, and finished
     * replaces it for data sets and xml files.
     */
    static JPanel displayPanel = new JPanel(new BorderLayout());
    private Content fileContent;
    /**
     * Written by the worker's construct on the background thread and read in finished on the event
     * thread.
     */
    private String displayText = "";
    /**
     * dataService, connection and workspaceService are static: fetchResults sets them and
     * closeTableConnections nulls all three, while workspace is set by fetchResults alone.
     */
    static DataServiceInterface dataService;
    static WorkspaceServiceInterface workspace;
    /**
     * Member name taken from ResultsetInfo in fetchResults and appended to the select statement in
     * createTableView.
     */
    private String tableName;
    static Connection connection;
    private JDBCToTableModelAdapter adapter;
    static WorkspaceServiceUtility workspaceService;
    /**
     * Millisecond timestamps for the timing lines printed to standard output: start when
     * fetchResults begins, end after the query runs, swingend after the TableView is built.
     */
    long start;
    long end;
    long swingend;


    /**
     * The constructor builds no components; codeEditor stays null until doTextViewCleanup runs
     * initGUI on the first text load.
     */
    public ModelFilesView(String text, Icon icon, Perspective p) {
        super(text, icon, p);
    }

    /**
     * Builds the text layout: version selector and lock checkbox on top, editor in the centre,
     * buttons below. Each call creates new components and reassigns the fields, so earlier ones
     * are dropped.
     */
    private void initGUI() {
        this.commit = new JButton(TXT.COMMIT);
        this.cancel = new JButton(TXT.CANCEL);
        this.refresh = new JButton(RB.getStringResource("dialog_assign_ds_refresh.txt"));
        this.panel = new JPanel(new BorderLayout());
        this.panelCombo = new JPanel(new BorderLayout());
        this.panelCombo.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        this.panelCombo.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        JLabel verLabel = new JLabel(TXT.VERSION_COLON);
        this.versionBox = new JComboBox();
        // Choosing a version reloads through updateData, which reads the selected item of the
        // version list.
        this.versionBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateData();
            }
        });
        this.checkoutCheckBox = new JCheckBox();
        // The lock checkbox switches edit mode: checked makes the editor writable and enables
        // commit and cancel, unchecked returns to read-only with both disabled.
        this.checkoutCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkoutCheckBox.isSelected()) {
                    commit.setEnabled(true);
                    cancel.setEnabled(true);
                    codeEditor.SetReadOnly(false);
                } else {
                    commit.setEnabled(false);
                    cancel.setEnabled(false);
                    codeEditor.SetReadOnly(true);
                }
            }
        });
        // Right-to-left orientation puts the check box to the right of its label.
        this.checkoutCheckBox.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.checkoutCheckBox.setText(TXT.LOCK);
        this.panelCombo.add(verLabel, BorderLayout.WEST);
        this.panelCombo.add(this.versionBox, BorderLayout.CENTER);
        this.panelCombo.add(this.checkoutCheckBox, BorderLayout.EAST);
        this.codeEditorDefault = new CodeEditorDefaults((String) null);
        this.codeEditorDefault.setShowLineNumbers(true, false);
        this.codeEditorDefault.setDocumentColoring(true, false);
        codeEditor = new CodeEditor(this.codeEditorDefault);
        codeEditor.SetReadOnly(true);
        JPopupMenu popup = this.codeEditor.getPopupMenu();
        popup.addSeparator();
        // Adds the editor's find-dialog action to its context menu under the localized Find label.
        JMenuItem menuItem = new JMenuItem(codeEditor.getAction("find-dialog"));
        menuItem.setText(TXT.FIND);
        popup.add(menuItem);
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        this.buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        cancel.setEnabled(false);
        // Discards edits by leaving lock mode and reloading the selected version through
        // updateData.
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkoutCheckBox.setSelected(false);
                codeEditor.SetReadOnly(true);
                updateData();
                cancel.setEnabled(false);
                commit.setEnabled(false);
            }
        });
        commit.setEnabled(false);
        commit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The choice list is reset and the view reloaded only when the save succeeds; lock
                // mode is left either way.
                if (fileContent.saveSourceCode(codeEditor.getText())) {
                    fileContent.resetChoiceList();
                    updateData();
                }
                checkoutCheckBox.setSelected(false);
                codeEditor.SetReadOnly(true);
                cancel.setEnabled(false);
                commit.setEnabled(false);
            }
        });
        refresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Resetting the version list before updateData makes construct fetch a fresh one;
                // fileContent.refresh runs right after worker.start, while loading may still be in
                // progress.
                fileContent.resetChoiceList();
                updateData();
                fileContent.refresh();
            }
        });
        this.buttonPanel.add(cancel);
        this.buttonPanel.add(commit);
        this.buttonPanel.add(refresh);
        this.panel.add(panelCombo, BorderLayout.NORTH);
        this.panel.add(codeEditor, BorderLayout.CENTER);
        this.panel.add(buttonPanel, BorderLayout.SOUTH);
        add(this.panel);
    }

    @Override
    public void updateData() {
        // A null master object only clears the editor, if one exists, and starts no worker.
        this.fileContent = (Content) perspective.getMasterObj();
        if (this.fileContent == null) {
            if (this.codeEditor != null) {
                this.codeEditor.setText("");
            }
            return;
        }

        // construct runs the remote calls off the event thread and finished builds components;
        // size and versionList carry the text-branch result from one to the other.
        AppWorker worker = new AppWorker() {

            int size;
            ChoiceList versionList;

            public Object construct() {
                App.setWorking(true);
                // For a data set construct only opens the connection; the query itself runs in
                // createTableView during finished.
                if (fileExt.equalsIgnoreCase("sas7bdat")) {
                    try {
                        fetchResults(fileContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (fileExt.equalsIgnoreCase("xml")) {
                    // xml files always show the current content, without a version list.
                    displayText = fileContent.getContentAsString();
                } else {
                    versionList = fileContent.getVersionList();
                    size = versionList.getSize();
                    // With versions, the text of the selected version is loaded. With none, the
                    // current content is shown.
                    if (size > 0) {
                        String versionString = (String) versionList.getSelectedItem();
                        displayText = ((Content)perspective.getMasterObj()).getSourceCode(versionString);
                    } else {
                        displayText = fileContent.getContentAsString();
                    }
                }

                return null;
            }

            public void finished() {

                if (fileExt.equalsIgnoreCase("sas7bdat")) {
                    try {
                        // If fetchResults failed in construct, connection is null, createTableView
                        // throws IllegalStateException, and the catch shows the existing
                        // displayPanel with the default cursor.
                        displayPanel = createTableView();
                        displayPanel.validate();
                        displayPanel.repaint();
                        doViewCleanup();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        ModelFilesView.this.setCursor(Cursor.getDefaultCursor());
                        displayPanel.validate();
                        displayPanel.repaint();
                        doViewCleanup();
                    }
                }
            	else if (fileExt.equalsIgnoreCase("xml")) {
                    displayPanel = new JPanel(new BorderLayout());
                    try {
                        // Turns the text back into ISO-8859-1 bytes and decodes them as UTF-8, so
                        // UTF-8 bytes that were read as single-byte characters become the
                        // characters they encode; both charsets are standard in Java.
                        displayText = new String(displayText.getBytes("ISO-8859-1"),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A new editor is made for each xml load, and it goes into displayPanel alone,
                    // without the version bar, lock or buttons.
                    codeEditor = createCodeEditor();
                    if (displayText == null) {
                        codeEditor.setText("");
                    } else {
                        codeEditor.setText(displayText);
                    }
                    displayPanel.add(codeEditor, BorderLayout.CENTER);

                    displayPanel.validate();
                    displayPanel.repaint();
                    doViewCleanup();

                } else {
                    // initGUI makes a new versionBox, so the rebuild has to come before setModel.
                    // Otherwise the list would go to a combo box that is no longer shown. With no
                    // versions, the version box is disabled.
                    doTextViewCleanup();
                    versionBox.setModel(versionList);
                    if (size == 0) {
                        unsetReversion();
                    }
                    if (displayText == null) {
                        codeEditor.setText("");
                    } else {
                        codeEditor.setText(displayText);
                    }
                    // Moves the caret to the start so the view opens at the top of the loaded
                    // text.
                    codeEditor.getEditorPane().setCaretPosition(0);
                }
                // Pairs with setWorking(true) at the start of construct and runs on the event
                // thread after every branch.
                App.setWorking(false);
            }
        };
        worker.start();

    }

    /**
     * Replaces the whole view with a fresh text layout, discarding any table or xml panel, and
     * resets to read-only with commit, cancel and the lock cleared.
     */
    private void doTextViewCleanup() {
    	
        this.removeAll();
        initGUI();
        this.commit.setEnabled(false);
        this.cancel.setEnabled(false);
        this.checkoutCheckBox.setSelected(false);
        codeEditor.SetReadOnly(true);
        this.validate();
        this.repaint();
    }
    
    private void unsetReversion() {
        this.versionBox.setEnabled(false);
    }

    /**
     * Makes the static displayPanel the only child of this view.
     */
    private void doViewCleanup() {
        this.removeAll();
        this.add(displayPanel);
        this.validate();
        this.repaint();
    }

    public SgDataModel getDataSet(Content content) {

        SgDataModel dataModel = new SgDataModel();

        // The SgDataModel constructed above is replaced by the repository's result, which is
        // returned as it is.
        dataModel = RepositoryImpl.getInstance().openSASDataSet(content);

        return dataModel;
    }

    /**
     * Opens a data set for display. It closes the previous connection, looks up the result set
     * info by the metadata id and submits its libref statement to the workspace language service.
     * Then it opens a column-oriented data service connection and wraps it as JDBC. A failure in
     * the lookup or the setup releases what was opened and is rethrown as a RuntimeException.
     * tableName is set last, so after a failure it keeps the earlier name.
     */
    private void fetchResults(Content content) throws Exception {

    	start = System.currentTimeMillis();
        System.out.println("Start time is " + start + " ms.");
        
        closeTableConnections();
        // The remote object is cast to MetadataDTO outside the try blocks, so a failed cast
        // reaches construct's catch without another close.
        MetadataDTO metadata = (MetadataDTO) content.getRemoteObject();
        String resultsetId = metadata.getId();

        ResultsetInfo resultsetInfo = null;
        try {
            resultsetInfo = RepositoryImpl.getInstance().getResultsetInfo(resultsetId);
        }
        catch (Throwable e) {        
            closeTableConnections();
            throw new RuntimeException(e);
        }

        String libraryStatement = resultsetInfo.getLibrefStatement();
        String fullTableName = resultsetInfo.getLibrefMemeber();

        this.workspaceService = new WorkspaceServiceUtility();
        
        try {
            workspace = RepositoryImpl.getWorkspace();
            
            LanguageServiceInterface languageService = (workspace.getLanguageService(null));
            
            SubmitType code = new SubmitType();
            
            code.setSourceLine(libraryStatement);
            languageService.submit(code);
            
            this.dataService = workspaceService.createDataService(workspace);
            DataConnectionServiceInterface dataConnection = workspaceService.createDataServiceConnection(dataService);
            dataConnection.setViewByRow(false);
            dataConnection.setViewByColumn(true);
            this.connection = workspaceService.convertToJDBCConnetion(dataConnection);
            this.tableName = fullTableName;
        }		
        catch (Throwable t) {
            closeTableConnections();
            throw new RuntimeException(t);
        }
   
    }

    private CodeEditor createCodeEditor() {
        CodeEditorDefaults defaults = new CodeEditorDefaults((String) null);
        defaults.setShowLineNumbers(true, false);
        defaults.setDocumentColoring(true, false);
        CodeEditor codeEditor = new CodeEditor(defaults);
        codeEditor.SetReadOnly(true);
        JPopupMenu popup = codeEditor.getPopupMenu();
        popup.addSeparator();
        JMenuItem findItem = new JMenuItem(codeEditor.getAction("find-dialog"));
        findItem.setText(TXT.FIND);
        popup.add(findItem);
        codeEditor.getEditorPane().setCaretPosition(0);
        return codeEditor;
    }
   
    /**
     * Runs select * on tableName over the shared connection. The scroll-insensitive result set is
     * wrapped in a read-only TableView that shows labels and formatted, trimmed values, with a
     * fetch size and read-ahead of 1000 rows. synchronized locks this instance only, while
     * connection is static.
     */
    private synchronized JPanel createTableView() throws SQLException {
        
          if (connection == null) {
            throw new IllegalStateException("Connection not available");
          }
         
          JPanel panel = new JPanel();
          
          try {
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             
              String queryString = "select * from " + this.tableName;
              //create statement to use a reference to establish scrollable cursors
              Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
              ResultSet rs = statement.executeQuery(queryString);
              rs.setFetchSize(1000);

              end = System.currentTimeMillis();
              System.out.println(" ----- WIP Execution time was " + (end-start) + " ms.");
              
              long swingStart = System.currentTimeMillis();
              adapter = new JDBCToTableModelAdapter(rs);
              adapter.setReadOnly(true);
              adapter.setColumnInfoUsed("LABEL");
              adapter.setFormattedDataUsed(true);
              adapter.setTrimUsed(true);
              adapter.setReadAheadAmount(1000);
              
              TableView tableView = new TableView(adapter);

              swingend = System.currentTimeMillis();
              System.out.println(" ----- Swing Execution time was " + (swingend-swingStart) + " ms.");
              
              panel.setLayout(new BorderLayout());
              JScrollPane scrollPane = new JScrollPane(tableView);
              panel.add(scrollPane, BorderLayout.CENTER);
              setCursor(Cursor.getDefaultCursor());

          } catch (Exception e) {
              // After a failed query, connections are closed and the workspace is replaced before
              // the exception is reported.
              closeTableConnections();
              RepositoryImpl.closeWorkspace();
              RepositoryImpl.getNewWorkspace();
              this.setCursor(Cursor.getDefaultCursor());
              new ExceptionListener().exceptionThrown(e);
          }
          // When the query failed, the panel comes back empty, without a layout or scroll pane.
          return panel;
      }

    /**
     * Accepts a Content whose URL extension is in FileUtil's text list or equals sas7bdat, and
     * records fileExt and fileName along the way. For example, a URL ending in data.sas7bdat
     * returns true and keeps the current connection, which fetchResults closes itself. A text
     * extension closes the table connection before returning true.
     */
    protected boolean isValidDataObjectType(Object selectedObj) {
        if (((ServerObj)selectedObj).getType().equals("Content")) {
            String url = ((ServerObj) selectedObj).getURL();
            fileExt = Util.getFileExtension(url);
            fileName = Util.getFileName(url, "/");
            AppLog.debug("file extension = " + fileExt);
            List<String> textTypeList = FileUtil.getTextExt();
            boolean isText = false;
            for (int i = 0; i < textTypeList.size(); i++) {
                // Extensions are compared ignoring case, so TXT matches txt.
                if (fileExt.equalsIgnoreCase(textTypeList.get(i))) {
                    isText = true;
                    break;
                }
            }
            if (isText) {
                closeTableConnections();
                return true;
            }
            else if (fileExt.equalsIgnoreCase("sas7bdat")) {
                return true;
            }
        }
        // Content with any other extension, and objects that are not Content, close the table
        // connection and are rejected.
        closeTableConnections();
        return false;
    }

    /**
     * This is static and acts on state shared by every instance. It does nothing beyond dropping
     * workspaceService unless a connection or data service is open.
     */
    public static void closeTableConnections () {
        workspaceService = null;
        Throwable failure = null;
        if (connection != null) {
            // The shared display panel is emptied before the connection behind its table is
            // closed.
            if (displayPanel != null) {
                displayPanel.removeAll();
            }
            try {
                App.setWorking(true);
                // A failure to close is rethrown once the data service has also been released.
                connection.close();
            } catch (Throwable t) {
                failure = t;
            } finally {
                App.setWorking(false);
            }
        }
        // The data service is destroyed after the connection is closed, also when no connection
        // was opened for it.
        if (dataService != null) {
            if (displayPanel != null) {
                displayPanel.removeAll();
            }
            try {
                App.setWorking(true);
                dataService.destroy();
            } catch (Throwable t) {
                // Only the first failure is kept: if the close failed, a later destroy failure is
                // dropped.
                if (failure == null) {
                    failure = t;
                }
            } finally {
                App.setWorking(false);
            }
        }
        // Both fields are nulled even after a failure, so the next call does not try to release
        // them again.
        connection = null;
        dataService = null;
        // For example, if close and destroy both throw, the close exception is rethrown, wrapped,
        // after both fields are already null.
        if (failure != null) {
            throw new RuntimeException(failure);
        }
    }   
}
