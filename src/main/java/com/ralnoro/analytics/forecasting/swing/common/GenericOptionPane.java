package com.ralnoro.analytics.forecasting.swing.common;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.OptionPaneUI;

/**
 * Extension of JOptionPane Class to take care of Locale specific changes
 */
public class GenericOptionPane extends JOptionPane  
{

    /**
     * Filled in by every GenericOptionPane constructor with the look and feel's button text for
     * that pane's locale. The last pane built wins, and the value is null until the first pane is
     * built.
     */
    public static Object INITIAL_FOCUS_YES_OPTION;
    public static Object INITIAL_FOCUS_NO_OPTION;
    public static Object INITIAL_FOCUS_OK_OPTION;
    public static Object INITIAL_FOCUS_CANCEL_OPTION;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");

    /** 
     * Creates a new instance of Option pane, using a question as the icon.
     * @param message		Message String.
     * @param optionType    this parameter determines the options displayed in the button bar;
     * @param title			pane title
     * @param options     	options to be displayed.
     * @param initialValue 	initial value for the selected option
     */
    public GenericOptionPane( Object message, int optionType, String title, Object[] options, 
    Object initialValue )
	{
	    // No icon is passed on, so the look and feel picks the question icon from
	    // QUESTION_MESSAGE.
	    this(message, QUESTION_MESSAGE, optionType, title, options,
		 initialValue);
    }
    
    /**
     *  Creates a new instance of Option pane.
     * @param message	Message String.
     * @param messageType	the General messageType could be PLAIN, QUESTIONS etc.
     * @param optionType	this parameter determines the options displayed in the button bar;
     * @param title		pane title
     * @param options	options list
     * @param initialValue	initial value for the selected option
     */
    public GenericOptionPane(Object message, int messageType, int optionType,
	    String title, Object[] options, Object initialValue)
    {
	// The icon is null here, so the look and feel chooses the icon from messageType.
	super(message, messageType, optionType, null, options,
		initialValue);
	// This is the component's own locale, so the button texts read below match the language this
	// pane shows.
	Locale l = getLocale();
	INITIAL_FOCUS_YES_OPTION  = UIManager.get("OptionPane.yesButtonText", l);
	INITIAL_FOCUS_NO_OPTION = UIManager.get("OptionPane.noButtonText", l);
	INITIAL_FOCUS_OK_OPTION = UIManager.get("OptionPane.okButtonText", l);
	INITIAL_FOCUS_CANCEL_OPTION = UIManager.get("OptionPane.cancelButtonText", l);
    }

    
    
