package com.ralnoro.analytics.mfg.warranty.app.preferences;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * Preference page for setting the paths of supporting applications such as the mail client,
 * PDF viewer, spreadsheet viewer and web viewer.
 */
public class SupportingApplicationsPreferencePage extends BasePreferencePage {

    /**
     * Constructor.
     */
    public SupportingApplicationsPreferencePage() {
        super();
        setDescription(RB.getStringResource("Supporting.title.txt"));
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.preferences.BasePreferencePage#createContents(org
     *   .eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        // Must run first: the group below is parented to the inherited container field.
        super.createContents(parent);

        final Group group = new Group(container, SWT.NONE);
        final GridLayout layout = new GridLayout();
        // Only spacing is set here; each FileFieldEditor lays out its label, text field and browse
        // button in this group.
        layout.horizontalSpacing = 10;
        group.setLayout(layout);
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Mail client
        new FileFieldEditor("mail.path", RB.getStringResource("Supporting.mail.label.txt"), group);

        // PDF viewer
        new FileFieldEditor("pdf.path", RB.getStringResource("Supporting.PDF.label.txt"), group);

        // Spreadsheet viewer
        new FileFieldEditor("spreadsheet.path", RB.getStringResource("Supporting.spreadsheet.label.txt"),
                group);

        // Web viewer
        new FileFieldEditor("web.path", RB.getStringResource("Supporting.web.label.txt"), group);

        return container;
    }

}
