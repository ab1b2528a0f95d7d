/*
 * Deletes one entity as an FCmpTask in three stages. On the Swing thread it takes its status and
 * error texts from the FCmpDelete helper and asks the helper to validate. On the background thread
 * it submits only if that validation returned true. Back on the Swing thread it posts either a
 * success message or an abort message.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;

/**
 * A swing worker thread specific to deleting a function/subroutine/library.
 * 
 * Prompts the user to confirm the deletion and executes it.  
 * 
 *
 */
public class FCmpDeleteTask extends FCmpTask
{

    protected static final String THREAD_PREFIX = "Delete" ;
       
    protected boolean _deleteEntity = false;
    protected boolean _suppressWarningMessage; 
    protected FCmpDelete _deleteUtil = null;

    protected FCmpDeleteTask( ETSEntitySummary thisEntity, StatusBar statusBar, Component windowComponent, 
    		boolean suppressWarningMessage, FCmpDelete helper )

    {
        // The thread name is the prefix joined directly to the entity's full name, with no
        // separator.
        super( THREAD_PREFIX + thisEntity.getFullName(), windowComponent );
        
        setStatusBar( statusBar  );
        setComponent( windowComponent );
        _deleteUtil = helper; 
     
   
    }
    
    
    /**
     * The constructor's entity is used only for the thread name; this summary comes from the
     * helper.
     */
    public ETSEntitySummary getSasCodeSummary() {
        return _deleteUtil.getSasCodeSummary();
    }
     
    
    public boolean isDeleted()
    {
        return _deleteEntity;
    }
  

    
    protected Object initialSwingWork() throws Exception {
        
        setStatusBarStartActionText( _deleteUtil.getStatusStartMsg() );
        setDefaultStatusErrorMsg(    _deleteUtil.getStatusErrorMsg()        );
        setDefaultErrorMsg(          _deleteUtil.getDisplayErrorMsg()       );
        
        // The helper's answer gates both later stages: false means no submit and an abort message
        // at the end.
        _deleteEntity = _deleteUtil.validateInput();
        return null;
    }

    
    protected void fCmpDoOnBackgroundThread() throws Exception {

        if( _deleteEntity ) {
            _deleteUtil.submit();
        }
        
    }

    
    protected void completedSwingWork() throws Exception {
        if( _deleteEntity ) {

            this.setStatusBarCompleteActionText( _deleteUtil.getStatusSuccessfulCompleteMsg() );
        } else {
            this.setStatusBarCompleteActionText( _deleteUtil.getStatusAbortCompleteMsg() );

        }
    }



}
