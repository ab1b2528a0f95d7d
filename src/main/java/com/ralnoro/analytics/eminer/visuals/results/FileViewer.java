/*
 * Shows one stored result file as a two-row-label table (report, name, file, folder, size) with
 * View and Save buttons. init fetches the result for the first required key, copies its stream
 * into a uniquely named file in the user's home directory via readFileForView, measures that copy,
 * and only then builds the widgets, so the table and size are filled in before display. View opens
 * that local copy; Save runs exportFile, whose chooser streams the result straight to the chosen
 * path through downloadFile before the dialog closes. term deletes the local copy, and the shared
 * counter VisualUtilities.FILE_SUFFIX keeps retry names distinct.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.eminer.visuals.EMFileSystemView;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class FileViewer extends ToolResultView implements ActionListener
{
	private final String FILE_SEPARATOR = System.getProperty ("file.separator");
	
	TableModel _tableModel;
	JTable _table;
	
	protected JPanel mainPanel; 
	protected JPanel buttonPanel;       // will hold the buttons

	/** indicates whether buttons fill the panel or have size equal to width */
	protected boolean isEqualSizeButton = true; // if true results are like on the workbench, if false like on the bottom of tree diagram

	/**
	 * The result's file as named in the result data; only its name and parent folder are used, for
	 * the table rows and export naming.
	 */
	File _fileObj = null;
	/**
	 * Set in init from the length of the local copy, not of _fileObj.
	 */
	String fileSize = "";
    /**
     * Labels for column 0; its length (5) is the table's row count.
     */
    final String[] firstColumnData = {
            RB.getString("table.viewerfile.key.txt"),
            RB.getString("table.viewerfile.desc.txt"),
            RB.getString("table.viewerfile.file.txt"),
            RB.getString("table.viewerfile.folder.txt"),
            RB.getString("table.viewerfile.size.txt")
    };	
    
    /**
     * Values for rows 0 and 1; rows 2 to 4 are computed from _fileObj and fileSize.
     */
    final String[] secondColumnData = {
            RB.getString("table.viewerfile.report.txt"),
            RB.getString("table.viewerfile.repname.txt")
    };	

	JButton saveFile;
    JButton viewFile;

	/**
	 * First required result key, used both to look up the result data and to open its input
	 * stream.
	 */
	private String _key;
	/**
	 * Local copy in the user's home directory, opened by View and deleted by term.
	 */
	private File viewerFile;

    /**
     * This button becomes the root pane's default in updateButtonPanel, so Enter triggers Save.
     */
    protected JButton getDefaultButton() 
    {
        return saveFile;
    }
        
    /**
     * convert the lSize bytes of a file to a readable string using KB, MB etc.
     * @param lsize the number of bytes in the file
     * @return the readable string.
     */
    public String fileSizeToString(long lsize) {
    	// Negative sizes show as blank.
    	if (lsize < 0){
    		return "";
    	}
    	// Size in KB as a fraction, e.g. 3,145,728 bytes gives 3072.0.
    	double size = lsize / (double)1024;
    	
    	// Above 1024 KB the MB count is truncated, so 3072.0 KB gives "3MB"; exactly 1,048,576
    	// bytes gives 1024.0, which is not above 1024 and falls through to "1025KB".
    	if (size > 1024){
    		String s = "" + (int)(size / 1024) + "MB";
    		return s;
    	}
    	
    	// KB is truncated then rounded up by one, so 0 bytes gives "1KB" and 1024 bytes gives
    	// "2KB".
    	String s = "" + (((int)size)+1) + "KB";  
    	return s;
    } 
	/**
	 * Handles all widgets on the visualizers' pages.
	 */
	protected void layoutWidgets() 
	{
		String title = RB.getString("actions.common.report.title.txt");
		setLayout(new BorderLayout());
		
		mainPanel = new JPanel();
		buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));
		
		viewFile = new JButton();
		saveFile = new JButton(VisualUtilities.RB.getString("actions.common.save.txt"));
		
		// Both buttons report to actionPerformed, which tells them apart by source.
		VisualUtilities.setup(viewFile, VisualUtilities.RB.getString("actions.common.view.txt"));//$NON-NLS-1$
		viewFile.addActionListener(this);
		
		VisualUtilities.setup(saveFile, VisualUtilities.RB.getString("actions.common.save.txt"));//$NON-NLS-1$
		saveFile.addActionListener(this);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		add(buttonPanel, BorderLayout.SOUTH);
		
		// add the button panel inside a right justified panel
		JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		rightAlignedPanel.setBackground(getBackground());
		rightAlignedPanel.add(buttonPanel);
		getDefaultButton().requestFocus();
		add(rightAlignedPanel, BorderLayout.SOUTH);
		
		// The titled main panel fills the centre and later receives the read-only table.
		mainPanel.setLayout (new BorderLayout ());
		mainPanel.setBorder (BorderFactory.createTitledBorder (
								BorderFactory.createLineBorder (Color.BLACK), 
								title));
		add (mainPanel, BorderLayout.CENTER);
		
		// Needs both buttons created above, since getButtons and getDefaultButton return them.
		updateButtonPanel();
		addControlsToMainPanel();
	}



	protected void addControlsToMainPanel() {
		// The model reads the fields on every call, so rows 2 to 4 reflect whatever _fileObj and
		// fileSize hold when the table paints; init sets both before layout.
		_tableModel = new AbstractTableModel () {

			public int getColumnCount() {
				return 2;
			}

			public int getRowCount() {
				return firstColumnData.length;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				if (columnIndex == 0) return firstColumnData[rowIndex];  
				switch (rowIndex) {
				case 0: return secondColumnData[0];
				case 1: return secondColumnData[1];
				case 2: return _fileObj.getName();
				case 3: return _fileObj.getParent();
				case 4: return fileSize;
				}
				return "";
			}
			
		};
		_table = new JTable();
		_table.setModel(_tableModel);
		// Disabled, the table cannot be edited or selected, which keeps it a plain display.
		_table.setEnabled(false);
		// Column 0 is capped at 100 pixels so the labels stay narrow and the values take the rest.
		_table.getColumnModel().getColumn(0).setPreferredWidth(100);
		_table.getColumnModel().getColumn(0).setMaxWidth(100);
		_table.setRowMargin(3);
		mainPanel.add(_table,BorderLayout.CENTER);
	}

	// -------------------------------------------------------------------------
	// Buttons
	// -------------------------------------------------------------------------
	protected void updateButtonPanel() 
	{
		// Clearing first lets this run again without adding the buttons twice.
		buttonPanel.removeAll();
		List buttons = getButtons();
		// A one-row grid with a column per button gives equal widths; otherwise buttons keep their
		// own size, aligned right.
		if (isEqualSizeButton)
			buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
		else
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
		for (int i=0; i<buttons.size(); i++) {
			final JButton button = (JButton)buttons.get(i);
			button.setMaximumSize(button.getMinimumSize());
			buttonPanel.add(button);
		}
		JButton btn = getDefaultButton();
		if (btn != null) {
			btn.setDefaultCapable(true);
			getRootPane().setDefaultButton(btn);
		}
	}

	protected java.util.List getButtons() 
	{
		// Order here is left-to-right order in the panel: View, then Save.
		ArrayList list = new ArrayList();

		list.add(viewFile);
		list.add(saveFile);
		
		return list;
	}
    /**
     * Method init
     *
     */
    @Override
	public void init() throws ResultViewException, Exception
	{
		super.init();

		// Only the first required key is used.
		String key = getRequiredResultKeys()[0];
		_key = key;

        ToolResultData trd = getData (key);
		String filename = trd.getFileName();
		_fileObj = new File(filename);	  
		// The copy must exist before the next line, because the size is read from viewerFile.
		readFileForView(trd.getFileExtension());
		fileSize = fileSizeToString(viewerFile.length());
		layoutWidgets();
    }

	private void readFileForView(String fileExtention) throws Exception{
		// Copy the report into the user's home directory as
		// "Results_" + workspaceId + "_" + nodeId + "_" + fileName

		String userHomePath = System.getProperty("user.home");

		// Name is "Results_" + workspace id + "_" + node id + "_" + original file name, so
		// different workspaces and nodes do not collide.
		String newFileName = "Results_"+ WorkspaceAction.getWorkspace().getId() + "_" + m_nodeid +"_" + _fileObj.getName();   
		viewerFile = new File(userHomePath, newFileName);

		if (viewerFile != null) {
			// An earlier copy is removed; if it cannot be deleted, a suffixed name is chosen
			// instead, e.g. "Results_7_n3_r.pdf" becomes "Results_7_n3_r_<n>.pdf".
			if (viewerFile.exists()) {
				boolean isDeleted = viewerFile.delete();
				if (!isDeleted) {
					int dotPos = newFileName.lastIndexOf(".");
					String extension = dotPos >= 0 ? newFileName.substring(dotPos) : "";
					//get the modified file name
					String newFileName1 = getModifiedFileName(userHomePath, newFileName, extension);
					//Assign new modified File name
					viewerFile = new File(userHomePath, newFileName1 + extension);
				} else {
					viewerFile = new File(userHomePath, newFileName);
				}   
			} else {
				viewerFile = new File(userHomePath, newFileName);
			}   
		} else {
			viewerFile = new File(userHomePath, newFileName);
		}
		// The result stream is written into viewerFile, which View and term later rely on.
		InputStream is = getInputStream(this._key);
		VisualUtilities.createReportFileToView(is, viewerFile);
    }

