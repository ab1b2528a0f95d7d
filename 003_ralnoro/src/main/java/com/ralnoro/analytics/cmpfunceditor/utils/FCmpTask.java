/*
 * Wraps a CMPTask in three guarded steps, named for the first Swing pass, the background pass and
 * the last Swing pass, each running a subclass hook next to the base-class step in that slot. An
 * exception from a hook is logged and sets the shared _failed flag. It is then routed through a
 * failedXxx method to displayFailedMsg, which queues a status-bar failure update and an error
 * dialog on the event thread. An optional status-bar entry is added in the first step and updated
 * on completion or failure. _breakOnFailure lets an earlier failure stop the later hooks.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

public abstract class FCmpTask extends CMPTask {
	
    /**
     * Shared by all instances and pre-incremented by each construction, so task names get a
     * numeric suffix: with count at 0, a task named "Save" becomes "Save_1" and the next one
     * "Save_2".
     */
    static int count=0;
    /**
     * Step codes passed to getErrorMsg, getStatusErrorMsg and failedSwingWork so overrides can
     * tell which step failed.
     */
    public final static int STEP_PRE_SWING = 0;
    public final static int STEP_BACKGROUND = 1;
    public final static int STEP_POST_SWING = 2;


	/**
	 * When true, a failure already flagged makes the background and last-step hooks be skipped;
	 * when false every hook still runs after a failure.
	 */
	private boolean _breakOnFailure = false;
	
	private String _statusBarStartText = null;
	private String _statusBarCompleteText = null;
	private StatusBar _statusBar = null;
	private String _defaultErrorMsg = null;
	private String _defaultStatusErrorMsg = null;
	/**
	 * Key returned by addStatus; later completion and failure updates pass it back so the same
	 * status entry is changed.
	 */
	private Integer _statusKey = null;

	private Component _windowComponent = null;

	private PropertyChangeSupport _pcs = null;
	/**
	 * Reset at the start of each run and set by any hook failure or by displayFailedMsg; the later
	 * steps read it to decide what to skip.
	 */
	private boolean _failed = false;

	private long tt = 0;
		
	public FCmpTask(String name) {
		super(name +"_"+(++count), 4);
		_pcs = new PropertyChangeSupport(this);
	}
	
	public FCmpTask(String name, java.awt.Component windowComponent) {
		this(name);
		
		_windowComponent = windowComponent;
	}
	
	public FCmpTask(String name, 
					String defaultErrorMsg, 
					StatusBar statusBar, 
					String statusBarDefaultStartText, 
					String statusBarDefaultCompleteText, 
					String statusBarDefaultErrorText) 
	{
		this(name);
		
		this.setDefaultErrorMsg(defaultErrorMsg);
		this.setDefaultStatusErrorMsg(statusBarDefaultErrorText);
		this.setStatusBarStartActionText(statusBarDefaultStartText);
		this.setStatusBarCompleteActionText(statusBarDefaultCompleteText);
		this.setStatusBar(statusBar);
	}
	
	protected java.lang.Object initialSwingWork() throws Exception 
	{
		return null;
	}
	
    protected void completedSwingWork() throws Exception {
    }
    
	/**
	 * Runs on the event thread, queued by displayFailedMsg. Logs at WARNING, using an empty string
	 * for a null message, then shows a dialog only for non-blank getErrorMsg text, so a null
	 * default message gives logging without a dialog.
	 */
	protected void failedSwingWork(Exception e, int step) 
	{
		//default implementation - get message and pass up, log to cmp logger
		String errorMsg = this.getErrorMsg(e, step);
		
		String logMsg = "";
		if (e.getMessage() != null) {
			logMsg = e.getMessage();
		}
		
		AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, logMsg, e);
		
		if (errorMsg != null && errorMsg.trim().length() != 0) {
			UserMessage.showErrorMessage(this.getComponent(), errorMsg);
		}

	}

	/**
	 * The default ignores both arguments and returns the text set by setDefaultErrorMsg; override
	 * to vary the dialog per step.
	 */
	protected String getErrorMsg(Exception exception, int step) 
	{
		return _defaultErrorMsg;
	}
	
	protected void setDefaultErrorMsg(String errorMsg){
		_defaultErrorMsg = errorMsg;
	}
	
	protected String getStatusErrorMsg(Exception t, int step){
		return _defaultStatusErrorMsg;
	}
	
	protected void setDefaultStatusErrorMsg(String errorMsg){
		_defaultStatusErrorMsg = errorMsg;
	}

	protected String getStatusBarStartActionText(){
		return _statusBarStartText;	
	}
	
	protected String getStatusBarCompleteActionText(){
		return _statusBarCompleteText;
	}
	
	protected void setStatusBarStartActionText(String text){
		_statusBarStartText = text;	
	}
	
	protected void setStatusBarCompleteActionText(String text){
		_statusBarCompleteText = text;
	}
	
	protected StatusBar getStatusBar(){
		return _statusBar;
	}
	
	protected void setStatusBar(StatusBar sb){
		_statusBar = sb;
	}
	
	protected Component getComponent() {
		return _windowComponent;
	}
	
	protected boolean getFailed() {
		return _failed;
	}
	
	public void setComponent(final Component c) {
		_windowComponent = c;
	}
	
	protected final void doFirstOnSwingThread()
	{
	    try
	    {
			// Cleared first so a failure from an earlier run of this task does not suppress this
			// run's steps.
			_failed = false;
			super.doFirstOnSwingThread();
	    }
	    finally
	    {
	        // Runs in finally, so the status entry and initialSwingWork happen even if the base
	        // step throws, and that exception still propagates afterwards.
	        try
	        {
	            String stBarText = getStatusBarStartActionText();
				// An entry is added only when both start text and a status bar are set; otherwise
				// _statusKey keeps its previous value.
				if (stBarText != null && getStatusBar() !=null) {
					_statusKey = getStatusBar().addStatus(stBarText, 1, 1);
				}
				
				initialSwingWork();
	        }
			catch (Exception e)
	        {
		            e.printStackTrace();
					AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
						e.getMessage() == null ? "null" : e.getMessage(), e);
		
		            // Flagged before the handler runs so that, with break-on-failure on, the
		            // background and last hooks are skipped.
		            _failed = true;
					failedFirstSwingWork(e);
	        }
	    }
	}
	
	protected final Object doOnBackgroundThread()
	{
	    Object retval = null;
	    try
	    {
	        retval = super.doOnBackgroundThread();
	    }
	    finally
	    {
			// Subclass background work is skipped only when a failure is flagged and
			// break-on-failure is on; the base result is returned either way.
			if (!(_failed && _breakOnFailure))
			{
				try
				{
					fCmpDoOnBackgroundThread();
			    }
				catch (Exception e)
				{
			            e.printStackTrace();
						AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
							e.getMessage() == null ? "null" : e.getMessage(), e);
			
			            _failed = true;
						failedBackgroundWork(e);
		        }
			}
	    }

		return retval;
	}
	
    protected abstract void fCmpDoOnBackgroundThread() throws Exception;
		
	protected void doLastOnSwingThread()
	{
		try
		{
			// With break-on-failure off, completedSwingWork still runs after a failure, but the
			// check below then withholds the completion text.
			if (!(_failed && _breakOnFailure))
			{
				try
				{
					completedSwingWork();
					
					// Checked after completedSwingWork, so a failure flagged there or in any
					// earlier step keeps the completion text off the status bar.
					if (!_failed) {
						String stBarText = getStatusBarCompleteActionText();
						if (stBarText != null && getStatusBar()!=null) {
							getStatusBar().updateStatus(_statusKey, stBarText, 2, 1);
						}
					}
			    }
				catch (Exception e)
				{
			            e.printStackTrace();
						AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
						e.getMessage() == null ? "null" : e.getMessage(), e);
		
			            _failed = true;
						failedLastSwingWork(e);
		        }
		    }
		}
		finally
		{
			// The base last step runs after the subclass work, even if that work threw or was
			// skipped.
			super.doLastOnSwingThread();
		}
	}
	
	/**
	 * Each failedXxx method logs the task name at INFO and the exception at SEVERE, then hands its
	 * step code to displayFailedMsg.
	 */
	protected void failedBackgroundWork(Exception e) 
	{
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, 
				"Error in doOnBackgroundThread, FCmpTask <"+this.getName()+">");		

		AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
				e.getMessage() == null ? "null" : e.getMessage(), e);
		
		displayFailedMsg(e, STEP_BACKGROUND);
	}
	
	protected void failedFirstSwingWork(Exception e) 
	{
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, 
				"Error in doFirstOnSwingThread, FCmpTask <"+this.getName()+">");		

		AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
				e.getMessage() == null ? "null" : e.getMessage(), e);
		
		displayFailedMsg(e, STEP_PRE_SWING);
	}
	
	protected void failedLastSwingWork(Exception e) 
	{
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, 
				"Error in doLastOnSwingThread, FCmpTask <"+this.getName()+">");		

		AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, 
				e.getMessage() == null ? "null" : e.getMessage(), e);
		
		displayFailedMsg(e, STEP_POST_SWING);
	}
	
	/**
	 * Queued with invokeLater so the status bar is changed on the event thread; it uses non-blank
	 * step error text when present, otherwise the update without text.
	 */
	protected void updateStatusWithFailure(final Exception t, final int step) 
	{
		Runnable runnable = new Runnable() {
			public void run() {
				
				//update status bar
				String failureStatus = getStatusErrorMsg(t, step);
				if (getStatusBar() != null) {
					if (failureStatus !=null && failureStatus.trim().length()!=0) {
						getStatusBar().updateStatus(_statusKey, failureStatus, 
							2, 
							3);
					} else {
						getStatusBar().updateStatus(_statusKey, 2, 3);
					}
				}
			}
		};
	
		SwingUtilities.invokeLater(runnable);
	}
	
	/**
	 * Sets _failed, then queues two event-thread tasks in order: the status-bar failure update
	 * first, then failedSwingWork's logging and dialog.
	 */
	protected void displayFailedMsg(final Exception t, int step) 
	{
		_failed = true;
		
		updateStatusWithFailure(t, step);
		
		final int s = step;
		Runnable runnable = new Runnable(){
			public void run()
			{
				//is a swing thread
		
				//show dialog
				failedSwingWork(t, s);
			}
		};
		
		SwingUtilities.invokeLater(runnable);
	}
	
	protected void setBreakOnFailure(boolean t) 
	{
		_breakOnFailure = t;	
	}
	
	protected boolean failed() 
	{
		return _failed;	
	}

	protected void busy(boolean makeBusy){
		UIUtilities.setBusy(_windowComponent, makeBusy);
	}


}
