package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A swing worker thread specific to submitting an entity to the SAS server that will be duplicated to a new name.
 * 
 * Prompts the user to select a destination for the function and a new name.
 * 
 * If the user aborts, nothing happens. On confirmation, the function is
 * duplicated to the entity summary object provided by FCmpCopy. 
 * 
 *
 */
public class FCmpDuplicateTask extends FCmpTask implements ConfirmMessageVerifier
{
    protected FCmpCopy _duplicateMoveUtil; 
    
    /**
     * As in the delete task, the entity's full name is appended directly, giving DuplicateX for a
     * full name X.
     */
    protected static final String THREAD_PREFIX = "Duplicate" ;
       
    /**
     * Set when the dialog closes with anything but OK. No copy is then submitted, and the abort
     * message is shown.
     */
    protected boolean _break = false;

    /**
     * The exception is kept for later inspection and still rethrown, so the base task sees the
     * failure.
     */
    protected FeEntityCopyException _exception = null;
    
    public FCmpDuplicateTask( ETSEntitySummary thisEntity, StatusBar statusBar, 
            Component windowComponent, FCmpCopy dupMove )

    {
        super( THREAD_PREFIX + thisEntity.getFullName(), windowComponent );
        
        setStatusBar( statusBar  );
        setComponent( windowComponent );
        _duplicateMoveUtil = dupMove;
    }
    

    
    protected Object initialSwingWork() throws Exception {
        // This task is passed as the verifier, so verifyInput is consulted with the option the
        // user picked.
        int ret = UserMessage.showConfirmationDialog( getComponent(), _duplicateMoveUtil.getJPanel(), _duplicateMoveUtil.getTitle(), 
                JOptionPane.OK_CANCEL_OPTION, -1, false, this );
        
        if( ret != JOptionPane.OK_OPTION ) { 
            _break = true;
        }
        
        // The messages are set even after a cancel, so the abort path still has status text.
        setStatusBarStartActionText( _duplicateMoveUtil.getStatusStartMsg() );
        setDefaultStatusErrorMsg(    _duplicateMoveUtil.getStatusErrorMsg()        );
        setDefaultErrorMsg(          _duplicateMoveUtil.getDisplayErrorMsg()       );
        
        return null;
    }

    
    protected void fCmpDoOnBackgroundThread() throws Exception {

        if( !_break ) {
            try {
                _duplicateMoveUtil.submit();
                
                
            } catch( FeEntityCopyException e ) {
                _exception = e;
                throw e;
            } 
        }

        
    }


    /**
     * Any option other than OK is accepted as is, so Cancel can always close the dialog. Only OK
     * requires valid input.
     */
    public boolean verifyInput( JDialog parentOfMessage, Object message, int selectedOption ) {
        if( selectedOption != JOptionPane.OK_OPTION ) {
            return true;
        }

        return _duplicateMoveUtil.validateInput(); 
    
    }
    
    protected void completedSwingWork() throws Exception {
        if( !_break ) {

            this.setStatusBarCompleteActionText( _duplicateMoveUtil.getStatusSuccessfulCompleteMsg() );
        } else {
            this.setStatusBarCompleteActionText( _duplicateMoveUtil.getStatusAbortCompleteMsg() );

        }
        /**
         * Bring ourselves to the front so that we have a visible notifier that things
         * have happened.
         */
        
        Window w = SwingUtilities.windowForComponent( getComponent() );
        // windowForComponent returns null when the component is not inside a window.
        if( w != null )
            w.toFront();
        
    }



    /**
     * Extra verifiers are ignored, so this task is the only check on its dialog.
     */
    public void add(ConfirmMessageVerifier verifier) {
                 
    }
    

    
}
