/*
 * Turns an unhandled Throwable into a queued error report, then shows the reports one at a time on
 * the Swing event thread and prints each one to standard error. Callers use the static handle
 * methods, which reach addException. There an ExceptionHolder is built, and its init runs
 * getExceptionDetailInfo to walk the cause chain, derive a suppression key, choose the dialog text
 * and set the ignore, exit and warning flags. Pending holders sit in _queue under their key, their
 * order is kept in _keyOrder, and both are changed only under this instance's lock. _runnable
 * marks the single exceptionRunnable that is posted or running; each pass shows one report through
 * internalHandleUnhandledException and calls tickle again while entries remain. Keys the user
 * chooses to hide go into _ignoreThese and are skipped both when queueing and just before display.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.deployment.ServiceDeploymentException;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.ClosedChannelException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.omg.CORBA.NO_PERMISSION;

/**
 * Pops up an abridged dialog with all known details when an unhandled exception
 * is thrown.
 */
public class UnhandledExceptionPrompt {
	/**
	 * Every dialog title and message text below is looked up in this bundle by key, so each key
	 * used must exist in it, since ResourceBundle.getString throws MissingResourceException for an
	 * unknown key.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(UnhandledExceptionPrompt.class);
	
	/**
	 * When true, reports are still printed to standard error and a fatal report still exits, but
	 * no dialog is shown and the user's hide choice is never recorded.
	 */
	static boolean _hideErrorDialog = false;
	static {
		try {
		// Boolean.getBoolean is true only when the system property exists and equals "true"
		// ignoring case; a SecurityException from reading the property is swallowed below, leaving
		// the flag false.
		_hideErrorDialog = Boolean.getBoolean("RiskDimensions.doNotDisplayError");
		
		}catch(Exception e){
			// no op. 
		}
	}
		
	
	/**
	 * The shared instance. The static handle methods and getInstance create it on first use, and
	 * the inner runnable reaches it both through getInstance and as its enclosing instance.
	 */
	static UnhandledExceptionPrompt _instance=null;
	public static UnhandledExceptionPrompt getInstance() {
		// Created on the first call; every later call returns the same object.
		if (_instance==null)_instance = new UnhandledExceptionPrompt();
		
		return _instance; 
	}
	/**
	 * Per-report state: the component and exception as passed in, the text and flags that
	 * getExceptionDetailInfo fills in, and the suppression key used both to queue the report and
	 * to hide it.
	 */
	private class ExceptionHolder {
		Component _c=null;
		Throwable _origException=null;
		Throwable _baseException=null;
		String _title="" ;
		String _messagePrimaryText=""; //the remaining part of BUF 
		StringBuffer _messageSecondaryText=new StringBuffer(); // this is an abbreviated BUF
		String _messageLogText=""; //the logText
		/**
		 * Built from the base exception; it stays null when there is no base exception, and
		 * addException then replaces it with the empty string.
		 */
		String _key=null;
		/**
		 * Set for connection loss and fatal paint failures; internalHandleUnhandledException exits
		 * with status -2 after the dialog when it is true.
		 */
		boolean _killit=false ;
		boolean _logTextCanDisplay = true ;
		boolean _showHideMsg = true;
		boolean _dieIfInPaint = false;
		int _id=0;
		/**
		 * When set by the analysis, addException drops the report before it is queued or printed.
		 */
		boolean _ignoreIt = false;
		boolean _isWarning=false;
		/**
		 * The deepest SubmitException with a message met while walking the cause chain; it selects
		 * the submit-failure text when no earlier branch matches.
		 */
		SubmitException _submitException=null;
		
		/**
		 * Stores the caller's choices. The text fields stay empty until init runs the analysis,
		 * and the analysis may still switch on _isWarning or switch off the log and hide options.
		 */
		public ExceptionHolder(Component c,
				Throwable origException,
				boolean dieIfInPaint,
				boolean showLogDetails,
				boolean showHideMsg,
				boolean isWarning
		) {
			// Numbers holders in creation order from the static counter.
			_id=instances++;
			_c=c;
			_dieIfInPaint=dieIfInPaint;
			_origException=origException;
			_logTextCanDisplay=showLogDetails;
			_showHideMsg=showHideMsg;
			_isWarning=isWarning
			;
		}
		
		public void init() {
			// Must run before the holder is queued, because addException reads _ignoreIt and _key
			// straight after this call.
			getExceptionDetailInfo(this);
		}
		
		/**
		 * Tells whether only the primary text needs displaying, so a simple dialog would do.
		 * 
		 * SUCCESS = 0 = fall through option
		 * COMPOSITE = -1 = not considered 
		 * INFO_MESSAGE_ONLY = 1
		 * WARNING_MESSAGE_ONLY = 2 
		 * 
		 *   
		 * @return
		 */
		public int canUseSimpleDialog(){
			// Log text counts only when it may be shown and is non-empty. After init the log text
			// always holds at least the header line, so a holder whose _logTextCanDisplay is still
			// true gets -1. A holder with log display off gets 0 or 2, unless it has secondary
			// text.
			boolean displayLog = _logTextCanDisplay && (_messageLogText!=null && _messageLogText.length()>0)  ;
			boolean displaySecondary = _messageSecondaryText!=null && _messageSecondaryText.length()!=0 ;
			
			//this error is a composite
			if (displayLog || displaySecondary){
				// Either extra section needs the full dialog, so -1 takes precedence over the
				// warning check.
				return -1;
			}
			
			//we have just the prim text. 
			if (_isWarning) {
				// Only the primary text remains, and a warning is told apart from a plain error.
				return 2;
			}
		
			return 0;  //fall though
		}
	}
	
