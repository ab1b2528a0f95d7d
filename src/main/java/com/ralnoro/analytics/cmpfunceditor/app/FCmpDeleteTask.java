package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;

/**
 * Task that deletes the entity specified by the summary. The delete helper validates the request
 * on the UI thread, and the delete itself runs on a background thread.
 */
public class FCmpDeleteTask extends FCmpTask
{

  protected static final String THREAD_PREFIX = "Delete";

  /** True if the delete helper validated the input and the entity is to be deleted. */
  protected boolean _deleteEntity = false;

  /** Whether the delete warning message should be suppressed. */
  protected boolean _suppressWarningMessage;

  protected FCmpDelete _deleteUtil = null;

  public FCmpDeleteTask( BusyMechanism b, ETSEntitySummary thisEntity, StatusBar statusBar, Component windowComponent, boolean suppressWarningMessage )
  {
    // The default helper is built from the same entity, window and suppress flag.
    this(b, thisEntity, statusBar, windowComponent, suppressWarningMessage, new FCmpDelete( thisEntity, windowComponent, suppressWarningMessage ));
  }

  /**
   * Lets a caller supply its own delete helper.
   */
  protected FCmpDeleteTask( BusyMechanism b, ETSEntitySummary thisEntity, StatusBar statusBar, Component windowComponent, boolean suppressWarningMessage, FCmpDelete helper )
  {
    // The task name is "Delete" followed by the entity's full name.
    super( THREAD_PREFIX + thisEntity.getFullName(), b );
    setStatusBar( statusBar );
    setComponent( windowComponent );
    _deleteUtil = helper;
  }

  public ETSEntitySummary getSasCodeSummary()
  {
    return _deleteUtil.getSasCodeSummary();
  }

  public boolean isDeleted()
  {
    return _deleteEntity;
  }

  @Override
protected Object initialSwingWork() throws Exception
  {
    setStatusBarStartActionText( _deleteUtil.getStatusStartMsg() );
    setDefaultStatusErrorMsg( _deleteUtil.getStatusErrorMsg() );
    setDefaultErrorMsg( _deleteUtil.getDisplayErrorMsg() );

    // Validation runs in the Swing step, on the UI thread. Its result decides whether the
    // background step submits and which completion message is shown.
    _deleteEntity = _deleteUtil.validateInput();

    return null;
  }

  @Override
protected void fCmpDoOnBackgroundThread() throws Exception
  {
    if ( _deleteEntity )
      _deleteUtil.submit();
  }

  @Override
protected void completedSwingWork() throws Exception
  {
    if ( _deleteEntity )
    {
      setStatusBarCompleteActionText( _deleteUtil.getStatusSuccessfulCompleteMsg() );
    }
    else
    {
      setStatusBarCompleteActionText( _deleteUtil.getStatusAbortCompleteMsg() );
    }
  }

}
