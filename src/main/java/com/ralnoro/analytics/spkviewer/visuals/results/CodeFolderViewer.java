package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.EMSgDataModelCSV;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.spkviewer.visuals.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class CodeFolderViewer extends ToolResultView implements ActionListener {
	private static final long serialVersionUID = 1L;

	  /**
	   * The reluctant prefix stops at the first dot, so group 1 is everything after it.
	   * "Score.java" gives "java", "a.b.c" gives "b.c", and a name with no dot does not match.
	   */
	  private static final Pattern EXTENSION_PATTERN =  Pattern.compile (".*?\\.(.*)$");
	  
	  private static final String SCORE_JAVA = "Score.java";
	  private static final String DB2_SCORE = "DB2_Score.c";
	  private static final String JSCORE_XML = "JScore.xml";
	  private static final String CSCORE_XML = "Cscore.xml";
	  private static final String METADATA_XML = "metadata.xml";
	  private static final String DS = "DS";
	  private static final String DS_CLASS = "DS.class";
	  private static final String CLASS = "CLASS";
	  private static final String SCORE_C = "Score.c";
	  private static final String JSCORE_USER_FORMATS = "JscoreUserFormats.java";

	  
	  /**
	   * Keyed by the canonical names that fileMappings produces, these give the combo box labels
	   * for known files.
	   */
	  private static final Map<String, String> fileDescriptions = new HashMap<String, String>();
	  static {
		 fileDescriptions.put(METADATA_XML, RB.getString("files.metadata.xml.txt")); //$NON-NLS-1$
		 fileDescriptions.put(JSCORE_XML, RB.getString("files.jscore.xml.txt")); //$NON-NLS-1$
		 fileDescriptions.put(CSCORE_XML, RB.getString("files.cscore.xml.txt")); //$NON-NLS-1$
		 fileDescriptions.put(DB2_SCORE, RB.getString("files.db2score.c.txt")); //$NON-NLS-1$
		 fileDescriptions.put(SCORE_JAVA, RB.getString("files.score.java.txt")); //$NON-NLS-1$
		 fileDescriptions.put(SCORE_C, RB.getString("files.score.c.txt")); //$NON-NLS-1$
		 fileDescriptions.put(DS_CLASS, RB.getString("files.ds.class.txt")); //$NON-NLS-1$
		 fileDescriptions.put(JSCORE_USER_FORMATS, RB.getString("files.jscoreuserformats.java.txt")); //$NON-NLS-1$
	  }
	  
	  /**
	   * Maps raw folder entry names, such as "JCODE", to canonical names, such as "Score.java". It
	   * is filled in setupFiles.
	   */
	  protected Map<String,String> fileMappings = new HashMap<String,String>();  

	  
	  // The file names.
	  protected String [] m_files;

	  // Combo box for selecting files.
	  JComboBox cbox = new JComboBox();

	  // Save file menu.
	  private JMenuItem m_menuItemSave;

	  // The viewer.
	  protected LogListViewer m_viewer;

	  /**
	   * Keys are extensions without the dot, as returned by getSaveFileExtension; values label the
	   * save dialog filter.
	   */
	  private Map<String, String> _extensionDescriptions = new HashMap<String,String>(5);

	  // Current index in combo box.
	  protected int    m_current = 0;

	  // Editor localization
	  CodeEditorDefaults m_Defaults = new CodeEditorDefaults((String) null);

	  // The model key.
	  protected String m_key;

	  String tmpfile;

	  /**
	   * The viewer is created here rather than in init because init and setupMenu both use it.
	   */
	  public CodeFolderViewer() {
		  m_viewer = new LogListViewer(6, null,
	                                     m_Defaults);
	  }

	// Event handler for menus and combo box.
	public void actionPerformed(ActionEvent ae) {
	  Object obj = ae.getSource();
	  // Handle combo box events.
	  if (obj == cbox) {
	    selectfile();
	    return;
	  }
	  // Save file menu.
	  else if (obj == m_menuItemSave) {
		  // Save failures are reported through ExceptionHandler and do not leave the event
		  // handler.
		  try {
	    	save();
		  }
		  catch(Throwable t) {
			  ExceptionHandler.handle(t);
		  }
		  return;
	    }
	  }

	  // Sync the combo box selection with the current index.
	  private void buttonState() {
	    // Setting index 0 on an empty combo box would throw, so nothing is selected when there are
	    // no files.
	    if (cbox.getItemCount() > 0) {
	      cbox.setSelectedIndex(m_current);
	    }
	  }

	  //default file types to be displayed
	  private String [] defaultFilesToShow =  new String[] {".c", ".xml", ".sas", ".java", ".class", ".csv", ".log", ".out"};
	  /**
	   * Returns a copy, so callers cannot alter the defaults.
	   */
	  protected String [] getDefaultFileTypes() {
		  String [] fileTypes = new String [defaultFilesToShow.length];
		  System.arraycopy(defaultFilesToShow, 0, fileTypes, 0, defaultFilesToShow.length);
		  return fileTypes;
	  }
	  
	  //file types to be displayed - initialized with default file types and modified system properties provided list
	  private String [] fileTypesToShow;
	  
	  //file types defined in system property
	  String [] newFiles = null;
	  // Initialize.
	  public void init() {

	    // Only extensions from the system property that are not already defaults are returned
	    // here.
	    newFiles = readSystemPropertiesForNewFileTypes(getDefaultFileTypes());
	    int newCountOfFiles = newFiles.length;
	    String [] defaultFilesToShow = getDefaultFileTypes();
	    // Defaults come first, then the property types. Property "txt, sas" adds only ".txt",
	    // because ".sas" is a default.
	    fileTypesToShow = new String [defaultFilesToShow.length + newCountOfFiles];
	    System.arraycopy(defaultFilesToShow, 0, fileTypesToShow, 0, defaultFilesToShow.length);
	    for (int i = 0; i < newCountOfFiles; i++) {
	    	fileTypesToShow[defaultFilesToShow.length + i] = newFiles[i];
	    }
	    
	    // Extension descriptions for save file.
	    _extensionDescriptions.put("c", RB.getString("labels.filters.c.txt")); //$NON-NLS-1$
	    _extensionDescriptions.put("xml", RB.getString("labels.filters.xml.txt")); //$NON-NLS-1$
	    _extensionDescriptions.put("sas", RB.getString("labels.filters.sas.txt")); //$NON-NLS-1$
	    _extensionDescriptions.put("java", RB.getString("labels.filters.java.txt")); //$NON-NLS-1$
	    _extensionDescriptions.put("csv", RB.getString("labels.filters.cvs.txt")); //$NON-NLS-1$
	    _extensionDescriptions.put("class", RB.getString("labels.filters.class.txt")); //$NON-NLS-1$

	    // Layout with the file combo box on top and code in the center.
	    setLayout(new BorderLayout());
	    m_viewer.enableClearAll(false);
	    add(m_viewer, BorderLayout.CENTER);

	    JPopupMenu popup = m_viewer.getPopupMenu();
	    popup.addSeparator();

	    JMenuItem item = new JMenuItem(m_viewer.getAction("find-dialog")); //$NON-NLS-1$
	    VisualUtilities.setup(item, RB.getString("menus.codeFolderViewer.findandreplace.txt"));
	    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK);
        item.setAccelerator(ks);
	    popup.add(item);

	    item = new JMenuItem(m_viewer.getAction("goto-line")); //$NON-NLS-1$
	    VisualUtilities.setup(item, RB.getString("menus.codeFolderViewer.gotoline.txt"));
	    popup.add(item);

	    new TextSearchPanel(m_viewer);

	    // Control panel.
	    JPanel topPanel = new JPanel(new FlowLayout());
	    topPanel.add(cbox);

	    add(topPanel, BorderLayout.NORTH);

	    // The first required result key names the folder whose files are listed and read.
	    m_key = getRequiredResultKeys()[0];

	    // Get list of files.
	    m_files = getFolderContentsForKey();
	    // Filtering must come before setupFiles, which rewrites m_files in place. showCode must
	    // come after it, so that m_current indexes the final order.
	    filterFilesToDisplay();
	    setupFiles();
	    buttonState();
	    // With no files, showCode is skipped because m_files[0] would throw.
	    if (m_files.length == 0) {
	      cbox.setEnabled(false);
	    }
	    else {
	      showCode();
	    }
	    // The listener is added last so that filling and selecting the combo box during setup does
	    // not call selectfile.
	    cbox.addActionListener(this);
	  }

	  protected String[] getFolderContentsForKey()
	  {
	      return getFolderContentsWithFileExtensions(m_key);

	  }
	  
	  //adds new file extension from system property - em.CodeFolder.TextFiles 
	  //Ex if system property list is having file types txt, sas, java, 
	  //then it will return ".txt" into new String array which will not contain any default values.
	  //
	  public static String[] readSystemPropertiesForNewFileTypes(String[] fileTypesToShow){
		  // An unset property makes split throw, which is caught and yields an empty array. For
		  // "txt, , a.b, sas" the result is {".txt"}.
		  try {
		    String propertyTextFilesString = System.getProperty("em.CodeFolder.TextFiles");
		    String [] textFiles = propertyTextFilesString.split(",");
		    String [] newFiles = new String[textFiles.length];
		    int newCountOfFiles = 0;
		    for (int i = 0; i<textFiles.length; i++) {
		    	String fileType = textFiles[i].trim();
		    	// Blank entries and entries that already contain a dot are skipped; the dot is
		    	// added here.
		    	if (fileType.length() <= 0 || fileType.contains(".")) {
		    		continue;
		    	}
		    	// The check is by suffix against the given types, so an extension already covered
		    	// is not added again.
		    	if (!isFilePresentInArray(fileTypesToShow, "." + fileType)) {
		    		newFiles[newCountOfFiles] = "." + fileType;
		    		newCountOfFiles++;
		    	}
		    }
		    //now create a new array with only new files defined using system property (eliminates unused entries from array)
		    String [] newUniqueFiles = new String[newCountOfFiles];
		    System.arraycopy(newFiles, 0, newUniqueFiles, 0, newCountOfFiles);
		    return newUniqueFiles;
		  }
		  catch (Exception ex) {
			  return new String[0];
		  }
	  }

	  //This method will eliminate the files from the list which are not going to be displayed in the list box
	  private void filterFilesToDisplay() {
		  
		  // Keeps, in order, only files whose names end with a shown type. The match is
		  // case-sensitive, so "X.CSV" is dropped. Every file left here also passes
		  // isFileNeedsToBeDisplayed, which keeps combo box indexes aligned with m_files.
		  if (m_files.length > 0 && fileTypesToShow.length > 0) {
			  
			  String [] filesToBeDisplayed = new String [m_files.length];
			  int newIndex = 0;
			  for (int i = 0; i < m_files.length; i++) {
				  String file = m_files[i];
				  for (int j = 0; j < fileTypesToShow.length; j++) {
					  if (file.endsWith(fileTypesToShow[j])) {
						  filesToBeDisplayed [newIndex++] =  m_files [i]; 
						  break;
					  }
				  }
			  }
			  m_files = new String [newIndex];
			  System.arraycopy(filesToBeDisplayed, 0, m_files, 0, newIndex);
		  }
	  }
	  
	  // Select a file.
	  private void selectfile() {
	    // This relies on combo box index i showing m_files[i].
	    m_current = cbox.getSelectedIndex();
	    buttonState();
	    showCode();
	  }

	  protected String readFile(String file) throws Exception {
		  
		  Reader reader = new BufferedReader(getFileReader(m_key, file));
		  return VisualUtilities.readFileAsString(reader);
	  }
	  
	  /**
	   * This method is a wrapper to return the file reader as the files contain double extensions (extensions with . )
	   * This method will take care of adding extension to the file name
	   * @param key (the key name)
	   * @param filename (file name which will be searched with given key)
	   * @return
	   * @throws Exception
	   */
	  protected Reader getFileReader(String key, String filename) throws Exception {
		  return getReaderWhenFileNameContainsExtension(key, filename);
	  }

	  // Move to the next file.
	  private void next() {
	    // Stays on the last file rather than wrapping.
	    if (m_current >= m_files.length - 1) {
	      return;
	    }
	    m_current += 1;
	    buttonState();
	    showCode();
	  }

	  // Move to the previous file.
	  private void previous() {
	    if (m_current == 0) {
	      return;
	    }
	    m_current -= 1;
	    buttonState();
	    showCode();
	  }

	  /** Display the file contents in the text area. */
	  protected void showCode() {
	    
	    // Entries mapped to DS.class cannot be shown as text. The save dialog opens instead, and
	    // the view steps to a neighbour: forward from the first file, otherwise back.
	    String file = m_files[m_current];
		if (fileMappings.containsKey(file) && fileMappings.get(file).equals(DS_CLASS)) {
			//this is a class file, it is not supported to display in text viewer
			 try {
	    	   save();
		     }
			  catch(Throwable t) {
				  ExceptionHandler.handle(t);
			  }
			  // auto move to next or previous file after saving
			  if (m_current==0) {
				  next();
			  }
			  else  {
				  previous();
			  }
			return;
	    }
		
	    try {
	      // The canonical name decides both table-or-text display and highlighting. "JCODE"
	      // becomes "Score.java" and is shown as Java.
	      if (fileMappings.containsKey(file)) {
	        file = fileMappings.get(file);
	      }
	      
	      if (isTableDisplay(file)) {
	    	  handleTableFileType(file);
	      }
	      else {
	    	  handleTextFileType(file);
	      }
	    }
	    catch (Throwable t) {
	    	ExceptionHandler.handle(t);
	    }
	  }
	 
	  /**
	   * Whether the file is displayed as a table; this class displays CSV files as tables.
	   * Sub classes may override this.
	   * @param file
	   * @return
	   */
	  protected boolean isTableDisplay(String file) {
	      return file.endsWith(".csv");
	  }
	  
	  protected void handleTableFileType(String file) throws Exception {
	      // The table opens in a separate results view. The text pane is cleared so it does not
	      // keep showing the previous file.
	      showCSVAsTable();
	      m_viewer.setText("");
	  }
	  
	  protected void handleTextFileType(String file) throws Exception {
	      String txt = readFile(file);
	      // XML is highlighted with the HTML language.
	      if (file.endsWith(".xml")) {
	        m_viewer.setLanguage(CodeLanguage.HTML);
	      }
	      else if (file.endsWith(".sas")) {
	        m_viewer.setLanguage(CodeLanguage.SAS);
	      }
	      else if (file.endsWith(".java")) {
	        m_viewer.setLanguage(CodeLanguage.JAVA);
	      }
	      else {
	        m_viewer.setLanguage(CodeLanguage.TEXT);
	      }
	      m_viewer.setText(txt);
	      // Puts the caret at the start so each newly shown file opens at its top.
	      m_viewer.getEditorPane().setCaretPosition(0);
	  }
	  
	  /**
	   * Keyed by the raw entry in m_files, not the mapped name.
	   */
	  HashMap<String, SgTableView> cashedCSVViews = new HashMap<String, SgTableView>();
	  private void showCSVAsTable() {
		  SgTableView cashedView = null;
			 if (cashedCSVViews.containsKey(m_files[m_current])) {
				 cashedView = cashedCSVViews.get(m_files[m_current]);
			 }
			  // now check if view is showing 
			  if (cashedView != null && cashedView.isShowing()) {
				  getResultsViewer().display(cashedView);
			  }
			  else {
				  //if already cached view object exists remove it from cache.
				cashedCSVViews.remove(m_files[m_current]);
			      SgTableView view = new SgTableView("BIP"); //$NON-NLS-1$
			      view.setNodeid(getNodeid());
			      view.setKey(m_key);
			      try {
			    	  // The stream is opened with the raw entry name. If it fails, the error is
			    	  // reported and the view is neither displayed nor cached.
			    	  view.dataModel = new EMSgDataModelCSV(new InputStream[] {getInputStreamWhenFileNameContainsExtension(m_key, m_files[m_current])});
			      }
			      catch(Exception e) {
			    	  ExceptionHandler.handle(e);
			    	  return;
			      }
			      view.setDescription(RB.getString("titles.sgViewer.tablename.txt") +
			                          " " + getDescription() + //$NON-NLS-1$
			                          " - " + m_files[m_current]); //$NON-NLS-1$
			      getResultsViewer().display(view);
			      cashedCSVViews.put(m_files[m_current], view);
			  }
	  }
	  
	  // See ToolResultView.
	  public void print() {
	    m_viewer.printDlg();
	  }

	  // See ToolResultView.
	  public boolean canCopy() {
	    // Text actions act on the focused text component, so focus is moved to the editor before
	    // asking or copying.
	    m_viewer.getEditorPane().requestFocus();
	    return m_viewer.canCopy();
	  }

	  // See ToolResultView.
	  public void copy() {
	    m_viewer.getEditorPane().requestFocus();
	    // With a null event, the copy action falls back to the focused component, which the line
	    // above sets.
	    m_viewer.getAction("copy-to-clipboard").actionPerformed(null); //$NON-NLS-1$
	  }

	  // See ToolResultView.
	  protected void save() throws IOException {
	    // When the current file has an extension, only that filter is offered. For "Score.java"
	    // only "java" files are listed.
	    JFileChooser fd = new JFileChooser();
	    fd.setMultiSelectionEnabled(false);
	    fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    String ext = getSaveFileExtension().toLowerCase();
	    if (ext.length() > 0) {
	      SimpleFileFilter filter =
	        new SimpleFileFilter(new String[] {ext}, getSaveFileExtensionDescription(ext));
	      fd.addChoosableFileFilter(filter);
	      fd.setAcceptAllFileFilterUsed(false);
	    }
	    if (VisualUtilities.lastFileIOPath != null) {
	      fd.setCurrentDirectory(new File(VisualUtilities.lastFileIOPath));
	    }
	    String fname = m_files[m_current];
	      if (fileMappings.containsKey(fname)) {
	          fname = fileMappings.get(fname);
	      }
	    // The suggested file is the mapped name, placed under the last used path when there is
	    // one.
	    fd.setSelectedFile((VisualUtilities.lastFileIOPath != null) ?
	                       new File(VisualUtilities.lastFileIOPath, fname) :
	                       new File(fname));
	    int rc = fd.showSaveDialog(this);
	    if (rc == JFileChooser.APPROVE_OPTION) {
	      File file = fd.getSelectedFile();
	      if (file == null) {
	        return;
	      }

	      VisualUtilities.lastFileIOPath = file.getAbsolutePath();

	      String dotExt = "." + ext;
	      // The suffix check ignores case, so "out.JAVA" is kept, while "out" becomes "out.java".
	      if (file.getName().toLowerCase().endsWith(dotExt) == false) {
	        file = new File(file.getAbsolutePath() + dotExt);
	      }

	      // An existing file is overwritten only on an explicit Yes.
	      if (file.exists()) {
	        if (JOptionPane.showConfirmDialog
	            (viewHelper.getDisplayParent(),
	             MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), new Object[] {file.getName()}),
	             RB.getString("titles.messageDialog.confirm.txt"),
	             JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
	          return;
	        }
	      }
	      write(file);
	    }
	  }

	  // See ToolResultView.
	  public void term() {
	    // Releases the viewer once and then clears listeners and references. The subclass hook
	    // runs before super.term.
	    if (m_viewer != null) {
	      m_viewer.cleanup();
	      m_viewer = null;
	    }
	    removeActionListeners(this);
	    m_Defaults = null;
	    m_files = null;
	    disposeAdditionalViews();
	    super.term();
	  }

	  //this method should be overridden in sub classes that are having more views than the cached table views.
	  protected void disposeAdditionalViews() {
		  // Only the cache reference is dropped here.
		  cashedCSVViews = null;
	  }
	  
	  protected void removeActionListeners(ActionListener ac) {
	    if (m_menuItemSave != null) {
	      m_menuItemSave.removeActionListener(this);
	    }
	    m_menuItemSave = null;
	    if (cbox != null) {
	      cbox.removeActionListener(ac);
	    }
	    cbox = null;
      }
	  
	  protected void removeKeyListeners(Container con, KeyListener keyHandler) {
	      VisualUtilities.removeKeyListeners(con, keyHandler);
	  }
	  
	  /**
	   * Only XML is written as UTF-8; other text uses the platform default charset.
	   */
	  private boolean useUTF8toWrite() {
	      return (getSaveFileExtension().equals("xml"));
	  }

	  // See ToolResultView.
	  protected String getSaveFileExtension() {
	      // The extension comes from the mapped name, so "JCODE" yields "java" and an unmapped
	      // name without a dot yields "".
	      String file = m_files[m_current];
	      if (fileMappings.containsKey(file)) {
	        file = fileMappings.get(file);
	      }
	      Matcher m = EXTENSION_PATTERN.matcher(file);
	      if (m.matches()) {
	      	return m.group(1);
	      }
	      return "";
	  }

	  // Save file extension description.
	  private String getSaveFileExtensionDescription(String extension) {
	    if (_extensionDescriptions.containsKey(extension)) {
	      return _extensionDescriptions.get(extension);
	    }
	    return "";
	  }

		// See ToolResultView.
	  protected void write(File file) throws IOException {
		  // Class files and table files are copied byte for byte from the source stream because
		  // they are never loaded into the editor. Other files are written from the editor text.
		  String current = m_files[m_current];
		  if (isValidFileTypes() || isTableDisplay(fileMappings.containsKey(current) ? fileMappings.get(current) : current)){
			  InputStream is = null;
			  FileOutputStream fos = null;
			  try {
			  	is = getInputStreamForFile();
			  	fos = new FileOutputStream(file);
			  	byte[] bytes = new byte[2048];
			    int len = 0;
			    while ((len = is.read(bytes)) != -1) {
			  		fos.write(bytes, 0, len);
			  	}
			    fos.flush();
			  }
			  catch(IOException irx) {
			    throw irx;
			  }
			  catch(Exception ix) {
			    // Non-IO failures are rethrown as IOException carrying only the message.
			    throw new IOException(ix.getMessage());
			  }
			  finally {
			    if (is != null) {
			      is.close();
			    }
			    if (fos != null) {
			    	fos.close();
			    }
			  }

			  return;
		  }
		    
	      OutputStream stream = new FileOutputStream(file);
	      OutputStreamWriter writer = 
	    	  useUTF8toWrite() ?
	    			  new OutputStreamWriter(stream, "UTF-8") : //$NON-NLS-1$
	    			  new OutputStreamWriter(stream);
	      BufferedWriter bwriter = new BufferedWriter(writer);
	      PrintWriter pw = new PrintWriter(bwriter);
	      // println adds a line separator after the text.
	      pw.println(m_viewer.getText());
	      pw.close();
	  }

	  /**
	   * @return true if the current file is a binary (.class) file that is copied as is when saved.
	   * Sub classes may override this to handle other non readable files.
	   */
	  protected boolean isValidFileTypes() {
	      return "class".equals(getSaveFileExtension());
	  }
	  
	  /**
	   * provides an input stream for the file name list index
	   * @return
	   * @throws Exception
	   */
	  protected InputStream getInputStreamForFile() throws Exception{
		  return getInputStreamWhenFileNameContainsExtension(m_key, m_files[m_current]);
	  }

	  // See ToolResultView.
	  protected void setupMenu(JMenuBar menuBar) {

	    // Assumes menu 0 is the actions menu and menu 1 is the edit menu. The edit menu is rebuilt
	    // on every call.
	    JMenu actionsMenu = menuBar.getMenu(0);
	    JMenu editMenu = menuBar.getMenu(1);
	    editMenu.removeAll();

	    ActionMap am = m_viewer.getEditorPane().getActionMap();
	    JMenuItem copy = new JMenuItem(am.get("copy-to-clipboard")); //$NON-NLS-1$
	    JMenuItem selectall = new JMenuItem(am.get("select-all")); //$NON-NLS-1$
	    JMenuItem find = new JMenuItem(am.get("find-dialog")); //$NON-NLS-1$
	    JMenuItem gotoline = new JMenuItem(am.get("goto-line")); //$NON-NLS-1$

	    VisualUtilities.setup(copy, RB.getString("menus.textView.copy.txt"));
	    VisualUtilities.setup(selectall, RB.getString("menus.textView.selectAll.txt"));
	    VisualUtilities.setup(find, RB.getString("menus.textView.find.txt"));
	    VisualUtilities.setup(gotoline, RB.getString("menus.textView.gotoline.txt"));

	    editMenu.add(copy);
	    editMenu.addSeparator();
	    editMenu.add(selectall);
	    editMenu.addSeparator();
	    editMenu.add(find);
	    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK);
	    find.setAccelerator(ks);
	    editMenu.add(gotoline);

	    // Enable states are refreshed each time the menu opens, because the selection can change
	    // between openings.
	    editMenu.addMenuListener(new MenuListener() {
	        public void menuCanceled(MenuEvent evt) {}
	        public void menuDeselected(MenuEvent evt) {}
	        public void menuSelected(MenuEvent e) {
	          copy.setEnabled(m_viewer.canCopy());
	          selectall.setEnabled(m_viewer.canSelectAll());
	        }
	    });

	    // Detaching the previous save item keeps repeated calls from leaving a second item bound
	    // to this handler.
	    if (m_menuItemSave != null) {
	      m_menuItemSave.removeActionListener(this);
	    }
	    m_menuItemSave = new JMenuItem();
	    VisualUtilities.setup(m_menuItemSave, RB.getString("menus.textView.saveas.txt"));
	    m_menuItemSave.addActionListener(this);
	    actionsMenu.add(m_menuItemSave, 0);
	  }
	    
	  // Order the files and populate the combo box with their descriptions.
	  private void setupFiles() {
	    // Final order puts CSV files after the other files, then property-added types, then DS,
	    // DS.class and CLASS. For [a.csv, Score.java, x.txt, DS.class] with ".txt" from the
	    // property, the result is [Score.java, a.csv, x.txt, DS.class].
	    ArrayList<String> list = new ArrayList<String>();
	    for (int i = 0; i < m_files.length; ++i) {
	      list.add(m_files[i]);
	    }

	    // Matches names ending in "csv" or "CSV"; no dot is required.
	    moveFilesToEnd(list, new String[]{"csv", "CSV"});
	    moveFilesToEnd(list, newFiles);
	    moveClassFileToEnd(list);
	    
	    for (int i = 0; i < list.size(); ++i) {
	      // The list has the same length as m_files, so it is written back in place.
	      m_files[i] = list.get(i);
	    }
	    
	    populateFileMappings(fileMappings);

	    
	    boolean defaultIsJava = false;
	    for (int i = 0; i < m_files.length; ++i) {
	      if (m_files[i].startsWith("J")) {  // JScore.xml, Jxml, JUSERFORMAT
	        defaultIsJava = true;
	        break;
	      }
	    }
	    // "Score" is the only mapping that depends on the folder contents, so it is set after the
	    // fixed mappings.
	    fileMappings.put ("Score" , defaultIsJava ? SCORE_JAVA : SCORE_C  );	// Score.c, unless any of the model files start with 'J'

	    for (int i = 0; i < m_files.length; ++i) {
	      String item = m_files[i];
	      
	      //some of the files may have names we know even though they have invalid extensions, give them meaningful names first
	      if (fileMappings.containsKey(item)) {
	        // Known files are labelled with their description; others are shown by their raw name.
	        Object o1 = fileMappings.get(item);
	        if (fileDescriptions.containsKey(o1)) {
	        	item = fileDescriptions.get(o1);
	        }
	      } 
	      
	      //check if the file type is allowed to display
	      if (isFileNeedsToBeDisplayed(m_files[i])) {
	    	  cbox.addItem(item);
	      }
	      
	    }
	  }
	  
	  //moves the files ending with any of the given extensions to the end of the list
	  //returns the number of files that were not moved
	  public static int moveFilesToEnd(ArrayList<String> list, String[] extensionList) {
		  // Moved files keep their relative order at the end. [a.csv, b.sas, c.csv] with {"csv"}
		  // becomes [b.sas, a.csv, c.csv] and returns 1.
		  int totalFilesCount = list.size();
		  
		  // A moved file shifts the following items down one index, so the same index is checked again
		  // and the number of items left to check shrinks by one.
		  for (int i = 0; i < totalFilesCount; i++) {
			  String fileName = list.get(i);
			  if(isFilePresentInArray(extensionList, fileName)){
				  list.remove(fileName);
				  list.add(fileName);
				  totalFilesCount--;
				  i--;
			  }
		  }
		  return totalFilesCount;
	  }
	  
	  public static void moveClassFileToEnd(ArrayList<String> list) {
		  // Each name is moved in turn, so a list holding all three ends with DS, DS.class, CLASS.
		  // Only the first occurrence of each is moved.
		  if (list.contains(DS)) {
				//move the DS item to the bottom of list
				list.remove(DS);
				list.add(DS);
			}
		  
		  if (list.contains(DS_CLASS)) {
			//move the DS.class item to the bottom of list
			list.remove(DS_CLASS);
			list.add(DS_CLASS);
		  }
		  
		  if (list.contains(CLASS)) {
				//move the CLASS item to the bottom of list
				list.remove(CLASS);
				list.add(CLASS);
			  }
	  }

	  /**
	   * Extensionless names, full names and short codes all map to one canonical name. put
	   * replaces any existing entry for the same key.
	   */
	  public static void populateFileMappings(Map<String, String> fileMaps) {
		  // Map known file names to their documented names.
		    fileMaps.put ("metadata"     , METADATA_XML); //$NON-NLS-1$
		    fileMaps.put ("metadata.xml" , METADATA_XML); //$NON-NLS-1$
		    fileMaps.put ("JScore"       , JSCORE_XML); //$NON-NLS-1$		    
		    fileMaps.put ("JScore.xml"   , JSCORE_XML); //$NON-NLS-1$
		    fileMaps.put ("JXML"         , JSCORE_XML); //$NON-NLS-1$
		    fileMaps.put ("Cscore"       , CSCORE_XML); //$NON-NLS-1$		    
		    fileMaps.put ("Cscore.xml"   , CSCORE_XML); //$NON-NLS-1$
		    fileMaps.put ("DB2_Score"    , DB2_SCORE); //$NON-NLS-1$
		    fileMaps.put ("DB2_Score.c"  , DB2_SCORE); //$NON-NLS-1$
		    fileMaps.put ("DB2CCODE"     , DB2_SCORE);
		    fileMaps.put ("CXML"         , CSCORE_XML); //$NON-NLS-1$
		    fileMaps.put ("Score.java"   , SCORE_JAVA); //$NON-NLS-1$
		    fileMaps.put ("JCODE"        , SCORE_JAVA); //$NON-NLS-1$
		    fileMaps.put ("Score.c"      , SCORE_C); //$NON-NLS-1$
		    fileMaps.put ("CCODE"        , SCORE_C);
		    fileMaps.put ("DS.class"     , DS_CLASS); //$NON-NLS-1$
		    fileMaps.put ("DS"           , DS_CLASS); //$NON-NLS-1$
		    fileMaps.put ("CLASS"        , DS_CLASS);
		    fileMaps.put ("JscoreUserFormats.java"   , JSCORE_USER_FORMATS); //$NON-NLS-1$
		    fileMaps.put ("JscoreUserFormats"        , JSCORE_USER_FORMATS); //$NON-NLS-1$
		    fileMaps.put ("JUSERFORMAT"              , JSCORE_USER_FORMATS);
	  }
	  
	    /**
	     * This method will return boolean based on whether the requested file type needs to be displayed or not,
	     * based on the default file types and the system property - em.CodeFolder.TextFiles
	     * @param fileNameWithExtension (file name including extension is given)
	     * @return boolean based on whether the requested file type needs to be displayed or not
	     */
	    private boolean isFileNeedsToBeDisplayed(String fileNameWithExtension) {
	    	
	    	
	    	// Returns false when there are no files or no shown types. Otherwise it is true when
	    	// the name ends with any shown type.
	    	boolean fileDisplay = false;
	    	
	    	if (m_files.length <= 0 || fileTypesToShow.length <= 0) {
	    		return fileDisplay;
	    	}
	    	
	    	for (int i = 0; i < m_files.length; i++) {
	    		for (int j = 0; j < fileTypesToShow.length; j++) {
	    			if (fileNameWithExtension.endsWith(fileTypesToShow[j])) {
	    				return true;
	    			}
	    		}
	    	}
	    	
	    	
	    	return fileDisplay;
	    }
	    
	    /**
	     * The match is a case-sensitive suffix test, not equality. "x.csv" counts as present for
	     * either "csv" or ".csv".
	     */
	    public static boolean isFilePresentInArray(String [] fileTypesToShow, String newFileType) {
	    	for (int j = 0; j < fileTypesToShow.length; j++) {
	    			if (newFileType.endsWith(fileTypesToShow[j])) {
	    				return true;
	    			}
	    	}
	    	return false;
	    }
}
