/*
 * Wraps a search panel in an expandable section that starts collapsed, with a clear icon shown
 * only while a search is applied. Search events from the inner panel call the subclass hooks
 * onSearchApplied and onSearchCleared and then show or hide the clear icon. Double-clicking the
 * clear control clears the inner panel's search and calls onSearchCleared.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class PagedTableExpandableSearchPanel extends ExpandablePanel {
    private PagedTableSearchPanel _searchPanel;

    public PagedTableExpandableSearchPanel(Composite parent, int style) {
        super(parent, style, true);
        init();
    }
    
    public PagedTableExpandableSearchPanel(Composite parent, int style, boolean fillWhenExpanded) {
        super(parent, style, true, fillWhenExpanded);
        init();
    }

    /**
     * Both constructors run this right after super, so the inner panel, listeners and collapsed
     * state are in place when construction returns.
     */
    private void init() {
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);

        _searchPanel = new PagedTableSearchPanel(this, SWT.NONE);
        _searchPanel.setLayoutData(gd);
        _searchPanel.setShowEditLink(true);
        _searchPanel.addTableSearchListener(new IPagedTableSearchListener() {
            public void searchApplied(PagedTableSearchEvent event) {
                onSearchApplied();
                showClearIcon(true);
                // Relayout after the clear icon appears so the header's changed contents are laid
                // out again.
                layout();
            }

            public void searchCleared(PagedTableSearchEvent event) {
                onSearchCleared();
                showClearIcon(false);
            }

            public void searchRowsSelected(PagedTableSearchEvent event) {
                // do nothing
            }
        });

        setClient(_searchPanel);
        setText(RB.getStringResource("PagedTableExpandableSearchPanel.searchOptions.control.label"));
        setExpanded(false);
        // The icon starts hidden because no search has been applied yet.
        showClearIcon(false);

        // add a listener so we can clear the search explicitly
        addClearDoubleClickListener(new Listener() {
            public void handleEvent(Event event) {
                _searchPanel.clearSearch();
                onSearchCleared();
            }
        });
    }

    /**
     * Subclass hooks; in the listener paths they run before the clear icon is shown or hidden.
     */
    protected abstract void onSearchApplied();

    protected abstract void onSearchCleared();

}
