package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * Shows a scoring task's results. The center area holds either the code editor, for the log or
 * output, or the result-set grid. The toggle buttons below choose which one is shown.
 */
public class ResultsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	// UI Components
	private JPanel centerPanel;
	private SgDataModel dataModel;
	private JPanel sgPanel;
	private JTableComponent dataSetTable;
	
	public static final String EXECUTION_FLAG = "execute";
	public static final String VIEW_FLAG = "view"; 
	ServerObj serverObj;
	// Editors & Displays
	CodeEditorDefaults codeEditorDefault;
    CodeEditor codeEdit;

	public ResultsPanel() {
		super();
		initGUI();
	}
		
	private void initGUI() {
		
		setLayout(new BorderLayout());
		this.setBorder(new RoundedBorder());
				
	    // The same defaults apply to every editor that getCodeEditor creates: line numbers and
	    // document coloring are on.
	    codeEditorDefault = new CodeEditorDefaults((String)null);
	    codeEditorDefault.setShowLineNumbers(true,false);
	    codeEditorDefault.setDocumentColoring(true,false);

		// Sets up the default table Data.
		createSGPanel(dataModel);
		
		// Panel that will be used to hold either the SGTable view or Code Editor panel
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		
		// Creates the South (bottom button row layout)
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
		
	    ButtonGroup group = new ButtonGroup();

	    // Creates the Log Button
		JToggleButton sasLogBtn = new JToggleButton();
		group.add(sasLogBtn);
		sasLogBtn.setText(TXT.DIALOG_SCORING_TASK_LOG);
		sasLogBtn.addActionListener(new LogButtonListener());
		
		// Creates the Output Button
		JToggleButton sasOutputBtn = new JToggleButton();
		group.add(sasOutputBtn);
		sasOutputBtn.setText(TXT.DIALOG_SCORING_TASK_OUTPUT);
		sasOutputBtn.addActionListener(new OutputButtonListener());
		
		// Creates the Report Viewer Button
		JToggleButton sasResultSetViewerBtn = new JToggleButton();
		group.add(sasResultSetViewerBtn);
		sasResultSetViewerBtn.setText(TXT.DIALOG_SCORING_TASK_REPORT);
		sasResultSetViewerBtn.addActionListener(new ResultSetViewerButtonListener());
				
	    // add toggle buttons to panel
		buttonPanel.add(sasResultSetViewerBtn);
		buttonPanel.add(sasLogBtn);
		buttonPanel.add(sasOutputBtn);
		
		// adds code editor to the center panel
		centerPanel.add(getCodeEditor());
		
	    // add sub-components to this panel	
		add(centerPanel,BorderLayout.CENTER);
		// Calling setSelected on the log button fires no action event. The editor added above is
		// therefore the initial center content.
		add(buttonPanel,BorderLayout.SOUTH);
		
		// start with log selected
		sasLogBtn.setSelected(true);
		
	}
	
	/**
	 * This method will create the correct Scoring Task Results that are contained
	 * on the Results view panel.
	 *  
	 * @param st the scoring task whose results are shown
	 * @param executionFlag EXECUTION_FLAG to create a new result set, otherwise the stored one is shown
	 */
	public void updateData( ScoringTask st, String executionFlag) {
		// store the scoring task
		serverObj =st;
		String log = null;
		// Get the number of rows from display for the results
		int count = 1000;
		// Only TEST tasks use their own observation count as the row limit. Other task types, and
		// a count that is not numeric, keep the default of 1000 rows.
		try{
			if ( st.getScoringTaskExecutionType() == ScoringTaskType.TEST )
			   count = Integer.valueOf( st.getNumberOfObs() );
		}
		catch (NumberFormatException e) {
			count = 1000; // Default value
		}
		
		// A null flag throws a NullPointerException here. Any value other than EXECUTION_FLAG
		// shows the stored result set.
		if ( executionFlag.equals(EXECUTION_FLAG) )
		{
			dataModel = st.createResultSetDataModel( count );
		}
		else 
		{
			log = st.getSASLog();
			// An empty log counts as "no results": the grid gets an empty model and the editor
			// shows the no-results message. A null log is not caught here and goes on to the
			// stored result set.
			if ( "".equals(log))
			{
				dataModel = new SgDataModel();
				log = TXT.DIALOG_SCORING_TASK_NO_RESULTS;
			}
			else
			{
				dataModel = st.getResultSetDataModel(count);
			}
		}

		// Set grid data model
		dataSetTable.setDataSource(dataModel);	
		dataSetTable.setUseVariableDescription(false);
		
		// On the execution path log is still null, so the log is read only after the result set
		// has been created.
		setCodeEditorText( log != null ? log : st.getSASLog() );
		
		// Select code view
		centerPanel.removeAll();
		// An update always switches back to the code view, whichever toggle button is currently
		// selected.
		centerPanel.add(this.codeEdit);
		centerPanel.validate();
		centerPanel.repaint();

	}

	/**
	 * Shows the current task's SAS log in the editor.
	 */
	public class LogButtonListener implements ActionListener {  
        // This method is called every time the action event occurs.

        public void actionPerformed( ActionEvent e ) {

        	// Clicks are ignored until updateData has stored a task.
        	if ( serverObj == null )
        		return;
        	
        	// Display code view
            setCodeEditorText(((ScoringTask)serverObj).getSASLog());
            
    		// Select code view
    		centerPanel.removeAll();
    		centerPanel.add(codeEdit);
    		centerPanel.validate();
    		centerPanel.repaint();
            
        }
    }
	
    /**
     * Shows the current task's SAS output in the editor, under the same null guard as the log.
     */
    public class OutputButtonListener implements ActionListener {  
        // This method is called every time the action event occurs.
        public void actionPerformed( ActionEvent e ) {
           	
           	if ( serverObj == null )
        		return;

            setCodeEditorText(((ScoringTask)serverObj).getSASOutput());
            
    		// Select code view
    		centerPanel.removeAll();
    		centerPanel.add(codeEdit);
    		centerPanel.validate();
    		centerPanel.repaint();
            
       }
    }
    
    /**
     * Needs no task, because sgPanel exists from construction. It shows whatever model updateData
     * last set.
     */
    public class ResultSetViewerButtonListener implements ActionListener {  
        // This method is called every time the action event occurs.
        public void actionPerformed( ActionEvent e ) {
        
            // Select grid 
    		centerPanel.removeAll();
    		centerPanel.add(sgPanel);
    		centerPanel.validate();
    		centerPanel.repaint();
       }
    }
    
    /**
     * A null model is replaced by an empty SgDataModel. initGUI always passes null here, because
     * dataModel has not been set yet.
     */
    private void createSGPanel( SgDataModel sgmodel ) {
    	
    	sgPanel = new JPanel(new BorderLayout());
    	sgPanel.setBorder(new RoundedBorder());
    	
    	dataSetTable = new JTableComponent();
    	
    	if ( sgmodel == null )
    		sgmodel = new SgDataModel();
    	dataSetTable.setDataSource( sgmodel );
    	
		dataSetTable.setUseVariableDescription(false);
    	sgPanel.add(dataSetTable, BorderLayout.CENTER);  	
    }
    
    /* Code Editor for Log & Program View */
    protected CodeEditor getCodeEditor() {
    	
    	// Each call builds a new editor and replaces codeEdit. It also adds a Find entry, bound to
    	// the "find-dialog" action, to the editor's popup menu.
    	codeEdit = new CodeEditor(new JFrame(),codeEditorDefault);
	    JPopupMenu popup = codeEdit.getPopupMenu();
	    popup.addSeparator();
	    JMenuItem menuItem = new JMenuItem( codeEdit.getAction("find-dialog") );
	    menuItem.setText(TXT.FIND);
	    popup.add(menuItem);
		
		return codeEdit; 
	}

    

	/**
	 * Does nothing until the editor exists. The caret is reset to 0 so new text is shown from the
	 * top.
	 */
	protected void setCodeEditorText(String text) {
		if ( codeEdit != null ) {
		   codeEdit.setText(text);					
		   codeEdit.getEditorPane().setCaretPosition(0);  
		}
	}
}
