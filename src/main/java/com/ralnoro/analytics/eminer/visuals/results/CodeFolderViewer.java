/*
 * Shows the entries of one result folder one at a time in a read-only code viewer, stepping
 * through them with first, previous, next and last buttons and a drop-down list. The shared index
 * m_current into m_files drives display, saving and writing alike. Raw entry names are turned into
 * canonical file names through fileMappings, and that name picks the syntax language, the save
 * extension and the drop-down label. init must run before any other call, because it loads and
 * reorders m_files and fills the drop-down. term detaches listeners and releases the viewer.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A viewer that displays code that is stored in a code folder
 */

public class CodeFolderViewer extends ToolResultView implements ActionListener {

	/** mapping from file name to description of file contents. */
	private static final Map fileDescriptions = new HashMap();
	static {
		// Keys are canonical names, the right-hand values of fileMappings; setupFiles reaches
		// these descriptions only through that mapping.
		fileDescriptions.put("metadata.xml", RB.getString("files.metadata.xml.txt"));
		fileDescriptions.put("JScore.xml", RB.getString("files.jscore.xml.txt"));
		fileDescriptions.put("Cscore.xml", RB.getString("files.cscore.xml.txt"));
		fileDescriptions.put("DB2_Score.c", 
				RB.getString("files.db2score.c.txt"));
		fileDescriptions.put("Score.java", RB.getString("files.score.java.txt"));
		fileDescriptions.put("Score.c", RB.getString("files.score.c.txt"));
		fileDescriptions.put("DS.class", RB.getString("files.ds.class.txt"));
		fileDescriptions.put("JscoreUserFormats.java", 
				RB.getString("files.jscoreuserformats.java.txt"));
	}
	
	/** 
	 * Regex pattern that will be used to extract the extension of a file
	 * name into group(1).  A name without a dot does not match.
	 */
	private static final Pattern EXTENSION_PATTERN = 
		Pattern.compile(".*?\\.(.*)$");
	
	/**
	 * Maps a raw folder entry name to its canonical file name and is filled by setupFiles. Names
	 * with no entry are used as they are.
	 */
	private Map fileMappings = new HashMap();
	/**
	 * Holds one item per m_files entry, in the same order, so a selected index equals m_current.
	 */
	JComboBox cbox = new JComboBox();
	
	/**
	 * Created by setupMenu and null before it, so actionPerformed cannot match it until the menu
	 * is built.
	 */
	private JMenuItem m_menuItemSave;
	/** Edit menu that m_editMenuListener is attached to. */
	private JMenu m_editMenu;
	/** Listener attached to m_editMenu by setupMenu. */
	private MenuListener m_editMenuListener;
	/**
	 * Maps a lowercase extension to the description shown on the save dialog's file filter; filled
	 * in init.
	 */
	private Map _extensionDescriptions = new HashMap(5);
	int m_current = 0;
	CodeEditorDefaults m_Defaults = new CodeEditorDefaults((String) null);
	String[] m_files;
	JButton m_first = new JButton();
	String m_key;
	JLabel m_label = new JLabel();
	JButton m_last = new JButton();
	JButton m_next = new JButton();
	JButton m_prev = new JButton();
	/**
	 * Field initializers run in textual order, so m_Defaults, declared above, is already set when
	 * this viewer is built.
	 */
	LogListViewer m_viewer = new LogListViewer(null, 6, null, m_Defaults);
	String tmpfile;

