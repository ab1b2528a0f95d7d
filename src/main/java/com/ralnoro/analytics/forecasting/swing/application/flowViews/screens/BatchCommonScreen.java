/*
 * Builds a Swing screen that applies one batch operation (copy, move, delete, register or
 * unregister) to a list of forecasting projects, then runs it one project at a time under a
 * busy-indicator window. The integer m_operation, set in the constructor, picks the label and the
 * layout. Copy and move add a destination panel and a column of suggested new names. The same code
 * picks the checks in validateData and the branch doAction takes. doAction reads the chosen rows
 * from the table model and passes them to validateData, whose helpers show their own dialogs and
 * return a stop flag. After a confirmation, a CodeExecutor loop calls the PluginAdapter for each
 * project, checks the shared volatile isCancelled flag before each one, and reports each project's
 * status through the busy window.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.CrossServerDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.CopyTableModel;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.SimpleTableModel;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.swing.common.SourceDestinationPanelWithoutProjectName;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Batch screen that runs one operation (copy, move, delete, register, unregister, ...)
 * on a list of projects.
 */
public class BatchCommonScreen
        extends AbstractPluginScreen
        implements ProjectInterface, WaitWindowActionHandler
{
    /**
     * The logger for this screen
     */	
	private static Logger logger = Logger.getLogger(BatchCommonScreen.class);
	
	 /** Separator between prefix and integer ID, when copying. */
    private static final String COPY_STRING = "_Copy_";
    /** The main panel for this screen. */
    private JPanel mainPanel;
    /** The placeholder for source and destination controls. */
    private SourceDestinationPanel m_srcDestPanel = null;
    /**
     * Holds the OK, Cancel and Help buttons that registerBtns wires. createUI picks the panel kind
     * from the operation code, and enableOKBtn toggles its OK button.
     */
    private ButtonPanel m_buttonPanel;
    /** The Resource bundle Singleton instance. */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
    /**
     * The properties this screen was built with. For a cross-host copy or move, doAction writes
     * the source and destination host names into its table and then passes it to the cross-server
     * dialog action.
     */
    ScreenProperties screenProperties = null;
    /**
     * Table of the chosen projects. For copy and move its model is a CopyTableModel: column 1
     * holds the source name and column 2 the new name. For every other operation doAction reads it
     * as a SimpleTableModel.
     */
    GenericTableComponent m_tableComponent = null;
    /**
     * Projects passed in by the caller and handed to the table component as they are; null when
     * the three-argument constructor is used.
     */
    private List<ProjectDescription> selectedProjs ;
    /**
     * Operation code behind the label, layout, validation and action. In doAction, 1 calls copy, 2
     * move, 5 delete, 6 register and 7 unregister; 9 only selects a label. It is -1 only until the
     * constructor assigns it.
     */
    int m_operation = -1;
    /**
     * Set by waitCancelled and read by the background loops before each project. It is volatile,
     * so a change made on one thread is seen by the loop running on another.
     */
    volatile boolean isCancelled = false;
    /**
     * Busy window created anew by each doAction, owned by the nearest Dialog or Frame above the
     * screen's dialog. The loops send progress, step text and per-project status through it.
     */
    NewBusyIndicatorWindow  busyWindow = null;
    /**
     * Maps a row index, boxed as an Integer, to the exception that failed that project. An entry
     * is added only when PluginErrorHandler.handleException returns false for the exception.
     */
    private Hashtable m_exceptionList = new Hashtable();
    /**
     * Environment descriptions read once in the constructor. getEnvironmentDescription searches
     * this array, and getDestinationEnvName builds the move list from it.
     */
    EnvironmentDescription[]m_envDescription = null;
    /**
     * Source-side archive path chosen in the cross-server dialog. It is passed to
     * moveWithoutRefresh and copyWithoutRefresh only when isCrossServer is true.
     */
    String crossServerarchiveLoc=null;
    /**
     * Destination-side archive path from the same dialog; it goes with crossServerarchiveLoc in
     * the cross-host calls.
     */
    String crossServerremoteLoc =null;
    /**
     * Cleared by the cross-server dialog listener for any command other than OK. doAction sets it
     * back to true at the start of each run and returns right after the dialog if it is false.
     */
    boolean toProceed=true;
    /**
     * Environment the projects come from. It falls back to the adapter's current environment, or
     * to null when that lookup throws; in the null case getSourceEnvName returns an empty string.
     */
    private String envName;
    /**
     * The last suggested new name for each table row, set only for copy and move. The destination
     * listener compares each cell with it to tell an untouched suggestion from a name the user
     * typed.
     */
    private String[] newName;
    /**
     * Step message pattern for copy or move. Each row fills argument {0} with its new name to
     * build the progress text.
     */
    private String stepprocessingtext;
    
    // Kept as fields because the background task's run() needs them.
	private List projectList =null;
	/**
	 * Source project names, aligned by index with projectList, so entry i is the old name of new
	 * name i. Set only for copy and move; it stays null for the other operations.
	 */
	private List oldprojectList=null;
	

    /**
     * Construct the batch screen.
     */
    public BatchCommonScreen(final PluginAdapter adapter, ScreenProperties prop, int operation,List<ProjectDescription>selectedProjs,String envName)
            throws AdminClientException
    {
        // adapter, used right below, is an inherited field, so the superclass constructor has to
        // run before the environment lookup.
        super(adapter, prop);
        // An AdminClientException while reading the environments propagates out of the
        // constructor, so no screen is built.
        m_envDescription = getEnvironmentDescriptions();
        screenProperties = prop;
        m_operation = operation;
        this.selectedProjs = selectedProjs;
        // A null environment name means the adapter's current environment is used. A session
        // failure there leaves envName null instead of failing construction.
        if(envName == null)
        {
        	try
			{
				this.envName  = this.adapter.getCurrentEnvironmentName();
			} catch (ForecastingSessionException e)
			{
				this.envName = null;
			}
        }
        else
        {
        	this.envName = envName;
        }
        // createUI comes last because it reads m_operation, selectedProjs and envName, all
        // assigned above.
        createUI();
    }
    
    /**
     * Convenience form with no preselected projects and no environment name, so the adapter's
     * current environment becomes the source.
     */
    public BatchCommonScreen(final PluginAdapter adapter, ScreenProperties prop, int operation)
    throws AdminClientException{

    	this(adapter, prop, operation,null,null);
    }

    
    /**
     * Lays out the label, the table, the source/destination panel (copy and move only), a
     * separator and the buttons in mainPanel, then wires the buttons. For copy and move it also
     * fills the new-name column by querying the destination environment, so an
     * AdminClientException from those queries stops construction.
     */
    public void createUI() throws AdminClientException
    {
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
        JLabel moveLabel = new JLabel(rb.getString("Batch.movelabel.txt"));
        // The source environment name fills argument {0} of the register, delete, access-setting
        // and unregister label patterns; the copy and move labels take no argument.
        String[]args = {getSourceEnvName()};
        // Any operation code not tested here keeps the default label text set just above.
        if(m_operation==6)
        	moveLabel.setText(MessageFormat.format(rb.getString("Batch.registerlabel.txt"),args));
        else if (m_operation == 5)
        	moveLabel.setText(MessageFormat.format(rb.getString("Batch.deletelabel.txt"),args));
        else if (m_operation == 9)
        	moveLabel.setText(MessageFormat.format(rb.getString("Batch.accessSettinglabel.txt"),args));
        else if (m_operation == 7)
        	moveLabel.setText(MessageFormat.format(rb.getString("Batch.unregisterlable.txt"),args));
        else if (m_operation == 1)
        	moveLabel.setText(rb.getString("Batch.copylabel.txt"));
        else if (m_operation == 2)
        	moveLabel.setText(rb.getString("Batch.movelabel.txt"));
        
        // The table component receives the operation code and builds its model from it; the later
        // casts to CopyTableModel and SimpleTableModel depend on that match.
        m_tableComponent = new GenericTableComponent( m_operation,adapter,this,selectedProjs,envName);
       
        // More than one destination name selects the two-argument panel constructor.
        // getDestinationEnvName always returns at least one entry, so with a single name the other
        // form is used. Example: environments A, B and C with a move from A give [B, C], size 2.
        if(getDestinationEnvName().size()>1)
        	m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(2,this);
        else
        	m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(this);
        
        // Copy, move, delete, unregister and register share one button panel kind; every other
        // code, such as 9, gets the other kind.
        if(m_operation!=1 && m_operation!=2 
        		&& m_operation!=5 && m_operation!=7
        		&& m_operation!=6)
        	m_buttonPanel = new ButtonPanel(1);
        else
        	m_buttonPanel = new ButtonPanel(6);
        
      
       // Operations other than copy and move need no destination, so the grid has four rows:
       // label, table, separator and buttons.
       if(m_operation != 2 && m_operation!=1){
		          GridBag.addTo(mainPanel,moveLabel,0,0,2,1,0.0,0.0,GridBagConstraints.WEST,
		              GridBagConstraints.HORIZONTAL);
		          GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 1, 1,1.0, 1.0,
		              	    GridBagConstraints.WEST,
		              	    GridBagConstraints.BOTH,
		              	    new Insets(6,0,6,0));
		     
		          GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 2, 2, 1, 0.0, 0.0,
		                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,6,0));
		          
		          GridBag.addTo(mainPanel, m_buttonPanel, 0, 3, 3, 1, 0.0, 0.0,
		                  GridBagConstraints.EAST,
		                  GridBagConstraints.HORIZONTAL);
       }
       else
       {
    	    final CopyTableModel model = (CopyTableModel)m_tableComponent.getModel();
    	    // A move builds suggestions with "_" as separator and a copy with COPY_STRING.
    	    boolean isMove = (m_operation == 2)?true:false;
    	    
    	    // One suggestion slot per table row. The array length also sets how many rows the
    	    // destination listener revisits.
    	    newName = new String[m_tableComponent.getModel().getRowCount()];
    	    for (int i = 0; i < newName.length; i++)
    	    {
    	    	// Each row's source name from column 1 gets a suggestion, which is written to
    	    	// column 2 and kept in newName. Every suggestion makes at least two adapter calls
    	    	// against the destination.
    	    	String name = (String) model.getValueAt(i, 1);
    	   		newName[i] = getNewProjectName(name, isMove);
    	    	model.setValueAt(newName[i], i, 2);
    	    }
    	    			
    	    // When the destination changes, every suggestion is recomputed against the new
    	    // environment. A cell is replaced only if it still equals the old suggestion (ignoring
    	    // case), so a typed name stays, while newName always takes the new suggestion.
    	    // Example: 'Sales' got 'Sales_Copy_1' because the first destination had 'Sales'. If
    	    // the cell is untouched and the new destination has no 'Sales', it becomes 'Sales'.
    	    m_srcDestPanel.addDestinationActionListener(new ActionListener()
	    	    		{
	    		    		public void actionPerformed(ActionEvent e)
	    		    		{
	    		    			try
	    		    			{
	    		    				final CopyTableModel model = (CopyTableModel)m_tableComponent.getModel();
	    		    				boolean isMove = (m_operation == 2)?true:false;
	    		    			    
        	    		    		for (int i = 0; i < newName.length; i++)
        	    		    		{
        	    		    			String name = (String) model.getValueAt(i, 1);
        	    		    			String suggestion = getNewProjectName(name, isMove);
        	    		    			//if current value is same as was generated for previous setting
        	    		    			if(((String) model.getValueAt(i, 2)).equalsIgnoreCase(newName[i]))
        	    		    				model.setValueAt(suggestion, i, 2);
        	    		    			newName[i] = suggestion;
        	    		    		}
            	    		    		// Repaint so the changed cells show at once.
            	    		    		m_tableComponent.repaint();
	    		    			} catch(AdminClientException e1)
	    		    			{
	    		    				// A failed lookup stops the loop where it is, so earlier rows
	    		    				// carry new suggestions and later rows keep the old ones.
	    		    				GenericOptionPane.showErrorDialog(e1.getMessage(),rb.getString("Screen.error.title.txt"),e1);
	    		    			}
	    		    		}
	    		    });
	    	    	
	    	   // Copy and move use five grid rows: label, table, source/destination panel,
	    	   // separator and buttons.
	    	   GridBag.addTo(mainPanel,moveLabel,0,0,2,1,0.0,0.0,GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL);
	          GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 1, 1,1.0, 1.0,
	              	    GridBagConstraints.WEST,
	              	    GridBagConstraints.BOTH,
	              	    new Insets(6,0,6,0));
	          GridBag.addTo(mainPanel, m_srcDestPanel, 0, 2, 1, 1, 0.0, 0.0,
		                GridBagConstraints.WEST, GridBagConstraints.BOTH,  new Insets(0,0,6,0));
	          GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 3, 2, 1, 0.0, 0.0,
	                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,6,0));
	          GridBag.addTo(mainPanel, m_buttonPanel, 0, 4, 3, 1, 0.0, 0.0,
	                  GridBagConstraints.EAST,
	                  GridBagConstraints.HORIZONTAL);
	          
	

        }
       // Buttons are wired after either layout branch, so both branches share the same handlers.
       registerBtns();
    }
    
    /**
     * Matches each button's text against the ButtonPanel constants, ignoring case, and attaches a
     * handler. A button whose text matches none of them gets no listener.
     */
    private void registerBtns()
    {
    	List buttons = m_buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++)
        {
            JButton button = (JButton) buttons.get(i);

            if (button.getText().equalsIgnoreCase(ButtonPanel.OK))
            {
                 button.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                {
	               		// OK goes through the inherited doDefaultButtonAction, passing false as
	               		// its second argument.
	               		doDefaultButtonAction(e, false);
	                }
	            });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
            {
                button.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                {
	                	// Cancel closes the whole window containing mainPanel without running any
	                	// operation.
	                	SwingUtil.getWindowAncestor(mainPanel).dispose();
	                }
	            });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP))
            {
               button.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                {
	                }
	            });
            }
        }

    }

    /**
     * Finds the OK button through ButtonPanel.OK and sets its enabled state. It is public, so
     * collaborators given this screen, such as the table component, can call it.
     */
    public void enableOKBtn( boolean enable )
    {
        m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
    }
    

    /**
     * Validate the project names of the batch. We require
     * that a name is specified, and that it is valid.
     *
     * @return <code>true</code> when data is valid, <code>false</code> otherwise.
     */
    public boolean validateData(List oldProjectList, List projectList ) throws AdminClientException
    {
    	 // Parent for the message dialogs below. The cast requires the screen to sit inside a
    	 // JDialog.
    	 JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
    	 
    	 // An AdminClientException from this lookup propagates to doAction, which shows it and
    	 // treats the data as invalid.
    	 adapter.getProjectDescription(getSourceEnvName(), null, true);
         // Register runs no per-name checks and passes at once.
         if(m_operation == 6)
         {
        	 return true;
         }
         // Delete and unregister only require that no selected project is locked in the source
         // environment. The first locked one shows its message and ends validation with false.
         if(m_operation == 7 || m_operation == 5){
        	 for (int i = 0; i < projectList.size(); i++) {
      			String projectName = (String) projectList.get(i);
      			String [] args = {projectName};
      			
      			if( checkIfProjectInUse(projectName)==true )
                  	return false;
             }
        	 return true;
         }
         // A move needs a destination other than the source; the two environment names are
         // compared ignoring case.
         if(m_operation == 2 && getSourceEnvName().
        		 equalsIgnoreCase(m_srcDestPanel.getDestinationEnvName()))
         {
        	GenericOptionPane.showMessageDialog(dialog,rb.getString("MoveScreen.sameEnvError.txt"),
	                rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
             return false;
         }
         // For copy, move and any other code that gets here, every new name must be non-empty and
         // valid for SASName. The first bad name shows a message and returns false.
         for (int i = 0; i < projectList.size(); i++) {
			String projectName = (String) projectList.get(i);
			String [] args = {projectName};
            // A null or empty name gets a warning. A name of only spaces passes this test and then
            // fails or passes the SASName check after trimming; the list entry itself is not
            // trimmed.
            if ( projectName==null || ((projectName) != null) && projectName.length()==0 )
            {
                GenericOptionPane.showMessageDialog(dialog,MessageFormat.format(rb.getString("CopyScreen.invalidName1.txt"),args),
                      rb.getString("Screen.error.title.txt"),JOptionPane.WARNING_MESSAGE);
                return false;
            }
            else if(!SASName.isNameValid(projectName.trim()))
            {
            	GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("CopyScreen.invalidName1.txt"),args),
                        rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // For a move, the source project at the same index in oldProjectList must not be
            // locked. Both lists come from the same table model, so index i names the same row in
            // each.
            if( m_operation == 2)
            {
            	if( checkIfProjectInUse((String)oldProjectList.get(i))==true )
                  	return false;
            }
         }
         
         // Existence checks run only after every name has passed. Registered projects in the
         // destination stop the batch outright; unregistered ones let the user choose to
         // overwrite.
         if(checkIfProjectsExist(projectList))
             return false;
         
         if(checkIfUnregisteredProjsExist(projectList))
             return false;
   
         return true;
        
    }
    /**
     * Linear, case-insensitive search of the descriptions cached by the constructor. It returns
     * null when no name matches, and isCrossServer then reports a same-host transfer.
     */
    public EnvironmentDescription getEnvironmentDescription(String envName){
    	for(int i=0;i<m_envDescription.length;i++){
    		if((m_envDescription[i].getName()).equalsIgnoreCase(envName))
    			return m_envDescription[i];
    	}
    	return null;
    }
   
    /**
     * True only when adapter.isWIPVersion is true and both environments are found with different
     * host names. Host names are compared with equals, so names that differ only in case count as
     * different hosts. Example: source on host h1 and destination on h2 gives true; an unknown
     * environment gives false.
     */
    private boolean isCrossServer(){
    	if(!adapter.isWIPVersion())
    		return false;
    	EnvironmentDescription srcDes=getEnvironmentDescription(getSourceEnvName());
    	
    	EnvironmentDescription destDes=getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());
    	if(srcDes!=null && destDes!=null){
    		if(srcDes.getHostName().equals(destDes.getHostName()))
    			return false;
    		else {
    			return true;
    			
    		}
    	}
    	return false;
    }
    
    /**
     * Fetches fresh descriptions from the adapter on every call; the constructor stores the first
     * result in m_envDescription.
     */
    public EnvironmentDescription[] getEnvironmentDescriptions() throws AdminClientException {
    	EnvironmentDescription[] environments = null;
    	environments = adapter.getEnvironmentDescriptions();
    	return environments;
    }
    
    /**
     * Called by the cross-server dialog's OK handler before the background loop reads the value.
     */
    public void setSrcArchiveLoc(String path){
    	this.crossServerarchiveLoc=path;
    }
    
    /**
     * Set in the same handler as the source path; the cross-host copy and move calls read it.
     */
    public void setDestArchiveLoc(String path){
    	this.crossServerremoteLoc=path;
    	
    }
    
    
    /**
     * Collect the selected projects, validate them and run the operation
     * of this screen on each of them.
     */
    protected void doAction(){
    	// Reset so a dialog cancelled in an earlier run does not block this one.
    	toProceed=true;
    	// Copy and move take the new names and the source names from the CopyTableModel. The other
    	// operations take only the selected names.
    	if( m_operation == 2 || m_operation == 1 ) {
    		projectList = ((CopyTableModel)m_tableComponent.getModel()).getNewNames();
    		oldprojectList = ((CopyTableModel)m_tableComponent.getModel()).getSelectedProjectList();
    	}
    	else
    		projectList = ((SimpleTableModel)m_tableComponent.getModel()).getSelectedProjectList();
    	 
    
    	 // An empty selection returns without any message.
    	 if(projectList.isEmpty())
	        	return;
    	
    	boolean isValidData = false;
		try {
			// validateData shows its own messages, so a false result just returns. An
			// AdminClientException is shown here and treated as invalid data.
			isValidData = validateData(oldprojectList,projectList);
		} catch (AdminClientException e2) {
			isValidData = false;
   	  		GenericOptionPane.showErrorDialog(e2.getMessage(),rb.getString("Screen.error.title.txt"),e2);
		}
    	 
    	 if(!isValidData) return;
         
         // The busy window needs a Dialog or Frame owner, so the loop climbs from the screen
         // dialog's parent until it reaches one and creates the window there.
         JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
         Container parent = dialog.getParent();
         busyWindow = null;
         while(busyWindow == null) {
             if(parent instanceof Dialog) {
                 busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
                 break;
             }
             else if(parent instanceof Frame) {
                 busyWindow = new NewBusyIndicatorWindow((Frame)parent);
                 break;
             }
             else {
                 parent = parent.getParent();
             }
         }
			// Receives the option chosen in the confirmation dialogs: 0 for the first button, 1
			// for the second, -1 when the dialog is closed.
			int index =-1;
			String confirmtext = null;
			String processingtext = null;
			
			// Codes without a case here, such as 9, end doAction after validation with nothing
			// run.
			switch(m_operation){
		
				case 1:
				case 2:
					// Copy and move share one path. The first argument fills {0} with the source
					// environment and the second fills {1} with the destination in the
					// confirmation text.
					String [] args1 = {getSourceEnvName(),m_srcDestPanel.getDestinationEnvName()};
					String button1=null, button2=null;
					if(m_operation == 2){
						button1=rb.getString("MoveScreen.moveButton.txt");
						button2=rb.getString("CopyScreen.cancelButton.txt");
						confirmtext= MessageFormat.format(rb.getString("Batch.unMoveConfirm.txt"),args1);
						processingtext=rb.getString("BusyStateIndicator.movingproject.txt");
						stepprocessingtext = rb.getString("Batch.busyIndicator.moving.step.txt");
					}
					else{
						button1=rb.getString("CopyScreen.copyButton.txt");
						button2=rb.getString("CopyScreen.cancelButton.txt");
						confirmtext= MessageFormat.format(rb.getString("Batch.unCopyConfirm.txt"),args1);
						processingtext=rb.getString("BusyStateIndicator.copyingproject.txt");
						stepprocessingtext = rb.getString("Batch.busyIndicator.copying.step.txt");
					}
					String [] buttonString = {button1,button2};
					
			        // The first button confirms. The second button (index 1) or closing the dialog
			        // (-1) abandons the run before any work starts.
			        index = GenericOptionPane.showOptionDialog(dialog,confirmtext,rb.getString("Batch.common.title.txt"),JOptionPane.DEFAULT_OPTION,
			        		JOptionPane.WARNING_MESSAGE,null,buttonString, buttonString[0]);
			        if(index==1 || index ==-1)
			        	return;
			        else{
			        	// Only in panel mode 2 is the destination environment used. When it is on
			        	// another host, archive locations are gathered from the cross-server
			        	// dialog before the work starts.
			        	if(m_srcDestPanel.getMode() == 2 && isCrossServer()) {
		        			 
			        		// Both host names are stored in screenProperties, which is then passed
			        		// to the CrossServerDialogAction below.
			        		Hashtable table = screenProperties.getScreenProperties();
			        		table.put(ScreenProperties.srchostname,
			        					getEnvironmentDescription(getSourceEnvName()).getHostName());
			        		table.put(ScreenProperties.desthostname,
			        					getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName()).getHostName());
			        		CrossServerDialogAction action =new CrossServerDialogAction(adapter, screenProperties,getSourceEnvName(),"");
			        		final CrossServerDialog crossServerDialog = (CrossServerDialog)action.getScreen().getView();
			        		// OK stores both archive paths; any other command clears toProceed.
			        		crossServerDialog.addActionListener(new ActionListener()
	        	                            {
	        	                                        public void actionPerformed(ActionEvent e)
	        	                                        {
	        	                                           if(e.getActionCommand().equals(ButtonPanel.OK))
        	                                        	   {
	        	                                        		setSrcArchiveLoc(crossServerDialog.getSourcePath());
        	                                        			setDestArchiveLoc(crossServerDialog.getDestPath());
        	                                        	   }
	        	                                           else
	        	                                           {
	        	                                        	   toProceed = false;
        	                                        	   }
	        	                                        }
	        	                            });
			        		// toProceed is read as soon as the dialog action returns. Any answer
			        		// other than OK ends the run there.
			        		action.actionPerformed(getActionEvent());
			        		if(!toProceed) return;
			        	}
			        	
			        	if(busyWindow==null)
	                		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		        		// The work is packaged as a CodeExecutor and handed to the busy window.
		        		// Its run closes the screen dialog, then processes projectList by index.
		        		CodeExecutor process = new CodeExecutor()
	                	{
							public void run() throws Exception
							{
		                        //copy or move projects
								boolean isClean = true;
		                        boolean success = true;
		                        boolean attempted = false;
		                        String [] args = new String[1];
		                        dialog.dispose();
		                        
		                        for (int i = 0; i < projectList.size(); i++)
		                        {
		                        	 // Per-project flags: attempted stays false when cancellation
		                        	 // skipped the call, and isClean becomes false when the call
		                        	 // threw. The run's overall success turns false if any project
		                        	 // is skipped or fails.
		                        	 isClean = true;
		                        	 attempted = false;
			                         
		                        	 // Progress counts the projects already processed, 0 before
		                        	 // the first; the call after the loop sets it to the total.
		                        	 if(busyWindow != null)
		                        		 busyWindow.updateProgress(i);
		                        	
		                        	 args[0]=(String)projectList.get(i);
		                        	 String tempString =MessageFormat.format(stepprocessingtext, args);
		                        	 if(busyWindow != null)
		                        	 {
		                        			 busyWindow.intermediateStatus(tempString);
		                        			 busyWindow.updateProgressText(tempString);
		                        	 }
			                         
		                        	 try{
		                        	 // Cancellation is checked only between projects. A project
		                        	 // already running is not interrupted, and every later one is
		                        	 // reported as skipped.
		                        	 if(!isCancelled){
		                        		 attempted=true;
		                        		 // In mode 2 the WithoutRefresh calls are used, and the
		                        		 // project nodes are refreshed once after the loop. A
		                        		 // cross-host transfer passes the two archive locations; a
		                        		 // same-host transfer passes null for both.
		                        		 if (m_srcDestPanel.getMode() == 2) {
		                        			if(isCrossServer()) {
		                        				//cross-server transfer uses the chosen archive locations
		                        				if(m_operation == 2)
		                        					adapter.moveWithoutRefresh(getSourceEnvName(),(String)
		                        										oldprojectList.get(i),
		                        										m_srcDestPanel.getDestinationEnvName(),
		                        										(String)projectList.get(i), "Move",
		                        										crossServerarchiveLoc, crossServerremoteLoc,
		                        										(String)projectList.get(i),false);
		                        				else
		                        					adapter.copyWithoutRefresh(getSourceEnvName(),(String)
		                        										oldprojectList.get(i),
		                        										m_srcDestPanel.getDestinationEnvName(),
		                        										(String)projectList.get(i), "Copy",
		                        										crossServerarchiveLoc, crossServerremoteLoc,
		                        										(String)projectList.get(i),false);
		                        					
		                        			}
		                        			else {
		                        				if(m_operation == 2)
		                        					adapter.moveWithoutRefresh(getSourceEnvName(),(String)
		                        										oldprojectList.get(i),
		                        										m_srcDestPanel.getDestinationEnvName(),
		                        										(String)projectList.get(i), "Move", null, null,
		                        										(String)projectList.get(i),false);
		                        				else
		                        					adapter.copyWithoutRefresh(getSourceEnvName(),(String)
		                        										oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),
		                        										(String)projectList.get(i), "Copy", null, null,
		                        										(String)projectList.get(i),false);
		                        			}

		                        		  } else {
		                        			// Outside mode 2, a move still passes the destination
		                        			// name, while a copy names only the source
		                        			// environment, the old name and the new name.
		                        			if(m_operation == 2)        			  
		                        				adapter.move(getSourceEnvName(),(String)oldprojectList.get(i),
                                        						m_srcDestPanel.getDestinationEnvName()
                                        						,(String)projectList.get(i), "Move", 
                                        						null,null,(String)projectList.get(i), false);
		                        			else 
		                        				adapter.copy(getSourceEnvName(),(String)
			                        										oldprojectList.get(i),
			                        										(String)projectList.get(i));
		                        		  }
			                          }
		                        	 }
		                        	 catch(ForecastingProjectVersionException fpve)
		                        	 {
		                        		 // Each failure is logged at debug level. When
		                        		 // PluginErrorHandler.handleException returns false, the
		                        		 // busy window shows the failure for this row and the
		                        		 // exception is stored under the row index. Otherwise
		                        		 // nothing more is reported here.
		                        		 logger.debug("Exception encountered", fpve);
		                        		 isClean = false;
		                        		 if(!PluginErrorHandler.handleException(fpve))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fpve, rb.getString("Batch.busyIndication.failed.txt"));
		                        		 	 m_exceptionList.put(new Integer(i),fpve);
		                        		 }
		                        	 }
		                        	 catch(ForecastingSessionException fse)
		                        	 {
		                        		 logger.debug("Exception encountered", fse);
		                        		 isClean = false;
		                        		 if(!PluginErrorHandler.handleException(fse))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fse, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),fse);
		                        		 }
		                        	 } catch(Exception e)
		                        	 {
		                        		 // Any other exception is handled the same way, so one
		                        		 // failed project does not stop the loop.
		                        		 logger.debug("Exception encountered", e);
		                        		 isClean = false;
		                        		 if(!PluginErrorHandler.handleException(e))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                        		 	 m_exceptionList.put(new Integer(i),e);
		                        		 }
			                         }
			                         
			                         //update status
			                         if(!attempted)
			                         {
			                        	 	// A skipped project is marked as skipped and makes the
			                        	 	// whole run count as unsuccessful.
			                        	 	busyWindow.intermediateStatus(" ");
			                         		busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
			                                success = false;
			                         }else if(isClean && busyWindow != null)
			                         {
			                        	 	busyWindow.intermediateStatus(" ");
			                        	 	// Complete is shown only when the adapter call
			                        	 	// returned normally.
			                        	 	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
			                         }
			                         else
			                         {
			                             // A failed project had any status set in its catch block,
			                             // so only the success flag changes here.
			                             success = false;
			                         }
			                     }

		                        // Only mode 2 refreshes. A copy switches the adapter to the
		                        // destination and refreshes it. A move first refreshes the source,
		                        // which the projects left. Errors here are printed or shown and do
		                        // not change the success flag.
		                        if (m_srcDestPanel.getMode() == 2)
		                        {
		                            //switch to the destination environment and refresh the affected project nodes
		                            if(m_operation==1)
		                            {
		                            	try
		                                {
			                                adapter.setEnvironment(m_srcDestPanel.getDestinationEnvName());
			                                adapter.refreshProjectNode(m_srcDestPanel.getDestinationEnvName());
		                                }
			                            catch(ForecastingSessionException se)
			                            {
			                            	se.printStackTrace();
			                            }
			                            catch(AdminClientException e)
			                            {
					                            GenericOptionPane.showErrorDialog(e.getMessage(),rb.getString("Screen.error.title.txt"),e);
			                            }
		                            }
		                            else if(m_operation == 2)
		                            {
		                            	try
		                            	{
			                                adapter.refreshProjectNode(getSourceEnvName());
		                                    adapter.setEnvironment(m_srcDestPanel.getDestinationEnvName());
		                                    adapter.refreshProjectNode(m_srcDestPanel.getDestinationEnvName());
		                            	}
			                            catch(ForecastingSessionException se)
			                            {
			                            	se.printStackTrace();
			                            }
			                            catch(AdminClientException e)
			                            {
					                            GenericOptionPane.showErrorDialog(e.getMessage(),rb.getString("Screen.error.title.txt"),e);
			                            }
		                            }
		                        }
		                        // Completion is reported even if the refresh failed. stopProcess
		                        // comes last, after the success flag is set.
		                        busyWindow.updateProgress(projectList.size());
		                        busyWindow.setIsSuccess(success);
		                        busyWindow.stopProcess();
							}
	                	 };
	                
	                	 if (busyWindow != null) {
	                		 busyWindow.setBusy(true,
	                		            rb.getString("Batch.busyIndicator.title.txt"),processingtext,
	                		            this,
	                		            true,
	                		            0,
	                		            projectList.size(),
	                		            process);
	                	 }
			        }
			        break;
			        
			case 5:
				// Delete asks a yes/no question on the screen dialog, and an answer of 0 means
				// yes. The loop follows the copy/move pattern but has no refresh step.
				index = GenericOptionPane.showConfirmDialog( dialog,
						rb.getString("Batch.deleteConfirm.txt"),rb.getString("Batch.delete.confirm.title.txt"),
						JOptionPane.YES_NO_OPTION);
				if(index==0){
					if(busyWindow==null)
                		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        		CodeExecutor process = new CodeExecutor()
                	{
						public void run() throws Exception
						{
	                        //delete projects
							boolean isClean = true;
	                        boolean success = true;
	                        boolean attempted = false;
	                        String [] args = new String[1];
	                        dialog.dispose();
	                        
	                        
	                        for (int i = 0; i < projectList.size(); i++)
	                        {
	                        	 isClean = true;
	                        	 attempted = false;
		                         
	                        	 if(busyWindow != null)
	                        		 busyWindow.updateProgress(i);
	                        	 
		                         try{
		                        	 args[0]=(String)projectList.get(i);
		                        	 String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.deleting.step.txt"),args);
		                			 if(busyWindow != null)
		                			 {
		                				 busyWindow.intermediateStatus(tempString) ;
		                				 busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.deleting.step.txt"),args));
		                			 }
		                			 if(!isCancelled){
		                				 attempted=true; 
		                				 // Deletion runs in the source environment, by the
		                				 // selected project name.
		                				 adapter.delete(getSourceEnvName(),(String)projectList.get(i));
		            	        }
		                        	 }
		                        	 catch(ForecastingSessionException fse)
		                        	 {
		                        		 logger.debug("Exception encountered", fse);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(fse))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fse, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),fse);
		                        		 }
		                        	 }
		                        	 catch(AdminClientException e)
		                        	 {
		                        		 logger.debug("Exception encountered", e);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(e))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),e);
		                        		 } 
		                        	 }
		                         
		                         //update status
		                         if(!attempted)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                         		busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
		                                success = false;
		                         }else if(isClean && busyWindow != null)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                        	 	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
		                         }
		                         else
		                         {
		                             success = false;
		                         }
		                     }

	                        busyWindow.updateProgress(projectList.size());
	                        busyWindow.setIsSuccess(success);

	                        busyWindow.stopProcess();                       
						}
                	 };
                
                	 // The busy window gets this screen as its handler, the range 0 to the project
                	 // count, and the task. The task runs only through this call, so the
                	 // busyWindow calls inside the loop always have a window.
                	 if (busyWindow != null) {
                		 busyWindow.setBusy(true,
                		            rb.getString("Batch.busyIndicator.title.txt"),
                		            rb.getString("Batch.busyIndicator.deleting.txt"),
                		            this,
                		            true,
                		            0,
                		            projectList.size(),
                		            process);
                	 }
				}
				break;
		
				
			case 6:
				// Register's confirmation has no parent component and is compared with YES_OPTION.
				// Delete and unregister pass the screen dialog and test for 0.
				int result = GenericOptionPane.showConfirmDialog(
		                null, rb.getString("Batch.registerConfirm.txt"),
		              rb.getString("Batch.confirm.title.txt"),
		                JOptionPane.YES_NO_OPTION,
		                JOptionPane.WARNING_MESSAGE);

		        if(result == JOptionPane.YES_OPTION)
				{
		        	if(busyWindow==null)
                		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        		CodeExecutor process = new CodeExecutor()
                	{
						public void run() throws Exception
						{
	                        //register projects
							boolean isClean = true;
	                        boolean success = true;
	                        boolean attempted = false;
	                        String [] args = new String[1];
	                        dialog.dispose();
	                         
	                        for (int i = 0; i < projectList.size(); i++)
	                        {
	                        	 isClean = true;
	                        	 attempted = false;
		                         
	                        	 if(busyWindow != null)
	                        		 busyWindow.updateProgress(i);
	                        	 
		                         try{
		                        	 args[0]=(String)projectList.get(i);
		                        	 String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.register.step.txt"),args);
		                			 if(busyWindow != null)
		                			 {
		                				 busyWindow.intermediateStatus(tempString);
		                				 busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.register.step.txt"),args));
		                			 }
		                			 if(!isCancelled){
		                				 attempted = true;
		                				 // Register catches authorization failures in their own
		                				 // block, but all three catch blocks act the same way.
		                				 adapter.register(getSourceEnvName(),(String)projectList.get(i));
		                			 }
		                        	 }
		                        	 catch(ForecastingSessionException fse)
		                        	 {
		                        		 logger.debug("Exception encountered", fse);
		                        		 isClean = false;
		                        		 if(!PluginErrorHandler.handleException(fse))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fse, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),fse);
		                        		 }
		                        	 }
		                        	 catch(ForecastingAuthorizationException fae)
		                        	 {
		                        		 logger.debug("Exception encountered", fae);
		                        		 isClean = false;
		                        		 if(!PluginErrorHandler.handleException(fae))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                                	 busyWindow.updateStatus(fae, rb.getString("Batch.busyIndication.failed.txt"));
		                                	 m_exceptionList.put(new Integer(i),fae);
		                        		 }
		                        	 }
		                        	 catch(AdminClientException e)
		                        	 {
		                        		 logger.debug("Exception encountered", e);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(e))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),e);
		                        		 }
		                        	 }
		                         
		                         //update status
		                         if(!attempted)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                         		busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
		                                success = false;
		                         }else if(isClean && busyWindow != null)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                        	 	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
		                         }
		                         else
		                         {
		                             success = false;
		                         }
		                     }

	                        busyWindow.updateProgress(projectList.size());
	                        busyWindow.setIsSuccess(success);
	                        busyWindow.stopProcess();                       
						}
                	 };
                
                	 if (busyWindow != null) {
                		 busyWindow.setBusy(true,
                		            rb.getString("Batch.busyIndicator.title.txt"),
                		            rb.getString("Batch.busyIndicator.register.txt"),
                		            this,
                		            true,
                		            0,
                		            projectList.size(),
                		            process);
                	 }
				}
				break;
				
			case 7:
				// Unregister follows register: a yes/no confirmation on the screen dialog, then
				// one adapter.unregister call per name in the source environment.
				index = GenericOptionPane.showConfirmDialog(
		        			dialog, rb.getString("Batch.unRegisterConfirm.txt"),
		          rb.getString("Batch.unregister.confirm.title.txt"),
		                JOptionPane.YES_NO_OPTION);
				if(index==0){
					if(busyWindow==null)
                		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        		CodeExecutor process = new CodeExecutor()
                	{
						public void run() throws Exception
						{
	                        //unregister projects
	                        boolean isClean = true;
	                        boolean success = true;
	                        boolean attempted = false;
	                        String [] args = new String[1];
	                        dialog.dispose();
	                        
	                        
	                        for (int i = 0; i < projectList.size(); i++)
	                        {
	                        	isClean = true;
	                        	attempted = false;
	                        	if(busyWindow != null)
	                        		 busyWindow.updateProgress(i);
		                         try{
		                        	 args[0]=(String)projectList.get(i);
		                        	 String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.unregister.step.txt"),args);
		                			 if(busyWindow != null)
		                			 {
		                				 busyWindow.intermediateStatus(tempString);
		                				 busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.unregister.step.txt"),args));
		                			 }
		                			 if(!isCancelled){
		                				 attempted = true;
		                				 adapter.unregister(getSourceEnvName(),(String)projectList.get(i));
		                			 }
		                        	 }
		                        	 catch(ForecastingSessionException fse)
		                        	 {
		                        		 logger.debug("Exception encountered", fse);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(fse))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fse, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),fse);
		                        		 }
		                        	 }
		                        	 catch(ForecastingAuthorizationException fae)
		                        	 {
		                        		 logger.debug("Exception encountered", fae);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(fae))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(fae, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),fae);
		                        		 }
		                        	 }
		                        	 catch(AdminClientException e)
		                        	 {
		                        		 logger.debug("Exception encountered", e);
		                        		 isClean  = false;
		                        		 if(!PluginErrorHandler.handleException(e))
		                        		 {
		                        			 busyWindow.intermediateStatus(" ");
		                        			 busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                        			 m_exceptionList.put(new Integer(i),e);
		                        		 }
		                        	 }
		                         
		                         //update status
		                         if(!attempted)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                         		busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
		                                success = false;
		                         }else if(isClean && busyWindow != null)
		                         {
		                        	 	busyWindow.intermediateStatus(" ");
		                        	 	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
		                         }
		                         else
		                         {
		                             success = false;
		                         }
		                     }

	                        busyWindow.updateProgress(projectList.size());
	                        busyWindow.setIsSuccess(success);
	                        busyWindow.stopProcess();                       
						}
                	 };
                
                	 if (busyWindow != null) {
                		 busyWindow.setBusy(true,
                		            rb.getString("Batch.busyIndicator.title.txt"),
                		            rb.getString("BusyStateIndicator.unregisterproject.txt"),
                		            this,
                		            true,
                		            0,
                		            projectList.size(),
                		            process);
                	 }
				}
			}
    }
    
    /**
     * Return the main panel for this screen.
     *
     * @return The main panel for this screen.
     */
    public Component getViewComponent()
    {
        return mainPanel;
    }

	@Override
	protected void doCustomSetEditable() {
	}

	protected void init(){};
	
	/**
     * Return the names of the environments a project can be sent to.
     *
     * @return The destination environment names.
     */
	public List<String> getDestinationEnvName() throws AdminClientException
    {
		// Reads the environments from the adapter on every call. For a move, names come from the
		// constructor's cached array minus the source environment (compared ignoring case), and
		// only if this fresh read is non-null. Other operations list every fresh name, the source
		// included. Example: environments A and B with a move from A give [B]; a copy gives [A,
		// B].
		EnvironmentDescription[] environments =  adapter.getEnvironmentDescriptions();
		ArrayList<String> servers = new ArrayList<String>();
		if(m_operation == 2)
		{	
			if(environments!=null)
			{		
				for(EnvironmentDescription envdesc:m_envDescription)
				{
					if(!envdesc.getName().equalsIgnoreCase(getSourceEnvName()))
					{
						servers.add(envdesc.getName());
					}
				}

			}
		}	
		else
		{
				if(environments!=null)
				{
						for(EnvironmentDescription envdesc:environments)
						{
							servers.add(envdesc.getName());
						}
				}
		}


		// A single blank entry is added when nothing is found, so callers always receive at least
		// one name.
		if(servers.isEmpty())
		{
				servers.add(new String(" "));
		}
		
		return servers;
		 
    }
    
    /**
     * Return the environment name of the source project.
     *
     * @return The environment name of the source project.
     */
    public String getSourceEnvName()
    {
    		// Never returns null. An unresolved environment becomes an empty string, which matches
    		// no environment description.
    		if(envName != null)
    			return envName;
    		else return "";
    }

    /**
     * Return the project name of the source project.
     *
     * @return The project name of the source project.
     */
    public String getProjectName()
    {
    	// Always null for this screen, which works on several projects at once.
    	return null;	
    }
    
    /**
     * Part of WaitWindowActionHandler. The background loops see the flag before their next project
     * and report that one and all later ones as skipped.
     */
    public void waitCancelled() {
        isCancelled = true;
    }

    public boolean waitCancelledConfirmation() {
        return false;
    }

    /**
     * Generates a new name for the project
     */
    private String getNewProjectName(String projectName,boolean move) throws AdminClientException
    {
    	// Keeps the name when no project by that name exists in the destination. Otherwise it
    	// appends the separator and a counter, counting up from 1 until a name is free. Example:
    	// if 'Sales' and 'Sales_Copy_1' exist, a copy gets 'Sales_Copy_2'; a move tries 'Sales_1'
    	// first. Each attempt makes two adapter calls.
    	String separator = (move==true)?"_":COPY_STRING;
    	String newProjectName = projectName;
    	
    	//check if project with new name exists
        if (checkIfProjectExists(projectName, true) )
        {
            // NumberFormat uses the default locale with grouping, so from four digits a separator
            // may appear; 1000 becomes '1,000' in an English locale.
            NumberFormat formatter = NumberFormat.getInstance();
            int counter = 1;
            newProjectName = projectName + separator + formatter.format(counter);
            // The loop ends only when a free name is found; a failed lookup ends it with an
            // AdminClientException.
            while (checkIfProjectExists(newProjectName, true))
            {
                counter++;
                newProjectName = projectName + separator + formatter.format(counter);
            }
        }
    	
    	return newProjectName;
    }
    
    /**
     * Check if the project already exists, registered or not, in the destination environment.
     */
    private boolean checkIfProjectExists(String newProjectName, boolean showConfirmDialog) throws AdminClientException 
    {       
    		JDialog dialog =(JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
        
          // A name counts as taken if the destination returns a description for it or lists it
          // among its unregistered projects. The list test is exact and case-sensitive.
          ProjectDescription description = adapter.getProjectDescription(
                                                m_srcDestPanel.getDestinationEnvName(),
                                                newProjectName);
          String[]unregisteredProjs = adapter.getUnregisteredProjects(m_srcDestPanel.getDestinationEnvName());
          if(description == null && !Arrays.asList(unregisteredProjs).contains(newProjectName))
        	  return false;	
        
        return true;
    }
    
    /**
     * Collects every batch name that already has a registered description in the destination. If
     * any exist, it shows one error listing them and returns true, which ends validation. Example:
     * ['A', 'B', 'C'] with A and C present builds 'A, C, ', trimmed to 'A, C'.
     */
    private boolean checkIfProjectsExist(List<String> projList
    		) throws AdminClientException 
    {       
    	
    		List<String> existingProjList = new ArrayList<String>();
    		JDialog dialog =(JDialog)SwingUtilities.getWindowAncestor(mainPanel);
    		
			String names="";
    		
    		for(String projName: projList){
    			ProjectDescription description = adapter.getProjectDescription(
								                                                m_srcDestPanel.getDestinationEnvName(),
								                                                projName);
    			
    		
    			if(description != null){
    				existingProjList.add(projName);
    				names+=projName+", ";
    			}
    		}
    		
    		if( existingProjList.size() > 0 ){ 
    			// Drops the trailing ', ' left by the loop; this works because at least one name
    			// was appended.
    			names = names.substring(0, names.length()-2);
    			
                
                String dulicateProjectMsg = MessageFormat.format(
                        rb.getString("UnarchiveScreen.projectsExists.message.fmt.txt"), 
                        names);
                
                GenericOptionPane.showErrorDialog(dialog, 
                        dulicateProjectMsg, 
                        rb.getString("ArchiveScreen.smc.error.title.txt"), null);
            	return true;
    		}
    		
    	      
    		return false;
    }
    
    /**
     * Fetches the destination's unregistered project names once and lists every batch name found
     * among them, matching case exactly. With any match, the user chooses between overwriting and
     * cancelling.
     */
    private boolean checkIfUnregisteredProjsExist(List<String> projList
    		) throws AdminClientException 
    {       
    	
    		List<String> existingProjList = new ArrayList<String>();
    		List<String> unregisteredProj = Arrays.asList(adapter.getUnregisteredProjects(m_srcDestPanel.getDestinationEnvName()));
    		JDialog dialog =(JDialog)SwingUtilities.getWindowAncestor(mainPanel);
    		
			String names="";
    		
    		for(String projName: projList){
    			if(unregisteredProj.contains(projName)){
    				existingProjList.add(projName);
    				names+=projName+", ";
    			}
    		}
    		
    		if( existingProjList.size() > 0 ){ 
    			names = names.substring(0, names.length()-2);
    		
    			String[] buttons = {rb.getString("CopyScreen.overwriteButton.txt"),
    					rb.getString("CopyScreen.cancelButton.txt")};
   			
    			String message = MessageFormat.format(
                        rb.getString("UnarchiveScreen.unregisteredprojectExists.message.fmt.txt"),
                                        (names.toString()));
                
                // A closed dialog returns -1, which stops the batch just like the cancel
                // button. Only index 0 makes this method return false.
                int result = GenericOptionPane.showOptionDialog(dialog, message,
                		rb.getString("UnarchiveScreen.overwriteProjects.title.txt"),
                		JOptionPane.DEFAULT_OPTION, 
                        JOptionPane.WARNING_MESSAGE, null, 
                		buttons , buttons[0]);
                
                // only the overwrite button lets the operation go on
                if(result == 0)
                    return false;
    			
    			return true;
    		}
	      
    		return false;
    }
    
    /**
     * Check if the selected project is being used.
     */
    private boolean checkIfProjectInUse(String projectName) throws AdminClientException 
    {       
          JDialog dialog =(JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
          // The project is looked up in the source environment, and an unknown project is treated
          // as not in use. A locked one shows an error naming it and returns true, which the
          // callers treat as a stop.
          ProjectDescription description = adapter.getProjectDescription(getSourceEnvName(), projectName);
          
          if(description != null && description.isLocked())
          {
        	String[] args = {projectName};
              GenericOptionPane.showMessageDialog(dialog,MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"),args), rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
              return true;
          }
          
          return false;
    }
}
