/*
 * A JFace dialog that shows a message, a fully expanded tree of the projects affected by a
 * refresh, a continue question and a separator line, with Yes, No and Help buttons below. The
 * constructor only stores the title, message, list and help context id; the widgets are built
 * later, when the base dialog calls createDialogArea and createButtonsForButtonBar. The dialog
 * area stacks its sections top to bottom in a single column. Yes is mapped to the OK id and No to
 * the cancel id, so the standard open return code carries the user's answer.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A dialog that lists the projects affected by an input data refresh and asks
 * whether to continue.
 * 
 */
public class ProjectsAffectedByRefreshDialog extends Dialog {

	private String title = "";
	private String message = "";
	/**
	 * Passed unchanged to the tree viewer as its model; its element type is whatever
	 * ProjectsAffectedByRefreshTreeViewer expects.
	 */
	private List projectsAffectedByInputDataRefresh = null;
	private String helpContextId = "";  // the id for the help link
	
	private ProjectsAffectedByRefreshTreeViewer treeViewer = null;

	public ProjectsAffectedByRefreshDialog(
			Shell parentShell,
			String title, 
			String message, 
			List projectsAffectedByInputDataRefresh, 
			String helpContextId) {
		
		super(parentShell);
		this.title = title;
		this.message = message;
		this.projectsAffectedByInputDataRefresh = projectsAffectedByInputDataRefresh;
		this.helpContextId = helpContextId;
	}

	/**
	 * Set the shell's title and images
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
		newShell.setImages( ProductUtil.getProductImages() );
	}

	/**
	 * Construct a composite to hold the dialog's controls
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		// Zero margins and spacing on the outer column let each section's own composite set its
		// padding, for example 15 pixels on all sides of both message labels but only on the left
		// and right of the tree.
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		
		GridData gridData = new GridData();
		// A height hint of 400 pixels sets the preferred height of the whole area, and the tree is
		// the only section that grabs extra vertical space.
		gridData.heightHint = 400;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);
		
		// These calls must stay in this order because each adds the next row of the one-column
		// grid.
		createMessage(composite);
		createProjectsTreeViewer(composite);
		createContinueMessage( composite );
		createSeparator(composite);
		
		return composite;
	}

	/**
	 * Create a label that contains the dialog's message.
	 * 
	 * @param parent  The composite that holds the message
	 */
	private void createMessage(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 15;
		layout.marginWidth = 15;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(message);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		label.setLayoutData(gridData);

	}

	/**
	 * Create a label that asks whether to continue.
	 * 
	 * @param parent  The composite that holds the question
	 */
	private void createContinueMessage(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 15;
		layout.marginWidth = 15;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.GenericMessage_DO_YOU_WANT_TO_CONTINUE_txt );
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		label.setLayoutData(gridData);

	}

	private void createProjectsTreeViewer(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		composite.setLayout(layout);
		// This composite grabs extra vertical space while the message composites do not, so any
		// additional height goes to the tree.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		//---------------------------------------------------------
		//  Create the tree viewer
		//---------------------------------------------------------
		treeViewer = new ProjectsAffectedByRefreshTreeViewer( composite );
		// The model is set before expandAll so there are items to expand, and before the columns
		// are packed so their widths account for the expanded rows.
		treeViewer.setModel( projectsAffectedByInputDataRefresh );
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A width hint of 500 pixels gives the tree, and with it the dialog, its preferred width.
		gridData.widthHint = 500;
		treeViewer.getTree().setLayoutData(gridData);
		treeViewer.expandAll();
		treeViewer.getTree().setFocus();
		
		TreeColumn[] columns = treeViewer.getTree().getColumns();
		for(int i = 0; i < columns.length; i++) {
			// Packing sizes each column to fit its header and the text of its visible rows.
			columns[i].pack();
		}
		
	}

	/**
	 * Line above the buttons
	 * 
	 * @param parent  parent composite
	 */
	private void createSeparator(Composite parent) {
		
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

	    Label separator = new Label (composite, SWT.HORIZONTAL | SWT.SEPARATOR);
	    separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	/**
	 * Add buttons to the dialog's button panel
	 * 
	 * @param parent The composite on which to create the buttons
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// Yes is the default button and closes with OK_ID; No closes with CANCEL_ID.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);

		Button helpButton = getButton(IDialogConstants.HELP_ID);
		// The Help button gets this extra listener, built from the value HelpProperties returns
		// for helpContextId.
		helpButton.addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(helpContextId)));
	}

}
