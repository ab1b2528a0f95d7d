/*
 * Builds a two-row filter bar for a job queue view: a queue-type combo with a clear button, and an
 * owner combo with a refresh button. Each combo selection is mapped back to an integer constant
 * and cached in a field, and then a filter-change event goes to every registered listener. The
 * buttons fire clear and refresh events. Each event carries only the panel as its source, so
 * listeners read the current filter through getQueueType and getOwnerType.
 */
package com.ralnoro.analytics.mfg.warranty.app.queue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class JobQueueControlPanel extends Composite {

	// Queue type indices
	public static final int RUNNING_NOW = 0;
	/**
	 * The queue-type values match the combo item positions 0 to 2, and the owner values match
	 * positions 0 and 1.
	 */
	public static final int RUNNING_LATER = 1;
	public static final int RUNNING_BATCH = 2;

	// Owner type indices
	public static final int MY_JOBS = 0;
	public static final int ALL_JOBS = 1;

	private static final int BUTTON_WIDTH = 150;

	private Combo _queueTypeCombo;
	private Combo _ownerTypeCombo;
	private Button _refreshButton;
	private Button _clearButton;
	/**
	 * Cached filter values, kept in step with the combos by the update methods; each starts as its
	 * combo's first item.
	 */
	private int _queueType;
	private int _ownerType;

	/**
	 * Replaced by a larger array on each add, never changed in place; it starts empty, so firing
	 * with no listeners does nothing.
	 */
	private IJobQueueControlPanelListener[] _listeners = new IJobQueueControlPanelListener[0];

	public JobQueueControlPanel(Composite parent, int style) {
		super(parent, style);
		init();
	}

	/**
	 * Appends a listener. A listener added twice is notified twice, and listeners are called in
	 * the order they were added.
	 */
	public void addListener(IJobQueueControlPanelListener listener) {
		checkWidget();
		// A null listener makes SWT.error throw an IllegalArgumentException before the array is
		// touched.
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		IJobQueueControlPanelListener[] newListeners = new IJobQueueControlPanelListener[_listeners.length + 1];
		System.arraycopy(_listeners, 0, newListeners, 0, _listeners.length);
		_listeners = newListeners;
		_listeners[_listeners.length - 1] = listener;
	}

	/**
	 * Returns RUNNING_NOW, RUNNING_LATER or RUNNING_BATCH, as of the last combo selection.
	 */
	public int getQueueType() {
		return _queueType;
	}

	public int getOwnerType() {
		return _ownerType;
	}

	// Has no effect; the panel has no cancel button.
	public void enableCancelButton(boolean enable) {
	}
	
	//************************************
	// UI implementation
	//************************************

	private void init() {
		// Three columns put the widgets in two rows of label, combo and button, in the order
		// createControls adds them.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		setLayout(layout);
		createControls(this);
	}

	private void createControls(Composite parent) {
		Label queueTypeLabel = new Label(parent, SWT.NONE);
		queueTypeLabel.setText(RB.getStringResource("JobQueueControlPanel.queueType.txt")); //$NON-NLS-1$
        
		_queueTypeCombo = new Combo(parent, SWT.READ_ONLY);
		_queueTypeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_queueTypeCombo.add(RB.getStringResource("JobQueueControlPanel.runningNow.txt")); //$NON-NLS-1$
		_queueTypeCombo.add(RB.getStringResource("JobQueueControlPanel.runningLater.txt")); //$NON-NLS-1$
		_queueTypeCombo.add(RB.getStringResource("JobQueueControlPanel.runningBatch.txt")); //$NON-NLS-1$
		_queueTypeCombo.select(0);
		_queueType = RUNNING_NOW;
		_queueTypeCombo.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The field is updated before the event fires, so listeners that call getQueueType
				// see the new choice.
				updateQueueType();
				fireFilterChangeEvent();
			}
		});

		// The clear button only notifies listeners; removing finished jobs is left to them.
		_clearButton = new Button(parent, SWT.PUSH);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		_clearButton.setLayoutData(gridData);
		_clearButton.setText(RB.getStringResource("JobQueueControlPanel.clearItems.txt")); //$NON-NLS-1$
		_clearButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fireClearFinishedEvent();
			}
		});

		Label viewItemsLabel = new Label(parent, SWT.NONE);
		viewItemsLabel.setText(RB.getStringResource("JobQueueControlPanel.viewItems.txt")); //$NON-NLS-1$

		_ownerTypeCombo = new Combo(parent, SWT.READ_ONLY);
		_ownerTypeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_ownerTypeCombo.add(RB.getStringResource("JobQueueControlPanel.mine.txt")); //$NON-NLS-1$
		_ownerTypeCombo.add(RB.getStringResource("JobQueueControlPanel.allUsers.txt")); //$NON-NLS-1$
		_ownerTypeCombo.select(0);
		_ownerType = MY_JOBS;
		_ownerTypeCombo.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateOwnerType();
				fireFilterChangeEvent();
			}
		});

		_refreshButton = new Button(parent, SWT.PUSH);
		gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		_refreshButton.setLayoutData(gridData);
		_refreshButton.setText(RB.getStringResource("JobQueueControlPanel.updateItems.txt")); //$NON-NLS-1$
		_refreshButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fireRefreshEvent();
			}
		});
	}

	
	//************************************
	// Event listener implementation
	//************************************

	private void updateQueueType() {
		// Maps the combo text back to a constant by comparing it with the same resource strings
		// used to fill the combo. Text that matches none leaves the old value in place. For
		// example, choosing the third item sets RUNNING_BATCH.
		String selection = _queueTypeCombo.getText();
		if (selection.equals(RB.getStringResource("JobQueueControlPanel.runningNow.txt"))) { //$NON-NLS-1$
			_queueType = RUNNING_NOW;
		}
		if (selection.equals(RB.getStringResource("JobQueueControlPanel.runningLater.txt"))) { //$NON-NLS-1$
			_queueType = RUNNING_LATER;
		}
		if (selection.equals(RB.getStringResource("JobQueueControlPanel.runningBatch.txt"))) { //$NON-NLS-1$
			_queueType = RUNNING_BATCH;
		}
	}

	private void updateOwnerType() {
		// Same text matching as updateQueueType, for the two owner choices.
		String selection = _ownerTypeCombo.getText();
		if (selection.equals(RB.getStringResource("JobQueueControlPanel.mine.txt"))) { //$NON-NLS-1$
			_ownerType = MY_JOBS;
		}
		if (selection.equals(RB.getStringResource("JobQueueControlPanel.allUsers.txt"))) { //$NON-NLS-1$
			_ownerType = ALL_JOBS;
		}
	}
	
	// Event handling
	private void fireCancelEvent() {
		JobQueueCancelEvent event = new JobQueueCancelEvent(this);
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].jobCanceled(event);
		}
	}

	/**
	 * One event object, whose source is this panel, is passed to every listener in registration
	 * order.
	 */
	private void fireFilterChangeEvent() {
		JobQueueFilterChangeEvent event = new JobQueueFilterChangeEvent(this);
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].filterChanged(event);
		}
	}

	private void fireClearFinishedEvent() {
		JobQueueClearFinishedEvent event = new JobQueueClearFinishedEvent(this);
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].queueClearedFinished(event);
		}
	}

	/**
	 * Called only from the refresh button; the event carries no data beyond its source.
	 */
	private void fireRefreshEvent() {
		JobQueueRefreshEvent event = new JobQueueRefreshEvent(this);
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].queueRefreshed(event);
		}
	}
}
