/*
 * Runs a move as a background task. On the Swing thread it shows the helper's panel in an
 * OK/Cancel confirmation dialog that validates input through verifyInput. It then runs the
 * helper's submit on a worker thread and finally reports success or abort in the status bar.
 * Cancelling sets _break, which skips the submit and selects the abort message.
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

public class FCmpMoveTask extends FCmpTask
implements ConfirmMessageVerifier
{

	/**
	 * The helper supplies the dialog panel, validation, the submit action and every status and
	 * error text; subclasses swap in their own helper.
	 */
	protected FCmpMove _moveUtil;
	
	protected static final String THREAD_PREFIX = "Move";
	
	protected ETSEntitySummary _entity               = null;
	/**
	 * Set on the Swing thread in initialSwingWork and read by the later background and completion
	 * steps.
	 */
	protected boolean _break = false;

	public FCmpMoveTask(
			final BusyMechanism b,
			final ETSSasCodeSummary thisEntity,
			final StatusBar statusBar,
			final Component windowComponent)
	{
		this (b, thisEntity, statusBar, windowComponent, THREAD_PREFIX);
	}
	
	protected FCmpMoveTask(
			final BusyMechanism b,
			final ETSSasCodeSummary thisEntity,
			final StatusBar statusBar,
			final Component windowComponent,
			final String threadPrefix)
	{
		this(b, thisEntity, statusBar, windowComponent, threadPrefix, new FCmpMove(thisEntity));
	}


	protected FCmpMoveTask(
			final BusyMechanism b,
			final ETSSasCodeSummary thisEntity,
			final StatusBar statusBar,
			final Component windowComponent,
			final String threadPrefix,
			final FCmpMove helper)
	{
		// The thread name is the prefix followed by the entity's full name, e.g. "Move" plus the
		// entity name.
		super(threadPrefix + thisEntity.getFullName(), b);
		setStatusBar(statusBar);
		_entity = thisEntity;
		setComponent(windowComponent);		
		_moveUtil = helper;
	}
	
	
	
	protected Object initialSwingWork() throws Exception
	{
		int ret = UserMessage.showConfirmationDialog(
				getComponent(),
				_moveUtil.getJPanel(),
				_moveUtil.getTitle(),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				false,
				this);
		
		// Any result other than OK, including closing the dialog, marks the task as aborted. The
		// status and error texts below are still set in that case.
		if(ret != JOptionPane.OK_OPTION)
			_break = true;
		
		setStatusBarStartActionText(_moveUtil.getStatusStartMsg());
		setDefaultStatusErrorMsg(_moveUtil.getStatusErrorMsg());
		setDefaultErrorMsg(_moveUtil.getDisplayErrorMsg());
		
		return null;
	}

	/**
	 * Any choice other than OK is accepted without validation; for OK, the helper's validateInput
	 * result decides.
	 */
	public boolean verifyInput(JDialog parentOfMessage, Object message, int selectedOption)
	{
		if(selectedOption != JOptionPane.OK_OPTION)
			return true;
		
		return _moveUtil.validateInput();
	}
	
	protected void fCmpDoOnBackgroundThread() throws Exception
	{
		if(!_break)
			_moveUtil.submit();
	}
	
	protected void completedSwingWork() throws Exception
	{
		if(!_break)
			setStatusBarCompleteActionText(_moveUtil.getStatusSuccessfulCompleteMsg());
		else
			setStatusBarCompleteActionText(_moveUtil.getStatusAbortCompleteMsg());
	}
	
	public void add(ConfirmMessageVerifier verifier)
	{
	}
}
