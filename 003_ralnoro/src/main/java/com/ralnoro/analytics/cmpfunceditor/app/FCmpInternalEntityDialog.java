/*
 * Edits an entity in an internal dialog and sends it to the server, either as a dry run from the
 * Validate button or as a real submit from OK. Both paths go through syntaxCheck: the element
 * panel validates its form, then an FCmpSubmitTask reads the data model on the Swing thread,
 * submits on a background thread while keeping the server log and any submit exception, and shows
 * the log back on the Swing thread. A successful real submit shows the tree item and closes the
 * dialog, and only afterwards starts a NotifyThread to tell the desktop. In a read-only dialog, OK
 * just closes it.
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
 * Extends FCmpInternalDialog to add a dry run validation button that checks
 * the editor form and syntax but does not check the entity in.
 * 
 *
 */

public class FCmpInternalEntityDialog extends FCmpInternalDialog 
{


    static {
        // Runs when the class is initialized, before any constructor reads the button label or the
        // submit-task texts by their FCmpAppKeys.
        ResourceManager.loadBundle( FCmpAppKeys.class );
    }
    
    /**
     * Created by the first setSyntaxChecker call; later calls only change its visibility.
     */
    protected JButton _syntaxChecker;
    
    /**
     * Starts true, so until setReadOnly(false) is called, ok() closes the dialog instead of
     * submitting.
     */
    protected boolean _readOnly = true;

    
    /**
     * Every constructor except the six-argument one hides the Validate button; that one shows it
     * when isEditable is true.
     */
    public FCmpInternalEntityDialog() {

        setSyntaxChecker( false );      
    
    }

    
    public FCmpInternalEntityDialog( String title) {
        super( title );
        setSyntaxChecker( false );              
    }

    public FCmpInternalEntityDialog( String title, boolean resizable) {
        super( title, resizable );
        setSyntaxChecker( false );      
    
    }

    public FCmpInternalEntityDialog( String title, boolean resizable, boolean closable) {

        super( title, resizable, closable );
        setSyntaxChecker( false );      
    
    }

    public FCmpInternalEntityDialog( String title, boolean resizable, boolean closable, boolean maximizable) {

        super( title, resizable, closable, maximizable );
        setSyntaxChecker( false );              
    }

