/*
 * Runs a move of an SAS code entity as a task. On the Swing side it shows the move helper's panel
 * in an OK/Cancel confirmation dialog, which stays open until verifyInput accepts it. It records a
 * cancel in the _break flag and loads the helper's status and error messages. The background step
 * submits the helper only if the user did not cancel, and the completion step shows either the
 * success or the abort status message. The helper supplies the panel, title, validation,
 * submission and every message text.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMove;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * @see com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier
 */
public class FCmpMoveTask  extends FCmpTask    implements ConfirmMessageVerifier
{
  protected FCmpMove _moveUtil;

  protected static final String THREAD_PREFIX = "Move";
  protected ETSEntitySummary _entity = null;

  /**
   * Set when the dialog returns anything other than OK (0); read later to skip submission and to
   * pick the abort message.
   */
  protected boolean _break = false;

  public FCmpMoveTask(ETSSasCodeSummary thisEntity, StatusBar statusBar, Component windowComponent, FCmpMove moveHelper )
  {
    this( thisEntity, statusBar, windowComponent, THREAD_PREFIX, moveHelper );
  }

  protected FCmpMoveTask(ETSSasCodeSummary thisEntity, StatusBar statusBar, Component windowComponent,
        String threadPrefix, FCmpMove helper )
  {
    // The task name joins the prefix directly to the entity's full name, with no separator.
    super( threadPrefix + thisEntity.getFullName(), windowComponent);
    setStatusBar( statusBar );
    _entity = thisEntity;
    setComponent( windowComponent );
    _moveUtil = helper;
  }

  /**
   * Completely block the current thread (the invoker's SwingWorker) until the user decides what to do.
   */
  protected Object initialSwingWork() throws Exception
  {
    int ret = UserMessage.showConfirmationDialog( getComponent(),
          _moveUtil.getJPanel(),
          _moveUtil.getTitle(),
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.PLAIN_MESSAGE,
          false,
          this ); // this task verifies the input before the dialog closes

    // Any non-zero result marks the move as aborted, yet the status messages below are still set
    // so completion can report the abort.
    if( ret != 0 ) _break = true;

    setStatusBarStartActionText( _moveUtil.getStatusStartMsg()  );
    setDefaultStatusErrorMsg( _moveUtil.getStatusErrorMsg() );
    setDefaultErrorMsg( _moveUtil.getDisplayErrorMsg() );

    return null;
  }


  /**
   * MOVE-specific implementation of ConfirmMessageVerifier
   * 
   * Used to verify from FCmpMove
   */
  public boolean verifyInput(JDialog parentOfMessage, Object message, int selectedOption)
  {
    if( selectedOption != 0 ) return true; // only the OK option needs validation

    return _moveUtil.validateInput();
  }

  /**
   * @see com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask#fCmpDoOnBackgroundThread()
   */
  protected void fCmpDoOnBackgroundThread() throws Exception
  {
    // After a cancel nothing is submitted, and completion shows the abort message.
    if( !_break  )
    {
      _moveUtil.submit();
    }
  }


  /**
   * @see com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask#completedSwingWork()
   */
  protected void completedSwingWork() throws Exception
  {
    if( !_break ) setStatusBarCompleteActionText( _moveUtil.getStatusSuccessfulCompleteMsg() );
    else setStatusBarCompleteActionText(  _moveUtil.getStatusAbortCompleteMsg() );
  }


  /**
   * Additional verifiers are not kept; this does nothing.
   */
  public void add(ConfirmMessageVerifier verifier)
  {

  }





}
