/*
 * Builds a preference page that offers two reset choices, each shown as a push button with a
 * describing label beside it, with all text taken from the resource bundle RB. The constructor
 * sets the page description and removes the Restore Defaults and Apply buttons. createContents
 * builds on the base page's contents, adds a two-column grid inside the inherited container, and
 * returns that container as the page control.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Preference page for resetting customizations.
 */
public class ResetCustomizationsPreferencePage
        extends BasePreferencePage {

    /**
     * Constructor.
     */
    public ResetCustomizationsPreferencePage() {
        super();
        setDescription(RB.getStringResource("Customizations.title.txt"));
        // JFace only honours this before the page's controls are created, so it belongs in the
        // constructor.
        noDefaultAndApplyButton();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.preferences.BasePreferencePage#
     *   createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        super.createContents(parent);

        // Create "Reset" group
        final Composite group = new Composite(container, SWT.NONE);
        final GridLayout layout = new GridLayout();
        // With two columns, each button and the label created right after it share one row, giving
        // two rows.
        layout.numColumns = 2;
        group.setLayout(layout);
        // The group stretches horizontally with the page but keeps its natural height.
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Create "Current" button
        final Button currentButton = new Button(group, SWT.NONE);
        currentButton.setText(RB.getStringResource("Customizations.currentButton.label.txt"));
        currentButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        Label currentLabel = new Label(group, SWT.NONE);
        currentLabel.setText(RB.getStringResource("Customizations.currentLabel.label.txt"));

        // Create "All" button
        final Button allButton = new Button(group, SWT.NONE);
        allButton.setText(RB.getStringResource("Customizations.allButton.label.txt"));
        allButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        final Label allLabel = new Label(group, SWT.NONE);
        allLabel.setText(RB.getStringResource("Customizations.allLabel.label.txt"));

        return container;
    }

}
