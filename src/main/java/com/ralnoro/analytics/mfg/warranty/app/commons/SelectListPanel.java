/*
 * Provides a two-list chooser: values move between an "available" list and a "selected" list
 * through push buttons or double-clicks, and the selected list can optionally be reordered with
 * up/down buttons. Both viewers display the panel's own List fields, so every move edits those
 * lists in place and then refreshes the viewers. The list that last took a selection sets the move
 * direction through the shared _selectMode flag. onSelectionChange and setMoveButtonsEnabled
 * recompute button states from that selection, the locked values and the min/max limits.
 * Registered change listeners are told after each move or move-all.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SelectListPanel extends Composite {
	/**
	 * Lists passed in are kept by reference, not copied, so moves change the caller's own lists; a
	 * null argument leaves these empty defaults in place.
	 */
	private List _availableValues = new ArrayList();
	private List _selectedValues = new ArrayList();
	/**
	 * Values here cannot be moved out of the selected list, singly or by move-all. They also block
	 * reordering when selected or when they are the neighbour a selected row would pass.
	 */
	private List _lockedSelectedValues = new ArrayList();
	private ListViewer _availableViewer;
	private ListViewer _selectedViewer;
	private Label _availLabel;
	private Label _selLabel;
	/**
	 * When true, adding to the selected list leaves the values in the available list as well.
	 */
	private boolean _copyMode = false;
	private boolean _orderButtonsVisible = true;
	private ToolItem _moveButton;
	private ToolItem _moveAllButton;
	private ToolItem _upButton;
	private ToolItem _downButton;
	private boolean _selectionChanging = false;
	/**
	 * True while the move buttons add from available to selected; false once the selected list
	 * takes a selection, when they remove instead.
	 */
	private boolean _selectMode = true;
	/**
	 * Bounds on the selected list's size, checked when enabling buttons and again per item during
	 * moves; the messages below are shown when a move stops at a bound.
	 */
	private int _maxSelectedValues = Integer.MAX_VALUE;
	private int _minSelectedValues = 0;
	private String _maxSelectedValuesMsg;
	private String _minSelectedValuesMsg;
	/**
	 * Holds the change listeners; fireChangeEvent calls them in reverse registration order.
	 */
	private List _listeners = new ArrayList();

	public SelectListPanel(Composite parent, int style, boolean orderButtonsVisible) {
		this(parent, style, null, null, orderButtonsVisible);
	}

	public SelectListPanel(Composite parent, int style, List available, List selected, boolean orderButtonsVisible) {
		this(parent, style, available, selected, null, orderButtonsVisible);
	}

	/**
	 * The setters run before init, while the viewers are still null, so they only store the lists;
	 * init then binds the viewers to them.
	 */
	public SelectListPanel(Composite parent, int style, List available, List selected, List lockedSelected, boolean orderButtonsVisible) {
		super(parent, style);
		setAvailableValues(available);
		setSelectedValues(selected);
		setLockedSelectedValues(lockedSelected);
		_orderButtonsVisible = orderButtonsVisible;
		init();
	}

	/**
	 * After construction, this swaps the viewer input and selects the first available value if
	 * there is one. That selection goes through the viewer's listener and puts the panel back in
	 * add mode.
	 */
	public void setAvailableValues(List available) {
		if (available != null) {
			_availableValues = available;
		}
		if (_availableViewer != null) {
			_availableViewer.setInput(_availableValues);
			_availableViewer.refresh();
			selectFirstValue();
		}
	}

	public void setSelectedValues(List selected) {
		if (selected != null) {
			_selectedValues = selected;
		}
		if (_selectedViewer != null) {
			_selectedViewer.setInput(_selectedValues);
			_selectedViewer.refresh();
		}
	}

	public void setLockedSelectedValues(List lockedSelected) {
		if (lockedSelected != null) {
			_lockedSelectedValues = lockedSelected;
		}
	}

	/**
	 * Edits the lists directly, bypassing convertValue, the duplicate check, the limits and the
	 * change event; in copy mode the values also stay available.
	 */
	public void selectValues(List values) {
		if (!_copyMode)
			_availableValues.removeAll(values);
		_selectedValues.addAll(values);
		_availableViewer.refresh();
		_selectedViewer.refresh();
	}

	/**
	 * Returns the live list, so later moves show up in it.
	 */
	public List getSelectedValues() {
		return _selectedValues;
	}

	public void setAvailableLabel(String text) {
		_availLabel.setText(text);
	}

	public void setSelectedLabel(String text) {
		_selLabel.setText(text);
	}

	public void setCopyMode(boolean flag) {
		_copyMode = flag;
	}

	public void setAvailableLabelProvider(ILabelProvider provider) {
		_availableViewer.setLabelProvider(provider);
	}

	public void setSelectedLabelProvider(ILabelProvider provider) {
		_selectedViewer.setLabelProvider(provider);
	}

	public void addChangeListener(IChangeListener l) {
		_listeners.add(l);
	}

	public void removeChangeListener(IChangeListener l) {
		_listeners.remove(l);
	}

	public ListViewer getSelectedViewer() {
		return _selectedViewer;
	}

	public ListViewer getAvailableViewer() {
		return _availableViewer;
	}

	/**
	 * Re-evaluates the move buttons against the new limit, passing true as the base state so only
	 * the limit checks decide.
	 */
	public void setMaxSelectedValues(int maximum) {
		_maxSelectedValues = maximum;
		setMoveButtonsEnabled(true); // enable button properly
	}

	public int getMaxSelectedValues() {
		return _maxSelectedValues;
	}

	public void setMinSelectedValues(int minimum) {
		_minSelectedValues = minimum;
		setMoveButtonsEnabled(true); // enable button properly
	}

	public int getMinSelectedValues() {
		return _minSelectedValues;
	}

	public void setMaxSelectedValuesMessage(String text) {
		_maxSelectedValuesMsg = text;
	}

	public void setMinSelectedValuesMessage(String text) {
		_minSelectedValuesMsg = text;
	}

	/**
	 * Converts a value before it is added to the target list. Derived classes
	 * can override to provide specific conversion.
	 */
	protected Object convertValue(Object value) {
		// A null result makes move and addValues skip the value; in move the original still leaves
		// the source unless adding in copy mode.
		return value;
	}

	/**
	 * Builds one grid row of labels and one row of controls: available list, move buttons,
	 * selected list and, when enabled, order buttons. The available label spans the list and
	 * move-button columns.
	 */
	private void init() {
		// set the main layout
		GridLayout layout = new GridLayout(_orderButtonsVisible ? 4 : 3, false); // numColumns, equalSpaced
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);

		_availLabel = new Label(this, SWT.NONE);
		_availLabel.setText(RB.getStringResource("SelectListPanel.available.control.label"));
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		gd.horizontalSpan = 2; // number of horizontal cells
		_availLabel.setLayoutData(gd);

		_selLabel = new Label(this, SWT.NONE);
		_selLabel.setText(RB.getStringResource("SelectListPanel.selected.control.label"));
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		// With order buttons shown, the selected label also spans their column.
		gd.horizontalSpan = _orderButtonsVisible ? 2 : 1; // number of horizontal cells
		_selLabel.setLayoutData(gd);

		_availableViewer = new ListViewer(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
		_availableViewer.setContentProvider(new ArrayContentProvider());
		_availableViewer.setLabelProvider(new LabelProvider());
		_availableViewer.setInput(_availableValues);
		_availableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onSelectionChange(_availableViewer);
			}
		});
		_availableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				move();
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, true); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		gd.widthHint = 200;
		gd.heightHint = 300;
		_availableViewer.getList().setLayoutData(gd);
		
		createMoveButtons(this);

		_selectedViewer = new ListViewer(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
		_selectedViewer.setContentProvider(new ArrayContentProvider());
		_selectedViewer.setLabelProvider(new LabelProvider());
		_selectedViewer.setInput(_selectedValues);
		_selectedViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onSelectionChange(_selectedViewer);
			}
		});
		_selectedViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				move();
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, true); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		gd.widthHint = 200;
		gd.heightHint = 300;
		_selectedViewer.getList().setLayoutData(gd);
		
		// Built even when hidden, so _upButton and _downButton are never null when
		// onSelectionChange uses them.
		createOrderButtons(this);

		// Selecting the first available value at startup puts the panel in add mode with the move
		// buttons already evaluated.
		selectFirstValue();
	}

	/** Creates the panel of move buttons, ">" and ">>" */
	private void createMoveButtons(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false)); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		panel.setLayout(new FillLayout(SWT.VERTICAL));
		ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.VERTICAL);
		_moveButton = new ToolItem(toolBar, SWT.PUSH);
		// Both move buttons start disabled; setMoveButtonsEnabled turns them on once a selection
		// exists.
		_moveButton.setEnabled(false);
		_moveButton.setToolTipText(RB.getStringResource("SelectListPanel.moveTip.txt"));
		_moveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				move();
			}
		});
		_moveAllButton = new ToolItem(toolBar, SWT.PUSH);
		_moveAllButton.setEnabled(false);
		_moveAllButton.setToolTipText(RB.getStringResource("SelectListPanel.moveAllTip.txt"));
		_moveAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveAll();
			}
		});
		// _selectMode is still true here, so the add arrows are shown first.
		setMoveButtonImages();
	}

	/** Creates the panel of order buttons, "up" and "down" */
	private void createOrderButtons(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.CENTER, SWT.TOP, false, false); // horizAlignment, vertAlignment, grabExcessHorizSpace, grabExcessVertSpace
		// When hidden, the grid skips this panel, matching the 3-column layout.
		gd.exclude = !_orderButtonsVisible;
		panel.setLayoutData(gd);
		panel.setLayout(new FillLayout(SWT.VERTICAL));
		ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.VERTICAL);
		_upButton = new ToolItem(toolBar, SWT.PUSH);
		_upButton.setImage(SWAPlugin.getImage("icons/ArrowUp.gif"));
		_upButton.setEnabled(false);
		_upButton.setToolTipText(RB.getStringResource("SelectListPanel.moveUpTip.txt"));
		_upButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveUp();
			}
		});
		_downButton = new ToolItem(toolBar, SWT.PUSH);
		_downButton.setImage(SWAPlugin.getImage("icons/ArrowDown.gif"));
		_downButton.setEnabled(false);
		_downButton.setToolTipText(RB.getStringResource("SelectListPanel.moveDownTip.txt"));
		_downButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveDown();
			}
		});
	}

	/**
	 * Only one list holds a selection at a time: selecting in one clears the other and sets the
	 * move direction and button states.
	 */
	private void onSelectionChange(ListViewer source) {
		// avoid redundant changes to selection
		if (_selectionChanging) return;
		// Any selection event raised while this method runs returns at once; the flag is cleared
		// again at the end.
		_selectionChanging = true;
		
		boolean lockedValueFound = false;
		if (source == _availableViewer) {
			// deselect the current list
			_selectedViewer.getList().deselectAll();
			// enable "add" mode
			if (!_selectMode) {
				_selectMode = true;
				setMoveButtonImages();
			}
			// disallow sorting
			_upButton.setEnabled(false);
			_downButton.setEnabled(false);
		} else {
			// deselect the current list
			_availableViewer.getList().deselectAll();
			// enable "remove" mode
			if (_selectMode) {
				_selectMode = false;
				setMoveButtonImages();
			}
			// active up/down buttons when one or more rows are selected
			// disallow sorting if any locked value is selected
			IStructuredSelection sel = (IStructuredSelection)source.getSelection();
			// Stops at the first locked value found in the selection.
			for (Iterator iter = sel.iterator(); iter.hasNext() && !lockedValueFound; ) {
				lockedValueFound = _lockedSelectedValues.contains(iter.next());
			}
			boolean rowsSel = false, firstRowSel = false, lastRowSel = false;
			if (!lockedValueFound) {
				int selRows[] = _selectedViewer.getList().getSelectionIndices();
				// The loop ends early once all three flags are set. Example: with 5 selected
				// values and rows {0,2} chosen, rowsSel and firstRowSel are set, so up is off and
				// down stays on.
				for (int i = 0; (i < selRows.length) && (!rowsSel || !firstRowSel || !lastRowSel); i++) {
					rowsSel = true;
					if (selRows[i] == 0) firstRowSel = true;
					if (selRows[i] == _selectedValues.size() - 1) lastRowSel = true;
				}
			}
			// Up needs row 0 unselected and down needs the last row unselected; this keeps the
			// neighbour lookups in moveUp and moveDown inside the list.
			_upButton.setEnabled(!lockedValueFound && rowsSel && !firstRowSel);
			_downButton.setEnabled(!lockedValueFound && rowsSel && !lastRowSel);
		}
		// active ">or>>" button if a values is selected in the active list
		IStructuredSelection sel = (IStructuredSelection)source.getSelection();
		// lockedValueFound can only become true for the selected list, so a locked value in that
		// selection disables both move buttons.
		boolean enabled = !lockedValueFound && !sel.isEmpty();

		setMoveButtonsEnabled(enabled);
		_selectionChanging = false;
	}

	private void setMoveButtonsEnabled(boolean enabled) {
		if (_selectMode) {
			// check maximum of selected values based on current selected
			int nSels = ((IStructuredSelection)_availableViewer.getSelection()).size();
			// Example: with a maximum of 5 and 3 selected values, highlighting 2 available rows
			// gives 5 and enables the button, while 3 rows gives 6 and disables it.
			boolean isEnabled = enabled && (nSels + _selectedValues.size() <= _maxSelectedValues);
			_moveButton.setEnabled(isEnabled);
			// check maximum of selected values
			isEnabled = enabled && (_availableValues.size() + _selectedValues.size() <= _maxSelectedValues);
			// Move-all is allowed only if the whole available list fits; values present in both
			// lists are counted twice.
			_moveAllButton.setEnabled(isEnabled);
		} else {
			// check minimum of selected values based on current selected
			int nSels = ((IStructuredSelection)_selectedViewer.getSelection()).size();
			// nSels cannot exceed the list size, so this is the count left after removal. Example:
			// 4 values, 3 highlighted and a minimum of 2 gives 1, which disables the button.
			boolean isEnabled = enabled && (Math.abs(nSels - _selectedValues.size()) >= _minSelectedValues);
			_moveButton.setEnabled(isEnabled);
			// check minimum of selected values
			isEnabled = enabled;
			// Remove-all is disabled whenever a minimum is set, even if locked values would
			// remain.
			if (_minSelectedValues > 0) isEnabled = false;
			_moveAllButton.setEnabled(isEnabled);
		}
	}

	private void setMoveButtonImages() {
		if (_selectMode) {
			_moveButton.setImage(SWAPlugin.getImage("icons/ArrowRightAdd.gif"));
			_moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowRightAddAll.gif"));
		} else {
			_moveButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemove.gif"));
			_moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemoveAll.gif"));
		}
	}

	/**
	 * Setting the selection through the viewer notifies its listeners, so onSelectionChange runs
	 * for the available list.
	 */
	private void selectFirstValue() {
		if (!_availableValues.isEmpty()) {
			_availableViewer.setSelection(new StructuredSelection(_availableValues.get(0)));
		}
	}

	private void move() {
		ListViewer source, target;
		if (_selectMode) {
			source = _availableViewer;
			target = _selectedViewer;
		} else {
			source = _selectedViewer;
			target = _availableViewer;
		}
		// These are the viewers' inputs, the panel's own lists, so the edits below change
		// _availableValues and _selectedValues directly.
		Collection targetCollection = (Collection)target.getInput();
		Collection sourceCollection = (Collection)source.getInput();
		IStructuredSelection sel = (IStructuredSelection)source.getSelection();
		// Limits are checked before taking each item, so a break leaves the remaining items where
		// they are. Example: with a minimum of 2, a selected list of 3 and two rows highlighted
		// for removal, the first passes (3-1=2), the second fails (2-1=1) and the message appears.
		for (Iterator iter = sel.iterator(); iter.hasNext(); ) {
			// check maximum of allowed selected values
			if (_selectMode && (targetCollection.size() + 1) > _maxSelectedValues) {
				Message.showMessage(_maxSelectedValuesMsg);
				break;
			}
			// check minimum of allowed selected values
			if (!_selectMode && (_minSelectedValues > 0) && (sourceCollection.size() - 1) < _minSelectedValues) {
				Message.showMessage(_minSelectedValuesMsg);
				break;
			}

			Object obj = iter.next();
			// exclude locked values from move
			if (!_lockedSelectedValues.contains(obj)) {
			    // Locked values stay in both lists. Every other value is converted and added to
			    // the target unless it is null or already there.
			    if (_selectMode || !_copyMode || (!_selectMode && _copyMode)) {
			    	Object value = convertValue(obj);
				    if (value != null && !targetCollection.contains(value)) {
					    targetCollection.add(value);
				    }
			    }
			    // Only an add in copy mode keeps the item in the source; a removal in copy mode
			    // still takes it out of the selected list.
			    if (!(_selectMode && _copyMode)) {
				    sourceCollection.remove(obj);
			    }
			}
		}
		// The selection is read before the refresh and reapplied with reveal, so the highlighted
		// rows stay in view.
		ISelection prevSel = source.getSelection();
		source.refresh();
		target.refresh();
		source.setSelection(prevSel, true);
		fireChangeEvent();
	}

	private void moveAll() {
		ListViewer source;
		if (_selectMode) {
			source = _availableViewer;
			// addValues may stop at the maximum. The loop below then removes from available only
			// what is now in the selected list, including values that were selected before.
			addValues(_availableValues, _selectedValues);
			if (!_copyMode) {
				for (Iterator iter = _selectedValues.iterator(); iter.hasNext();) {
					_availableValues.remove(iter.next());
				}
			}
		} else {
			source = _selectedViewer;
			// Locked values are filtered out of a copy, which is added to the available list and
			// then removed from the selected list; the maximum check in addValues does not apply
			// in this direction.
			List unlocked = new ArrayList(_selectedValues);
			unlocked.removeAll(_lockedSelectedValues);
			addValues(unlocked, _availableValues);
			_selectedValues.removeAll(unlocked);
		}
		ISelection prevSel = source.getSelection();
		_availableViewer.refresh();
		_selectedViewer.refresh();
		source.setSelection(prevSel, true);
		fireChangeEvent();
	}

	/**
	 * Stops at the maximum only while adding to the selected list. Example: with a maximum of 5, 3
	 * selected and 4 available values, two are added and then the message appears.
	 */
	private void addValues(List values, List target) {
		for (Iterator iter = values.iterator(); iter.hasNext(); ) {
			// check maximum of allowed selected values
			if (_selectMode && (target.size() + 1) > _maxSelectedValues) {
				Message.showMessage(_maxSelectedValuesMsg);
				break;
			}

			Object obj = iter.next(); 
			Object value = convertValue(obj);
			// ignore duplicates
			if (value != null && !target.contains(value)) {
				target.add(value);
			}
		}
	}
	
	/**
	 * The up button is enabled only when row 0 is not selected, which keeps selRows[i] - 1 in
	 * range.
	 */
	private void moveUp() {
		int selRows[] = _selectedViewer.getList().getSelectionIndices();
		Arrays.sort(selRows);
		boolean lockedValueFound = false;
		// Refuses the whole move if any selected row has a locked value directly above it.
		for (int i = 0; i < selRows.length && !lockedValueFound; i++) {
			Object value = _selectedValues.get(selRows[i] - 1);
			lockedValueFound = _lockedSelectedValues.contains(value);
		}
		if (!lockedValueFound) {
			// Ascending order moves a contiguous block as a unit. Example: in [a,b,c,d,e], rows
			// {2,3} give [a,c,b,d,e] and then [a,c,d,b,e], and the new indices {1,2} are
			// reselected.
			for (int i = 0; i < selRows.length; i++) {
				Object value = _selectedValues.remove(selRows[i]);
				selRows[i]--;
				_selectedValues.add(selRows[i], value);
			}
			_selectedViewer.refresh();
			_selectedViewer.getList().deselectAll();
			_selectedViewer.getList().select(selRows);
			// A programmatic select on the SWT list does not notify the viewer's listeners, so
			// button states are recomputed here.
			onSelectionChange(_selectedViewer);
		}
	}

	/**
	 * Mirrors moveUp; the descending order keeps adjacent selected rows from swapping with each
	 * other.
	 */
	private void moveDown() {
		int selRows[] = _selectedViewer.getList().getSelectionIndices();
		Arrays.sort(selRows);
		boolean lockedValueFound = false;
		// Checks the value just below each selected row; the down button's last-row rule keeps
		// selRows[i] + 1 in range.
		for (int i = selRows.length - 1; i >= 0 && !lockedValueFound; i--) {
			Object value = _selectedValues.get(selRows[i] + 1);
			lockedValueFound = _lockedSelectedValues.contains(value);
		}
		if (!lockedValueFound) {
			for (int i = selRows.length - 1; i >= 0; i--) {
				Object value = _selectedValues.remove(selRows[i]);
				selRows[i]++;
				_selectedValues.add(selRows[i], value);
			}
			_selectedViewer.refresh();
			_selectedViewer.getList().deselectAll();
			_selectedViewer.getList().select(selRows);
			onSelectionChange(_selectedViewer);
		}
	}

	private void fireChangeEvent() {
		ChangeEvent evt = new ChangeEvent(this);
		// Iterating in reverse lets a listener remove itself during stateChanged without skipping
		// the listeners still to be called.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			((IChangeListener)_listeners.get(i)).stateChanged(evt);
		}
	}

}
