package com.ralnoro.analytics.mo.common.dialogs;

import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.util.ProductUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Message dialog with image, text and help.
 *
 */
@SuppressWarnings("restriction")
public class MessageDialogWithHelp extends Dialog {
	private String title="";
	private Image image;
	private String message="";
	/**
	 * Looked up through HelpProperties when the help button is created.
	 */
	private String helpContextId="";
	
	/**
	 * Creates a message dialog with help.
	 * @param parentShell - the shell which will be the parent of the new instance
	 * @param title - the message dialog's title.
	 * @param image - the image displayed beside the message.
	 * @param message - the dialog's message.
	 * @param helpContextId - the help context id
	 */
	public MessageDialogWithHelp(Shell parentShell, String title, Image image, String message, String helpContextId) {
		super(parentShell);
		this.title = title;
		this.image = image;
		this.message = message;
		// Values are only stored here. The widgets that use them are created later, when the
		// dialog opens.
		this.helpContextId = helpContextId;
	}

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
	protected void configureShell(Shell newShell) {
	   super.configureShell(newShell);
	   newShell.setText(title);
       // Title and product images are applied to the shell before its contents are created.
       newShell.setImages(ProductUtil.getProductImages());
	}
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
	protected Control createDialogArea(Composite parent) {
        // create layout
    	GridLayout gridLayout = new GridLayout(2, false);
        
        // set layout properties
    	gridLayout.marginHeight = 10;
    	gridLayout.marginWidth = 0;
        
        // create dialog area composite
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the image is created first and takes the left column, and the message takes
        // the right.
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // create header image 
        createImage(composite);

        // create warning message label
        createMessage(composite);
        
        return composite;
    }
    
    /**
     * Creates header image.
     * 
     * @param parentComposite
     *            the parent composite to contain the header image
     */
    private void createImage(Composite parentComposite) {
        Composite composite =  new Composite(parentComposite, SWT.NONE);

        // create layout
    	GridLayout gridLayout = new GridLayout(1, false);
    	gridLayout.marginHeight = 0;
    	// A 10-pixel left margin here and a 10-pixel right margin on the message side give equal
    	// outer padding, since the outer marginWidth is 0.
    	gridLayout.marginLeft = 10;
    	gridLayout.marginRight = 0;
    	composite.setLayout(gridLayout);        
        // The image column does not grab horizontal space, so any extra width goes to the message
        // column.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    	
    	CLabel headerLabel  = new CLabel(composite, SWT.NONE);
        headerLabel.setImage(image);
        
        // SWT.UP has the same value as SWT.TOP, so the image is pinned to the top-left of its
        // cell.
        final GridData headerLabelPlacement = new GridData(SWT.BEGINNING, SWT.UP, false, false);
        headerLabel.setLayoutData(headerLabelPlacement);

    }
    
    /**
     * Creates warning message label.
     * 
     * @param parentComposite
     *            the parent composite to contain the warning message label
     */
    private void createMessage(Composite parentComposite) {
        Composite composite =  new Composite(parentComposite, SWT.NONE);
        
        // create layout
    	GridLayout gridLayout = new GridLayout(1, false);
    	gridLayout.marginHeight = 0;
    	gridLayout.marginLeft = 0;
    	gridLayout.marginRight = 10;
    	composite.setLayout(gridLayout);        
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
 
    	CLabel warningLabel  = new CLabel(composite, SWT.NONE);
        warningLabel.setText(message);
        
        final GridData sdkLabelPlacement = new GridData(SWT.FILL, SWT.FILL, true, false);
        warningLabel.setLayoutData(sdkLabelPlacement);
    }
			
	 /*
	  * (non-Javadoc)
	  * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	  */
     @Override
	protected void createButtonsForButtonBar(Composite parent) {
          // OK Button            
          createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
          
          // Cancel Button
          createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
          
          // Help Button
          createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
          // Dialog.buttonPressed acts only on OK and Cancel, so the help button leaves the dialog
          // open. Its effect comes from this listener alone. It is added after createButton,
          // because getButton returns only buttons that already exist.
          getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(this.helpContextId)));

	}
	 
	 /*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
		 */
	   @Override
	protected void okPressed() {
		   super.okPressed();
	}
	   	
	   /*
	    * (non-Javadoc)
	    * @see org.eclipse.jface.window.Window#buttonPressed(int)
	    */
	   @Override
	protected void buttonPressed(int buttonId) {
	      super.buttonPressed(buttonId);
	}
     
 	  /*
 	   * (non-Javadoc)
 	   * @see org.eclipse.jface.window.Window#close()
 	   */
 	  @Override
	  public boolean close() {
	     return super.close();
 	  }	   

}
