/*
 * Builds an SWT panel of three stacked sections: a checkbox naming the report consumer group, a
 * subject field, and a multi-line message box. Callers read the results back through the three
 * getters once the user has edited them. The constructor stores the enable flag and the group
 * before layoutComponents runs, because the section builders read both fields. The checkbox
 * listener switches both text fields on and off, so the fields have to exist before the first
 * click; this holds because all three sections are built inside the constructor. When
 * enablePublish is false, all three controls start disabled and the checkbox starts unchecked.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.user.UserGroup;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** 
 * Class renders the publish reports as email UI
 */
public class EmailComposite extends Composite
{    
    /**
     * Label texts come from Messages; the group label is a MessageFormat pattern whose {0} is
     * filled with the group name in createSendToComposite.
     */
    public static final String EMAIL_MESSAGE = Messages.PublishDialog_PUBLISH_DIALOG_EMAIL_MSG_LABEL_txt; 
    public static final String SUBJECT = Messages.PublishDialog_PUBLISH_DIALOG_SUBJECT_LABEL_txt;
    public static final String PUBLISHED_REPORTS_ARE_SENT_VIA_EMAIL_TO_USERS_IN_USER_GROUP_1 = Messages.PublishDialog_PUBLISH_DIALOG_LABEL_fmt_txt;
    public static final String PUBLISH_REPORTS = Messages.PublishDialog_PUBLISH_DIALOG_TITLE_txt;
    
    /**
     * Set once in the constructor, and never changed afterwards. It decides the starting selection
     * of the checkbox and the enabled state of the checkbox and both text fields.
     */
    private boolean enablePublish;
    private UserGroup reportConsumerUserGroup;
    private Button publishReportsViaEmailCheckbox;
    private Text subjectText;
    private Text emailMessageText;
    private Text messageText;
    
    public EmailComposite(Composite parent, boolean enablePublish, UserGroup reportConsumerUserGroup)
    {
        super(parent, SWT.NONE);
        this.enablePublish = enablePublish;
        this.reportConsumerUserGroup = reportConsumerUserGroup;
        // This runs only after both fields above are assigned, because the section builders read
        // enablePublish and reportConsumerUserGroup.
        layoutComponents();
    }
    
    private void layoutComponents()
    {
        // One column stacks the three sections vertically with 20 pixels above and below and 15
        // pixels between them. The horizontal margin is zero because each section adds its own
        // 15-pixel side margin.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 20;
        layout.marginWidth = 0;
        layout.verticalSpacing = 15;
        setLayout(layout);
        // This GridData takes effect only when the parent composite itself lays out with a
        // GridLayout.
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // The call order fixes the top-to-bottom order of the sections.
        createSendToComposite(this);
        createSubjectComposite(this);
        createEmailMessageComposite(this);        
    }
    
    private void createSendToComposite(Composite parent)
    {
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        
        publishReportsViaEmailCheckbox = new Button(composite, SWT.CHECK);
        // The checkbox starts checked only when publishing is enabled. A disabled checkbox can't
        // be toggled, so with enablePublish false the email option stays off.
        publishReportsViaEmailCheckbox.setSelection(enablePublish);
        publishReportsViaEmailCheckbox.setEnabled(enablePublish);
        // The group name fills {0} of the pattern, so reportConsumerUserGroup must be non-null
        // when the composite is built.
        publishReportsViaEmailCheckbox.setText(MessageFormat.format(PUBLISHED_REPORTS_ARE_SENT_VIA_EMAIL_TO_USERS_IN_USER_GROUP_1, new String[] { reportConsumerUserGroup.getName()} ));
        publishReportsViaEmailCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));        
        publishReportsViaEmailCheckbox.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Both text fields follow the checkbox state on every user toggle. Unchecking
                // keeps any text already typed but makes it read-only.
                subjectText.setEnabled(publishReportsViaEmailCheckbox.getSelection());
                emailMessageText.setEnabled(publishReportsViaEmailCheckbox.getSelection());
            }           
        });    
    }    
    
    private void createSubjectComposite(Composite parent)
    {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));        
        
        Label label = new Label(composite, SWT.NONE);        
        label.setText(SUBJECT);
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false));
        
        subjectText = new Text(composite, SWT.BORDER);
        subjectText.setEnabled(enablePublish);
        // Limits the subject to 32 characters; typing beyond that is blocked by the widget.
        subjectText.setTextLimit(32);
        subjectText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }

    private void createEmailMessageComposite(Composite parent)
    {
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));        
        
        Label label = new Label(composite, SWT.NONE);        
        label.setText(EMAIL_MESSAGE);
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false));
        
        // MULTI with WRAP and V_SCROLL lets long messages wrap and scroll.
        emailMessageText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        emailMessageText.setEnabled(enablePublish);        
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // The box does not grab extra vertical space, so the 200-pixel hint sets its height.
        gridData.heightHint = 200;
        emailMessageText.setLayoutData(gridData);
    }

    /**
     * These getters read live widget state, so call them before the composite is disposed; reading
     * a disposed SWT widget throws SWTException.
     */
    public boolean isPublishReportsViaEmail()
    {
        return publishReportsViaEmailCheckbox.getSelection();
    }

    public String getSubject()
    {
        return subjectText.getText();
    }

    public String getEmailMessage()
    {
        return emailMessageText.getText();
    }

    
    
}