	/**
	 * This method is called when a tracked component issues an
	 * ActionEvent.  The exact component being referred to is
	 * contained in the event.
	 *
	 * @param ae An event object
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_next) {
			next();
			return;
		}
		if (source == m_prev) {
			previous();
			return;
		}
		if (source == m_first) {
			first();
			return;
		}
		if (source == m_last) {
			last();
			return;
		}
		if (source == cbox) {
			selectfile();
			return;
		}
		// Save failures go to ExceptionHandler so they do not escape the event dispatch.
		if (source == m_menuItemSave) {
			try {
				save();
			}
			catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			return;
		}
	}

	/**
	 * Set the "enabled" state of all of the navigation buttons based on
	 * the contents and location within the contents.
	 */
	private void buttonState() {
		// With one file all four buttons are disabled, since 0 equals length-1. With no files,
		// length-1 is -1, so next and last stay enabled here, and init then disables them.
		m_next.setEnabled(m_current != (m_files.length-1));
		m_prev.setEnabled(m_current != 0);
		m_first.setEnabled(m_current != 0);
		m_last.setEnabled(m_current != (m_files.length-1));
		if (cbox.getItemCount() > 0)
			cbox.setSelectedIndex(m_current);
	}

	/**
	 * Jump to first page.
	 */
	private void first() {
		// Returns early when already on the first entry, so the same file is not reloaded.
		if (m_current == 0)
			return;
		m_current = 0;
		buttonState();
		showCode();
	}

	/**
	 * Initialize the class
	 */
	public void init() {
		_extensionDescriptions.put("c", RB.getString("labels.filters.c.txt"));
		_extensionDescriptions.put("xml", RB.getString("labels.filters.xml.txt"));
		_extensionDescriptions.put("sas", RB.getString("labels.filters.sas.txt"));
		_extensionDescriptions.put("java", RB.getString("labels.filters.java.txt"));
		_extensionDescriptions.put("csv", RB.getString("labels.filters.cvs.txt"));
		_extensionDescriptions.put("class", RB.getString("labels.filters.class.txt"));
		VisualUtilities.setup(m_next,RB.getString("buttons.codefolder.next.txt"));
		VisualUtilities.setup(m_prev,RB.getString("buttons.codefolder.previous.txt"));
		VisualUtilities.setup(m_first,RB.getString("buttons.codefolder.first.txt"));
		VisualUtilities.setup(m_last,RB.getString("buttons.codefolder.last.txt"));
		setLayout(new BorderLayout());
		
		m_viewer.enableClearAll(false);
		add(m_viewer, "Center");
		
		// Add the action items
		JPopupMenu popup = m_viewer.getPopupMenu();
		popup.addSeparator();
		JMenuItem item = new JMenuItem(m_viewer.getAction("find-dialog"));
		VisualUtilities.setup(item, RB.getString("menus.codeFolderViewer.findandreplace.txt"));
		popup.add(item);
		item.setEnabled(false);
		item = new JMenuItem(m_viewer.getAction("goto-line"));
		VisualUtilities.setup(item, RB.getString("menus.codeFolderViewer.gotoline.txt"));
		popup.add(item);
		
		new TextSearchPanel(m_viewer);
		
		JPanel south = new JPanel();
		south.setLayout(new FlowLayout());
		south.add(cbox);

		add(south, "South");
		// Only the first required result key is used; entries are read from that folder.
		m_key = getRequiredResultKeys()[0];
		m_files = getFolderContents(m_key);
		// Must run before buttonState and showCode, because it reorders m_files and fills cbox,
		// whose index buttonState sets.
		setupFiles();
		getData(m_key);
		buttonState();
		// This branch also skips showCode, which would otherwise read m_files[0] from an empty
		// array.
		if (m_files.length == 0) {
			m_next.setEnabled(false);
			m_prev.setEnabled(false);
			m_first.setEnabled(false);
			m_last.setEnabled(false);
			cbox.setEnabled(false);
		}
		else {
			showCode();
		}
		// Listeners are attached last, so the items added and selected during setup reach no
		// handler of this view.
		m_next.addActionListener(this);
		m_prev.addActionListener(this);
		m_first.addActionListener(this);
		m_last.addActionListener(this);
		cbox.addActionListener(this);
	}

	/**
	 * Jump to last page.
	 */
	private void last() {
		// The >= test also covers an empty list, where length-1 is -1.
		if (m_current >= m_files.length - 1)
			return;
		m_current = m_files.length - 1;
		buttonState();
		showCode();
	}

