package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;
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
 * Dialog used to alert the user that input data he owns has been refreshed by another user.
 * The user can OK to close this dialog.
 */
public class AlertRefreshMessageDialog extends Dialog
{
	/** Title of the dialog */
    public static final String TITLE = Messages.AlertRefreshMessageDialog_DIALOG_TITLE_txt;
    /**
     * MessageFormat pattern. createMessage fills argument 0 with the name of the refreshing user
     * and argument 1 with the input data name.
     */
    public static final String MESSAGE = Messages.AlertRefreshMessageDialog_DIALOG_MESSAGE_fmt_txt;
    
    /** The name of the user that refreshed the input data */
    private String nameOfUserThatRefreshed = ""; //$NON-NLS-1$
    
    /** The name of the input data that was refreshed */
    private String inputDataName = ""; //$NON-NLS-1$
    
    /** List of the projects that were affected by the refresh */
    private List projectsAffectedByInputDataRefresh;
    
    /** The table containing the projects and scenarios that were affected by the refresh */
    private AlertRefreshMessageTreeViewer treeViewer;
    

    /**
     * Constructor. 
     * 
     * @param parentShell The parent object.
     * @param nameOfUserThatRefreshed The name of the user that refreshed the input data.
     * @param inputDataName The name of the input data.
     * @param projectsAffectedByInputDataRefresh List of the projects that were affected by the refresh.
     */
    public AlertRefreshMessageDialog(Shell parentShell, String nameOfUserThatRefreshed, String inputDataName, List projectsAffectedByInputDataRefresh)
    {
        // Widgets are built only when the dialog opens. The fields assigned below are therefore
        // set before createDialogArea reads them.
        super(parentShell);
        
        this.nameOfUserThatRefreshed = nameOfUserThatRefreshed;      
        this.inputDataName = inputDataName;
        // Kept by reference, but the tree viewer copies it when the area is built. Later changes
        // to the caller's list are not shown. Must be non-null, because the copy is made with new
        // ArrayList(list).
        this.projectsAffectedByInputDataRefresh = projectsAffectedByInputDataRefresh;
    }

    
    /** 
     * Overridden to add the title and the product images to the dialog.
     * 
     * @param newShell The shell to configure.
     */
	protected void configureShell(Shell newShell) 
    {
        super.configureShell(newShell);
        
        newShell.setText(TITLE);
        
        // Add an image specific to the product
        newShell.setImages(ProductUtil.getProductImages());
    }
	
	
	/**
	 * Method to create the dialog area.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		// Define grid layout for the dialog area
		GridLayout layout = new GridLayout(1, true); // 1,true = 1 columns
		layout.marginHeight = 10;
		layout.marginWidth = 0;
		layout.verticalSpacing = 10; // spacing between wizard components
		
		// Define grid layout data for the dialog area.
		// The dialog area with fill up any space available in the parent
		// allocated to accommodate the dialog area.
		GridData gridData = new GridData(GridData.FILL_BOTH); // FILL = FILL_BOTH
		// Preferred size of 600x450. FILL_BOTH still lets the area grow with the shell.
		gridData.widthHint = 600;
		gridData.heightHint = 450;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		// In the one-column layout, call order sets the vertical order: message, then the project
		// tree, then the separator above the buttons.
		createMessageComposite(composite);
		createAlertRefreshMessageTableViewer(composite);
		createSeparator(composite);

		return composite;
	}

	
	/**
	 * Create the image and message displayed by the dialog.
	 * 
	 * @param parent Composite where to add the message.
	 */
	private void createMessageComposite(Composite parent) 
	{
		// Define grid layout
		GridLayout gridLayout = new GridLayout(2, false); // 2, false = 2 columns; equalWidth = false
		gridLayout.marginHeight = 10;
		gridLayout.marginWidth = 0;

		// Define grid layout data
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, false); 
		// horizontalAlignment, verticalAlignment, growHorizontal, growVertical

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);

		// The two-column layout takes the warning image first, then the message, from left to
		// right.
		createImage(composite);
		createMessage(composite);
	}


	/**
	 * Create the warning image displayed next to the message.
	 * 
	 * @param parent Composite where to add the image.
	 */
	private void createImage(Composite parent) 
	{

		Composite composite = new Composite(parent, SWT.NONE);

		// Define grid layout
		GridLayout layout = new GridLayout(1, false); // 1,true = 1 column
		layout.marginHeight = 0;
		layout.marginLeft = 10;
		layout.marginRight = 0;
		composite.setLayout(layout);

		// Define grid layout data
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		CLabel symbol = new CLabel(composite, SWT.NONE);
		// The system image belongs to the Display and must not be disposed by this dialog.
		symbol.setImage(Display.getCurrent().getSystemImage(SWT.ICON_WARNING));

		// Define grid layout data
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false); 
		// horizontalAlignment, verticalAlignment, growHorizontal, growVertical

		symbol.setLayoutData(gridData);
	}


	/**
	 * Create the message.
	 * 
	 * @param parent Composite.
	 */
	private void createMessage(Composite parent) 
	{
		// Create composite for the message

		Composite composite = new Composite(parent, SWT.NONE);

		// Define grid layout
		GridLayout layout = new GridLayout(1, false); // 1,true = 1 column
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 10;
		composite.setLayout(layout);

		// Define grid layout data
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the message 

		Label messageLabel = new Label(composite, SWT.WRAP);

		// The array order must match the pattern's {0} and {1}. A null name is rendered by
		// MessageFormat as the text "null".
		messageLabel.setText(MessageFormat.format(MESSAGE, new String[] { nameOfUserThatRefreshed, inputDataName }));

		// Define grid layout data
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false); // horizontalAlignment, verticalAlignment, growHorizontal, growVertical
		messageLabel.setLayoutData(gridData);
	}


	/**
	 * Create an {@link AlertRefreshMessageTreeViewer} with a list of projects affected by the input data refresh.
	 * 
	 * @param parent Composite where to add the tree viewer.
	 */
	private void createAlertRefreshMessageTableViewer(Composite parent) 
	{
		// Define grid layout
		GridLayout layout = new GridLayout(1, false); // 1,true = 1 column
		layout.marginWidth = 10;

		// Create the composite that contains the tree viewer.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the tree viewer that will be used to display the 
		// affected projects and scenarios.
		treeViewer = new AlertRefreshMessageTreeViewer(composite);
		// The model is copied into the viewer here, so it must already hold every affected
		// project.
		treeViewer.setModel(projectsAffectedByInputDataRefresh);

		// Define grid layout
		GridData gridData = new GridData(GridData.FILL_BOTH); // FILL = FILL_BOTH

		gridData.widthHint = 600;

		gridData.heightHint = 350;

		treeViewer.getTree().setLayoutData(gridData);
		// Expanded after the model is set, so every project shows its scenarios without the user
		// clicking.
		treeViewer.expandAll();
	}


	/**
	 * Add a horizontal separator.
	 * 
	 * @param parent Composite.
	 */
	private void createSeparator(Composite parent)
	{
		// Define grid layout
		GridLayout layout = new GridLayout(1, true); // 1,true = 1 column
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		// Create composite.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		// Define grid layout data.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false); // horizontalAlignment, verticalAlignment, growHorizontal, growVertical
		composite.setLayoutData(gridData);

		// Separates the tree from the button bar that Dialog adds below the dialog area.
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);

		// Define grid layout data
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false); // horizontalAlignment, verticalAlignment, growHorizontal, growVertical
		separator.setLayoutData(gridData);
	}


	/**
	 * Add components to the button bar.
	 * 
	 * @param parent Composite.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Add "OK" button.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}

}
