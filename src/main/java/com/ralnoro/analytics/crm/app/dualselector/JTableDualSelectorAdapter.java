/*
 * Wraps an MATable in a scroll pane so a BaseDualSelector can treat the table as one side of a
 * dual selector. Counting, selecting, adding, removing and reordering rows all go through the
 * table's source model, which must be a MutableTableModel. Up and down moves are checked with
 * canMove and carried out with moveItems. The drag-and-drop handlers act only while the parent
 * selector reports drag and drop as enabled, and the constructor turns that off.
 */
package com.ralnoro.analytics.crm.app.dualselector;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.swing.visuals.dualselector.BaseDualSelector;
import com.ralnoro.swing.visuals.dualselector.DualSelectorInterface;
import com.ralnoro.swing.visuals.dualselector.DualSelectorUpDownInterface;
import com.ralnoro.swing.visuals.util.DNDObject;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Create a DualSelectorInterface for a JTable. Allows DualSelector components to be aware of and manage selections in a JTable component.
 */
public class JTableDualSelectorAdapter
			implements DualSelectorInterface, DualSelectorUpDownInterface,
			DropTargetListener, DragSourceListener, DragGestureListener {

	protected MATable				component;
	protected JScrollPane	        containerComponent;
	/**
	 * Must be a BaseDualSelector; the constructor and every drag-and-drop handler cast it.
	 */
	protected JComponent			parentSelector;
	
	/**
	 * Public and left null here; dragGestureRecognized starts drags through dragSource.
	 */
	public DropTarget dropTarget = null;
	public DragSource dragSource = null;

	/**
	 * Constructor for DualSelectorAdapter.
	 */
	public JTableDualSelectorAdapter(JComponent parent) {
		component = new MATable();
		component.setAllowSort( false );
		component.setRowHeight(20);
		// default editors
		component.setDefaultEditor(Object.class, new TextCellEditor());
		component.setDefaultEditor(String.class, new TextCellEditor());
		component.setDefaultEditor(Number.class, new TextCellEditor());
		// default renderers
		component.setDefaultRenderer(Object.class, new TextCellRenderer(true));
		component.setDefaultRenderer(String.class, new TextCellRenderer(true));
		component.setDefaultRenderer(Number.class, new TextCellRenderer(true));
		parentSelector = parent;
		
		containerComponent = new JScrollPane(component);

		// drag and drop is turned off for the table
		((BaseDualSelector)parentSelector).setDragAndDropEnabled(false);
	}

	// DualSelectorInterface implementation
	public void clearSelections() {
		component.clearSelection();
	}

	public int getCount() {
		return component.getRowCount();
	}

	public int getSelectedCount() {
		// Counts by building the selected-items list, so rows that getSelectedItems skips are not
		// counted.
		List list = getSelectedItems();
		return list.size();
	}

	public int getLastSelectedIndex() {
		// For one contiguous block, rows 2 to 4 selected gives 2 + 3 - 1 = 4; with nothing
		// selected, getSelectedRow is -1 and the count is 0, giving -2.
		return component.getSelectedRow() + component.getSelectedRowCount() - 1;
	}

	public void setSelectedIndex(int index) {
		component.setIgnoreNextFocusGain();
		component.getSelectionModel().setSelectionInterval(index, index);
	}

	public JComponent getComponent() {
		return component;
	}
	
	public JComponent getContainerComponent() {
		return containerComponent;
	}

	public List getSelectedItems() {		
		MutableTableModel tableModel = (MutableTableModel)component.getSourceModel();
		List selectedItems = new ArrayList();
		// Returns an empty list when the model is null or has no rows.
		if ((tableModel != null) && tableModel.getRowCount() > 0) {
			int[] selectedIndexes = component.getSelectedRows();
			int cnt = selectedIndexes.length;
			for (int i = 0; i < cnt; i++) {
				// Selected indexes beyond the model's rows are skipped instead of failing the
				// whole list.
				try {
					selectedItems.add(tableModel.getRowObject(selectedIndexes[i]));
				} catch (ArrayIndexOutOfBoundsException error) {
					// skip selected rows that are not in the model
				}
			}
		}

		return selectedItems;
	}

	public List getAllItems() {		
		MutableTableModel tableModel = (MutableTableModel)component.getSourceModel();
		return tableModel.getAllRows();
	}

	public List getAllMoveableItems() {
		// Every row counts as movable.
		return getAllItems();
	}

	public void addItems(List newItems) {
		MutableTableModel tableModel = (MutableTableModel)component.getSourceModel();
		tableModel.addRows( newItems);
	}

	public void removeItems(List removeItems) {
		MutableTableModel tableModel = (MutableTableModel)component.getSourceModel();
		tableModel.removeRows( removeItems);
	}
	
	public boolean isInAdapter(Object item) {
		// Always false, so the adapter claims no item as its own.
		return false;
	}

	// DualSelectorUpDownInterface
	public int[] getSelectedIndices() {
		return component.getSelectedRows();
	}

	/**
	 * A negative offset moves each selected row up one place and any other offset moves it down
	 * one place, whatever the size of the offset.
	 */
	public void moveItems(int[] selectedIndices, int offset) {

		MutableTableModel tableModel = (MutableTableModel)component.getSourceModel();

		if (offset < 0) {
			// Up moves go top to bottom and down moves go bottom to top, so each row moves into a
			// slot its selected neighbour has already left: for rows 3 and 4 moving down, row 4
			// moves first, then row 3.
			for (int i = 0; i < selectedIndices.length; i++) {
				tableModel.moveRowUp( selectedIndices[i] );
			}
		} else {
			for (int i = selectedIndices.length - 1; i >= 0; i--) {
				tableModel.moveRowDown(selectedIndices[i]);
			}
		}
	}

	public boolean isSelectedIndex(int index) {
		return component.isRowSelected(index);
	}

	/**
	 * Only offsets -1 and 1 can return true; a move up is refused when row 0 is selected and a
	 * move down when the last row is, so with 5 rows and row 4 selected, offset 1 gives false. The
	 * indices argument is not consulted.
	 */
	public boolean canMove(int[] indices, int offset) {
		boolean returnValue = false;

		if ((offset == -1) && (isSelectedIndex(0) == false)) {
			returnValue = true;
		}
		if ((offset == 1) && (isSelectedIndex(getCount() - 1) == false)) {
			returnValue = true;
		}

		return returnValue;
	}
	
	public void dragEnter(DropTargetDragEvent event) {
		// Accepts the drag as a move only while the parent allows drag and drop; otherwise the
		// event is left unanswered.
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled())		
			event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent event) {
	}

	public void dragOver(DropTargetDragEvent event) {
	}

	public void drop(DropTargetDropEvent event) {
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {	
			Transferable transferable = event.getTransferable();
			
			// Only DNDObject data is accepted; the parent then transfers its own source items, so
			// the dropped payload is not read here.
			if ( transferable.isDataFlavorSupported( DNDObject.dndObjectDataFlavor ) ) {
				// add items to this selector
				event.acceptDrop(DnDConstants.ACTION_MOVE);
				((BaseDualSelector)parentSelector).transferSourceItems();
				event.getDropTargetContext().dropComplete(true);
			} else {
				// flavor not supported, reject drop
				event.rejectDrop();
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {	
			List selected = getSelectedItems();
			// Copies the selected rows into a DNDObject and starts a move drag with this adapter
			// as the listener.
			if (selected != null) {
				DNDObject items = new DNDObject();
				for (int i = 0; i < selected.size(); i++)
					items.add(selected.get(i));
				dragSource.startDrag(event, DragSource.DefaultMoveDrop, items, this);
			}
		}
	}

	/**
	 * A successful drop needs no further action here.
	 */
	public void dragDropEnd(DragSourceDropEvent event) {
		if (event.getDropSuccess()) {
		}
	}

	public void dragEnter(DragSourceDragEvent event) {
	}

	public void dragExit(DragSourceEvent event) {
	}

	public void dragOver(DragSourceDragEvent event) {
	}

	public void dropActionChanged(DragSourceDragEvent event) {
	}
}
