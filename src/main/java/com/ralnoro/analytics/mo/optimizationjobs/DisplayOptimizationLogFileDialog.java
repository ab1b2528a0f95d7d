/*
 * Shows a log text in a modal dialog with a read-only, wrapping, scrollable text area, a
 * separator, and OK and Help buttons. The title and content given to the constructor are stored
 * and used later: the title when the shell is configured and the content when the dialog area is
 * built. The dialog area stacks a text composite above a separator composite in a single-column
 * grid that fills the available space.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.util.ProductUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DisplayOptimizationLogFileDialog extends Dialog {

	/**
	 * Both fields default to empty strings, but the constructor replaces them with the given
	 * values unchanged.
	 */
	private String title = "";
	private String content = "";
	
	/**
	 * Constructs a new DisplayOptimizationLogFileDialog
	 * 
	 * @param parentShell shell for the new dialog
	 * @param title title of the dialog
	 * @param content the content to be displayed in the panel
	 */
	public DisplayOptimizationLogFileDialog(Shell parentShell, String title, String content) {
		super(parentShell);
	
		this.title = title;
		this.content = content;
	}

	@Override
	protected void configureShell(Shell newShell) {
		//set title
		super.configureShell(newShell);
		newShell.setText(title);
		
		//set image for task bar
		newShell.setImages(ProductUtil.getProductImages());
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = null;

		GridLayout gridLayout = new GridLayout(1, false);
		// Only the top margin is set, leaving space above the text; the horizontal padding comes
		// from the inner text composite.
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 10;
		gridLayout.marginWidth =0;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The hints request an initial size of 850 by 550 pixels; because the data grabs space
		// both ways, the area can still grow with the shell.
		gridData.widthHint = 850;
		gridData.heightHint = 550;
		composite = new Composite(parent,SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);
		
		createTextArea(composite);
		createSeparator(composite);
		return composite;
	}

	private void createTextArea(Composite parent) {
		GridLayout gridLayout = new GridLayout(1,false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 15;
		
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));	
		
		// READ_ONLY keeps the log from being edited, while WRAP with V_SCROLL makes long lines
		// wrap and long logs scroll vertically.
		Text text = new Text(composite, SWT.WRAP | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI | SWT.READ_ONLY); 
		text.setText(content);
		// Forces a white background, independent of how the platform draws read-only text.
		text.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		text.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
	}

	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 10;
		layout.marginBottom =0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		// Grabs only horizontal space, so the separator row keeps its natural height under the
		// text.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button and closes the dialog through the base Dialog's button
		// handling.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);		
		// The Help button gets a listener built from the help entry looked up under the key
		// SASLOG.
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("SASLOG")));  //$NON-NLS-1$ 
	}		
}