    public static int showConfirmDialog(Component parentComponent, Object message)
    throws HeadlessException {
		// Uses the look and feel's default title and YES_NO_CANCEL_OPTION.
		return showConfirmDialog(parentComponent, message,
				UIManager.getString("OptionPane.titleText"), YES_NO_CANCEL_OPTION);
    }
    
    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType)
	throws HeadlessException {
		return showConfirmDialog(parentComponent, message, title, optionType,
					   QUESTION_MESSAGE);
    } 
    
    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType,
	    int messageType)throws HeadlessException {
	return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);		
	}
    
    public static int showConfirmDialog(Component parentComponent,
	    Object message, String title, int optionType, int messageType,
	    Icon icon)  throws HeadlessException {
	// No custom options are passed, so the result is the look and feel's Integer option code, such
	// as YES_OPTION.
	return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, null, null);
	}
    
    /**
     * Brings up a question dialog with the given title and options.
     *
     * @param parentComponent Determines the <code>Frame</code> in which the
     *			dialog is displayed; if <code>null</code>, or if the
     *			<code>parentComponent</code> has no <code>Frame</code>,
     *			a default <code>Frame</code> is used
     * @param optionType		int designating the options available on the dialog:
     *			    YES_NO_OPTION, YES_NO_CANCEL_OPTION, or
     *			    OK_CANCEL_OPTION
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     * @return an int designating the option selected by the user
     */
    public static int showOptionDialog(Component parentComponent, 
				       Object message, String title, int optionType) {
    	// Goes to the seven-argument overload, which takes messageType before optionType. Options
    	// and initial value are null, so the look and feel supplies the buttons.
    	return showOptionDialog(parentComponent, message, title,
    			JOptionPane.QUESTION_MESSAGE, optionType, null, null);
    }

    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, 
	     Object initialValue) { 
	// The initial value is passed without an options array, so it only matters if it equals a
	// button the look and feel creates.
	return showOptionDialog(parentComponent, message, title, 
	JOptionPane.QUESTION_MESSAGE, optionType, null, initialValue);
	}

    public static int showOptionDialog(Component parentComponent, 
				       Object message, 
				       String title, int optionType, 
				       int messageType, Icon icon,
				       Object[] options, Object initialValue) 
	throws HeadlessException {
	
	// This overload takes optionType before messageType, while the target takes messageType first,
	// so the two are swapped here on purpose.
	return showOptionDialog(parentComponent, message, title, messageType, optionType, options, initialValue, icon);
	}
    
    /**
     *  Generates an "Information or Alert Dialog Box" Dialog Box 
     * @param parentComponent		Container to which the Dialog is attached
     * @param message 	Message String.
     */
   public static void showMessageDialog(Component parentComponent, Object message) throws HeadlessException {
	// The parent's locale picks the title; with no parent, the shared root frame's locale is used.
	showMessageDialog(parentComponent, message, 
			  UIManager.getString("OptionPane.messageDialogTitle",
					      ((parentComponent == null) ? getRootFrame() : parentComponent).getLocale()),
			  INFORMATION_MESSAGE);
    }

    /**
     * Creates a "Information or Alert Dialog Box" Dialog Box
     * @param parentComponent Determines the Container in which the
     *			dialog is displayed; if <code>null</code>, or if the
     *			<code>parentComponent</code> has no <code>Frame</code>,
     *			a default <code>Frame</code> is used
     * @param message		the Object to display
     * @param title		The title string for the dialog
     * @param messageType		the General messageType could be PLAIN, QUESTIONS etc.
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
     public static void showMessageDialog(Component parentComponent,
				  Object message, String title,
				  int messageType) throws HeadlessException {
	showMessageDialog(parentComponent, message, title, messageType, null);
    }
     
   /**
    * Creates a "Information or Alert Dialog Box" Dialog Box
    * @param parentComponent Determines the Frame in which the
    *			dialog is displayed; if <code>null</code>, or if the
    *			<code>parentComponent</code> has no <code>Frame</code>,
    *			a default <code>Frame</code> is used
    * @param message		the Object to display
    * @param title		The title string for the dialog
    * @param messageType		the General messageType could be PLAIN, QUESTIONS etc.
    * @param icon   		an icon  to display in the dialog that helps the user
    *				identify the kind of message that is being displayed
    * @exception HeadlessException if GraphicsEnvironment.isHeadless()
    * returns true.
    */
    public static void showMessageDialog(Component parentComponent,
					 Object message, String title,
					 int messageType, Icon icon)
	throws HeadlessException {
	// DEFAULT_OPTION gives a single confirm button. The selected index is dropped.
	showOptionDialog(parentComponent, message, title, 
			 DEFAULT_OPTION, messageType,
			 icon, null, null);
    }
     public static void showErrorDialog(String message, String title, Object detail) {
    	 // dialog stays null unless detail is a Throwable or a String. A detail of any other type
    	 // shows nothing.
    	 JDialog dialog = null;
    	 if(detail != null) {
    		 if(detail instanceof Throwable) {
    			 dialog = OkDetailsDialog.createDialog(
						(Frame) null,
						message, (Throwable) detail);
    		 } else if(detail instanceof String) {
    			 dialog = OkDetailsDialog.createDialog((Frame) null, message,
							(String) detail);
    		 }
    	 } else {
    		 // A missing detail gives a plain error box titled
    		 // with the given title as it is.
    		 showMessageDialog((Frame) null, message, title, JOptionPane.ERROR_MESSAGE);
    	 }    	
    	 if(dialog != null) {
    		 // A null or blank title keeps whatever title the details dialog already has.
    		 if(title != null && title.trim().length() >0) {
    			 dialog.setTitle(title);
    		 }
    		 dialog.show();
    	 }
     }
	/**
	 * Creates an error dialog.
	 * 
	 * @param parentComponent
	 * Determines the Frame or Dialog in which the error dialog is displayed;
	 * if <code>null</code>, a default <code>Frame</code> is used
	 * @param message
	 *            string to be displayed.
	 * @param title
	 *            what title for the head of the page.
	 * @param detail
	 * 			  the error description as a Throwable or a String
	 * @throws HeadlessException
	 */
	public static void showErrorDialog(Component parentComponent, 
    								   String message, 
    								   String title, 
    								   Object detail)throws HeadlessException{
		// With no owner, the owner-less variant is used, where a detail that is neither a
		// Throwable nor a String shows nothing.
		if(parentComponent == null) {
			showErrorDialog(message, title, detail);
			return;
		}
		
		JDialog dialog = null;
	    if(detail != null) {
	        // Only a Frame or a Dialog can own the details dialog. Any other parent is replaced
	        // by the window that contains it.
	        if(parentComponent instanceof Frame) {
	            if(detail instanceof Throwable) {
	            	// detail obtained as an Stack Trace
	            	dialog = OkDetailsDialog
					.createDialog((Frame) parentComponent,
							message, (Throwable) detail);
	            } else if(detail instanceof String) {
	            	// detail obtained as a String
	            	dialog = OkDetailsDialog.createDialog(
						(Frame) parentComponent, message,
							(String) detail);
	            } else {
	            	// Here a detail of an unsupported type is dropped, and only the message is
	            	// shown as an error.
	            	showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE );
	            }
	    	} else if (parentComponent instanceof Dialog) {
				if(detail instanceof Throwable) {
	            	dialog = OkDetailsDialog.createDialog((Dialog) parentComponent,
							message, (Throwable) detail);
				} else if(detail instanceof String) {
					dialog = OkDetailsDialog.createDialog(
							(Dialog) parentComponent, message,
							(String) detail);
				} else {
	            	showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE );
	            }
	    	} else {
	    		showErrorDialog(SwingUtilities.getWindowAncestor(parentComponent), message, title, detail);
	    	}
	    } else {
	    	showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE );
	    }	    
	    if(dialog != null) { 
			if(title != null && title.trim().length() >0) {
				dialog.setTitle(title);
			}
			dialog.show();
		}    
    }
    /**
     * Brings up a dialog where the initial
     * choice is determined by the <code>initialValue</code> parameter and
     * the number of choices is determined by the <code>optionType</code>
     * parameter.
     *
     * If <code>optionType</code> is <code>YES_NO_OPTION</code>,
     * or <code>YES_NO_CANCEL_OPTION</code>
     * and the <code>options</code> parameter is <code>null</code>,
     * then the options are
     * supplied by the look and feel.
     *
     *@param parentComponent 	Determines the frame in which the dialog is
     *			displayed; if <code>null</code>, or if the
     *			<code>parentComponent</code> has no Frame, a
     *			default Frame is used
     *@param message		the message Object to display
     *@param title		the title String to display in the dialog
     *			title bar
     *@param messageType	an integer designating the kind of message this is,
     *			primarily used to determine the icon from the
     *			pluggable Look and Feel: <code>ERROR_MESSAGE</code>,
     *			<code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>,
     *			<code>QUESTION_MESSAGE</code>, or <code>PLAIN_MESSAGE</code>
     *@param optionType		an integer designating the options available
     *			on the dialog: <code>YES_NO_OPTION</code>,
     *			<code>YES_NO_CANCEL_OPTION</code>,
     *			or <code>OK_CANCEL_OPTION</code>
     *@param options     an array of objects indicating the possible choices
     *			the user can make; if the objects are components, they
     *			are rendered properly; non-<code>String</code> objects
     *			are rendered using their <code>toString</code> methods;
     *			if this parameter is <code>null</code>,
     *			the options are determined by the Look and Feel
     *@param initialValue the object that represents the default selection
     *			for the dialog; only meaningful if <code>options</code>
     *			 is used; can be <code>null</code>
     *
     *@return an integer indicating the option chosen by the user,
     *		 or <code>CLOSED_OPTION</code> if the user closed
     *		  the dialog
     * 
     */
    public static int showOptionDialog(Component parentComponent, 
				       Object message, String title, 
				       int messageType, int optionType,
				       Object[] options, Object initialValue) {
		return showOptionDialog(parentComponent, message, title, messageType, optionType, options, initialValue, (Icon) null);
    }

    private static int showOptionDialog(Component parentComponent,
				       Object message, String title,
				       int messageType, int optionType,
				       Object[] options, Object initialValue, Icon icon) {
		
	
		// The title is left null on the pane because it belongs to the dialog created below.
		GenericOptionPane pane = new GenericOptionPane(message, messageType,
		    optionType, null, options, initialValue);
		pane.setIcon(icon);
		pane.setInitialValue(initialValue);

		// Without a parent, the shared root frame sets the left-to-right or right-to-left
		// orientation.
		pane.setComponentOrientation(
						(parentComponent == null ?
						 getRootFrame() : parentComponent).getComponentOrientation());
	
		JDialog dialog = pane.createDialog(parentComponent, title);
		// Runs after the pane is placed in the dialog, so the look and feel can give focus to the
		// initial button.
		pane.selectInitialValue();
		// The dialog from createDialog is modal, so this blocks until the user answers or closes
		// it. dispose then releases the window.
		dialog.show();
		dialog.dispose();
	
		Object selectedValue = pane.getValue();
	
		// A null value means the window was closed without pressing any button.
		if(selectedValue == null) return CLOSED_OPTION;
		if(options == null) {
		    // Look and feel buttons store an Integer code such as YES_OPTION, and that code is
		    // returned as it is.
		    if(selectedValue instanceof Integer)
			return ((Integer)selectedValue).intValue();
		    return CLOSED_OPTION;
		}
		// With custom options the index is returned, not the value. Choosing "Cancel" from
		// {"Overwrite", "Cancel"} returns 1. No entry may be null, or equals throws.
		int maxCounter = options.length;
		for(int counter = 0; counter < maxCounter; counter++) {
		    if(options[counter].equals(selectedValue))
			return counter;
		}
		return CLOSED_OPTION;
    }
    
    /**
     * Every look and feel gets GenericOptionPaneUI. JOptionPane's constructor calls this before
     * any subclass field is set, so it must not use instance state.
     */
    public void updateUI() {
	setUI(createOptionPaneUI());
    }
    
    private OptionPaneUI createOptionPaneUI() {
	return new GenericOptionPaneUI();
    }
    
   /** 
    * Main Method used for testing
    */
    public static void main(String[] args) throws Exception
    {  	
    	javax.swing.UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	String message = "Creating this project will overwrite an existing project of the same name."
				   + "It will not be possible to reverse this operation. "
				   + "Proceed? ";
		Object[] options   = {"Overwrite", "Cancel"};
		
		int returnOption   = GenericOptionPane.showConfirmDialog(null, "This is to test", "title", GenericOptionPane.YES_NO_OPTION, GenericOptionPane.QUESTION_MESSAGE);
		if (returnOption == 2) System.out.println("correct");
		else 
			System.out.println("GenericOptionPane.main() selection option" +returnOption);
		GenericOptionPane.showMessageDialog(new java.awt.Frame(), message, "Warning", JOptionPane.INFORMATION_MESSAGE);
		
		// Needed because the AWT threads started by the dialogs and the Frame keep the JVM
		// running.
		System.exit(0);
    }
}