    public FCmpInternalEntityDialog( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {

        super( title, resizable, closable, maximizable, iconifiable );
        setSyntaxChecker( false );      
    
    }

    public FCmpInternalEntityDialog( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, boolean isEditable) {

        super( title, resizable, closable, maximizable, iconifiable, isEditable );
        setSyntaxChecker( isEditable );
       
    }

    /**
     * Stores the argument unchanged: true makes ok() only close the dialog, false makes ok() run a
     * full submit.
     */
    public void setReadOnly( boolean isEditable ) {
        _readOnly  = isEditable;
    }
    
    public void setSyntaxChecker( boolean isEditable ) {
        
        // The first call builds the button, wires it to a dry-run syntaxCheck and adds it west in
        // the button panel; the null check stops repeat calls from adding a second button.
        if( _syntaxChecker == null ) {
            _syntaxChecker = new JButton( ResourceManager.getString( FCmpAppKeys.FCMP_STR_VALIDATE ) );
            _syntaxChecker.addActionListener( 
                    new ActionListener() { 
    
                    public void actionPerformed( ActionEvent ae ) {
                           syntaxCheck( true );
                    } 
                
                }
            );
            
            JPanel p = new JPanel( new FlowLayout());
            p.add( _syntaxChecker );

            getButtonPanel().add( p, BorderLayout.WEST );
                        
        }

        _syntaxChecker.setVisible( isEditable );
                
    }


    
    
    public void ok()
    {
        /**
         * If a read only editor is requesting a submit, then this is the
         * result of hitting select (selection mode).  In that case, the
         * OK button just closes the frame.
         */
        
        if( !_readOnly )
            syntaxCheck( false );
        else {
            close();
            dispose();
        }
    }


    
    /**
     * Nothing is submitted when there is no element panel or its validateInput rejects the form;
     * the same flag goes to validateInput and to the task as its dry-run setting.
     */
    protected void syntaxCheck( boolean syntaxCheckingOnly )
    {

        FcmpElementPanel ep = getElementPanel();

        if( ep != null && ep.validateInput( syntaxCheckingOnly ) )
        {
            FCmpTask task = createSubmitTask( ep, syntaxCheckingOnly );
            
            task.start();
        }
        
    }

    /**
     * Progress goes to the desktop's status bar, and every task message is built from the entity's
     * full name as held by the element panel.
     */
    protected FCmpTask createSubmitTask( FcmpElementPanel ep, boolean syntaxCheckingOnly ) {
        return new FCmpSubmitTask(
                getFCmpDesktop().getStatusPanel().getStatusBar(),
                ep.getSasCodeSummary().getFullName(),
                syntaxCheckingOnly );
    }
    
    /**
     * Returns null when no element panel is found, which makes the submit task skip the background
     * submit.
     */
    protected ETSSasCodeSummary getDataModel() {
        FcmpElementPanel fep = getElementPanel();
        if( fep != null )
            return fep.getSasCodeSummary();
        
        return null;
    }
    
 
    /**
     * obtain the visual component managing the element editing form for the
     * current internal frame.
     * @return The active FcmpElementPanel, if any.  
     */
    public FcmpElementPanel getElementPanel() {
        FcmpElementPanel fep = FCmpDesktop.getElementPanel( this );
        return fep; 
    }


    /**
     * Gets a resource string and assigns the argument to the position
     * formatting expression
     */
    protected static String getRS( String tag, String fn ) {
        // Substitutes fn for {0}: a pattern "Deleting {0}" with fn lib.f yields "Deleting lib.f".
        return MessageFormat.format(     ResourceManager.getString ( tag ),    
                new Object[] { fn });    
    }

    

 /**
  * An inner (non-static) class, so it calls the enclosing dialog's getElementPanel, getDataModel,
  * close and dispose; each instance runs one submit or dry run.
  */
 public class FCmpSubmitTask extends FCmpTask
    {

            
        protected ETSSasCodeSummary _baseFunctionSummary = null;
        
        protected FCmpDesktop _desktop = null;
        
        protected boolean _dryRun = false; // this is a dry run 
        
        /**
         * Set only when a FeEntitySubmitChangeException was caught, directly or wrapped;
         * completedSwingWork hands it to submitFailed.
         */
        protected FeEntitySubmitChangeException _submitException = null;
        
        protected String _log = null;
        
        /**
         * Created only after a successful real submit and started later in doLastOnSwingThread.
         */
        protected NotifyThread _notifyThread = null;
                      
        public FCmpSubmitTask( StatusBar sb, String fullName, boolean dryRun  )
        {
            super( 
                   ResourceManager.getString( FCmpAppKeys.SUBMIT_TASK_NAME ),  
                   getRS( FCmpAppKeys.SUBMIT_TASK_ERRMSG,       fullName ), 
                   sb, 
                   getRS( FCmpAppKeys.SUBMIT_TASK_STATUS_START, fullName ),
                   getRS( FCmpAppKeys.SUBMIT_TASK_STATUS_SUCCESS, fullName ),
                   getRS( FCmpAppKeys.SUBMIT_TASK_STATUS_FAIL, fullName )
                   );

            _desktop = getFCmpDesktop();
            _dryRun = dryRun;
        }
        
        protected Object initialSwingWork() throws Exception {

            _baseFunctionSummary = getDataModel();
            /**
             * we return this; it is not used but serves as a place holder.
             */
            return _baseFunctionSummary;
         }
        
        protected void fCmpDoOnBackgroundThread() throws Exception {

            try {
                if( _baseFunctionSummary != null ) {

                    ETSSasCodeSummary entityToDelete = null;
                    // When the panel says the original should be removed, its summary is passed to
                    // submitReturnLog; otherwise null is passed.
                    if( getElementPanel().shouldDeleteOriginal() )
                        entityToDelete = getElementPanel().getOriginalSummary();
                    
                   _log = _baseFunctionSummary.submitReturnLog( entityToDelete, _dryRun );
                   
                } 
            } catch( FeEntitySubmitChangeException se ) {
                
                // The exception and its log are kept for completedSwingWork before it is rethrown.
                _submitException = se;
                _log = _submitException.getLogText();
                throw se;
                
            } catch( Exception w ) {
                
                // Walks the cause chain, so after the loop t is either the first wrapped
                // FeEntitySubmitChangeException or null. If one is found, it and its log are kept
                // and nothing is rethrown; any other exception is rethrown unchanged.
                Throwable t = w;
                while( t != null ) {
                    
                    if( t instanceof FeEntitySubmitChangeException ) {
                        break;
                    }
                    t = t.getCause();                    
                }
                
                if( t instanceof FeEntitySubmitChangeException ) {
                    _submitException = (FeEntitySubmitChangeException)t;
                    _log = _submitException.getLogText();                    
                } else {                
                    throw w;
                }
            }
            
        }
        
        
        protected void completedSwingWork() throws Exception {

            // Runs on every completion, so the log tab is updated even when _log is still null.
            updateLog( _log );
                       
            if(  !_dryRun ) {
                if( !getFailed() ) { 
                    
                    ETSSasCodeSummary originalSummary = getElementPanel().getOriginalSummary();
                    ETSSasCodeSummary changedSummary  = getElementPanel().getSasCodeSummary();
                    
                    FCmpDesktop desktop = getFCmpDesktop();
                    
                    // The notifier is only built here; doLastOnSwingThread starts it after the
                    // superclass's last step, once the dialog has been closed and disposed.
                    _notifyThread = new NotifyThread( desktop, originalSummary, changedSummary );
                    
                    getFCmpDesktop().showTreeItem( changedSummary );
                   
                    close();
                    dispose();
                    
                } else if( _submitException != null ) {
                    submitFailed( _submitException );
                }
                
            } else {
                if( !getFailed()) {
                    // A successful dry run only reports success, and the dialog stays open for
                    // further editing.
                    UserMessage.showInformationDialog( FCmpInternalEntityDialog.this, ResourceManager.getString( FCmpAppKeys.FCMP_MSG_VALIDATE_OK ) );
                } else if( _submitException != null ) {
                    submitFailed( _submitException ); 
                }
            }
                
        }

        protected void doLastOnSwingThread() {

            super.doLastOnSwingThread();
            
            // An error from starting the notifier is printed and not passed on.
            try  {            
                if( _notifyThread != null )
                    _notifyThread.start();
            } catch( Exception e ) {
                e.printStackTrace();
            }            
        }
        
    }


/**
 * Updates the log tab with the specified log contents on the EDT.
 * 
 * @param log - the log text.
 */
public void updateLog( String log )
{
	// Unlike submitFailed and submittingCode, this does not catch exceptions from the element
	// panel.
	getElementPanel().updateLog( log );
}

/**
 * 
 * @param fe - the function submit exception.
 */
public void submitFailed( FeEntitySubmitChangeException fe )
{
	try
	{
		// Any exception, including one raised when no element panel is found, is caught and
		// dropped.
		getElementPanel().submitFailed( fe );
	}
	catch( Exception w )
	{

	}
}
	


/**
 * Passes the code being submitted to the server on to the element panel.
 * @param code - string version of the code being sent to the server. 
 */
public void submittingCode( String code )
{
	try
	{
		getElementPanel().submittingCode( code );
	}
	catch( Exception w )
	{

	}
}


/**
 * A static nested thread that holds only the desktop and the before and after summaries, with no
 * link back to the dialog.
 */
protected static class NotifyThread extends Thread
{
    ETSSasCodeSummary _original = null;
    ETSSasCodeSummary _changed = null;
    FCmpDesktop _desktop = null;

    public NotifyThread( FCmpDesktop desktop, ETSSasCodeSummary original, ETSSasCodeSummary changed )
    {
      _original = original;
      _changed = changed;
      _desktop = desktop;
    } 

    public void run()
    {
        // With no desktop there is nothing to notify, so the thread ends at once.
        if( _desktop == null )
            return;

        _desktop.notificationOfNewChange( _original, _changed );
    } 
}
    
}