	/**
	 * Go to next page.
	 */
	private void next() {
		if (m_current >= m_files.length - 1)
			return;
		m_current++;
		buttonState();
		showCode();
	}

	/**
	 * Go to the previous page.
	 */
	private void previous() {
		if (m_current == 0)
			return;
		m_current--;
		buttonState();
		showCode();
	}

	/**
	 * Select a file to display.
	 */
	private void selectfile() {
		// Valid because setupFiles adds drop-down items in m_files order.
		m_current = cbox.getSelectedIndex();
		buttonState();
		showCode();
	}

	/**
	 * Read the file identified.
	 */
	private String readFile(String file) throws Exception {
		// Reads by the raw entry name. Each line is rejoined with "\n", so line endings become
		// "\n" and a final newline is added; an empty entry gives "".
		Reader reader = new BufferedReader(getReader(m_key, file));
		BufferedReader in = new BufferedReader(reader, 8192);
		StringBuffer txt = new StringBuffer();

		try {
			String line;
			while ((line = in.readLine()) != null) {
				txt.append(line).append("\n");
			}
		}
		finally {
			// Closing in already closes reader; closing a BufferedReader a second time has no
			// effect.
			if (in != null)
				in.close();
			if (reader != null)
				reader.close();
		}
		return txt.toString();
	}

