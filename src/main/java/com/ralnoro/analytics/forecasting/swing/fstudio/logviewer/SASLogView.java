/*
 * Read-only log display built on the editor library's LogListViewer, with a toolbar for saving,
 * finding and help. Both constructors pass through setUpLogList, which builds the viewer from
 * parallel arrays of line text and line types. The viewer field it sets is used by
 * getViewComponent, the toolbar actions and the append and clear methods, so it must exist before
 * any of them runs. Saving writes the viewer's full text to a file the user picks and stores that
 * file's directory in user preferences.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.component.code.OutputComponents;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SimpleFilter;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

/**
 * SAS Log view implementation.
 *
 */
@SuppressWarnings("serial")
public class SASLogView extends AbstractView {
    /**
     * Preferences key, under this class's package node, that holds the directory of the last save.
     */
    private static final String FILE_DIR_KEY = "LAST_CODE_FILE_SAVE";
    
    OutputLineHolder log;
    private LogListViewer logList;
    private ClassLoader classLoader;
    
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");  

    
    /**
     * Construct a LogView for an already-existing log.
     * @param container: owner
     * @param log: log lines
     */

    public SASLogView(JFrame container, OutputLineHolder log) {
      // The holder is split into parallel text and type arrays before the viewer is built.
      OutputComponents comps = OutputUtility.extractComponents(log);
      this.classLoader = this.getClass().getClassLoader();
      // No separate full text is passed, so the viewer shows only the line arrays.
      setUpLogList(container, comps.text, comps.type, null);
    }
      
    /**
     * Constructor for when a log is not available.
     */
    public SASLogView(JFrame container) {
      this.classLoader = this.getClass().getClassLoader();
      // Empty arrays give a viewer with no lines, and null text skips the setText call in
      // setUpLogList.
      String[] lines = new String[0];
      Integer[] lineTypes = new Integer[0];
      String logText = null;
      setUpLogList(container, lines, lineTypes, logText);
    }
    
    
    /**
     * setUpLogList
     * @param container
     * @param lines
     * @param lineTypes
     * @param logText
     */
    private void setUpLogList(JFrame container, String[] lines, Integer[] lineTypes, String logText){
        LogListHolder logData = new LogListHolder(lines, lineTypes);
        // The owning frame may be null when the caller found no JFrame.
        logList = new LogListViewer(container, 1, logData);
        // The size is given as screen fractions rather than pixels, so the viewer's initial size
        // scales with the display.
        logList.setPreferredSize(ScreenSettings.getDimension(.45, .55));
        // The log is only viewed: editing is off and the unsaved-data prompt is disabled on the
        // next line.
        logList.setReadOnly(true);
        logList.enablePromptForUnsavedData(false);
        logList.setLineNumbers(true, true);
        // Text given here is set after the line arrays have been loaded.
        if (logText != null)
            logList.setText(logText);        
    }

    @Override
	protected void doCustomSetEditable() { }

    @Override
	public Component getViewComponent() {
    	// Each call builds a new panel and toolbar, and setupToolBar binds the help key to this
    	// new panel.
    	JPanel mainPanel = new JPanel(new BorderLayout());
    	JToolBar toolBar = new JToolBar();
    	setupToolBar(toolBar, mainPanel);
    	mainPanel.add(toolBar, BorderLayout.NORTH);
    	
        JPanel topPanel = new JPanel(new BorderLayout(5,5));
  
        // The one shared viewer goes into the new panel; Swing allows a component only one parent,
        // so a later call moves it into the newest panel.
        topPanel.add(logList, BorderLayout.CENTER);
  
        mainPanel.add(topPanel, BorderLayout.CENTER);
  
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  
        Dimension size = ScreenSettings.getScreenSize();
		// Width is fixed at 80 percent of the screen, for example 1920 * 8 / 10 = 1536 pixels,
		// while height keeps the layout's preferred value.
		mainPanel.setPreferredSize(new Dimension(size.width * 8 / 10, mainPanel.getPreferredSize().height));
        return mainPanel;
    } 
    
    private Dimension getMainPanelSize() {
    	Dimension size = ScreenSettings.getScreenSize();
    	int height = size.height;
    	int width = size.width * 8 / 10;
    	
    	return new Dimension(width, height);
    }

