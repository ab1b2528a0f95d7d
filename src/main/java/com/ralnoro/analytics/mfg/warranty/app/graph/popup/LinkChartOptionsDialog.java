/*
 * Dialog for choosing which links a link chart shows, backed by a PropertyInterface. On creation
 * the four checkboxes are loaded from properties 864 to 867, and checking "show all" disables the
 * other three. On OK the choices are written back as Boolean properties, each write and apply run
 * through AppUtil.runAsyncAWT. If "show all" is checked, only the show-all values are written.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LinkChartOptionsDialog extends BaseDialog implements SelectionListener {

    /**
     * Source of the initial checkbox states and target of the changes made on OK.
     */
    private PropertyInterface _propertyInterface;
    private Button _showAllLinksCheckbox;
    private Button _showLinksInToCheckbox;
    private Button _showLinksOutOfCheckbox;
    private Button _showLinksAmongCheckbox;
    
    /**
     * Constructor
     * 
     * @param parentShell   The parent shell of the dialog.
     */
    public LinkChartOptionsDialog(Shell parentShell, PropertyInterface propertyInterface) {
        super(parentShell);
        setDialogTitle(RB.getStringResource("LinkChartOptionsDialog.title.txt", Locale.getDefault()));
        _propertyInterface = propertyInterface;
        setInitialSize(new Point(500, 250));
    }
    
    /**
     * Creates the dialog's user interface components.
     * 
     * @param parent    The panel into which all UI components are created.
     */
    protected void createUI(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        GridLayout layout = new GridLayout();
        panel.setLayout(layout);

        // Composite with checkbox options for choosing the links content.
        Composite radioPanel = new Composite(panel, SWT.NONE);
        radioPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        radioPanel.setLayout(new GridLayout());
        
        _showAllLinksCheckbox = new Button(radioPanel, SWT.CHECK);
        _showAllLinksCheckbox.setText(RB.getStringResource("LinkChartOptionsDialog.links.showall.label"));
        _showAllLinksCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        // Only the show-all checkbox gets this listener, so widgetSelected reacts to that checkbox
        // alone.
        _showAllLinksCheckbox.addSelectionListener(this);
        
        _showLinksInToCheckbox = new Button(radioPanel, SWT.CHECK);
        _showLinksInToCheckbox.setText(RB.getStringResource("LinkChartOptionsDialog.links.showinto.label"));
        _showLinksInToCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        
        _showLinksOutOfCheckbox = new Button(radioPanel, SWT.CHECK);
        _showLinksOutOfCheckbox.setText(RB.getStringResource("LinkChartOptionsDialog.links.showout.label"));
        _showLinksOutOfCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        
        _showLinksAmongCheckbox = new Button(radioPanel, SWT.CHECK);
        _showLinksAmongCheckbox.setText(RB.getStringResource("LinkChartOptionsDialog.links.showamong.label"));
        _showLinksAmongCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
                
        // Runs after all four checkboxes exist, because it sets their selection and enabled state.
        setCheckBoxSelections();
    }
    
    private void setCheckBoxSelections() {
        // Each id is read as a Boolean: 864 feeds show all, 865 into, 866 out of and 867 among.
        boolean isShowAllSelected = getPropertyValue(864);
        _showAllLinksCheckbox.setSelection(isShowAllSelected);
        
        boolean isShowInToSelected = getPropertyValue(865);
        _showLinksInToCheckbox.setSelection(isShowInToSelected);
        
        boolean isShowOutOfSelected = getPropertyValue(866);
        _showLinksOutOfCheckbox.setSelection(isShowOutOfSelected);
        
        boolean isShowAmongSelected = getPropertyValue(867);
        _showLinksAmongCheckbox.setSelection(isShowAmongSelected);

        // Initially enable the link checkboxes based on the selection state.
        enableLinkCheckboxes(isShowAllSelected);
    }

    /**
     * Show all and the three specific choices are made mutually exclusive in the UI, e.g. true
     * disables all three and false enables them.
     */
    private void enableLinkCheckboxes(boolean isShowAllSelected) {
        // Disable the 'Show links into/out of/among' checkboxes when 'Show all links' is selected.
        _showLinksInToCheckbox.setEnabled(!isShowAllSelected);
        _showLinksOutOfCheckbox.setEnabled(!isShowAllSelected);
        _showLinksAmongCheckbox.setEnabled(!isShowAllSelected);
    }
    
    /**
     * The value is cast to Boolean and unboxed, so the property must hold a Boolean.
     */
    private boolean getPropertyValue(int propertyId) {
        boolean result = false;
        Boolean value = (Boolean)_propertyInterface.getPropertyValue(propertyId);
        result = value;
        return result;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent arg0) {
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent arg0) {
        // The source is always the show-all checkbox, so its new state decides whether the other
        // three are enabled.
        Button source = (Button)arg0.getSource();
        
        // handle changes to the 'Show all links' selection state
        boolean isSelected = source.getSelection();
        enableLinkCheckboxes(isSelected);
    }

    protected void okPressed() {
        boolean isShowAllSelected = _showAllLinksCheckbox.getSelection();
        // The show-all value is written both to 864 and to 868.
        applyLinksPropertyChanges(864, isShowAllSelected);
        applyLinksPropertyChanges(868, isShowAllSelected);
        // With show all checked, properties 865 to 867 keep whatever values they had.
        if (!isShowAllSelected) {
            boolean isShowInToSelected = _showLinksInToCheckbox.getSelection();
            applyLinksPropertyChanges(865, isShowInToSelected);

            boolean isShowOutSelected = _showLinksOutOfCheckbox.getSelection();
            applyLinksPropertyChanges(866, isShowOutSelected);

            boolean isShowAmongSelected = _showLinksAmongCheckbox.getSelection();
            applyLinksPropertyChanges(867, isShowAmongSelected);
        }

        // Called after the updates are queued; the dialog does not wait for them to run.
        super.okPressed();
    }
    
    /**
     * Each call queues its own set-and-apply pair, so properties are applied one at a time. The
     * values are final so the anonymous Runnable can capture them.
     */
    public void applyLinksPropertyChanges(final int propertyId, final boolean isSelected) {
        AppUtil.runAsyncAWT (new Runnable () {
            public void run() {
                _propertyInterface.setPropertyValue(propertyId, new Boolean(isSelected));
                _propertyInterface.applyPropertyChanges();
            }
        });
    }
    
    /**
     * Opens the dialog on its own, with a ConstComponent as the property source.
     */
    public static void main(String[] args) {
        Shell shell = new Shell(Display.getDefault());
        LinkChartOptionsDialog dialog = new LinkChartOptionsDialog(shell, new ConstComponent());
        dialog.open();
    }
}