	/**
	 * Display the file contents.
	 */
	private void showCode() {
		String file = m_files[m_current];
		// Entries that map to DS.class are not shown as text. A save dialog is offered instead,
		// and the view then moves away: for files [JCODE, metadata, DS], picking index 2 prompts a
		// save and then steps back to index 1.
		if ((fileMappings.containsKey(file)) &&
				(((String) fileMappings.get(file)).equals("DS.class"))) {
			try {
				save();
			}
			catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			// At index 0 the view steps forward instead; with DS as the only entry, next returns
			// at once and the index stays at 0.
			if (m_current == 0)
				next();
			else
				previous();
		}
		else {
			try {
				String txt = readFile(file);

				// Mapping happens after the read because reading needs the raw name, while the
				// language needs the canonical one: JCODE is read as JCODE and then shown as
				// Score.java in JAVA mode.
				if (fileMappings.containsKey(file))
					file = (String) fileMappings.get(file);

				// XML is shown with the HTML language; .c and any other extension fall through to
				// plain text.
				if (file.endsWith(".xml"))
				   m_viewer.setLanguage(CodeLanguage.HTML);
				else if (file.endsWith(".sas"))
				   m_viewer.setLanguage(CodeLanguage.SAS);
				else if (file.endsWith(".java"))
				   m_viewer.setLanguage(CodeLanguage.JAVA);
				else
				   m_viewer.setLanguage(CodeLanguage.TEXT);

				m_viewer.setText(txt);
				// Scroll pane to top.
				m_viewer.getEditorPane().setCaretPosition(0);
			}
			catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
	}

	/**
	 * Print the output.
	 */
	public void print() {
		m_viewer.printDlg();
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.results.ToolResultView#canCopy()
	 */
	public boolean canCopy() {
		// Focus moves to the editor first, so the copy check and the copy itself both act on its
		// selection.
		m_viewer.getEditorPane().requestFocus();
		return m_viewer.canCopy();
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.results.ToolResultView#copy()
	 */
	public void copy() {
		m_viewer.getEditorPane().requestFocus();
		m_viewer.getAction("copy-to-clipboard").actionPerformed(null);
	}

	/**
	 * Save the current contents as a file.
	 */
	protected void save() throws IOException {
		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The extension comes from the canonical name, for example DB2_Score.c gives "c".
		String ext = getSaveFileExtension().toLowerCase();
		// With no extension, no filter is added and the all-files choice stays available.
		if (ext.length() > 0) {
			SimpleFileFilter filter = new SimpleFileFilter(new String[]{ext},
					getSaveFileExtensionDescription(ext));
			fd.addChoosableFileFilter(filter);
			fd.setAcceptAllFileFilterUsed(false);
		}
		if (Main.lastFileIOPath != null)
		  fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		  
		String fname = m_files[m_current];
		if (fileMappings.containsKey(fname))
			fname = (String) fileMappings.get(fname);
			
		// The suggested name is the canonical name, for example Score.java for JCODE.
		fd.setSelectedFile(Main.lastFileIOPath != null ? new File(Main.lastFileIOPath, fname) : new File(fname));
		int rc = fd.showSaveDialog(this);
		if(rc == JFileChooser.APPROVE_OPTION) 
		{
			File file = fd.getSelectedFile();
			if (file == null)
				return;
			// The chosen path is remembered for the next file dialog.
			Main.lastFileIOPath = file.getAbsolutePath();

			// if the selected file doesn't have an extension on it, add one
			String dotExt = "." + ext;
		
			// The comparison is case-insensitive: "out" with ext "java" becomes "out.java", while
			// "Out.JAVA" is kept as it is.
			if (ext.length() > 0 && !file.getName().toLowerCase().endsWith(dotExt))
				file = new File(file.getAbsolutePath() + dotExt);

			if(file.exists())
			{
				// Any answer other than Yes, including closing the dialog, cancels the save.
				if(JOptionPane.showConfirmDialog(Main.window, 
						MessageFormat.format(
								RB.getString(
										"messages.diagram.saveOverwrite.fmt.txt"), 
										file.getName()), 
								RB.getString(
										"titles.messageDialog.confirm.txt"),
										JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return;
				}
			}

			write(file);
		}
	}

	public void term() {
		// Detaches the listener added by setupMenu so the shared edit menu no longer calls into
		// this view.
		if (m_editMenuListener != null) {
			m_editMenu.removeMenuListener(m_editMenuListener);
			m_editMenuListener = null;
			m_editMenu = null;
		}
		if(m_viewer != null) {
			m_viewer.cleanup();
			m_viewer = null;
		}
		
		removeActionListeners(this);
		m_Defaults = null;
		m_files = null;

		// The parent's cleanup runs last, after this view's own references are released.
		super.term();
	}

	protected void removeActionListeners(ActionListener ac) {
		// Each field is set to null whether or not it was set, so a second call does nothing.
		if (m_first != null)
		m_first.removeActionListener(ac);
		m_first = null;

		if (m_last != null)
		m_last.removeActionListener(ac);
		m_last = null;

		if (m_next != null)
		m_next.removeActionListener(ac);
		m_next = null;

		if (m_prev != null)
		m_prev.removeActionListener(ac);
		m_prev = null;

		if (m_menuItemSave != null) 
		m_menuItemSave.removeActionListener(this);
		m_menuItemSave = null;
		
		if (cbox != null) 
		cbox.removeActionListener(ac);
		cbox = null;
	}

	protected void removeKeyListeners (Container container, KeyListener keyHandler ){

		// Walks the whole component tree depth-first and removes the handler at every level.
		Component[] components = container.getComponents ();

		for ( int index = 0; index < components.length; index++ ) {
			components [ index ].removeKeyListener ( keyHandler );
			if ( components [ index ] instanceof Container ){
				removeKeyListeners ( ( Container ) components [ index ] , keyHandler );
			}
		}

	}
	
	/**
	 * Return true if the contents should be written as UTF-8
	 * 
	 * @return boolean flag
	 */
	private boolean useUTF8toWrite() {
		// The test is case-sensitive on the unlowered extension, so metadata.xml is written as
		// UTF-8. Other text files use the platform default charset.
		return getSaveFileExtension().equals("xml");
	}	
	
	/**
	 * Retrieve the extension of the current file.  May return an empty
	 * string if the file has no extension on it.
	 * 
	 * @return string with current file extension or empty
	 * string if the file has no extension
	 */
	private String getSaveFileExtension() {
		// Uses the canonical name: JXML maps to JScore.xml, which gives "xml".
		String file = m_files[m_current];
		if (fileMappings.containsKey(file))
			file = (String) fileMappings.get(file);
		
        // The lazy prefix stops at the first dot, so "a.tar.gz" gives "tar.gz".
        Matcher m = EXTENSION_PATTERN.matcher(file);
        if (m.matches()) {			
        	return m.group(1);
        } else {
        	return "";
        }
	}
	
	/**
	 * Retrieve a file extension description for the given extension
	 * 
	 * @return return matching description or an empty string
	 */
	private String getSaveFileExtensionDescription(String extension) {
		// Lookups use the lowercased extension from save; an unknown extension gives an empty
		// description.
		if (_extensionDescriptions.containsKey(extension)) {
			return (String) _extensionDescriptions.get(extension);
		} else {
			return "";
		}
	}
	
	
	/**
	 * Write out the file.
	 */
	protected void write(File file) throws IOException {
		// A class entry is binary, so the stored entry is copied byte for byte under its raw name
		// instead of writing the viewer text.
		if ("class".equals(getSaveFileExtension())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = getInputStream(m_key, m_files[m_current]);
				fos = new FileOutputStream(file);
				byte[] bytes = new byte[2048];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					fos.write(bytes, 0, len);
				}
				fos.flush();
				// Returning here still runs the finally block, which closes both streams.
				return;
			}
			catch (IOException e) {
				throw e;
			}
			catch (Exception e) {
				// Any other failure is rethrown as an IOException, keeping only its message.
				throw new IOException(e.getMessage());
			}
			finally {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			}
		}
		
		// Text entries are written from the viewer's current text, not from the stored entry.
		// println adds a line separator at the end.
		OutputStream stream = new FileOutputStream(file);
		OutputStreamWriter writer = 
		    useUTF8toWrite() ? new OutputStreamWriter(stream, "UTF-8")
		                     : new OutputStreamWriter(stream);
		
		BufferedWriter bwriter = new BufferedWriter(writer);
		PrintWriter pw = new PrintWriter(bwriter);
		pw.println(m_viewer.getText());
		// Closing the PrintWriter closes the whole writer chain and the file stream with it.
		pw.close();
	}

	/**
	 * Build the menu and popup for this viewer.
	 *
	 * @param menu The menu bar to add items to.
	 */
	protected void setupMenu(JMenuBar menu) {

		// Assumes the menu bar's first menu holds actions and its second holds edit commands.
		JMenu actionsMenu = menu.getMenu(0);

		JMenu editMenu = menu.getMenu(1);
		// The edit menu is cleared and rebuilt with editor actions bound to this viewer's action
		// map.
		editMenu.removeAll();
		
        final ActionMap am = m_viewer.getEditorPane().getActionMap();
        final JMenuItem copy = new JMenuItem(am.get("copy-to-clipboard"));
        final JMenuItem selectall = new JMenuItem(am.get("select-all"));
        JMenuItem find = new JMenuItem(am.get("find-dialog"));
        JMenuItem gotoline = new JMenuItem(am.get("goto-line"));

        VisualUtilities.setup(copy, RB.getString("menus.textView.copy.txt"));
        VisualUtilities.setup(selectall, RB.getString("menus.textView.selectAll.txt"));
        VisualUtilities.setup(find, RB.getString("menus.textView.find.txt"));
        VisualUtilities.setup(gotoline, RB.getString("menus.textView.gotoline.txt"));

        editMenu.add(copy);
		editMenu.addSeparator();
		editMenu.add(selectall);
		editMenu.addSeparator();
		editMenu.add(find);
		find.setEnabled(false);
		editMenu.add(gotoline);
		
		// Removes the listener from the previous call, so calling setupMenu again does not stack
		// listeners.
		if (m_editMenuListener != null)
			m_editMenu.removeMenuListener(m_editMenuListener);
		m_editMenu = editMenu;
		m_editMenuListener = new MenuListener() {
			public void menuCanceled(MenuEvent evt) {
				
			}

			public void menuDeselected(MenuEvent evt) {
				
			}

			// Copy and select-all are enabled each time the menu opens, based on the viewer's
			// state at that moment.
			public void menuSelected(MenuEvent e) {
				copy.setEnabled(m_viewer.canCopy());
				selectall.setEnabled(m_viewer.canSelectAll());
			}};
		editMenu.addMenuListener(m_editMenuListener);

		// Same replacement for the save item, which is inserted at the top of the actions menu.
		if (m_menuItemSave != null)
			m_menuItemSave.removeActionListener(this);
		m_menuItemSave = new JMenuItem();
		VisualUtilities.setup(m_menuItemSave, RB.getString("menus.textView.saveas.txt"));
		m_menuItemSave.addActionListener(this);
		actionsMenu.add(m_menuItemSave, 0);

	}

	/**
	 * Moves DS, DS.class and CLASS to the end in that order, writing back into m_files in place:
	 * [DS, JCODE, metadata] becomes [JCODE, metadata, DS].
	 */
	private void setupFiles() {
		ArrayList list = new ArrayList();

		for (int i = 0; i < m_files.length; i++) {
			list.add(m_files[i]);
		}
		if (list.contains("DS")) {
			list.remove("DS");
			list.add("DS");
		}
		if (list.contains("DS.class")) {
			list.remove("DS.class");
			list.add("DS.class");
		}
		if (list.contains("CLASS")) {
			list.remove("CLASS");
			list.add("CLASS");
		}
		for (int i = 0; i < list.size(); i++) {
			m_files[i] = (String) list.get(i);
		}
		// Both canonical and short names map to the canonical name, so either form resolves.
		fileMappings.put("metadata.xml", "metadata.xml");
		fileMappings.put("metadata", "metadata.xml");
		fileMappings.put("JScore.xml", "JScore.xml");
		fileMappings.put("JScore", "JScore.xml");
		fileMappings.put("JXML", "JScore.xml");
		fileMappings.put("Cscore.xml", "Cscore.xml");
		fileMappings.put("Cscore", "Cscore.xml");
		fileMappings.put("DB2_Score.c", "DB2_Score.c");
		fileMappings.put("DB2_Score", "DB2_Score.c");
		fileMappings.put("DB2CCODE", "DB2_Score.c");
		fileMappings.put("CXML", "Cscore.xml");
		fileMappings.put("Score.java", "Score.java");
		fileMappings.put("JCODE", "Score.java");
		fileMappings.put("Score.c", "Score.c");
		fileMappings.put("CCODE", "Score.c");
		fileMappings.put("DS.class", "DS.class");
		fileMappings.put("DS", "DS.class");
		fileMappings.put("CLASS", "DS.class");
		fileMappings.put("JscoreUserFormats.java", "JscoreUserFormats.java");
		fileMappings.put("JscoreUserFormats", "JscoreUserFormats.java");
		fileMappings.put("JUSERFORMAT", "JscoreUserFormats.java");
		
		// Bare "Score" becomes Score.java when any entry starts with "J", such as JCODE or JScore,
		// and Score.c otherwise.
		boolean defaultIsJava = false;
		for (int i = 0; i < m_files.length; i++) {
			if (m_files[i].startsWith("J")) {
				defaultIsJava = true;
				break;
			}
		}
		
		fileMappings.put("Score", defaultIsJava ? "Score.java" : "Score.c");
		// Add the dropdown entries.
		for (int i = 0; i < m_files.length; i++) {
			String item = m_files[i];
			if (fileMappings.containsKey(item)) {
				Object mappedName = fileMappings.get(item);
				if (fileDescriptions.containsKey(mappedName)) {
					item = (String) fileDescriptions.get(mappedName);
				}
			}
			cbox.addItem(item);
		}
	}

}
