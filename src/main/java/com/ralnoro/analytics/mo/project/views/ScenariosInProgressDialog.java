package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that shows a warning message together with a table of the
 * scenarios that are in progress.
 */
public class ScenariosInProgressDialog extends Dialog 
{
	private String title = ""; //$NON-NLS-1$
	private String message;

	private List<ScenarioInfo> scenarios;
	
	// Table Viewer
	private ScenariosInProgressTableViewer tableViewer;
	
	/**
	 * Constructor.
	 * @param title the title.
	 * @param message the message to show to the user.
	 * @param list the scenarios to show in the table.
	 */
	public ScenariosInProgressDialog(String title, String message, List<ScenarioInfo> list)
	{
		// Display.getCurrent() returns null off the UI thread, so this dialog must be constructed
		// on the UI thread. If no shell is active, the dialog gets no parent.
		super(Display.getCurrent().getActiveShell());
		this.title = title;
		this.message = message;
		// The list is kept by reference and handed to the table viewer, which reads it when it
		// fills its rows.
		this.scenarios = list;
	}

	/**
	 * Configure the shell.  This overrides a Dialog method.
	 * @param newShell The new shell for this dialog.
	 */
	@Override
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(title);
		newShell.setImages(ProductUtil.getProductImages());   

	}

	/**
	 * Create the main content area of this dialog. This overrides a Dialog method.
	 * @param parent The Composite containing this area.
	 * @return The Control representing this area.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		// Set the parent layout
		GridLayout layout = new GridLayout(1, true);
		// In this one-column grid the children stack top to bottom in creation order: message,
		// then table, then separator.
		layout.marginHeight = 10;
		layout.marginWidth = 0;
		layout.verticalSpacing = 10;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// These hints size the whole dialog area. The table sets its own hints inside it.
		gridData.widthHint = 600;
		gridData.heightHint = 450;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		// The message composite displays the image with the message.
		createMessageComposite(composite);
		
		// Add the TableViewer to display the scenario details
		createTableViewer(composite);

		// Add a separator
		createSeparator(composite);

		return composite;
	} // createDialogArea()


	/**
	 * Create the message composite.
	 * @param parent The composite that the newly-created composite is to be created in.
	 */
	private void createMessageComposite(Composite parent)
	{
		// The grid has two columns: the warning image goes in the first and the message in the
		// second, so createImage must run before createMessage.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
		
		createImage(composite);
		createMessage(composite);
	} // createMessageComposite()

	
	/**
	 * Create the warning image.
	 * @param parent The composite that the newly-created composite is to be created in.
	 */
	private void createImage(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginLeft = 10;
		layout.marginRight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		
		CLabel label = new CLabel(composite, SWT.NONE);
		// System images belong to the display, and this dialog must not dispose them.
		label.setImage(Display.getCurrent().getSystemImage(SWT.ICON_WARNING));

		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		label.setLayoutData(gridData);
	} // createImage()
	

	/**
	 * Create the message.
	 * @param parent The composite that the newly-created composite is to be created in.
	 */
	private void createMessage(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 10;
		composite.setLayout(layout);

		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// SWT.WRAP together with horizontal fill lets a long message wrap within the dialog width
		// instead of widening it.
		Label label = new Label(composite, SWT.WRAP);

		label.setText(message);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		label.setLayoutData(gridData);
	} // createMessage()
	
	private void createTableViewer(Composite parent)
	{
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 10;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer = new ScenariosInProgressTableViewer(composite, scenarios);
		
		// Layout the table viewer
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 650;
		gridData.heightHint = 350;
		// The GridData is set on the Table because the Table is the direct child of this
		// GridLayout composite.
		tableViewer.getTable().setLayoutData(gridData);
	} // createTableViewer()
	
	
	/**
	 * Create the horizontal line separating the message
	 * from the button bar.
	 *
	 * @param parent the parent.
	 */
	private void createSeparator(Composite parent)
	{
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);		
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	} // createSeparator()

	
	/**
	 * Create the "OK" button. This overrides a Dialog method.
	 * @param parent The button bar composite.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is the only button and the default one, so Enter closes the dialog. There is no
		// Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	} // createButtonsForButtonBar
	
} // class ScenariosInProgressDialog