	/**
	 * Shows one queued report per run on the event thread. It takes the head of _keyOrder and its
	 * holder under the lock, then builds the output outside the lock so other threads can keep
	 * queueing in the meantime.
	 */
	protected class exceptionRunnable implements Runnable {
		public void run () {
			
			// Marks itself as the runnable in flight, so tickle and claimRunnable start no second
			// one while this report is being shown.
			UnhandledExceptionPrompt.getInstance()._runnable=this;
			String key=null; 			
			ExceptionHolder eh= null;
			synchronized (UnhandledExceptionPrompt.this) {
			// With nothing left to show, the pass ends here.
			if (_queue.size()==0) return ;
			key = _keyOrder.remove(0);
			// addException never queues a null key, because it replaces null with the empty string
			// first.
			if (key == null ) return;
			eh = _queue.remove(key);
			}
			
			// Runs outside the lock, so the dialog and the stderr output do not hold up threads
			// that are adding new reports.
			internalHandleUnhandledException(eh);
			synchronized (UnhandledExceptionPrompt.this) {
			// The in-flight mark is cleared before the queue is checked; otherwise the tickle
			// below would still see a runnable set and would schedule nothing.
			UnhandledExceptionPrompt.getInstance()._runnable=null;
			}
			
			// Reports added while this one was on screen are picked up by a fresh runnable posted
			// later, giving one report per event-queue pass rather than a loop here.
			if (_queue.size()>0) {
				tickle();
 			}
		}
	}
	
	
	/**
	 * Default entry point: it treats a failure during painting as fatal, does not block, and
	 * allows both the log details and the hide option.
	 */
	public static void handleUnhandledException(Component c, Throwable t) {
		handleUnhandledException(c, t, true);
	}
	
	/**
	 * Non-blocking unless the original exception is a SubmitRiskPassButLogErrorsException, which
	 * addException always sends down the blocking path.
	 */
	public static void handleUnhandledException(Component c, Throwable t, boolean dieIfInPaint) {
		if (_instance==null)_instance = new UnhandledExceptionPrompt();
		_instance.addException(c, t, dieIfInPaint);
	}

	/**
	 * With block true, a caller off the event thread waits until a queued report has been shown;
	 * addException decides which report that is.
	 */
	public static void handleUnhandledException(Component c, Throwable t, boolean dieIfInPaint, boolean block) {
		if (_instance==null)_instance = new UnhandledExceptionPrompt();		
		_instance.addException(c, t, dieIfInPaint, block,true ,true);
	}
	
	
	
	/**
	 * Lets the caller turn off the log details or the hide-this-message option, without blocking.
	 */
	public static void handleMessageWithUnhandledExceptionDialog(Component c, Throwable t, boolean dieIfInPaint, boolean showLogDetails, boolean showHideMsg ) {
		handleMessageWithUnhandledExceptionDialog(c, t,  dieIfInPaint,  showLogDetails,  showHideMsg ,false) ;											  
	}
	
	public static void handleMessageWithUnhandledExceptionDialog(Component c, Throwable t, boolean dieIfInPaint, boolean showLogDetails, boolean showHideMsg , boolean block ) {
		if (_instance==null)_instance = new UnhandledExceptionPrompt();
		
		// The analysis can still turn these flags off for credential, permission, workspace, SAS
		// name and connection failures, whatever the caller passed.
		_instance.addException(c, t, dieIfInPaint, block,  showLogDetails,  showHideMsg );
	}
	 
	
	/**
	 * Counter behind ExceptionHolder._id; it only ever grows.
	 */
	static int instances = 0; 
	

	/**
	 * Pending reports by suppression key. Every key in _keyOrder has an entry here and each key is
	 * present at most once, so a repeat of a report that is still waiting is dropped.
	 */
	Hashtable<String,ExceptionHolder> _queue = new Hashtable();
	/**
	 * First-in-first-out order of the pending keys; index 0 is shown next.
	 */
	List<String> _keyOrder = new ArrayList<String>();
	/**
	 * The one exceptionRunnable that is posted or running, or null when there is none; tickle and
	 * claimRunnable create a new one only while this is null.
	 */
	Runnable _runnable=null;
	
