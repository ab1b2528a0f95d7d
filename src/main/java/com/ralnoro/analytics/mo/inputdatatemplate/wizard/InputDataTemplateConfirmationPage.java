package com.ralnoro.analytics.mo.inputdatatemplate.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.ui.model.NewInputDataTemplateModel;

import java.text.MessageFormat;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The last wizard page of the Create Input Data Template wizard.
 * 
 * <p>This page summarizes the details of the input data template 
 * that will be created.  The details displayed on this page are
 * not editable.
 */
public class InputDataTemplateConfirmationPage extends WizardPage {
	public static final String INPUT_DATA = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_INPUT_DATA_LABEL_txt;
	
    private static final String DESCRIPTION = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_DESCRIPTION_LABEL_fmt_txt;
    public static final String NAME = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_NAME_LABEL_fmt_txt;
	public static final String TEMPLATE = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_TEMPLATE_LABEL_txt;
	public static final String PAGE_DESCRIPTION = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_HEADER_DESCRIPTION_txt;
	public static final String SUMMARY_OF_SELECTIONS_STEP_3_OF_3 = Messages.InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_TITLE_txt;
	
	private static final String NEWLINE = "\n";
	
	private StyledText styledText;
	
	private NewInputDataTemplateModel model;
	
	public InputDataTemplateConfirmationPage() {
		super("ConfirmationPage"); //$NON-NLS-1$
		setTitle(SUMMARY_OF_SELECTIONS_STEP_3_OF_3);
		setDescription(PAGE_DESCRIPTION);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
	    GridLayout layout = new GridLayout(1, false);
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
	    setControl(composite);			
	    
	    createStyledText(composite);
	}
	
	/**
	 * Create the StyledText control that shows a summary of the user's
	 * selections.
	 * 
	 * @param composite - the composite that adds a margin around the 
	 *     StyledText control
	 */
	private void createStyledText(Composite composite) {
		// The cast requires this page to belong to an InputDataTemplateWizard, or it throws
		// ClassCastException.
		InputDataTemplateWizard wizard = (InputDataTemplateWizard) getWizard ();
        model = wizard.getModel();
        
		styledText = new StyledText(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	/**
	 * Sets the text that is displayed.
	 */
	public void populateSummary() {
		styledText.setText("");
		
		// input data template
		addTemplateName();
		
		// input data
		addInputDataName();
	}

	private void addTemplateName() {
		// The offset is captured before appending, so the bold range covers only the new heading.
		// For example, with empty text and an 8-character TEMPLATE, the range is start 0, length
		// 8.
		int offset = styledText.getText().length();
		styledText.append(TEMPLATE);
        applyBoldFontStyle(offset, styledText);

        // The regular range starts at the newline right after the heading and runs to the end of
        // the description.
        offset = styledText.getText().length();
		styledText.append(NEWLINE);
        // A null name or description is formatted as the text "null".
        styledText.append(MessageFormat.format(NAME, new String[] { model.getInputDataTemplate().getName() }));
        styledText.append(NEWLINE);
        styledText.append(MessageFormat.format(DESCRIPTION, new String[] { model.getInputDataTemplate().getDescription() }));
        applyRegularFontStyle(offset, styledText);
	}
	
	private void addInputDataName() {
		// The two separating newlines fall inside the bold range. They carry no visible style.
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(INPUT_DATA);
        applyBoldFontStyle(offset, styledText);

        offset = styledText.getText().length();
		styledText.append(NEWLINE);
        styledText.append(MessageFormat.format(NAME, new String[] { model.getInputData().getName() }));
        styledText.append(NEWLINE);
        styledText.append(MessageFormat.format(DESCRIPTION, new String[] { model.getInputData().getDescription() }));
        applyRegularFontStyle(offset, styledText);
	}
	
    /**
     * Formats the text in bold starting with the position specified by offset.
     * 
     * @param offset - the position in the styledText control where the
     *     bold format style will start.
     * 
     * @param styledText - the styledText control that will contain the
     *     style applied to the text.
     */
    private void applyBoldFontStyle(int offset, StyledText styledText) {
        StyleRange styleRange;
        styleRange = new StyleRange();
        styleRange.start = offset;
        // The length is measured from the current text, so this must be called right after the
        // append it is meant to cover.
        styleRange.length = styledText.getText().length() - offset;
        styleRange.fontStyle = SWT.BOLD;
        styledText.setStyleRange(styleRange);
    }
    
    /**
     * Formats the text in plain starting with the position specified by offset.
     * 
     * @param offset - the position in the styledText control where the
     *     plain format style will start.
     * 
     * @param styledText - the styledText control that will contain the
     *     style applied to the text.
     */
    private void applyRegularFontStyle(int offset, StyledText styledText) {
        StyleRange styleRange;
        styleRange = new StyleRange();
        styleRange.start = offset;
        styleRange.length = styledText.getText().length() - offset;
        styleRange.fontStyle = SWT.NORMAL;
        styledText.setStyleRange(styleRange);
    }

	
	/**
	 * Handles processing when the Help button is pressed.
	 */
	public void performHelp() {
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("TEMPLATECREATE"));
		hsa.displayHelp();
	}
}
