package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;
import com.ralnoro.analytics.eminer.visuals.common.core.DefaultActionHolder;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * A CodeNodePerspective that displays its contents in a CodeNodeCodeEditorPanel
 * The data input is done using macro, macro-variable and variables components.
 */
public class CodeNodeCodeEditorPerspective extends CodeNodePerspective {

    /** The logger instance that was created against com.ralnoro.analytics.eminer.visuals. */
    private static final Logger logger =
        Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    protected JSplitPane splitPane;
    protected CodeNodeCodeEditorPanel codeEditorPanel;
    protected CodeNodeDataInputComponentPanel inputPanel;

    //Models
    protected MiningProject miningProject;
    protected MiningWorkspace miningWorkspace;
    protected SASWorkspace sasws;
    protected String node;
    protected PropertySheetModel macroModel;
    protected PropertySheetModel macroVariableModel;
    protected VariablesModel variablesModel;
    protected ActionBinder binder;
    protected String sourceFile;
    protected String prependSource;
    protected String postpendSource;
    protected StringBuffer originalSource;

    protected String key;

    /*
     * Action for cut code in the code editor
     */
    private AbstractAction CUT = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.cut();
        }
    };

    /*
     * Action for copy code from the code editor in the code editor
     */
    private AbstractAction COPY = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.copy();
        }
    };

    /*
     * Action for paste code in the code editor
     */
    private AbstractAction PASTE = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.paste();
        }
    };

    /*
     * Action for run the code from the code editor
     */
    private AbstractAction RUNCODE = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            // The run happens on its own thread so the action handler returns at once. Controls
            // disabled at the start are re-enabled at the end. Errors from submission and from
            // reading the log and output are caught, so the re-enable steps after them still run.
            new Thread()
            {
                public void run()
                {
                	// Thread expected to run this action lengthy time
                	// Since we need to block the GUI, set the cursors to wait cursor
                	// Also, disable code run, the variables tab and the program editor
                   	// Once the action completed, set back the cursors and re-enable them
                	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));                	
                	setCursorToEditors(Cursor.WAIT_CURSOR);
                	parent.enableStopCode(true);
                	parent.enableCodeRun(false);
                	
                	parent.enableVariablesTab(false);
                	codeEditorPanel.programEditor.getDelegate().getEditorPane().setEnabled(false);
                	
                    String source = codeEditorPanel.getSelectedSource();
                    StringBuffer codeBuff = new StringBuffer();
                    
                    //Wrap the code for each import port that has data.
                    if(!name.equals("SCORE"))
                    {
 	                   codeBuff.append(source + "\n");
                    }
                    else
	                   {
		                    // Each block defines the export view from the matching import table
		                    // and places the user code inside that step. The &-names are SAS macro
		                    // variable references that are resolved on the server.
		                    if (isTableExistsForPort("DATA"))
		                    {
		                        codeBuff.append("data &em_export_train/VIEW=&em_export_train; set &em_import_data;\n");
		                        codeBuff.append(source + "\n");
		                        codeBuff.append("run;\n");
		                    }

		                    if (isTableExistsForPort("VALIDATE"))
		                    {
		                        codeBuff.append("DATA &EM_EXPORT_VALIDATE/VIEW=&EM_EXPORT_VALIDATE; SET &em_import_validate;\n");
		                        codeBuff.append(source + "\n");
		                        codeBuff.append("run;\n");
		                    }

		                    if (isTableExistsForPort("TEST"))
		                    {
		                        codeBuff.append("DATA &EM_EXPORT_TEST/VIEW=&EM_EXPORT_TEST; SET &em_import_test;\n");
		                        codeBuff.append(source + "\n");
		                        codeBuff.append("run;\n");
		                    }
		                    
		                    // This is called only on the "SCORE" path, after the wrapper code is
		                    // built and before submission.
		                    parent.updateForceRunNodeProperties();
	                    }

                    // Appended to every submission to close any comment, string or statement that
                    // the user code leaves open.
                    codeBuff.append("/*; *\"; *'; */; \n");
                    try
                    {
                        /*
                         * Pass code submission responsibility to the VisualUtilities
                         * class static 'submitSASCode' method.
                         */
                        try
                        {
                            VisualUtilities.submitSASCode(codeBuff.toString());
                        }
                        catch(Exception e)
                        {
                            // On a submit error, the message is shown and the Log tab is selected
                            // by its localized title. Execution then continues, so the log and
                            // output are still fetched.
                            ExceptionHandler.handle(e.getLocalizedMessage(), VisualUtilities.RB.getString("titles.submiterror.txt"), CodeNodeCodeEditorPerspective.this);
                            JTabbedPane tabbedPane = codeEditorPanel.tabPane;
                            int logTabIndex = tabbedPane.indexOfTab(RB.getString("code.editor.log.txt"));
                            tabbedPane.setSelectedIndex(logTabIndex);
                        }

                        // Log and output are read after every run, including one whose submission
                        // failed.
                        LogList logList = sasws.getSASLog();
                        LogList outputList = sasws.getSASOutput();
                        
                        codeEditorPanel.appendLog(logList);
                        // Scrolling follows each append so that the newest lines are visible.
                        scrollToEnd(codeEditorPanel.logViewer.getEditorPane());
                        
                        codeEditorPanel.appendOutput(outputList);
                        scrollToEnd(codeEditorPanel.outputViewer.getEditorPane());
                        
                        // nullify
                        logList = null;
                        outputList = null;
                    }
                    catch(Throwable e)
                    {
                    	e.printStackTrace();
                        ExceptionHandler.handle(e);
                    }                    
                    		
                    // This runs after both catch blocks, so the run button, cursors, editor and
                    // variables tab come back after a failed run too.
                    parent.enableStopCode(false);
                    parent.enableCodeRun(true);
                	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
                	setCursorToEditors(Cursor.DEFAULT_CURSOR);
                	codeEditorPanel.programEditor.getDelegate().getEditorPane().setEnabled(true);
                	
                	parent.enableVariablesTab(true);
            	}
            }.start();
        }
    };

    /*
     * Action for select all code from the code editor
     */
    private AbstractAction SELECTALL = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.selectAll();
        }
    };

    /*
     * Action for clear all code from the code editor
     */
    private AbstractAction CLEARALL = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.clearAll();
        }
    };

    /*
     * Action for invoke find and replace on the code editor
     */
    private AbstractAction FINDREPLACE = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.findReplace();
        }
    };

    /*
     * Action for save code edited in the code editor
     */
    private AbstractAction SAVE = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
        	// Writes only when the editor text differs from the text last loaded or saved.
        	// After a successful write the node status attribute named by key is set to "Y". For
        	// example, key "X" sends <Status X="Y" />.
        	if(needsSaving())
	        {
	        	saveSourceFile();
	        	if(!needsSaving())
	        	try
	        	{
	        		// Failures of the status request are shown to the user.
	        		miningWorkspace.doRequest(node, "Em_SetStatus", "<Status "+key+"=\"Y\" />");
	        	}
	        	catch(ApplicationException e)
	        	{
	        		ExceptionHandler.handle(e);
	        	}
	        }
        }
    };

    /*
     * Action for save as code edited in the code editor
     */
    private AbstractAction SAVEAS = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.saveAs();
        }
    };

    /*
     * Action for print code in the code editor
     */
    private AbstractAction PRINT = new AbstractAction()
    {
        public void actionPerformed(ActionEvent ae)
        {
            codeEditorPanel.print();
        }
    };

    /**
     * Creates a new instance of <code>CodeNodeCodeEditorPerspective</code> with the
     * provided arguments.
     * @param parent The CodeNodeFrame that is hosting this object
     * @param perspectiveName A string name for this perspective
     * @param perspectiveTitle A title for this perspective
     * @param entryKey The status key set when the source is saved
     * @param project The <code>MiningProject</code> instance
     * @param macros The macro PropertySheetModel
     * @param macroVariables The macro-variable PropertySheetModel
     */
    public CodeNodeCodeEditorPerspective(CodeNodeFrame parent, String perspectiveName, String perspectiveTitle, String entryKey, MiningProject project, MiningWorkspace workSpace, SASWorkspace sasWorkspace, String nodeName, PropertySheetModel macros, PropertySheetModel macroVariables, VariablesModel variables)
    {
        super(parent, perspectiveName, perspectiveTitle);

        // key is the status attribute name used by the save action.
        key = entryKey;
        miningProject = project;
        sasws = sasWorkspace;
        node = nodeName;
        miningWorkspace = workSpace;

        macroModel = macros;
        macroVariableModel = macroVariables;
        variablesModel = variables;
    }

    /**
     * Initializes the UI components of this <code>CodeNodeCodeEditorPerspective</code>
     * @return A boolean indicating success of component initialization
     */
    public boolean init()
    {
        // Must run before loadSourceFile, because it creates codeEditorPanel. The top of the split
        // is an empty panel, and inputPanel is not set here.
        setLayout(new BorderLayout());

        // setup the split pane
        splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(10);
        // The top pane gets 20% of any change in size. For example, if the window grows by 100 px,
        // the top gains 20 and the bottom 80.
        splitPane.setResizeWeight(0.2);

        // setup top panel (data input)
        JPanel topPanel = new JPanel();
        splitPane.setTopComponent(topPanel);

        // create the bottom panel (code editor)
        codeEditorPanel = new CodeNodeCodeEditorPanel(parent,miningProject, this.title);
        splitPane.setBottomComponent(codeEditorPanel);

        add(splitPane, BorderLayout.CENTER);

        return true;
    }

    /**
     * Returns the JSplitPane that represents this <code>CodeNodeCodeEditorPerspective</code>
     * @return CodeNodeCodeEditorPerspective instance JSplitPane
     */
    public JSplitPane getSplitPane()
    {
        return splitPane;
    }

    /**
     * Sets the prepend source.
     * @param source The String representation of the source
     */
    protected void setPrependSource(String source)
    {
        prependSource = source;
    }

    /**
     * Sets the postpend source.
     * @param source The String representation of the source
     */
    protected void setPostpendSource(String source)
    {
        postpendSource = source;
    }

    /**
     * Returns the CodeNodeCodeEditorPanel instance for this <code>CodeNodeCodeEditorPerspective</code>
     * @return CodeNodeCodeEditorPanel instance
     */
    protected CodeNodeCodeEditorPanel getCodeEditorPanel()
    {
        return codeEditorPanel;
    }

    /**
     * Returns the CodeNodeDataInputComponentPanel for this <code>CodeNodeCodeEditorPerspective</code>
     * @return CodeNodeDataInputComponentPanel instance
     */
    protected CodeNodeDataInputComponentPanel getDataInputComponentPanel()
    {
        return inputPanel;
    }

    /**
     * Loads the source code from the specified file and places it in the input window
     * @param fileName The name of the file to read from
     */
    protected void loadSourceFile(String fileName)
    {
        // The text read here becomes the baseline for needsSaving. If the read fails, the empty or
        // partial text becomes both the editor content and the baseline.
        sourceFile = fileName;
        StringBuffer text = readSASFile(fileName);

        // set source to the input
        codeEditorPanel.programEditor.setText(text.toString());
        // Moves the caret to the start so the file opens at its top.
        codeEditorPanel.programEditor.getDelegate().getEditorPane().setCaretPosition(0);

        // Copied into its own buffer, so the baseline stays fixed while the editor changes.
        originalSource = new StringBuffer(text.toString()); // copy
    }



  /**
   * Returns the name of the source file belonging to this
   * <code>CodeNodeCodeEditorPerspective</code> instance.
   * @return Source file name
   */
    protected String getSourceFileName()
    {
        return sourceFile;
    }

    /**
     * Saves the source code from the input window to the specified
     * input file
     */
    protected void saveSourceFile()
    {
        // persist the input window's content
        String source = codeEditorPanel.programEditor.getText();
        System.out.println("sourceFile :::::::::::::: " + sourceFile);
        // The baseline moves only when the write succeeds, so needsSaving stays true after a
        // failed save.
        if (this.saveSASFile(sourceFile, codeEditorPanel.programEditor.getText()))
        {
            originalSource = new StringBuffer(source);
        }

        ActionHolder holder = new DefaultActionHolder(RB.getString("action.save.txt"));
    }

    /**
     * Utility method that saves the specified source code to a file
     * on the server. The name of the file is passed in as well.
     *
     * @param sourceFile The source file name
     * @param source The source code to save to file
     * @return True if he code saved succesfully, False otherwise
     */
    protected boolean saveSASFile(String sourceFile, String source)
    {
        // Writes through the active project's SAS workspace, not through the sasws field. Errors
        // while opening or writing are reported and give false. A failure to close is only
        // printed.
        Writer writer = null;

        try
        {
            // open file
            writer = new OutputStreamWriter(Main.getActiveProject().getSASWorkspace().getOutputStream(sourceFile));

            // write file
            writer.write(source);
            writer.flush();
        }
        catch(Throwable t)
        {
            ExceptionHandler.handle(t);

            return false;
        }
        finally
        {
            // close file
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch(Throwable t1)
                {
                    t1.printStackTrace();
                }
            }
        }

        return true;
    }


    /**
     * Utility method that reads the specified sourceFile from the server
     * and returns the source code in a StringBuffer.
     * @param sourceFile The source file name
     * @return The StringBuffer containing the source code from the file
     */
    protected StringBuffer readSASFile(String sourceFile)
    {
        // Every line gets "\n", including the last one, whatever its original ending: "a\r\nb"
        // comes back as "a\nb\n". Errors are logged at info level and return the text read so
        // far. An error while reading an opened file is also reported to the user.
        StringBuffer txt = new StringBuffer();
        BufferedReader in = null;
        Reader isr = null;

        try
        {
            isr = new InputStreamReader(Main.getActiveProject().getSASWorkspace().getInputStream(sourceFile));

    		in = new BufferedReader(isr);

            String line = null;
            while((line = in.readLine()) != null)
                txt.append(line).append("\n");
        }
        catch(Throwable t)
        {
            logger.info(t.getMessage());
            if(in != null)
                ExceptionHandler.handle(t);
            return txt;
        }
        finally
        {
        	// Closing the BufferedReader also closes isr. The second close has no effect on an
        	// already closed InputStreamReader.
        	if(in != null)
        	{
	            try
	            {
	                in.close();
	            }
	            catch(Throwable t1)
	            {
	                t1.printStackTrace();
	            }
        	}

	        if (isr != null)
	        {
	            try
	            {
	            	isr.close();
	            }
	            catch(Throwable t1)
	            {
	            	t1.printStackTrace();
	            }
	        }
        }


        return txt;
    }

    /** Returns the <code>Component</code> that would serve as the
     * rendition of this <code>CodeNodeCodeEditorPerspective</code>.
     * @return The <code>Component</code> instance
     */
    public Component getComponent()
    {
        return this;
    }

    /** Returns an empty array since this View doesn't
     * do any of its own actions binding. In other words,
     * this particular type of <code>View</code> expects it's
     * container to do all the actions binding.
     *
     * @param context Ignored
     * @return Empty array
     */
    public ActionNode[] getActionsFor(final String context)
    {
        return new ActionNode[]{};
    }

    /** Called to set up an action.  An ActionHolder object is passed
     * which contains information about the action, and a reference
     * to an AbstractAction object which may be null.  This
     * method returns whether an action was assigned to the
     * action holder
     * @param action An action holder
     * @return A boolean indicating whether an action was assigned to
     * the provided action holder
     */
    public boolean provideActionFor(ActionHolder action)
    {
        // Names are matched case-insensitively against localized strings. An unmatched holder has
        // its action cleared and is disabled, and false is returned.
        if (RB.getString("action.cut.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(CUT);
        }
        else if (RB.getString("action.copy.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(COPY);
        }
        else if (RB.getString("action.paste.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(PASTE);
        }
        else if (RB.getString("action.runcode.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(RUNCODE);
        }
        else if (RB.getString("action.selectall.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(SELECTALL);
        }
        else if (RB.getString("action.clearall.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(CLEARALL);
        }
        else if (RB.getString("action.findreplace.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(FINDREPLACE);
        }
        else if (RB.getString("action.save.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(SAVE);
        }
        else if (RB.getString("action.saveas.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(SAVEAS);
        }
        else if (RB.getString("action.print.txt").equalsIgnoreCase(action.getName()))
        {
            action.setAction(PRINT);
        }
        else
        {
            // not one of the editor actions
            action.setAction(null);
            action.setEnabled(false);

            return false;
        }

        action.setEnabled(true);
        return true;
    }

    @Override
    public boolean needsSaving()
    {
        StringBuffer source = new StringBuffer(codeEditorPanel.programEditor.getText());
        // This is an exact text comparison, so a whitespace-only edit counts as a change. It
        // requires loadSourceFile to have run, because originalSource is null before that.
        boolean eq = ( source.toString().equals( originalSource.toString() ) );
        return !eq;
    }
  private void scrollToEnd(CodeEditorPane editorPane) {
	    // scroll to end of the text pane
	    try
	    {
	      if (editorPane != null) {
	        // modelToView at the document length gives the rectangle at the end of the text. Any
	        // failure leaves the scroll position unchanged, and a null pane is skipped.
	        int length= editorPane.getText().length();
	        Rectangle rec= editorPane.modelToView(length);
	        editorPane.scrollRectToVisible(rec);
	      }
	    }
	    catch (Exception e)
	    {
	    }

	 }


private void setCursorToEditors(int cursorType)
 {
 	// Sets the cursor on the editor, log and output panes, which keep their own cursors apart from
 	// the perspective.
 	codeEditorPanel.programEditor.getDelegate().getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));
 	codeEditorPanel.logViewer.getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));
 	codeEditorPanel.outputViewer.getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));	
 }

 @Override
 public void dispose()
 {
 	// Can be called more than once, since a second call finds the field null.
 	if(codeEditorPanel != null)
 	{
 		codeEditorPanel.dispose();
 	}
 	
 	codeEditorPanel = null;
 }
 
 private boolean isTableExistsForPort(String port)
 {
 	boolean hasData = false;
 	Statement stmt = null;
	try
	{
	    // Reads the node's "_importset" table in the workspace library. For example, workspace
	    // "W1" and node "N" query W1.N_importset.
	    String qry = "Select  dataset, nobs from " + miningWorkspace.getId() + "." + node + "_importset where port ='"+port+"'";
	    stmt = miningProject.getSASWorkspace().getDBConnection().createStatement();
	    ResultSet rs = stmt.executeQuery(qry);
	    if(rs.next())
	    {
	        String dataset = rs.getString("dataset");
	        int nobs = rs.getInt("nobs");
	        // Returns true only when the first row for the port has a non-blank dataset name. No
	        // row, or any error, gives false.
	        if(dataset !=null && dataset.trim().length() > 0)
	        {
				hasData = true;
	        }
	    }
    }
    catch(Exception ex)
    {
		hasData = false;
    }
    finally
    {
        if(stmt != null)
        {
            try
            {
                stmt.close();
            }
            catch(Exception ex1)
            {
            }
        }
    }
	return hasData;
}

   public void refresh() throws PlatformException {
	   // Appends the current log and output without scrolling, unlike the run action.
	   LogList logList = sasws.getSASLog();
       LogList outputList = sasws.getSASOutput();
       
       codeEditorPanel.appendLog(logList);
       codeEditorPanel.appendOutput(outputList);
   }
}
