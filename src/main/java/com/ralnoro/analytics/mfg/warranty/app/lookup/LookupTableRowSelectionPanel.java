/*
 * SWT composite that shows a list of Row objects, labels each one by a single column, and lets the
 * user sort the list, remove the selected rows or clear it. setValues makes the caller's List both
 * the model and the viewer input. Each button handler changes that same List in place, refreshes
 * the viewer, recomputes the title and button states in updateTitle, and only then notifies the
 * registered ILookupTableRowRemovalListener objects. A label column index must be set with
 * setLabelColumnIndex before labels and sort keys show anything other than empty strings.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.StringComparer;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LookupTableRowSelectionPanel extends Composite
{
    // Model
    private List _values;

    // Components
    private ListViewer _listViewer;
    /**
     * Listeners in registration order, with duplicates allowed; the fire methods walk this list
     * from the end.
     */
    private List _removalListeners = new ArrayList();
    /**
     * -1 means no label column, so labels and sort keys are empty strings until a non-negative
     * index is set.
     */
    private int _labelColumnIndex = -1;
    private Button _sortButton;
    private Button _removeButton;
    private Button _removeAllButton;

    public LookupTableRowSelectionPanel(Composite parent, int style)
    {
        super(parent, style);
        init();
    }

    /**
     * Does not refresh the viewer; call refresh afterwards so the existing labels use the new
     * column.
     */
    public void setLabelColumnIndex (int index)
    {
        _labelColumnIndex = index;
    }

    public int getLabelColumnIndex ()
    {
        return _labelColumnIndex;
    }

    protected void init()
    {
        // Two columns: the list fills the first cell, the button stack the second, and the footer
        // label wraps to the first cell of the next row, which is why init creates them in this
        // order.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        setLayout(layout);

        // create selection controls
        createSelectionControls(this);

        // create buttons
        createButtons(this);

        // create footer
        createFooter(this);
    }

    protected void createSelectionControls(Composite parent)
    {
        // MULTI lets several rows be selected at once, and onRemove removes all of them together.
        _listViewer = new ListViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData selectionGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        // Asks for about 100 pixels of height; the list still grows with the panel because it
        // fills in both directions.
        selectionGridData.heightHint = 100;
        _listViewer.getList().setLayoutData(selectionGridData);

        // setup content and label providers
        _listViewer.setContentProvider(new ArrayContentProvider());
        _listViewer.setLabelProvider(new LookupLabelProvider());
    }

    protected void createButtons(Composite parent)
    {
        Composite buttonComposite = new Composite(parent, SWT.NONE);   
        GridLayout buttonGridLayout = new GridLayout(1, true);
        buttonGridLayout.marginHeight = 0;
        buttonGridLayout.marginWidth = 0;
        buttonComposite.setLayout(buttonGridLayout);
        buttonComposite.setLayoutData(new GridData(SWT.CENTER, GridData.FILL, false, true));

        _sortButton = new Button(buttonComposite, SWT.NONE);
        _sortButton.setText(RB.getStringResource("LookupTableRowSelectionPanel.sortButton.txt"));
        _sortButton.setToolTipText(RB.getStringResource("LookupTableRowSelectionPanel.sortButton.tip"));

        _removeButton = new Button(buttonComposite, SWT.NONE);
        _removeButton.setText(RB.getStringResource("LookupTableRowSelectionPanel.removeButton.txt"));
        _removeButton.setToolTipText(RB.getStringResource("LookupTableRowSelectionPanel.removeButton.tip"));

        _removeAllButton = new Button(buttonComposite, SWT.NONE);
        _removeAllButton.setText(RB.getStringResource("LookupTableRowSelectionPanel.removeAllButton.txt"));
        _removeAllButton.setToolTipText(RB.getStringResource("LookupTableRowSelectionPanel.removeAllButton.tip"));

        // Making the button the width of the largest
        int sortButtonWidth = _sortButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
        int removeButtonWidth = _removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
        int removeAllButtonWidth = _removeAllButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
        // Each button gets the widest preferred width; for example, widths 40, 55 and 70 give all
        // three a widthHint of 70, so the stack lines up.
        int widthHint = Math.max(sortButtonWidth, removeButtonWidth);
        widthHint = Math.max(widthHint, removeAllButtonWidth);

        GridData sortGridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
        sortGridData.widthHint = widthHint;
        _sortButton.setLayoutData(sortGridData);
        // All buttons start disabled, and updateTitle enables them only when the list has rows, so
        // no handler runs before setValues has supplied a non-empty list.
        _sortButton.setEnabled(false);
        _sortButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                onSort();
            }});

        GridData removeGridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
        removeGridData.widthHint = widthHint;
        _removeButton.setLayoutData(removeGridData);
        _removeButton.setEnabled(false);
        _removeButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                onRemove();
            }});

        GridData removeAllGridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
        removeAllGridData.widthHint = widthHint;
        _removeAllButton.setLayoutData(removeAllGridData);
        _removeAllButton.setEnabled(false);
        _removeAllButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                onRemoveAll();
            }});
    }

    protected void createFooter(Composite parent)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(RB.getStringResource("LookupTableRowSelectionPanel.remove.txt"));
        GridData labelGridData = new GridData(GridData.FILL, SWT.CENTER, true, false);
        label.setLayoutData(labelGridData);
    }

    /**
     * Fills the format resource with the row count, or with the "none" text when the list is null
     * or empty; for example, 3 rows fill in "3". The three buttons are enabled together exactly
     * when the count is above zero.
     */
    protected void updateTitle()
    {
        // update panel title
        int selectionCount = 0;
        if(_values != null)
            selectionCount = _values.size();

        String s = RB.getStringResource("LookupTableRowSelectionPanel.title.fmt");
        if(selectionCount == 0)
        {
            s = AppUtil.format(s, RB.getStringResource("LookupTableRowSelectionPanel.none.txt"));
            _sortButton.setEnabled(false);
            _removeButton.setEnabled(false);
            _removeAllButton.setEnabled(false);
        }
        else
        {
            s = AppUtil.format(s, Integer.toString(selectionCount));
            _sortButton.setEnabled(true);
            _removeButton.setEnabled(true);
            _removeAllButton.setEnabled(true);
        }
        
        // The title is shown only when the parent is an ExpandablePanel
        if (getParent() instanceof ExpandablePanel)
        {
            ((ExpandablePanel)getParent()).setText(s);
            ((ExpandablePanel)getParent()).layout();
        }
    }

    /**
     * For callers that changed the list from getValues themselves: redraws the rows and recomputes
     * the title and button states.
     */
    public void refresh()
    {
        _listViewer.refresh();
        updateTitle();
    }

    public List getValues()
    {
        return _values;
    }

    /**
     * A null list is accepted and counts as zero rows in updateTitle, which disables the buttons.
     */
    public void setValues(List sv)
    {
         _values = sv;
        _listViewer.setInput(_values);
        _listViewer.refresh();
        updateTitle();
    }

    public void addLookupTableRowRemovalListener(ILookupTableRowRemovalListener listener)
    {
        _removalListeners.add(listener);
    }

    public void removeLookupTableRowRemovalListener(ILookupTableRowRemovalListener listener)
    {
        _removalListeners.remove(listener);
    }

    /**
     * Removes each selected element with List.remove, which drops only the first equal entry, so
     * duplicates of a selected row stay. The viewer and title are updated before listeners are
     * told, so they see the new state. The event carries the selection's elements, which may be an
     * empty list.
     */
    protected void onRemove()
    {
        StructuredSelection selection = ((StructuredSelection)_listViewer.getSelection());
        Iterator i = selection.iterator();
        while(i.hasNext())
        {
            Object value = i.next();
            _values.remove(value);
        }

        _listViewer.refresh();
        updateTitle();
        fireRowsRemovedEvent(selection.toList());
    }

    /**
     * Empties the model in place, then fires allRowsRemoved, whose event has a null row list
     * rather than the removed rows.
     */
    protected void onRemoveAll()
    {
        _values.clear();
        _listViewer.refresh();
        updateTitle();
        fireAllRowsRemovedEvent();
    }

    /**
     * Reorders the model in place by label text; the row count does not change, so the title is
     * not recomputed.
     */
    protected void onSort()
    {
        Collections.sort(_values, new RowComparator());
        _listViewer.refresh();
    }

    /**
     * Hands StringComparer each row's label column value in upper case, so letter case does not
     * change the keys. The value at that column must be a non-null String, because it is cast and
     * upper-cased. With no label column, every key is the empty string.
     */
    private class RowComparator extends StringComparer
    {
        @Override
        protected String toString(Object obj)
        {
            if(_labelColumnIndex < 0)
                return "";
            return ((String) ((Row) obj).getColumnValue(_labelColumnIndex)).toUpperCase();
        }
    }

    private void fireAllRowsRemovedEvent()
    {
        LookupTableRowRemovalEvent event = new LookupTableRowRemovalEvent(this, null);
        // Walks from the last registered listener to the first, so a listener that removes itself
        // during the callback does not make the loop skip anyone; a listener added during the
        // callback is not called this round.
        for(int i = (_removalListeners.size() - 1); i >= 0; i--)
        {
            ILookupTableRowRemovalListener listener = (ILookupTableRowRemovalListener)_removalListeners.get(i);
            listener.allRowsRemoved(event);
        }
    }

    private void fireRowsRemovedEvent(List rows)
    {
        LookupTableRowRemovalEvent event = new LookupTableRowRemovalEvent(this, rows);
        // Same reverse order as fireAllRowsRemovedEvent; every listener receives the same event
        // instance.
        for(int i = (_removalListeners.size() - 1); i >= 0; i--)
        {
            ILookupTableRowRemovalListener listener = (ILookupTableRowRemovalListener)_removalListeners.get(i);
            listener.rowsRemoved(event);
        }
    }

    private class LookupLabelProvider extends LabelProvider
    {
        public String getText(Object element)
        {
            // Shows the raw column value as the row's text, so each row must hold a String in that
            // column; an index of -1 gives every row a blank label.
            if(_labelColumnIndex > -1)
            {
                Row row = (Row)element;
                String value = (String)row.getColumnValue(_labelColumnIndex);
                return value;
            }
            return "";
        }
    }
}