	/**
	 * Keys of reports the user chose to hide. It is read when a report is queued and again just
	 * before display, and it is updated after each dialog closes.
	 */
	CaseInsensitiveList _ignoreThese = new CaseInsensitiveList();
	
	
	/**
	 * Sample trace text in a two-part layout, a base trace followed by a complete trace, each
	 * starting with a NullPointerException.
	 */
	protected static String SIMULATED_STACK = 
		new String("java.lang.NullPointerException\n"+ 
				"\n"+ 
				"------------- base trace -------------------\n"+ 
				"\n"+ 
				"java.lang.NullPointerException\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.getCurrentDirectory(ILibrefCreator.java:356)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.getCurrentDirectory(ILibrefCreator.java:346)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator$4.verifyInput(ILibrefCreator.java:451)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage$7.propertyChange(UserMessage.java:788)\n"+ 
				" at java.beans.PropertyChangeSupport.firePropertyChange(PropertyChangeSupport.java:333)\n"+ 
				" at java.beans.PropertyChangeSupport.firePropertyChange(PropertyChangeSupport.java:270)\n"+ 
				" at java.awt.Component.firePropertyChange(Component.java:7192)\n"+ 
				" at javax.swing.JOptionPane.setValue(JOptionPane.java:1896)\n"+ 
				" at javax.swing.plaf.basic.BasicOptionPaneUI$ButtonActionListener.actionPerformed(BasicOptionPaneUI.java:1179)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showAndPackDialog(UserMessage.java:367)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showAndPackDialog(UserMessage.java:326)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.loopConfirmDialog(UserMessage.java:853)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showConfirmationDialog(UserMessage.java:739)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showConfirmationDialog(UserMessage.java:702)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.showSaveDialog(ILibrefCreator.java:474)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand$NewLibraryPrompt.setVisible(ToolsSetupLibrariesCommand.java:111)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:372)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.NewLibraryButton.newLibraryActionPerformed(NewLibraryButton.java:32)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.NewLibraryButton$1.actionPerformed(NewLibraryButton.java:25)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.AWTEventMulticaster.mouseReleased(AWTEventMulticaster.java:231)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at java.awt.Component.show(Component.java:1302)\n"+ 
				" at java.awt.Component.setVisible(Component.java:1255)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.PromptBuilder.setVisible(PromptBuilder.java:737)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:372)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.EnvPrompt.doBrowse(EnvPrompt.java:222)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.EnvironmentSelectorPrompt.doBrowse(EnvironmentSelectorPrompt.java:156)\n"+ 
				" at sun.reflect.NativeMethodAccessorImpl.invoke0(Native Method)\n"+ 
				" at sun.reflect.NativeMethodAccessorImpl.invoke(NativeMethodAccessorImpl.java:39)\n"+ 
				" at sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)\n"+ 
				" at java.lang.reflect.Method.invoke(Method.java:585)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.ActionAdapter.actionPerformed(ActionAdapter.java:129)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at java.awt.Component.show(Component.java:1302)\n"+ 
				" at java.awt.Component.setVisible(Component.java:1255)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.PromptBuilder.setVisible(PromptBuilder.java:737)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher$1.run(CommandDispatcher.java:291)\n"+ 
				" at java.awt.event.InvocationEvent.dispatch(InvocationEvent.java:209)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:461)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEvents(EventDispatchThread.java:157)\n"+ 
				" at java.awt.EventDispatchThread.pumpEvents(EventDispatchThread.java:149)\n"+ 
				" at java.awt.EventDispatchThread.run(EventDispatchThread.java:110)\n"+ 
				"\n"+ 
				"\n"+ 
				"------------- complete trace -------------------------\n"+ 
				"\n"+ 
				"java.lang.NullPointerException\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.getCurrentDirectory(ILibrefCreator.java:356)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.getCurrentDirectory(ILibrefCreator.java:346)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator$4.verifyInput(ILibrefCreator.java:451)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage$7.propertyChange(UserMessage.java:788)\n"+ 
				" at java.beans.PropertyChangeSupport.firePropertyChange(PropertyChangeSupport.java:333)\n"+ 
				" at java.beans.PropertyChangeSupport.firePropertyChange(PropertyChangeSupport.java:270)\n"+ 
				" at java.awt.Component.firePropertyChange(Component.java:7192)\n"+ 
				" at javax.swing.JOptionPane.setValue(JOptionPane.java:1896)\n"+ 
				" at javax.swing.plaf.basic.BasicOptionPaneUI$ButtonActionListener.actionPerformed(BasicOptionPaneUI.java:1179)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showAndPackDialog(UserMessage.java:367)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showAndPackDialog(UserMessage.java:326)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.loopConfirmDialog(UserMessage.java:853)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showConfirmationDialog(UserMessage.java:739)\n"+ 
				" at com.ralnoro.analytics.cmp.ui.messages.UserMessage.showConfirmationDialog(UserMessage.java:702)\n"+ 
				" at com.ralnoro.analytics.cmp.sasio.ILibrefCreator.showSaveDialog(ILibrefCreator.java:474)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand$NewLibraryPrompt.setVisible(ToolsSetupLibrariesCommand.java:111)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:372)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.NewLibraryButton.newLibraryActionPerformed(NewLibraryButton.java:32)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.NewLibraryButton$1.actionPerformed(NewLibraryButton.java:25)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.AWTEventMulticaster.mouseReleased(AWTEventMulticaster.java:231)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at java.awt.Component.show(Component.java:1302)\n"+ 
				" at java.awt.Component.setVisible(Component.java:1255)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.PromptBuilder.setVisible(PromptBuilder.java:737)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:372)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.EnvPrompt.doBrowse(EnvPrompt.java:222)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.EnvironmentSelectorPrompt.doBrowse(EnvironmentSelectorPrompt.java:156)\n"+ 
				" at sun.reflect.NativeMethodAccessorImpl.invoke0(Native Method)\n"+ 
				" at sun.reflect.NativeMethodAccessorImpl.invoke(NativeMethodAccessorImpl.java:39)\n"+ 
				" at sun.reflect.DelegatingMethodAccessorImpl.invoke(DelegatingMethodAccessorImpl.java:25)\n"+ 
				" at java.lang.reflect.Method.invoke(Method.java:585)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.ActionAdapter.actionPerformed(ActionAdapter.java:129)\n"+ 
				" at javax.swing.AbstractButton.fireActionPerformed(AbstractButton.java:1849)\n"+ 
				" at javax.swing.AbstractButton$Handler.actionPerformed(AbstractButton.java:2169)\n"+ 
				" at javax.swing.DefaultButtonModel.fireActionPerformed(DefaultButtonModel.java:420)\n"+ 
				" at javax.swing.DefaultButtonModel.setPressed(DefaultButtonModel.java:258)\n"+ 
				" at javax.swing.plaf.basic.BasicButtonListener.mouseReleased(BasicButtonListener.java:236)\n"+ 
				" at java.awt.Component.processMouseEvent(Component.java:5517)\n"+ 
				" at javax.swing.JComponent.processMouseEvent(JComponent.java:3135)\n"+ 
				" at java.awt.Component.processEvent(Component.java:5282)\n"+ 
				" at java.awt.Container.processEvent(Container.java:1966)\n"+ 
				" at java.awt.Component.dispatchEventImpl(Component.java:3984)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2024)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.LightweightDispatcher.retargetMouseEvent(Container.java:4212)\n"+ 
				" at java.awt.LightweightDispatcher.processMouseEvent(Container.java:3892)\n"+ 
				" at java.awt.LightweightDispatcher.dispatchEvent(Container.java:3822)\n"+ 
				" at java.awt.Container.dispatchEventImpl(Container.java:2010)\n"+ 
				" at java.awt.Window.dispatchEventImpl(Window.java:1791)\n"+ 
				" at java.awt.Component.dispatchEvent(Component.java:3819)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:463)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:153)\n"+ 
				" at java.awt.Dialog$1.run(Dialog.java:535)\n"+ 
				" at java.awt.Dialog$2.run(Dialog.java:565)\n"+ 
				" at java.security.AccessController.doPrivileged(Native Method)\n"+ 
				" at java.awt.Dialog.show(Dialog.java:563)\n"+ 
				" at java.awt.Component.show(Component.java:1302)\n"+ 
				" at java.awt.Component.setVisible(Component.java:1255)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.components.PromptBuilder.setVisible(PromptBuilder.java:737)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand.commandStart(RiskItemCommand.java:275)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand$1.commandStart(RiskItemCommand.java:72)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandListener.vetoableChange(CommandListener.java:163)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:334)\n"+ 
				" at java.beans.VetoableChangeSupport.fireVetoableChange(VetoableChangeSupport.java:251)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.fireVetoableChange(Command.java:171)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.Command.execute(Command.java:392)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher$1.run(CommandDispatcher.java:291)\n"+ 
				" at java.awt.event.InvocationEvent.dispatch(InvocationEvent.java:209)\n"+ 
				" at java.awt.EventQueue.dispatchEvent(EventQueue.java:461)\n"+ 
				" at com.ralnoro.analytics.risk.c_swing.applications.Main$EventQueueProxy.dispatchEvent(Main.java:28)\n"+ 
				" at java.awt.EventDispatchThread.pumpOneEventForHierarchy(EventDispatchThread.java:242)\n"+ 
				" at java.awt.EventDispatchThread.pumpEventsForHierarchy(EventDispatchThread.java:163)\n"+ 
				" at java.awt.EventDispatchThread.pumpEvents(EventDispatchThread.java:157)\n"+ 
				" at java.awt.EventDispatchThread.pumpEvents(EventDispatchThread.java:149)\n"+ 
				" at java.awt.EventDispatchThread.run(EventDispatchThread.java:110)");
	
	
	/**
	 * 
	 * @param c
	 * @param t
	 * @param dieIfInPaint
	 */
	protected void addException(Component c, Throwable t, boolean dieIfInPaint) {
		// Non-blocking form with the log details and the hide option both enabled.
		addException(c,t,dieIfInPaint, false, true,true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param t
	 * @param dieIfInPaint
	 * @param block
	 * @param showLogDetails
	 * @param showHideMsg
	 */
	protected void addException(Component c, Throwable t, boolean dieIfInPaint, boolean block, boolean showLogDetails, boolean showHideMsg) {
		
		// The analysis runs on the caller's thread before any locking is taken. The holder starts
		// as a non-warning, and getExceptionDetailInfo may change that.
		ExceptionHolder settings = new ExceptionHolder(c, t, dieIfInPaint,showLogDetails,showHideMsg,false);
		
		settings.init();
		
		// Concurrent-modification failures and traces that mention FCmpTree end here; they are
		// never queued or printed.
		if (settings._ignoreIt) return;
	
		// Reports without a base exception all share the empty key, so while one of them is
		// pending, another such report is dropped.
		if (settings._key == null) settings._key = "";
		String key = settings._key;
		// Checking and adding under one lock keeps _queue and _keyOrder in step and stops two
		// threads from queueing the same key. A hidden key is not queued at all, but the blocking
		// path below still runs whatever else is waiting.
		synchronized (this) {
		if (!_keyOrder.contains(key)&&
				!_ignoreThese.contains(key)) {
			_queue.put(key, settings);
			_keyOrder.add(key) ;
		}
		}
		
		// Example: with block false and a plain RuntimeException, tickle posts a runnable and the
		// method returns at once. Otherwise claimRunnable must win the single runnable slot. If a
		// runnable is already posted or running, the caller returns without waiting and that
		// runnable's chain shows the report later.
		if (!block && 
				!(settings._origException instanceof SubmitRiskPassButLogErrorsException	)
		) {
			// Posts a runnable only when none is in flight; otherwise the running chain reaches
			// this entry after the ones queued before it.
			tickle();
		}else if (claimRunnable()) {
			
			// Off the event thread, invokeAndWait holds the caller until the runnable ends.
			// Failures inside the runnable are swallowed and an interrupt stays flagged on the
			// thread, so the caller carries on either way.
			if (!SwingUtilities.isEventDispatchThread()) {
				// The claimed runnable shows the head of the queue, which is the oldest pending
				// report and not necessarily the one just added.
				try {
					SwingUtilities.invokeAndWait(_runnable);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				
				} catch (InvocationTargetException e) {
					
				}

			//already on the event thread, so run it directly as this is an explicit block
			}else _runnable.run();
		}
	}
	
	//non recursive tickle
	protected synchronized void tickle () {
		// Does nothing when a runnable is in flight or nothing is queued. The running pass calls
		// this again after clearing _runnable, which keeps at most one runnable alive at a time.
		if (_runnable == null && _keyOrder.size()>0) {
			_runnable = new exceptionRunnable();
			SwingUtilities.invokeLater(_runnable);
		}
	}
	
	/**
	 * Same test as tickle, but the caller runs the new runnable itself instead of posting it;
	 * false tells addException not to wait.
	 */
	private synchronized boolean claimRunnable() {
		if (_runnable != null || _keyOrder.size() == 0) return false;
		_runnable = new exceptionRunnable();
		return true;
	}
	
	/**
	 * Logs the exception to stderr and shows the error dialog.
	 * @param settings
	 */
	
	public void internalHandleUnhandledException(ExceptionHolder settings) {
	
		// When called from exceptionRunnable this runs on the event thread. A failure while
		// choosing the parent, printing or showing the dialog falls to the outer catch, which
		// prints a combined report instead.
		StringWriter sw1 = new StringWriter();
		PrintWriter pw1 = new PrintWriter(sw1);
		
		try {
			// Rechecked here because the user may have hidden this key in a dialog shown after
			// this report was queued.
			if (_ignoreThese.contains(settings._key)) return ;
		
			Component swingParent  = settings._c;
			// With no component given, the main view's component becomes the parent if a main view
			// exists; otherwise the parent stays null.
			if (swingParent ==null) {
				if (MainView.getView()!=null) {
					swingParent = MainView.getView().getComponent();
				}
			}else if (!swingParent.isValid() && MainView.getView()!=null
							&& MainView.getView().getComponent().isValid()	) {
				
				// An invalid caller component is replaced by the main view's component only when
				// that one is valid; otherwise the invalid one is kept.
				swingParent = MainView.getView().getComponent();
			}
		
			try {
				// Fatal reports get an extra leading line. The stderr layout is the primary text
				// and then the log text, each set off by lines of plus signs.
				if (settings._killit) {
					pw1.println("Risk Dimensions Exited on failure with the following msg:");
				}
		
				pw1.println("\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");	
				pw1.println(settings._messagePrimaryText );
				pw1.println("\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				pw1.println(settings._messageLogText);
				pw1.println("\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				
				System.err.println(sw1);
				pw1.flush();
				
			} 
			catch (Throwable t ) {
				// caught nothing
			}
	
			// With the dialog suppressed, the hide list is left unchanged.
			if (!_hideErrorDialog) {
			UErrorDialog ued = new UErrorDialog(
						settings._messagePrimaryText,
						settings._messageSecondaryText.toString(), 
						settings._messageLogText.toString(),
						swingParent,
						settings._logTextCanDisplay,
						settings._showHideMsg,
						settings._isWarning);
			ued.showDialog();
			// Records the hide choice under this report's key; after that, reports with the same
			// key are neither queued nor shown.
			if (ued.userSaysHideMessage()) {
				
				UnhandledExceptionPrompt.getInstance()._ignoreThese.add(settings._key);
			}else {
				UnhandledExceptionPrompt.getInstance()._ignoreThese.remove(settings._key);
			}
			}

			// The exit comes after the dialog, so the reason is on screen first. It also happens
			// when the dialog is suppressed, after the stderr output.
			if (settings._killit) {
				System.exit(-2);	
			}
		} catch (Throwable t3) {
			// Fresh writers, so a half-written report from the try block is not mixed into this
			// one.
			sw1 = new StringWriter();
			pw1 = new PrintWriter(sw1);
			pw1.println("\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");	
			pw1.println("An exception occured while notifying the user of this error.");
			// Both the original and the base message are printed, with the text " empty " used
			// when either exception is null.
			pw1.println("original exception:" + ((settings._origException!=null)?settings._origException.getMessage():" empty "));
			pw1.println("base exception:" + ((settings._baseException!=null)?settings._baseException.getMessage():" empty "));
  
			pw1.println("Cascading exception "+t3.getMessage());
			pw1.println("----------------------------------");
			pw1.println("----  cascading exception     ----");
			pw1.println("----------------------------------");
			
			
			// The failure from the reporting path comes first and the original trace second, so
			// both stack traces reach stderr even when no dialog could be shown.
			t3.printStackTrace(pw1);
			
			pw1.println("----------------------------------");
			pw1.println("----  original  exception     ----");
			pw1.println("----------------------------------");
			
			
			if (settings._origException!=null) {
				settings._origException.printStackTrace(pw1);
			}
			pw1.println("\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			System.err.println(sw1);
			pw1.flush();
		} 
	}
	
	/**
	 * getExceptionDetailInfo
	 * Process the exception and retrieves the appropriate message
	 * to display.
	 * @param settings ExceptionHolder
	 * @return Throwable baseException.
	 */
	public Throwable getExceptionDetailInfo(ExceptionHolder settings) {		
		// Four buffers collect the output. The secondary one holds the cause messages, the log one
		// the full technical text, and doNotShowKey builds the suppression key; the primary one
		// gets the user-facing sentence chosen near the end.
		StringBuffer messagePrimaryText = new StringBuffer(500);
		StringBuffer messageSecondaryText = new StringBuffer(500);
		StringBuffer messageLogText = new StringBuffer(500);
		StringBuffer doNotShowKey = new StringBuffer(500) ;
		
		// default title for general exceptions without a proper title
		settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");
		
		// structure (or recurse) the throwable;
		Throwable baseException = settings._origException;
		// baseException tracks the deepest cause reached; the loop below moves it down the chain
		// as it walks.
		Throwable currentException = settings._origException;
		ArrayList<String> errorMsgs = new ArrayList<String>();
	
		// Depth in the chain, with 0 for the original exception.
		int i = 0;
			// Walks through getCause until a null cause or one of the stop types. Example: a
			// RiskException "load failed" whose cause is an IOException "disk full" adds only
			// "disk full", because a top-level RiskException's message is skipped, and it leaves
			// baseException at the IOException.
			while (currentException != null) {
			
				String msgE = currentException.getMessage();
				// Throwable(Throwable cause) sets the message to cause.toString(), so a message
				// equal to that carries nothing new and is skipped.
				String causeStr = (currentException.getCause()!=null)?currentException.getCause().toString():"";
				
				// A level with a null message adds nothing and cannot stop the walk, even when it
				// is one of the stop types below.
				if (msgE != null 
						&& !msgE.equals(causeStr) //we don't want to know about cause being set to ourself
						&& (i!=0 ||(i == 0 && (currentException instanceof RiskException)==false))) { //skip a top-level RiskException, only cascading info
					
					boolean done=false ;
					String msg = msgE;
					
					// Submit failures contribute their error text in place of the message, and the
					// SubmitException is remembered; a deeper one overwrites a shallower one.
					if (currentException instanceof SubmitException) {
						msg = ((SubmitException)currentException).getErrorText();
						settings._submitException=(SubmitException) currentException;

					}else if (currentException instanceof SubmitRiskPassButLogErrorsException) {
							msg = ((SubmitRiskPassButLogErrorsException)currentException).getErrorText();
						
					}else if ((currentException instanceof InvalidCredentialsException)) {
						// Credential, CORBA permission, workspace and deployment failures end the
						// walk here and become the base exception. Their message is the last one
						// collected, and any causes below them are ignored.
						done=true;
						baseException = currentException;
						errorMsgs.add(msg); 
						break; 
					}else if ((currentException instanceof NO_PERMISSION)) {
						done=true;
						baseException = currentException;
						errorMsgs.add(msg);
						break;
					}else if ((currentException instanceof WorkspaceFactoryException)){
						done=true;
						baseException = currentException;
						errorMsgs.add(msg);
						break;
					}else if ((currentException instanceof ServiceDeploymentException)){
						done=true;
						baseException = currentException;
						errorMsgs.add(msg);
						break;
					}
					
					// done is set only on the break paths, so every other message that passes the
					// check is added exactly once.
					if (!done)
						errorMsgs.add(msg);					
				}
			
				if(currentException != null) {
					currentException = currentException.getCause();
				}
	
				// The base advances only while a further cause exists, so after the loop it is the
				// last exception reached. When the original has no cause, it stays the original;
				// it is null only when the original is null.
				baseException = (currentException != null?currentException:baseException); 
				i++;
			}
		
		// Reversed so the deepest cause comes first. For a chain A to B to C with messages "a",
		// "b" and "c", the secondary text becomes "c\nb\na\n".
		Collections.reverse(errorMsgs);
		for(int index=0;index<errorMsgs.size();index++) messageSecondaryText.append(errorMsgs.get(index)+"\n");
		
		// A non-null base implies a non-null original, because the base starts at the original and
		// only moves to non-null causes, so the original trace printed below always exists.
		settings._baseException=baseException;
		if (baseException != null) {
			// build the key used to suppress repeats of this message

			if (baseException instanceof SubmitRiskPassButLogErrorsException) {
				// A base of this type turns the report into a warning and keys it by its error
				// text alone. Any other base is keyed by a newline plus its message, which gives
				// "\nnull" when the message is null.
				settings._isWarning=true;
				SubmitRiskPassButLogErrorsException ex = (SubmitRiskPassButLogErrorsException) baseException;
				doNotShowKey.append(ex.getErrorText());
			}else {
				doNotShowKey.append("\n"+baseException.getMessage());
			}
			     

			if (baseException instanceof SQLException) {
				// SQL failures add their vendor error code, so the same message with different
				// codes yields different keys.
				doNotShowKey.append("\nSQL Error Code "+((SQLException)baseException).getErrorCode());
			}
			
			if (doNotShowKey.length() >0) {
				// Newlines become "|" so the key is one line; message "Table missing" with code
				// 942 gives "|Table missing|SQL Error Code 942". The buffer itself keeps its
				// newlines for the MESSAGE KEY section below.
				settings._key=doNotShowKey.toString().replace("\n", "|");
			}						

			// The log text opens with the same cause messages as the secondary text.
			messageLogText.append(messageSecondaryText);
			messageLogText.append("\n");
			
			// The LOG section appears only when the walk ended on a SubmitException; one met
			// higher in the chain is not used here.
			if (	settings._baseException instanceof SubmitException) {

				messageLogText.append(new StringBuilder().append(
						"\n====================  LOG  ================================\n")
				.append(((SubmitException)settings._baseException).getLogText())
				.append("\n")
				.append("===========================================================\n")
				.toString());
			
			}
			
			// Warnings leave the key out of the log text.
			if (!(baseException instanceof SubmitRiskPassButLogErrorsException) ){			

				messageLogText.append("\n\n====================  MESSAGE KEY  ========================\n");
				messageLogText.append(doNotShowKey);
				messageLogText.append("\n\n===========================================================\n");
				
			}
			StringWriter sw1 = new StringWriter();
			PrintWriter pw1 = new PrintWriter(sw1);						
			// The base trace goes first and the original trace second; for a single exception with
			// no cause, both are the same trace.
			baseException.printStackTrace(pw1);
			pw1.flush();
			messageLogText.append("\n"+sw1.toString());
			
			messageLogText.append("\n\n------------- ERROR TRACE -------------------------\n");
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			
			settings._origException.printStackTrace(pw);
			
			pw.flush();
			messageLogText.append("\n" + sw.toString());
		}

		
		// Everything below tests this one upper-cased string, so matching ignores case and covers
		// the collected messages, the message key, the root stack trace and the original
		// exception's trace, where class names appear. Each needle is upper-cased to match. The
		// branches are tried in order and the first match wins, so moving one changes which
		// dialog a mixed failure gets.
		String parsableDetails = messageLogText.toString().toUpperCase().trim();
		
		// The three instance checks look at the base exception, which the walk sets to these types
		// when it stops on them. Each shows only its own message, with no log details, no hide
		// option and no secondary text.
		if (settings._baseException instanceof InvalidCredentialsException) {
			messagePrimaryText = new StringBuffer();
			messagePrimaryText.append(settings._baseException.getMessage());
			settings._showHideMsg = false;
			settings._logTextCanDisplay = false;
			messageSecondaryText = new StringBuffer();
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");

			
		}else if (settings._baseException instanceof NO_PERMISSION) {
			ResourceBundle rbsde = ResourceManager.getResourceBundle(UnhandledExceptionPrompt.class);
			// NO_PERMISSION shows fixed text from the bundle instead of the exception message.
			messagePrimaryText.setLength(0);
			
			messagePrimaryText.append(rbsde.getString("UnhandledExceptionPrompt.err.msg.nopermissions.window.txt"));
			settings._showHideMsg = false;
			settings._logTextCanDisplay = false;
			messageSecondaryText = new StringBuffer();
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");
			
		}else if (settings._baseException instanceof WorkspaceFactoryException) {
			messagePrimaryText = new StringBuffer();
			messagePrimaryText.append(settings._baseException.getMessage());
			settings._showHideMsg = false;
			settings._logTextCanDisplay = false;
			messageSecondaryText = new StringBuffer();
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");
			
		}else if (parsableDetails.contains((new String("ServiceDeploymentException").toUpperCase()))) {

			// Matched by class name anywhere in the collected text, so a
			// ServiceDeploymentException deeper in the traces counts too. The secondary text is
			// replaced by the bundle's steps numbered 1 to 3, followed by the base exception's
			// localized message, or nothing when that is null.
			ResourceBundle rbsde = ResourceManager.getResourceBundle(UnhandledExceptionPrompt.class);
			messagePrimaryText.setLength(0);
			messagePrimaryText.append(rbsde.getString("JRiskException.errmsg.no.foundation.1"));
			messageSecondaryText.setLength(0);

			messageSecondaryText.append(new StringBuilder()
			.append(rbsde.getString("JRiskException.errmsg.no.foundation.2"))
			.append("\n")

			.append(rbsde.getString("JRiskException.errmsg.no.foundation.3.1"))					
			.append("\n")
			.append("1. ")
			.append(rbsde.getString("JRiskException.errmsg.no.foundation.3.2"))
			.append("\n")
			.append("2. ")
			.append(rbsde.getString("JRiskException.errmsg.no.foundation.3.3"))
			.append("\n")
			.append("3. ")
			.append(rbsde.getString("JRiskException.errmsg.no.foundation.3.4"))
			.append("\n")
			.append((settings._baseException.getLocalizedMessage()==null)?"":settings._baseException.getLocalizedMessage()).toString());
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");
		}else if (

				(parsableDetails.contains(new String("InvalidSASNameException").toUpperCase())) 
				||(settings._baseException instanceof InvalidSASNameException)){
		
			// baseException is non-null here, because the collected text is non-empty only when a
			// base exception exists. The name test ignores case, since the whole text was
			// upper-cased.
			messagePrimaryText.append(settings._baseException.getMessage());
			settings._logTextCanDisplay=false;
			settings._title =RB.getString("NameValidateButton.NotValidSASName.txt");
			settings._killit = false;
		}else if (
				parsableDetails.contains(new String("java.nio.channels.ClosedChannelException").toUpperCase())  //this should be based on the full hierarchy
	    		|| (settings._baseException instanceof ClosedChannelException)
				) {
				
				// Connection loss is fatal: _killit makes the display step exit after the dialog.
				messagePrimaryText.append(getConnectionFailure());
				settings._logTextCanDisplay=false;
				settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.serverCommLost.window.title.txt");
				settings._killit = true;
			
		}else if (
				parsableDetails.contains(new String("java.util.ConcurrentModificationException").toUpperCase())  //this should be based on the full hierarchy
	    		|| (settings._baseException instanceof ConcurrentModificationException)
				) {
				
			// Dropped silently, since addException returns before queueing or printing anything.
			settings._ignoreIt =true;
			
		}else if (parsableDetails.contains(new String("com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTree").toUpperCase() )) {
			
			//if the call stack contains a reference to FCmpTree, ignore it
			   settings._ignoreIt = true;
		} 
		else if (parsableDetails.contains(new String("com.ralnoro.analytics.risk.iom.SASRSKI.").toUpperCase() ) || 
				parsableDetails.contains(new String("com.ralnoro.analytics.risk.c_midtier.models.iom.ProxyBase.handleInvokeReturn").toUpperCase() ) 
				) {
			
			// Matches by package or method name in the traces, so any failure that passes through
			// those classes gets the submit-failure text.
			messagePrimaryText.append(getDataSubmitError());
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.submitfailure.window.title.txt");
		
		} else if (
				parsableDetails.contains(new String("javax.swing.RepaintManager.validateInvalidComponents").toUpperCase()) 
				||parsableDetails.contains(new String("javax.swing.JComponent.paint").toUpperCase())
		)
		{
			// The choice follows the caller's dieIfInPaint; handleUnhandledException(c, t) passes
			// true, so a paint failure reported through it ends the program.
			if (settings._dieIfInPaint) {
				messagePrimaryText.append(getDrawDieMsg());
				settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.drawingerror.window.title.txt");
				settings._killit = true;
			}
			else {
				messagePrimaryText.append(getDrawNoDieMsg());
				settings._title  =RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt");
			}
			
		} else if (parsableDetails.toLowerCase().contains("update access with member-level") && 
					parsableDetails.toLowerCase().contains("cannot open"	)){
			
			// Both phrases must appear. parsableDetails was upper-cased, so it is lowered again to
			// match these lower-case phrases.
			messagePrimaryText.append(getDatasetWriteFail());
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.submitfailure.window.title.txt");
			
		} else if (settings._origException instanceof SubmitRiskPassButLogErrorsException) {
			// Tested on the original exception rather than the base. The title is the fixed word
			// "Warning" rather than bundle text, and the original's message is appended after the
			// collected messages.
			messagePrimaryText.setLength(0);
			messagePrimaryText.append(getSubmitWithErrors());
			settings._title ="Warning";
			messageSecondaryText.append(settings._origException.getMessage());
		}
		else if(settings._submitException!=null ) {
			// Any SubmitException with a message found during the walk lands here when no text
			// match above applied.
			messagePrimaryText = new StringBuffer();
			messagePrimaryText.append(getDataSubmitError());
			settings._title =RB.getString("UnhandledExceptionPrompt.err.msg.submitfailure.window.title.txt");
			
		} else{
			// The walk skipped a top-level RiskException's message, so it is added here under the
			// general text instead.
			messagePrimaryText.append(getGeneralErrorMsg());
			
			if(settings._origException instanceof RiskException) { 
				String reMsg = ((RiskException)settings._origException).getMessage();
				if (reMsg!=null) {
					messagePrimaryText.append("\n"+reMsg);
				}
			}
		}
		
		StringBuffer logTextHeader = new StringBuffer();
		// Build the info string.
		try {
			// The header holds the application name, version, and local date and time. A failed
			// step falls back or is skipped, so trouble with the header never stops the report.
			logTextHeader.append(AbstractSystemManager.getInstance().getApplicationName());
		} catch(Exception w) {
			// Fallback name used when the system manager cannot supply one.
			logTextHeader.append("Risk Dimensions Java Client ");
		}

		try {
			logTextHeader.append(" " + AbstractSystemManager.getInstance().getApplicationVersion());
		} catch(Exception w) {
			// No op.
		}

		try {
			long occurTime = System.currentTimeMillis();
			Date da = new Date(occurTime);															
			// Default-locale date-time format, taken at the moment of analysis rather than of
			// display.
			DateFormat df = DateFormat.getDateTimeInstance();
			logTextHeader.append(" " + df.format(da));
		} catch(Exception w) {
			// No op.
		}
		
		// The primary text is repeated under the header, so the log reads as complete on its own.
		logTextHeader.append("\n"+messagePrimaryText+"\n");
		
		settings._messagePrimaryText = messagePrimaryText.toString();
		// A branch above may have replaced or extended this buffer, and the holder takes whichever
		// one is current.
		settings._messageSecondaryText = messageSecondaryText;
		// Final log text: the header, a blank line, then the technical body built above.
		settings._messageLogText =	logTextHeader + "\n" + messageLogText;
		
		// addException ignores this value; the holder already carries it as _baseException.
		return baseException;
	}
	
	
	/**
	 * the messages
	 *
	 */
		private static String getGeneralErrorMsg( ) {
			// Each case keeps its user-facing sentence under its own bundle key, and these getters
			// only look it up.
			return RB.getString("UnhandledExceptionPrompt.err.msg.generalerror.txt");
		}
		
		private static String getDrawNoDieMsg() {
			return RB.getString("UnhandledExceptionPrompt.err.msg.drawingthread.txt");
		}

		
		private static String getDrawDieMsg() {
			return  RB.getString("UnhandledExceptionPrompt.err.msg.fatal.drawingthread.txt");
		}

		private static String getDataSubmitError() {
			return  RB.getString("UnhandledExceptionPrompt.err.msg.dataSubmitFailure.txt");
		}
		
		private static String getDatasetWriteFail() {
			return  RB.getString("UnhandledExceptionPrompt.err.msg.submitfail.datasetopen.txt");
		}
		
		private static String getConnectionFailure() {
			return  RB.getString("UnhandledExceptionPrompt.err.msg.connectionFailure.txt");
		}
		
		
		private static String getSubmitWithErrors() {
			return  RB.getString("UnhandledExceptionPrompt.err.msg.submitWithErrors.txt");
		}
	/**
	 * A little main to exercise the dialog.
	 * @param args
	 */
	
	public static void main (String []args) {
		
		// Installs a RiskSystemManager, so the AbstractSystemManager calls made while building the
		// header have an instance to use.
		RiskSystemManager manager = new RiskSystemManager();
		AbstractSystemManager.installSystemManager(manager);
		AbstractSystemManager.getInstance().getLogGroupManager().setLogLimit("-1");
		// Makes the same MainView.getView() lookup that the parent fallback in
		// internalHandleUnhandledException uses.
		MainView.getView();
		
		JFrame foo = new JFrame();
		
		foo.setSize(500,500);
		foo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		foo.setVisible(true);
		
		// The message names a RepaintManager method and appears in the MESSAGE KEY section of the
		// log, so the paint branch matches. The two-argument call passes dieIfInPaint true, so the
		// program exits with -2 after the dialog.
		RiskException re = new RiskException("javax.swing.RepaintManager.validateInvalidComponents");
		
		
		// Creates the shared instance up front; the handle call would otherwise create it.
		getInstance();
		// Non-blocking, so main returns at once and the report is shown later on the event thread
		// while the frame keeps the program alive.
		UnhandledExceptionPrompt.handleUnhandledException(foo,re);

	}
}
