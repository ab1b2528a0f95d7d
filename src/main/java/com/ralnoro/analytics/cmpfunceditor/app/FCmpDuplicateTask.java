package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows the duplicate panel for an entity. If the user confirms the dialog, the duplication is
 * performed on a background thread.
 */
public class FCmpDuplicateTask extends FCmpTask implements ConfirmMessageVerifier
{
  /**
   * Utility with duplicate or move specific code.
   */
  protected FCmpCopy _duplicateMoveUtil;
  /** Part of task name. */
  protected static final String THREAD_PREFIX = "Duplicate";

  /** True if the user did not confirm the dialog, so the copy is aborted. */
  protected boolean _break = false;
  protected FeEntityCopyException _exception = null;

  /**
   * Construct the task with data from the thisEntity summary object, the windowComponent where it
   * should be placed, and where the status of the action will be displayed.
   */
  public FCmpDuplicateTask( BusyMechanism b, ETSEntitySummary thisEntity, StatusBar statusBar, Component windowComponent )
  {
    // The default copy helper is built from the same entity.
    this(b, thisEntity, statusBar, windowComponent, new FCmpCopy( thisEntity ));
  }

  public FCmpDuplicateTask( BusyMechanism b, ETSEntitySummary thisEntity, StatusBar statusBar, Component windowComponent, FCmpCopy dupMove )
  {
    // The task name is "Duplicate" followed by the entity's full name.
    super( THREAD_PREFIX + thisEntity.getFullName(), b );
    setStatusBar( statusBar );
    setComponent( windowComponent );
    _duplicateMoveUtil = dupMove;
  }

  @Override
protected Object initialSwingWork() throws Exception
  {
    // Passing this as the verifier makes verifyInput run on the user's choice before the dialog
    // result is returned.
    int ret = UserMessage.showConfirmationDialog( getComponent(), _duplicateMoveUtil.getJPanel(),
                                                  _duplicateMoveUtil.getTitle(),
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.PLAIN_MESSAGE, false,
                                                  this );

    // Indicate an abort rather than read a return code of "OK".
    if ( ret != JOptionPane.YES_OPTION )
    {
      _break = true;
    }

    // Set the text that appears while the task is running.
    setStatusBarStartActionText( _duplicateMoveUtil.getStatusStartMsg() );
    // The status and error texts are set even when the user cancelled.
    setDefaultStatusErrorMsg( _duplicateMoveUtil.getStatusErrorMsg() );
    setDefaultErrorMsg( _duplicateMoveUtil.getDisplayErrorMsg() );

    return null;
  }

  public boolean verifyInput( JDialog parentOfMessage, Object message, int selectedOption )
  {
    boolean rc = true;

    // Option 0 is OK. Only OK is validated, and any other choice is accepted as is.
    if ( selectedOption == 0 )
    {
      rc = _duplicateMoveUtil.validateInput();
    }

    return rc;
  }

  /**
   * Extra verifiers are ignored.
   */
  public void add( ConfirmMessageVerifier verifier )
  {
  }

  @Override
  protected void fCmpDoOnBackgroundThread() throws Exception
  {
    if ( !_break )
    {
      try
      {
        _duplicateMoveUtil.submit();
      }
      catch ( FeEntityCopyException e )
      {
        // The exception is kept on the task and rethrown, so the task's failure handling still
        // sees it.
        _exception = e;
        throw e;
      }
    }
  }

  /** As per FCmpTask, prints a successful or aborted final message in the status area. */
  @Override
protected void completedSwingWork() throws Exception
  {
    // _break is set in the Swing step before the background step runs, so the abort message
    // matches a skipped submit.
    if ( !_break )
    {
      setStatusBarCompleteActionText( _duplicateMoveUtil.getStatusSuccessfulCompleteMsg() );
    }
    else
    {
      setStatusBarCompleteActionText( _duplicateMoveUtil.getStatusAbortCompleteMsg() );
    }
  }

}
