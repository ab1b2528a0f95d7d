/*
 * Displays a SAS log in a read-only, line-numbered log list viewer with a toolbar for saving,
 * finding and help. Both constructors pass their data to setUpLogList. getViewComponent wraps the
 * viewer in a panel under the toolbar. The append methods and clearLog let an owning application
 * add to or reset the content after it is shown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.SASLog;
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

public class SASLogView
  extends AbstractView
  {
	/**
	 * Preferences key that stores the folder of the last file approved in the save dialog, kept in
	 * this package's user node.
	 */
	private static final String FILE_DIR_KEY = "LAST_CODE_FILE_SAVE";  
	SASLog log;
	private LogListViewer logList;
  private ClassLoader classLoader;

  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");

  /**
	 * Contructor
	 */
	public SASLogView(JFrame container, SASLog log)
	  {
    String[] lines = log.getLogLines();
    Integer[] lineTypes = log.getLineTypes();
    String logText = null;
    classLoader = this.getClass().getClassLoader();
    // If either array is null or empty, both are replaced with empty arrays and the raw text is
    // used instead, so a log that has lines but no types also falls back to text.
    if(lines == null || lines.length == 0 || lineTypes == null || lineTypes.length == 0)
        {
        lines = new String[0];
        lineTypes = new Integer[0];
        logText=log.getLogText();
        }
    setUpLogList(container,lines,lineTypes,logText);
    }
	public SASLogView(JFrame container)
	  {
    String[] lines = new String[0];
    Integer[] lineTypes = new Integer[0];
    String logText = null;
    classLoader = this.getClass().getClassLoader();
    setUpLogList(container,lines,lineTypes,logText);
    }
  
    private void setUpLogList(JFrame container, String[] lines, Integer[] lineTypes, String logText) 
      {
      LogListHolder logData = new LogListHolder(lines, lineTypes);

      logList = new LogListViewer(container, 1, logData);
      logList.setPreferredSize(ScreenSettings.getDimension(0.45,.55));

      logList.setReadOnly(true);
      logList.enablePromptForUnsavedData(false);
      logList.setLineNumbers(true,true);
      // Text is set only on the fallback path; when line arrays are used, logText is null and the
      // holder alone supplies the content.
      if(logText != null)
            logList.setText(logText);
      }
  protected void doCustomSetEditable()
    {
    }
    
	/**
	 * @see abstractSwingView#getViewComponent()
	 */
	public Component getViewComponent()
	  {
		JToolBar toolBar;
    JPanel mainPanel = new JPanel(new BorderLayout());
  
    //Toolbar
    toolBar = new JToolBar();
    setupToolBar(toolBar,mainPanel);

    mainPanel.add(toolBar,BorderLayout.NORTH);

    JPanel topPanel = new JPanel(new BorderLayout(5, 5));
    topPanel.add(logList,BorderLayout.CENTER);
    mainPanel.add(topPanel, BorderLayout.CENTER);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // Only the width is forced, to the value from getMainPanelSize, for example 1536 on a
    // 1920-pixel screen; the panel's own preferred height is kept.
    Dimension panelSize = getMainPanelSize();
    mainPanel.setPreferredSize(new Dimension(panelSize.width,mainPanel.getPreferredSize().height));

    return mainPanel;
		}

	private Dimension getMainPanelSize()
	  {
	  Dimension size = ScreenSettings.getScreenSize();
	  int height = size.height;
	  // Multiplying before dividing keeps precision: a 1366-pixel width gives 10928/10 = 1092,
	  // whereas 8/10 alone would be 0 in integer math.
	  int width = size.width *8/10;
	  return new Dimension(width, height);
	  }

	private void setupToolBar(JToolBar toolBar, final JPanel mainPanel) 
	 {
	 JButton saveButton = new JButton();
	 saveButton.setIcon(new ImageIcon(classLoader.
	   getResource("images/toolbarButtonGraphics/general/Save.gif")));
	 saveButton.setToolTipText(
	   rb.getString("SASLogView.saveButton.tooltip.text"));
	 saveButton.addActionListener(new ActionListener()
		 {
		 public void actionPerformed(ActionEvent e)
		  {
		  doSaveButtonAction(e);
		  }
		 });
	
	 JButton findButton = new JButton();
	 findButton.setIcon(new ImageIcon(classLoader.
	   getResource("images/toolbarButtonGraphics/general/Find.gif")));
	 findButton.setToolTipText(
	   rb.getString("SASLogView.findButton.tooltip.text"));
	 findButton.addActionListener(new ActionListener()
		 {
		 public void actionPerformed(ActionEvent e)
      {
	    doFindAction(e);
		  }
		 });     
	  JButton helpButton = new JButton();
	  helpButton.setIcon(new ImageIcon(classLoader.
	   getResource("images/toolbarButtonGraphics/general/HelpNew.gif")));
	  helpButton.setToolTipText(
	    rb.getString("SASLogView.helpButton.tooltip.text"));
	  // Help is wired only when a broker exists; without one the button stays in the toolbar but
	  // is disabled, and no help key is bound on the panel or the viewer.
	  HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    if(hb != null)
      {
      helpButton.setEnabled(true);
      hb.enableHelpOnButton(helpButton, "fsapp_saslogmain", null);
      hb.enableHelpKey(mainPanel, "fsapp_saslogmain", null);
      hb.enableHelpKey(logList, "fsapp_saslogmain", null);
      }
    else
      {
      helpButton.setEnabled(false);
      }
    toolBar.add(saveButton);
    toolBar.add(findButton);
    toolBar.add(helpButton);    
    }
  
	private void doSaveButtonAction(ActionEvent ae)
	 {
	 Preferences prefs =
     Preferences.userNodeForPackage(this.getClass());
		
	 // When the key has no stored value, the default is returned and the chooser opens at its own
	 // default folder.
	 String fileDir = prefs.get(FILE_DIR_KEY,"");
	 JFileChooser fileChooser = null;
   if(!fileDir.equals(""))
		 fileChooser = new JFileChooser(fileDir);
	 else
		 fileChooser = new JFileChooser();

   SimpleFilter sasFilter = new SimpleFilter("log",rb.getString("SASLogView.logCode.txt"));
	 fileChooser.addChoosableFileFilter(sasFilter);
	 fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	 // The dialog is parented to the window that holds the clicked control, so the event source
	 // must be a Component.
	 int result = fileChooser.showSaveDialog(SwingUtil.getWindowAncestor((Component)ae.getSource()));
	 if(result == JFileChooser.CANCEL_OPTION)
		 return;
	 else if(result == JFileChooser.APPROVE_OPTION)
	  {
		 File newFile = fileChooser.getSelectedFile();
		 String absolutePath = newFile.getAbsolutePath();
	
		 // Keeps the path up to the last separator, so /home/u/run.log stores /home/u. The folder
		 // is remembered before the overwrite prompt, so it persists even if the user then
		 // cancels.
		 String fileDirPath = absolutePath.substring(0,absolutePath.lastIndexOf(File.separator));
		
		 prefs.put(FILE_DIR_KEY,fileDirPath);
		 // The suffix is added after the folder is stored, so run becomes run.log in the same
		 // folder, and the existence check uses the suffixed name.
		 if(!newFile.getName().endsWith(".log"))
		   {

		   newFile = new File(newFile.getPath()+".log");
		   }
       fileChooser.setSelectedFile(newFile);
	     if(newFile.exists())
	       {
			   Object[] options = {"Overwrite", "Cancel"};
         String[] args = new String[] {newFile.getName()};
			   int response = GenericOptionPane.showOptionDialog(null,
      				MessageFormat.format(
              rb.getString("SASLogView.exist.txt"),args),
				      rb.getString("SASLogView.saveCode.title.txt"),
				      JOptionPane.DEFAULT_OPTION,
				      JOptionPane.WARNING_MESSAGE,
				      null,
				      options,
				      options[0]);

 			 // "Cancel" is index 1 of options, which matches NO_OPTION; that answer or closing the
 			 // prompt stops the save.
 			 if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION)
  			  {
			    return; // must be cancel
		     }
      }
		 BufferedWriter out = null;
		 try
		   {
		   // The whole log text is written. An IOException is printed and reported to the
		   // user.
		   out = new BufferedWriter(new FileWriter(newFile.getPath()));
		   out.write(logList.getText());
		   out.close();
		   // Clearing the reference after a successful close stops the finally block from closing
		   // the writer a second time.
		   out = null;
		
		   }
		 catch(IOException ie)
		  {
		  ie.printStackTrace();
		  JOptionPane.showMessageDialog(SwingUtil.getWindowAncestor((Component)ae.getSource()),
		    ie.toString(), rb.getString("SASLogView.saveCode.title.txt"), JOptionPane.ERROR_MESSAGE);
		  }
		 finally
		  {
		  if(out != null)
		    {
		    try
		      {
		      out.close();
		      }
		    catch(IOException ce)
		      {
		      ce.printStackTrace();
		      }
		    }
		  }
	    }
			
		 }
  
  /**
   * Scans the editor pane's key bindings for the action named find-dialog and, if one is found,
   * invokes it; when there is no such binding, the click does nothing.
   */
  private void doFindAction(ActionEvent e)
    {
    CodeEditorPane pane = logList.getEditorPane();
    JTextComponent.KeyBinding[] keys = pane.getKeyBindings();
    int i =0;
    while (i<keys.length)
      {
      if (keys[i].actionName == "find-dialog")
        break;
      i++;
      }
  
    if (i<keys.length)
      {
      // The source is switched so the find action receives the editor pane rather than the toolbar
      // button.
      e.setSource(pane);
      logList.getAction(keys[i].actionName).actionPerformed(e);
      }    
  
    }
  public void doDefaultButtonAction(ActionEvent ae)
    {
    doSaveButtonAction(ae);
    }
  
  /**
   * Adds the text as one more line of the viewer; this path is used when a log update has no line
   * array.
   */
  public void appendLogText(String text)
    {
    logList.appendLine(text);
    }
  /**
   * Wraps the arrays in a new holder so appended lines keep their matching types.
   */
  public void appendLogText(String[] lines, Integer[] types)
    {
    logList.append(new LogListHolder(lines,types));
    }
    
  public void clearLog()
    {
    logList.setText("");
    }
  }