/* This will create modified file name*/
	public String getModifiedFileName(String userHomePath, String newFileName, String ext) {
		/*Create new File name...*/
		int dotPos = newFileName.lastIndexOf(".");
		// Cuts at the last dot and appends "_" plus the shared counter, which is post-incremented
		// so every call consumes a value.
		String newFileName1 = dotPos >= 0 ? newFileName.substring(0, dotPos) : newFileName;
		newFileName1 = newFileName1 +"_"+ VisualUtilities.FILE_SUFFIX++;   
		File file = new File(userHomePath, newFileName1 + ext);
		if (file.exists()) {
			// If taken, recursion appends a further suffix to the already-suffixed base, e.g.
			// "a_3" becomes "a_3_4"; the returned name never carries the extension, which callers
			// add.
			newFileName1 = getModifiedFileName(userHomePath, newFileName1, ext);
		}
		return newFileName1;
	}
    /**
     * No menu entries are added for this view.
     */
    @Override
	protected void setupMenu(JMenuBar menu) 
	{
	}

	/**
	 * returns the file extension to use when saving the results as a file. 
	 * @return the file extension
	 */
	protected String getSaveFileExtension() {
		// Asks the content provider afresh for this node's result under _key.
		return m_contentProvider.getData(m_nodeid, _key).getFileExtension();
	}

	protected String getSaveFileExtensionDescription() {
		// The filter label's resource key is built from the extension, e.g. "pdf" gives
		// "labels.filters.pdf.txt".
		return RB.getString("labels.filters." + getSaveFileExtension() + ".txt");
	}
	/**
	 * override this to write the file to disk
	 * 
	 * @param file the file to write to
	 * @throws IOException
	 */
	protected void write(File file)throws java.io.IOException{};
	
	/**
	 * Opens the local copy of the file with the platform's viewer.
	 *
	 */
	protected void openViewer() throws Throwable
	{
			// Final so the anonymous process below can capture it.
			final String viewerFilePath = viewerFile.getAbsolutePath();
			
			String downloadingMessage = MessageFormat.format (
				RB.getString("messages.viewerfile.download.fmt.txt"), _fileObj.getName());			
		
			com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					java.lang.Process proc = null;
					// A String command gets the path appended; an array gets its last slot
					// replaced by the path; null (other systems) runs nothing and raises no error.
					Object commands = getCmd();
					if(commands instanceof String){
						proc = Runtime.getRuntime().exec((String)commands+viewerFilePath);
						
					}else if(commands instanceof String[]){
						
						String[] getCommand = (String[])commands;
						// Fills only the range [length-1, length), i.e. the last element; getCmd
						// builds a new array per call.
						Arrays.fill(getCommand, getCommand.length -1, getCommand.length, viewerFilePath);
						proc = Runtime.getRuntime().exec(getCommand);
					}
					
					// A non-zero exit code is reported as a failure through ProcessRunner.
					if( null != proc && proc.waitFor() != 0 ) {
				        throw new Exception();
				    }
				}
			};
			// Exceptions pass through unchanged; other Throwables are wrapped in an Exception
			// keeping only the message.
			try {
			new ProcessRunner(process, downloadingMessage, this).runProcess();
			}catch(Exception e){
				throw e;
			}
			catch(Throwable t){
				throw new Exception(t.getMessage());
			}
	}
	
	/**
	 * Exports the file to a location chosen by the user.
	 *
	 */
	protected void exportFile()
	{
		JFileChooser exportFleChooser = null;
		try {
			try{
			// In save mode the data is written inside approveSelection, so the dialog stays open
			// when downloadFile returns false (overwrite declined or copy failed).
			exportFleChooser = new JFileChooser(EMFileSystemView.getFileSystemView()) {
				public void approveSelection() {
					// if it is a save dialog
					if (JFileChooser.SAVE_DIALOG == getDialogType()) {
						// allow user to overwrite if file exists
						boolean returnValue = downloadFile(getSelectedFile(), this);
						if (!returnValue) return;
					}
					super.approveSelection();
				}
			};
			}catch(Throwable t){
				// If the chooser cannot be built, the user may save to the home directory instead,
				// under a counter-suffixed name.
				int rtnValue = JOptionPane.showConfirmDialog(this, RB.getString("message.filechooser.export.filedialog.txt"), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
				if( rtnValue  == JOptionPane.YES_OPTION ){
					String userHomePath = System.getProperty("user.home");
					int dotPos = _fileObj.getName().lastIndexOf(".");
					// With no dot, dotPos is -1 and the whole name is taken; "report.PDF" yields
					// ".pdf" after lowercasing.
					String extension = _fileObj.getName().substring(dotPos+1);
					String viewerFileName = getModifiedFileName(userHomePath, _fileObj.getName(), "." + extension.toLowerCase());
					File viewerFile = new File(userHomePath, viewerFileName);
					boolean returnValue = downloadFile(viewerFile, null);
					if (!returnValue) return;
				}
							
			}
			if( exportFleChooser != null){
			if (VisualUtilities.lastFileIOPath != null) {
				exportFleChooser.setCurrentDirectory(new File(VisualUtilities.lastFileIOPath));
			}
			// Uses the first dot, so "a.b.csv" gives filter extension "b.csv" and preselected name
			// "a"; no dot, or a leading dot, keeps the accept-all filter.
			int extnIndex = _fileObj.getName().indexOf(".");
			String fileNameWithoutExtn = _fileObj.getName();
			String fileExtn = "";
			if( extnIndex <= 0){
				exportFleChooser.setAcceptAllFileFilterUsed(true);
			}else{
				exportFleChooser.setAcceptAllFileFilterUsed(false);
				fileExtn = _fileObj.getName().substring(extnIndex+1);
				fileNameWithoutExtn = _fileObj.getName().substring( 0, extnIndex);
				EMFileFilter filter = new EMFileFilter(new String[] {fileExtn}, RB.getString("label.filechooser.export.filter.txt"));
				exportFleChooser.setFileFilter(filter);
			}
			exportFleChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			exportFleChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			exportFleChooser.setMultiSelectionEnabled(false);
			exportFleChooser.setDialogTitle(RB.getString("titles.filechooser.export.txt"));
			// The name is preselected without extension because downloadFile appends the original
			// one.
			exportFleChooser.setSelectedFile(new File(fileNameWithoutExtn));
			int returnValue = exportFleChooser.showDialog(JOptionPane.getFrameForComponent(this), null);
			// By now the file was already written in approveSelection; this block only reports
			// where.
			if (returnValue == JFileChooser.APPROVE_OPTION) {  
				File file = exportFleChooser.getSelectedFile();	 
				
				String filename = _fileObj.getName();
				String extn = "";
				// Uses the last dot and lowercase, the same rule as downloadFile, so the message
				// names the file actually written.
				int i = filename.lastIndexOf('.');
				if (i > 0 &&  i < filename.length() - 1) {
					extn = filename.substring(i+1).toLowerCase();
				}
				String exportedFileName = file.getName();
				if (!extn.trim().equals("")) {
					exportedFileName = file.getName() + "." + extn;  
				}
				
			    String message1 = MessageFormat.format(
			    					RB.getString("messages.exportfile.success1.fmt.txt"),
			    					exportedFileName, exportFleChooser.getSelectedFile().getParent());
			    String message2 = RB.getString("messages.exportfile.success2.fmt.txt");
			    
			    JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), 
			        new String[] {message1, message2}, RB.getString("titles.messageDialog.exportfile.success.txt"), JOptionPane.INFORMATION_MESSAGE);
			    
			    // Remembered in a shared static so the next export starts in this directory.
			    VisualUtilities.lastFileIOPath = exportFleChooser.getCurrentDirectory().getAbsolutePath();
			}   	
			}

		}catch (Throwable t){
			// Any failure in the export flow ends here with a message naming the result file.
			String message = MessageFormat.format (RB.getString("messages.viewerfile.failed.fmt.txt"), _fileObj.getName());
			JOptionPane.showMessageDialog (
				JOptionPane.getFrameForComponent(this), message,
				RB.getString("titles.messageDialog.viewerfile.failed.txt"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	protected boolean downloadFile(File selctedDirectory, JFileChooser exportFleChooser) {
		try {
			try {
			    	InputStream is = getInputStream( this._key );
		    	String filename = _fileObj.getName();
		    	String extn = "";
		    	int i = filename.lastIndexOf('.');
		    	if (i > 0 &&  i < filename.length() - 1) {
		    		extn = filename.substring(i+1).toLowerCase();
		    	}

		    	// The argument is the chosen file path, not a folder; the original extension is
		    	// appended, e.g. "/tmp/out" with "Report.PDF" gives "/tmp/out.pdf".
		    	String exportedFileName = selctedDirectory.getName();
		    	if (!extn.trim().equals("")) {
		    		exportedFileName = selctedDirectory.getName() + "." + extn;  
		    	}
		    	File exportFile = new File( selctedDirectory.getParent(), exportedFileName );
		    	if (exportFile.exists()){
		    		// The prompt is parented to the chooser, or to this view in the home-directory
		    		// case where no chooser exists.
		    		int returnValue = JOptionPane.showConfirmDialog(exportFleChooser == null ? this : exportFleChooser, MessageFormat.format(RB.getString("messages.filechooser.saveOverwrite.fmt.txt"), exportFile.getName()), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
		    		if (returnValue != JOptionPane.OK_OPTION) {
		    			// Declining closes the source stream and returns false, leaving the
		    			// chooser open for another name.
		    			is.close();
		    			return false;
		    		}
		    		exportFile.delete();
		    	}
		    	DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
		    	FileOutputStream fos = new FileOutputStream (  exportFile, true );
		    	DataOutputStream dos = new DataOutputStream (new BufferedOutputStream (fos));
		    	boolean completed = false;
		    	byte dataByte;
		    	try
		    	{
		       		// Copies one byte at a time until readByte throws EOFException, which is the
		       		// normal end and the only path that sets completed.
		       		while (true)
		         	{
		         			dataByte = dis.readByte();
		         			dos.write(dataByte);
		         	}    
		    	}
		    	catch(EOFException e)
		    	{
		         	System.err.println("Finish read end of file...");
		         	dos.close();
		    		dis.close();
	    			completed = true;
    	      	}
		    	finally
		    	{
		    		// Any other interruption closes both streams quietly and removes the partial
		    		// file.
		    		if (!completed) {
		    			try { dos.close(); } catch (IOException ioe) { }
		    			try { dis.close(); } catch (IOException ioe) { }
		    			exportFile.delete();
		    		}
		    	}
		      	return completed;
			}catch (Throwable t)
			{
				// Errors are reported here and turned into false, so the chooser does not close.
				ExceptionHandler.handle(t);
		   		return false;
			}
		}catch(Throwable e) {
			throw e;
		}
	}
	
	/**
	 * Windows gets a single command string; macOS and Linux get a fresh array whose empty last
	 * slot openViewer fills with the path.
	 */
	protected Object getCmd(){
		if(isWindows()){
			return  "rundll32 url.dll,FileProtocolHandler ";
		}else if(isMacOSX()){
			return  new String[]{"open",""};
		}else if(isLinux()){
			return  new String[]{"firefox",""};
		}else
			return null;
	}
	private boolean isWindows() {
	    // Prefix match on the lowercased os.name, e.g. "Windows 10" matches "window".
	    String osName = System.getProperty("os.name").toLowerCase();
	     return osName.startsWith("window");
	}
	private boolean isLinux() {
		String osName = System.getProperty("os.name").toLowerCase();
		return osName.startsWith("linux");
	}
	
	private boolean isMacOSX() {
	    String osName = System.getProperty("os.name").toLowerCase();
	    // Matches "Mac OS X" after lowercasing.
	    return osName.startsWith("mac os x");
	}
		
	/**
	 * save the file
	 */
	
	protected void save() throws Throwable 
	{
		
			// Get the file name
		JFileChooser fd = null;
		try{
			// If the chooser cannot be built, an error is shown and nothing is saved.
			fd = new JFileChooser();
		}catch(Throwable t){
			JOptionPane.showMessageDialog(this, RB.getString("message.filechooser.filedialog.txt"), RB.getString("titles.filechooser.filedialog.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if( fd != null ){
			
			fd.setMultiSelectionEnabled(false);
			fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
			
			// The chooser is limited to the result's own extension, lowercased.
			String ext = getSaveFileExtension().toLowerCase();
			SimpleFileFilter filter = new SimpleFileFilter(new String[] {ext}, getSaveFileExtensionDescription());
	        fd.addChoosableFileFilter(filter);
	        fd.setAcceptAllFileFilterUsed(false);
			int rc = fd.showSaveDialog(SwingUtilities.getWindowAncestor(this));
			
			if (rc == JFileChooser.APPROVE_OPTION) {
				File file = fd.getSelectedFile();
				
				// Cancel action
				if (file == null) return;
				
				// Append the proper file extension automatically
				String dotExt = "." + ext; //$NON-NLS-1$			
				// The extension is added unless the name already ends with it, ignoring case:
				// "out" becomes "out.csv", "OUT.CSV" is kept.
				if (!file.getName().toLowerCase().endsWith(dotExt)) {
					file = new File(file.getAbsolutePath() + dotExt);
				}
				
				// Does the file already exist?
				if (file.exists()) {
					// Declining the overwrite prompt returns without writing.
					if (JOptionPane.showConfirmDialog(
						new JFrame(), 
						MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), 
						RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) return; //$NON-NLS-1$
				}  
				// write is empty here, so save writes nothing unless a subclass overrides write.
				write(file);
			}
		}
	}
	
	/**
	 * This method is invoked when an action occurs.
	 * 
	 * @param ae
	 *            the action that occurred.
	 */

	public void actionPerformed(ActionEvent ae) 
	{
		Object source = ae.getSource();
		// A null source is handled like View, so an event with no source opens the local copy.
		if (source == viewFile  || source == null) {
			try {
				VisualUtilities.openReportViewer(viewerFile);
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionHandler.handle(e);
			}
		} else if (source == saveFile) {
			try {
				// exportFile shows its own error dialog; this catch handles anything that escapes
				// it.
				exportFile();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionHandler.handle(e);
			}
		}	
	}
		@Override
		public boolean canCopy() {			
			return false;
		}

		@Override
		public boolean canPrint() {
			return true;
		}

		@Override
		public void term() {
			super.term();
			// Removes the home-directory copy made in init so it does not remain after the view
			// closes.
			if (viewerFile.exists())
				viewerFile.delete();
		}
		/**
		 * This method opens the selected file in its default viewer.
		 * */
		@Override
		public void toolResultCustomActionOnViewSelection() {
			try {
				// The null check keeps selection before init from opening anything.
				if (viewerFile != null)
				VisualUtilities.openReportViewer(viewerFile);
				} catch (Throwable e) {
				e.printStackTrace();
				ExceptionHandler.handle(e);
			}
		}

}
