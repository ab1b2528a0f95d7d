package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.EllipsisLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Abstract base class for filter panels.
 */
public abstract class FilterPanel extends Composite
{
    /**
     * Returns the where clause representing the current selection in the
     * panel.
     */
    public abstract String getWhereClause();

    /**
     * Resets state of panel to its initial state.
     */
    public abstract void reset();


    /**
     * Refreshes the panel; does nothing by default.
     */
    public void refresh() {
    }

    // - CONSTRUCTOR ---------------------------------------------------------------

    /**
     * Client should never directly create panels; use {@link FilterPanelFactory}
     * to obtain an instance.
     */
    protected FilterPanel(Composite parent, int style) {
        // createUI is not called here; until it runs, the title label, toolbar and reset button
        // fields are null, so setTitle and the reset accessors fail.
        super(parent, style);
    }

    // - PUBLIC ACCESSORS/MUTATORS -------------------------------------------------

    public void setVarName(String varName) {
        _varName = varName;
    }

    public String getVarName() {
        return _varName;
    }

    public boolean isNumericVariable() {
        // Needs setVarMetaData to have been called first; _gData stays null until then.
        return _gData.isNumericVariable(_varName);
    }

    /**
     * Package-private, so only classes in this package, such as FilterPanelFactory, can supply the
     * variable metadata.
     */
    void setVarMetaData(GraphData gData) {
        _gData = gData;
    }

    protected double getVarMinValue(String varName, boolean useSubset) {
        return _gData.getVarMinValue(varName, useSubset);
    }

    protected double getVarMaxValue(String varName, boolean useSubset) {
        return _gData.getVarMaxValue(varName, useSubset);
    }

    protected String getVarLabel(String varName) {
        return _gData.getVarLabel(varName);
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }

    public void setResetEnabled(boolean enabled) {
        _resetButton.setEnabled(enabled);
    }

    public boolean isResetEnabled() {
        return _resetButton.isEnabled();
    }

    public void addModifyListener(ModifyListener l) {
        _listeners.add(l);
    }

    public void removeModifyListener(ModifyListener l) {
        _listeners.remove(l);
    }

    /**
     * Creates and initializes the UI.
     */
    protected void createUI() {
        setLayout(new FillLayout());

        // The basic filter panel structure includes a ViewForm that wraps the
        // panel, a title label and an optional toolbar.  Subclasses must create
        // the panel contents themselves.
        _viewForm = new ViewForm(this, SWT.BORDER | SWT.FLAT);
        _viewForm.setBorderVisible(true);
        _titleLabel = new EllipsisLabel(_viewForm, SWT.LEFT);
        _viewForm.setTopLeft(_titleLabel);

        _toolBar = new ToolBar(_viewForm, SWT.FLAT);
        _resetButton = new ToolItem(_toolBar, SWT.PUSH);
        _resetButton.setImage(SWAPlugin.getImage("icons/Reset.gif"));
        _resetButton.setToolTipText(RB.getStringResource("FilterPanel.resetButtonTip.txt"));

        _resetButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // This only calls the subclass reset(). No modify event is fired here, so
                // notifying listeners is up to reset().
                reset();
            }
        });
        // The button starts disabled; subclasses turn it on through setResetEnabled.
        _resetButton.setEnabled(false);
        _viewForm.setTopRight(_toolBar);

        // Content is created last, so createContent can already use the title label and the reset
        // button.
        _viewForm.setContent(createContent(_viewForm));
    }

    /**
     * Allows subclass to create its contents.
     */
    protected abstract Control createContent(Composite parent);

    /**
     * Sets the visibility of the reset button.
     */
    protected void setResetButtonVisible(boolean visible) {
        // This hides the whole toolbar, not just the reset item.
        _toolBar.setVisible(visible);
    }

    /**
     * Subclasses can notify listeners when its selection has changed.
     */
    @SuppressWarnings("unchecked")
    protected void fireModifyEvent() {
        ModifyEvent modEvt = new ModifyEvent(AppUtil.newEvent(this));
        modEvt.widget = this;
        // Walks the list backwards. The most recently added listener is notified first, and a
        // listener can remove itself during notification without another one being skipped.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ModifyListener l = (ModifyListener )_listeners.get(i);
            l.modifyText(modEvt);
        }
    }

    // - PRIVATE VARIABLES -----------------------------------------------------------

    private List _listeners = new ArrayList();  // SWT ModifyListeners
    /**
     * Placeholder name until setVarName is called; the factory sets it right after construction.
     */
    private String _varName = "VAR_NAME";
    private ViewForm _viewForm;
    private EllipsisLabel _titleLabel;
    private ToolItem _resetButton;
    private ToolBar _toolBar;
    private GraphData _gData;       // variable meta-data
}