    /**
     * Builds the tool bar with save, find and help buttons
     * @param toolBar tool bar for the parent
     * @param mainPanel main panel of the log
     */
	private void setupToolBar(JToolBar toolBar, JPanel mainPanel) {
        //initialize the toolbar action buttons
        JButton saveButton = new JButton();
        // Icons are loaded as classpath resources through the view's class loader.
        saveButton.setIcon(new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/general/Save.gif")));
        saveButton.setToolTipText(rb.getString("SASLogView.saveButton.tooltip.txt"));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	doSaveButtonAction(e);
            }
        });
        
        JButton findButton = new JButton();
        findButton.setIcon(new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/general/Find.gif")));
        findButton.setToolTipText(rb.getString("SASLogView.findButton.tooltip.txt"));
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	doFindAction(e);
            }
        });
        
        JButton helpButton = new JButton();
        helpButton.setIcon( new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/general/HelpNew.gif")));
        helpButton.setToolTipText(rb.getString("SASLogView.help.txt"));
        // Help is wired only when a help broker exists; otherwise the button is shown disabled.
        // The same topic ID is bound to the button, the panel and the viewer, so the help key
        // opens the same page from either.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if(hb != null){
        	helpButton.setEnabled(true);
        	hb.enableHelpOnButton(helpButton, "fsapp_saslogwin", null);
        	hb.enableHelpKey(mainPanel, "fsapp_saslogwin", null);
        	hb.enableHelpKey(logList, "fsapp_saslogwin", null);
        }
        else{
        	helpButton.setEnabled(false);
        }
        
        toolBar.add(saveButton);
    	toolBar.add(findButton);
    	toolBar.add(helpButton);
	}
    
	/**
	 * Saves the log to a file chosen by the user
	 * @param ae action event
	 */
  	private void doSaveButtonAction(ActionEvent ae) {
        // An empty default means no directory has been saved yet, and the chooser then opens at
        // its own default location.
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());     
        String fileDir = prefs.get(SASLogView.FILE_DIR_KEY, "");

        JFileChooser fileChooser = null;
        if (!fileDir.equals(""))
          fileChooser = new JFileChooser(fileDir);
        else
          fileChooser = new JFileChooser();            
        
        // Adds a filter for files with the log extension to the chooser's choices.
        SimpleFilter sasFilter = new SimpleFilter("log", rb.getString("SASLogView.logCode.txt"));
        fileChooser.addChoosableFileFilter(sasFilter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The dialog is parented to the window that holds the clicked button.
        int result = fileChooser.showSaveDialog( SwingUtil.getWindowAncestor((Component)ae.getSource()) );
        // Only cancel and approve are handled; any other result ends the method without saving.
        if (result == JFileChooser.CANCEL_OPTION) {
          return;
        } else if (result == JFileChooser.APPROVE_OPTION) {
          File newFile = fileChooser.getSelectedFile();

          String absolutePath = newFile.getAbsolutePath();
          // The directory is the path up to the last separator, for example /data/run gives /data;
          // it is stored before the overwrite prompt, so a cancelled overwrite still remembers it.
          String fileDirPath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
          prefs.put(SASLogView.FILE_DIR_KEY, fileDirPath);
          
          // The extension check is case-sensitive: run becomes run.log, run.log is kept, and
          // run.LOG becomes run.LOG.log.
          if (!newFile.getName().endsWith(".log")) {
            newFile = new File(newFile.getPath() + ".log");
          }
          fileChooser.setSelectedFile(newFile);
          
          // Options are indexed 0 for overwrite and 1 for cancel, with overwrite as the default.
          if (newFile.exists()) {
            Object[] options = {rb.getString("LogViewer.FileOverwrite.txt"), rb.getString("LogViewer.FileSaveCancel.txt")};
            String[] args = {newFile.getName()};
            int response = 
              GenericOptionPane.showOptionDialog(null, MessageFormat.format(rb.getString("SASLogView.exist.txt"), (Object[])args), rb.getString("SASLogView.saveCode.title.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            // Closing the prompt without choosing is handled like cancel; only index 0 goes on to
            // write.
            if (response == 1 || response == JOptionPane.CLOSED_OPTION) // cancel
            return;
            }
            
          BufferedWriter out = null;
          try {
            // FileWriter truncates an existing file and uses the platform's default encoding.
            out = new BufferedWriter(new FileWriter(newFile.getPath()));                
            out.write(logList.getText());
            // After a successful close the reference is cleared so the finally block does not
            // close it again; if the write throws, the finally block closes the stream.
            out.close();
            out = null;
            } 
          catch (IOException ie) {
            // The error is shown with the exception text; the save is not retried.
            ie.printStackTrace();
            JOptionPane.showMessageDialog(SwingUtil.getWindowAncestor((Component)ae.getSource()),
                ie.toString(), rb.getString("SASLogView.saveCode.title.txt"), JOptionPane.ERROR_MESSAGE);
            }
          finally {
            if (out != null) {
              try {
                out.close();
                }
              catch (IOException ce) {
                ce.printStackTrace();
                }
              }
            }
            
          return;
        }
  	}
	
	/**
	 * Opens the editor's find dialog
	 * @param e
	 */
  	private void doFindAction(ActionEvent e) {
      // Look up the editor's find-dialog binding so the find dialog behaves the same.
      CodeEditorPane pane = logList.getEditorPane();
      JTextComponent.KeyBinding[] keys = pane.getKeyBindings();
      int i = 0;
      // The loop body is empty: i stops at the first binding named find-dialog, or at keys.length
      // when none matches, in which case nothing happens.
      for(; i < keys.length && keys[i].actionName != "find-dialog"; i++);
      if(i < keys.length){
        // The action gets the editor pane as its source instead of the toolbar button.
        e.setSource(pane);
        logList.getAction(keys[i].actionName).actionPerformed(e);
      }
	}
    
    /**
     * The view's default button triggers the same save flow as the toolbar button.
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae){
    	doSaveButtonAction(ae);
    }
    
    /**
     * Adds one line of text without a line type.
     */
    public void appendLogText(String text){
        logList.appendLine(text);    	
    }
    
    /**
     * Appends a block of lines with their types; this is the entry point the log-listener windows
     * use.
     */
    public void appendLogText(String[] lines, Integer[] types){
        logList.append(new LogListHolder(lines, types));
    }
    
    /**
     * Empties the viewer by setting its text to an empty string.
     */
    public void clearLog(){
      logList.setText("");
    }
}
