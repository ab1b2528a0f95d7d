/*
 * Provides a paging bar with first, previous, next and last toolbar buttons, a page-number field
 * and a page-count label, and notifies registered listeners when the page changes. The page bounds
 * and current page live in three int fields. The public setters, setPageData, the buttons and the
 * Enter key in the field change them, then call updateUI to refresh text and enablement and
 * firePageChange to notify listeners. Listeners get only the source panel and must read the
 * current page and bounds from it. Controls must exist before updateUI runs, so the constructor
 * creates them first.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class PagedTableNavigationPanel extends Composite {
    /**
     * Width hint in pixels for the page-number field; it sizes the field in the layout and does
     * not limit how many characters can be typed.
     */
    private static int TEXTWIDTH = 50;

    /**
     * The field both shows the current page and accepts a typed page number.
     */
    private Text _pageText;
    private Label _pageEndLabel;

    /**
     * Listeners are called in reverse order of registration; a listener added twice is called
     * twice.
     */
    private List _navigationListeners = new ArrayList();
    /**
     * All three start at 0, so a new panel shows page 0 with every control disabled until page
     * data is set. Nothing here enforces firstPage <= currentPage <= lastPage; callers keep that
     * order.
     */
    private int _firstPage = 0;
    private int _lastPage = 0;
    private int _currentPage = 0;

    /**
     * Localized format strings loaded once in createControls; updateUI fills the first with the
     * last page, showInvalidEntryMessage fills the second with the valid range.
     */
    private String _pageCountFormat;
    private String _invalidValueFormat;

    /**
     * Kept as fields so updateUI can toggle their enablement after every page change.
     */
    private ToolItem _firstPageButton;
    private ToolItem _previousPageButton;
    private ToolItem _nextPageButton;
    private ToolItem _lastPageButton;

    public PagedTableNavigationPanel(Composite parent, int style) {
        super(parent, style);
        // createControls must run first because updateUI writes to the text field, label and
        // buttons it creates.
        createControls();
        updateUI();
    }

    public void addTableNavigationListener(IPagedTableNavigationListener listener) {
        // checkWidget rejects calls from a non-UI thread or on a disposed panel, and a null
        // listener raises SWT's null-argument error instead of being stored.
        checkWidget();
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }

        _navigationListeners.add(listener);
    }

    public void removeTableNavigationListener(IPagedTableNavigationListener listener) {
        // List.remove drops only the first matching registration and ignores listeners that were
        // never added.
        _navigationListeners.remove(listener);
    }

    public void setFirstPage(int firstPage) {
        checkWidget();
        // Setting the same value again does nothing and fires no event; a real change refreshes
        // the controls, then notifies listeners.
        if (_firstPage != firstPage) {
            _firstPage = firstPage;
            updateUI();
            firePageChange();
        }
    }

    public int getFirstPage() {
        return _firstPage;
    }

    public void setLastPage(int lastPage) {
        checkWidget();
        if (_lastPage != lastPage) {
            _lastPage = lastPage;
            updateUI();
            firePageChange();
        }
    }

    public int getLastPage() {
        return _lastPage;
    }

    public void setCurrentPage(int currentPage) {
        checkWidget();
        // Unlike the text-field path, the value is not checked against firstPage..lastPage here.
        if (_currentPage != currentPage) {
            _currentPage = currentPage;
            updateUI();
            firePageChange();
        }
    }

    public int getCurrentPage() {
        return _currentPage;
    }

    public void setNavigationData(int currentPage, int lastPage, int currentRow, int rowCount, int rowsPerPage) {
        setPageData(lastPage, currentPage);
    }

    public void setPageData(int lastPage, int currentPage) {
        // Fixes the first page at 1; note the arguments arrive as lastPage then currentPage.
        setPageData(1, lastPage, currentPage);
    }

    /**
     * Unlike the single-value setters, this always refreshes and fires one event, even if nothing
     * changed, and only after all three values are set together.
     */
    public void setPageData(int firstPage, int lastPage, int currentPage) {
        _firstPage = firstPage;
        _lastPage = lastPage;
        _currentPage = currentPage;

        updateUI();
        firePageChange();
    }

    /**
     * Create all necessary controls for the navigation UI.
     */
    private void createControls() {
        // One column with zero margins so the navigation row sits flush inside the panel.
        GridLayout mainLayout = new GridLayout(1, true);
        mainLayout.marginTop = 0;
        mainLayout.marginBottom = 0;
        mainLayout.marginWidth = 0;
        mainLayout.marginHeight = 0;
        setLayout(mainLayout);

        _pageCountFormat = RB.getStringResource("PagedTableNavigationPanel.pageCount.fmt");
        _invalidValueFormat = RB.getStringResource("PagedTableNavigationPanel.invalidValue.fmt");

        // create page back forward control
        createPageNavigation(this);
    }

    /**
     * Create the page back and forward controls.
     */
    private void createPageNavigation(Composite parent) {
        Composite pageComposite = new Composite(parent, SWT.NONE);
        // Five columns hold, in order, the back toolbar, the page label, the page field, the
        // page-count label and the forward toolbar.
        GridLayout layout = new GridLayout(5, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        pageComposite.setLayout(layout);
        pageComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        // First Page Toolbar Button
        ToolBar backToolBar = new ToolBar(pageComposite, SWT.NONE);
        _firstPageButton = new ToolItem(backToolBar, SWT.FLAT);
        _firstPageButton.setImage(SWAPlugin.getImage("icons/ArrowUpEnd.gif"));
        // Buttons start disabled; updateUI enables them once pages exist and the current page is
        // off the matching boundary.
        _firstPageButton.setEnabled(false);
        _firstPageButton.setToolTipText(RB.getStringResource("PagedTableNavigationPanel.firstPage.tip"));
        _firstPageButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                firstPage();
            }
        });

        // Previous Page Toolbar Button
        _previousPageButton = new ToolItem(backToolBar, SWT.FLAT);
        _previousPageButton.setImage(SWAPlugin.getImage("icons/ArrowUp.gif"));
        _previousPageButton.setEnabled(false);
        _previousPageButton.setToolTipText(RB.getStringResource("PagedTableNavigationPanel.previousPage.tip"));
        _previousPageButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                previousPage();
            }
        });

        // Add the page label
        Label pageLabel = new Label(pageComposite, SWT.NONE);
        pageLabel.setText(RB.getStringResource("PagedTableNavigationPanel.page.txt"));

        // Add the page input text
        _pageText = new Text(pageComposite, SWT.BORDER);
        GridData gd = new GridData();
        gd.widthHint = TEXTWIDTH;
        _pageText.setLayoutData(gd);
        _pageText.setToolTipText(RB.getStringResource("PagedTableNavigationPanel.page.tip"));
        // DefaultSelection fires when the user presses Enter in the field. Empty text is ignored,
        // a number within firstPage..lastPage moves there, and anything else shows the valid
        // range. Example: with pages 1 to 5, typing 7 or abc shows a message naming 1 and 5 and
        // leaves the current page unchanged.
        _pageText.addListener(SWT.DefaultSelection, new Listener() {
            public void handleEvent(Event e) {
                String pageString = _pageText.getText();
                if ((pageString != null) && (pageString.length() > 0)) {
                    try {
                        int page = Integer.parseInt(pageString);
                        if ((page >= _firstPage) && (page <= _lastPage)) {
                            // If the numeric value entered by
                            // the user is valid.
                            goToPage(page);
                        } else {
                            showInvalidEntryMessage(_firstPage, _lastPage, _pageText);
                        }
                    } catch (NumberFormatException exp) {
                        // If the numeric value entered by the user is invalid.
                        showInvalidEntryMessage(_firstPage, _lastPage, _pageText);
                    }
                }
            }
        });

        // Keep the Return key from traversing out of the page text field
        _pageText.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                // Setting doit to false cancels the Return traversal, so focus and the keystroke
                // stay with the field and its DefaultSelection listener handles the entry.
                if (e.detail == SWT.TRAVERSE_RETURN) {
                    e.doit = false;
                }
            }
        });

        // Add the page end label
        _pageEndLabel = new Label(pageComposite, SWT.NONE);

        // Next Page Toolbar Button
        ToolBar forwardToolBar = new ToolBar(pageComposite, SWT.NONE);
        _nextPageButton = new ToolItem(forwardToolBar, SWT.FLAT);
        _nextPageButton.setImage(SWAPlugin.getImage("icons/ArrowDown.gif"));
        _nextPageButton.setEnabled(false);
        _nextPageButton.setToolTipText(RB.getStringResource("PagedTableNavigationPanel.nextPage.tip"));
        _nextPageButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                nextPage();
            }
        });

        // Last Page Toolbar Button
        _lastPageButton = new ToolItem(forwardToolBar, SWT.FLAT);
        _lastPageButton.setImage(SWAPlugin.getImage("icons/ArrowDownEnd.gif"));
        _lastPageButton.setEnabled(false);
        _lastPageButton.setToolTipText(RB.getStringResource("PagedTableNavigationPanel.lastPage.tip"));
        _lastPageButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                lastPage();
            }
        });

    }

    /**
     * Rebuilds the whole display from the three page fields. Example: first 1, current 1, last 5
     * shows 1, disables first and previous and enables next and last; with current 5 it is the
     * reverse. A last page of 0 disables the field and all four buttons whatever the current page.
     */
    private void updateUI() {
        // Update page input field.
        _pageText.setText(Integer.toString(_currentPage));

        // Update last page value.
        String s = AppUtil.format(_pageCountFormat, Integer.toString(_lastPage));
        _pageEndLabel.setText(s);

        // update the state of the paging toolbar items
        _pageText.setEnabled(_lastPage != 0);
        // Enabled when not on the boundary page and there are pages.
        _firstPageButton.setEnabled(((_currentPage != _firstPage) && (_lastPage != 0)));
        _previousPageButton.setEnabled(((_currentPage != _firstPage) && (_lastPage != 0)));
        _lastPageButton.setEnabled(((_currentPage != _lastPage) && (_lastPage != 0)));
        _nextPageButton.setEnabled(((_currentPage != _lastPage) && (_lastPage != 0)));

        // Relayout because the page-count label's text, and so its width, can change.
        layout();
    }

    /**
     * Display the invalid entry message to the user.
     */
    private void showInvalidEntryMessage(int low, int high, Text page) {
        // MessageBox.open blocks until the user dismisses the modal box; focus then returns to the
        // field so the entry can be corrected.
        MessageBox msgBox = new MessageBox(getShell(), SWT.OK);
        msgBox.setText(RB.getStringResource("PagedTableNavigationPanel.invalidValue.title.txt"));
        String s = AppUtil.format(_invalidValueFormat, Integer.toString(low), Integer.toString(high));
        msgBox.setMessage(s);
        msgBox.open();
        // Place the focus in the page text field.
        page.setFocus();
    }

    /**
     * Moves to the given page.
     */
    private void goToPage(int page) {
        _currentPage = page;
        updateUI();
        firePageChange();
    }

    private void firstPage() {
        // Each move does nothing at its boundary, so a click that would not change the page fires
        // no event.
        if (_currentPage > _firstPage) {
            _currentPage = _firstPage;
            updateUI();
            firePageChange();
        }

    }

    private void nextPage() {
        if (_currentPage < _lastPage) {
            // Steps by one; repeated steps stay within firstPage..lastPage when the current page
            // starts inside that range.
            _currentPage++;
            updateUI();
            firePageChange();
        }
    }

    private void previousPage() {
        if (_currentPage > _firstPage) {
            _currentPage--;
            updateUI();
            firePageChange();
        }
    }

    private void lastPage() {
        if (_currentPage < _lastPage) {
            _currentPage = _lastPage;
            updateUI();
            firePageChange();
        }
    }

    private void firePageChange() {
        // A fresh event carrying only this panel is built for each change. Walking the list from
        // the end means the last-registered listener hears first, and a listener that removes
        // itself during its callback does not cause any remaining listener to be skipped.
        PagedTableNavigationEvent event = new PagedTableNavigationEvent(this);
        for (int i = _navigationListeners.size() - 1; i >= 0; i--) {
            ((IPagedTableNavigationListener) _navigationListeners.get(i)).pageChanged(event);
        }
    }
}
