/*
 * Extends the base dialog to edit one code entity, adding a Validate button and a submit flow.
 * Validate, and OK when not read-only, go through syntaxCheck, which asks the element panel to
 * validate input, pushes the UI data into memory and starts an FCmpSubmitTask. The task reads the
 * summary on the Swing thread and submits it in the background, deleting the original when the
 * panel asks. Back on the Swing thread it shows the log, then closes the dialog, reports
 * validation success, or hands the failure to the panel. Validate runs as a dry run and OK as a
 * real submit; the element panel is looked up through the desktop on each use.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 
 * Base dialog class for specific function/override/Interface dialogs.
 * 
 */
public class FCmpInternalEntityDialog extends FCmpInternalDialog {

    protected JButton _syntaxChecker;
    /**
     * Starts true, so OK only closes the dialog until setReadOnly(false) is called; no constructor
     * changes it.
     */
    protected boolean _readOnly = true; 

    // grab resource keys for comp translation
    static {
        ResourceManager.loadBundle ( FCmpAppKeys.class );
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog () {
        // The implicit superclass constructor has already run initComponents, so the button strip
        // exists when the Validate button is added to it.
        setSyntaxChecker(false);
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog ( String title ) {
        super(title);
        setSyntaxChecker(false);
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog ( String title, boolean resizable ) {
        super(title, resizable);
        setSyntaxChecker(false);
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog ( String title, boolean resizable, boolean closable ) {
        super(title, resizable, closable);
        setSyntaxChecker(false);
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog ( String title, boolean resizable, boolean closable, boolean maximizable ) {
        super(title, resizable, closable, maximizable );
        setSyntaxChecker(false);
    }


    /**
     * constructor
     * 
     */
    public FCmpInternalEntityDialog ( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable ) {
        super(title, resizable, closable, maximizable, iconifiable );
        setSyntaxChecker(false);
    }

    /**
     * constructor
     */
    public FCmpInternalEntityDialog ( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, boolean isEditable ) {
        super(title, resizable, closable, maximizable, iconifiable, isEditable );
        // The Validate button is visible only for dialogs built as editable; every other
        // constructor hides it.
        setSyntaxChecker(isEditable);
    }

    
    public void setReadOnly( boolean isEditable  ) {
        // The argument is stored as given: true makes OK close without submitting, false makes OK
        // submit.
        _readOnly = isEditable;
    }
    
    public void setSyntaxChecker( boolean isEditable ) {
        // The button is built once and placed in the WEST region of the button strip; later calls
        // only change its visibility.
        if( _syntaxChecker == null ) {
            _syntaxChecker = new JButton( ResourceManager.getString("FCmp.Str.Validate.txt") );
            _syntaxChecker.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ae ) {
                    syntaxCheck(true);
                }
            } );
            
            JPanel p = new JPanel( new FlowLayout() );
            p.add( _syntaxChecker );
            getButtonPanel().add( p, BorderLayout.WEST );
        }
        
        _syntaxChecker.setVisible(isEditable);
    }
    

    /**
     * ok
     * 
     * submits the changes when editable, otherwise closes the dialog
     */
    @Override
    public void ok() {
        // A real submit; the dialog closes only when the task later completes without failure.
        if( !_readOnly ) {
            syntaxCheck(false);
        }
        else {
            close();
            dispose();
        }
    }
    
    protected void push() {
        //push all data from the UI in memory
    }
    
    protected void syntaxCheck(final boolean syntaxCheckingOnly) {
        // validate input
    	final FcmpElementPanel ep = this.getElementPanel();
        // Nothing happens without an element panel or when validation fails; both pushes run
        // before the task is created so the submitted summary carries the edited data.
        if( ep != null && ep.validateInput(syntaxCheckingOnly) ) {
            
            // push all data from the UI in memory but not yet on to the database
            push();
            // push data from the element panel
            ep.push();
            
            // perform the submit
            FCmpTask task = createSubmitTask( ep, syntaxCheckingOnly );
            task.start();
        }
    }
    
    protected FCmpTask createSubmitTask( final FcmpElementPanel ep, final boolean syntaxCheckingOnly ) {
        // The dialog must sit inside an FCmpDesktop here, since its status bar and busy mechanism
        // are used; messages name the entity by the summary's full name.
        return new FCmpSubmitTask( getFCmpDesktop().getStatusPanel().getStatusBar(), ep.getSasCodeSummary().getFullName(), syntaxCheckingOnly );
    }
    
    public class FCmpSubmitTask extends FCmpTask {
        protected ETSSasCodeSummary _baseFunctionSummary = null;        
        protected FCmpDesktop _desktop = null;
        protected boolean _dryRun = false;
        protected FeEntitySubmitChangeException _submitException = null;
        protected String _log = null;
        
        public FCmpSubmitTask( StatusBar submitTo, final String fullName, final boolean dryRun ) {
            super( ResourceManager.getString("FCmp.submitTask.taskName.txt"),
                   getRS("FCmp.submitTask.errMsg.fmt.txt", fullName),
                   submitTo,
                   getRS("FCmp.submitTask.statusMsg.fmt.txt", fullName),
                   getRS("FCmp.submitTask.successMsg.fmt.txt", fullName),
                   getRS("FCmp.submitTask.statusErrMsg.fmt.txt", fullName),
                   FCmpInternalEntityDialog.this.getFCmpDesktop().getBusyMechanism());
            
            _desktop = FCmpInternalEntityDialog.this.getFCmpDesktop();
            _dryRun = dryRun;
        }
        

        @Override
        protected Object initialSwingWork() throws Exception {
            // Runs on the Swing thread before the background step and keeps the summary that the
            // background step then submits.
            _baseFunctionSummary = getDataModel();

        	return _baseFunctionSummary;
        }
        

        @Override
        protected void fCmpDoOnBackgroundThread() throws Exception {
            try {
	            // With no summary nothing is submitted and _log stays null.
	            if( _baseFunctionSummary != null ) {
	                ETSSasCodeSummary entityToDelete = null;
	                // The panel's original summary is handed to the submit for deletion only when
	                // the panel asks for it; otherwise null is passed.
	                if( getElementPanel().shouldDeleteOriginal() ){
	                    entityToDelete = getElementPanel().getOriginalSummary();
	                }
	        		
	                _log = _baseFunctionSummary.submitReturnLog(entityToDelete, _dryRun);
	            }
            }
            catch(FeEntitySubmitChangeException se) {
            	// The exception and its log text are kept for the Swing-thread steps, then
            	// rethrown so the task sees the failure.
            	_submitException = se;
            	_log = _submitException.getLogText();
            	throw se;
            }
        }

        
        @Override
        protected void completedSwingWork() throws Exception {
        	// The log is shown for dry runs and real submits alike.
        	updateLog( _log );
        	
        	if( !_dryRun ) {
	        	if( !getFailed() ) {
	        	    // After a real successful submit the desktop tree shows the entity by its
	        	    // current full name, then the dialog closes and is disposed.
	        	    FCmpInternalEntityDialog.this.getFCmpDesktop().showTreeItem(getElementPanel().getSasCodeSummary().getFullName());
	                FCmpInternalEntityDialog.this.close();
	                FCmpInternalEntityDialog.this.dispose();
	        	}
	        	else if( _submitException != null)
	        		submitFailed( _submitException );
        	}
        	else {
        		// A successful dry run only reports success, and the dialog stays open for further
        		// edits.
        		if( !getFailed() )
                    UserMessage.showInformationDialog( FCmpInternalEntityDialog.this, ResourceManager.getString("FCmp.Msg.ValidateOk.txt" ) );
        		else if( _submitException != null)
            		submitFailed( _submitException );
        	}
        }
        
        @Override
        protected void failedSwingWork(Exception e, int step) {
        	// The failure path also shows the log and reports a stored submit exception to the
        	// panel before the base handling runs.
        	updateLog( _log );

        	if( _submitException != null)
        		submitFailed( _submitException );
        	
            super.failedSwingWork(e, step);
        }
        
    }


    public void updateLog( final String log ) {
    	getElementPanel().updateLog(log);
    }
    
	public void submitFailed( final FeEntitySubmitChangeException fe )
	{
		try{
			getElementPanel().submitFailed(fe);
		}
		catch ( final Exception exception ){
			//do nothing
		}
    }
    
	public void submittingCode( final String code ) 
	{
		try{
			getElementPanel().submittingCode(code);
		}
		catch ( final Exception exception ){
			//do nothing
		}
	}

    protected ETSSasCodeSummary getDataModel() {
        FcmpElementPanel fep = getElementPanel();
        
        if( fep != null )
            return fep.getSasCodeSummary();
        
        return null;
    }
    
    public FcmpElementPanel getElementPanel() {
        // Looked up on every call; it may be null, which getDataModel and syntaxCheck test for.
        FcmpElementPanel  fep = FCmpDesktop.getElementPanel(this);
        return fep;
    }
    
    /**
     * Fills placeholder {0} of the resource pattern with fn, as the base class's getRS does.
     */
    protected static String getRS( String tag, String fn ) {
        return MessageFormat.format( ResourceManager.getString( tag ), fn );
    }

}
