package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;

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
 *<p>
 * <p>The GenericOptionPane provides a set of methods to display dialog boxes.
 * </p>
 */
public class GenericOptionPane extends JOptionPane
{
	/**
	 * These four fields stay null until the first GenericOptionPane is constructed. Every later
	 * construction overwrites them with the look-and-feel button labels for that pane's locale, so
	 * their values follow the most recently built pane.
	 */
	public static Object INITIAL_FOCUS_YES_OPTION;

	public static Object INITIAL_FOCUS_NO_OPTION;

	public static Object INITIAL_FOCUS_OK_OPTION;

	public static Object INITIAL_FOCUS_CANCEL_OPTION;
        
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.resources");


	/**
	 * Constructor for creating the optionpane with the questionmarkicon.
	 *
	 * @param message the Object to display
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param title string specifying title of the displayed optionpane
	 * @param options an array of objects indicating possible selections
	 * @param initialState Is a stored value to which this field will be set in the event user has not come in contact with the optionpane. (Tab/IsFocusCycleRoot)
	 */
	public GenericOptionPane(Object message, int optionType, String title, Object[] options, Object initialState)
	{
		this(message, QUESTION_MESSAGE, optionType, title, options, initialState);
	}

	/**
	 * Constructor for creating full option pane.
	 *
	 * @param message the Object to display
	 * @param messageType int specifying message type: ERROR_MESSAGE, INFORMATION_MESSAGE,
	 *        WARNING_MESSAGE, QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param title string specifying title of the displayed optionpane
	 * @param options an array of objects indicating possible selections
	 * @param initialState Is a stored value to which this field will be set in the event user has not come in contact with the optionpane. (Tab/IsFocusCycleRoot)
	 */
	public GenericOptionPane(Object message, int messageType, int optionType, String title, Object[] options, Object initialState)
	{
		// No icon is passed, and the title argument is never used here. The dialog title comes
		// from createDialog in showOptionDialog.
		super(message, messageType, optionType, null, options, initialState);
		Locale locale = this.getLocale();  
		INITIAL_FOCUS_YES_OPTION = UIManager.get("OptionPane.yesButtonText",locale);
		INITIAL_FOCUS_NO_OPTION = UIManager.get("OptionPane.noButtonText",locale);
		INITIAL_FOCUS_OK_OPTION = UIManager.get("OptionPane.okButtonText",locale);
		INITIAL_FOCUS_CANCEL_OPTION = UIManager.get("OptionPane.cancelButtonText",locale);
 
	}

	//Generally useful methods.

	/**
	 * Brings up a dialog with Yes, No and Cancel as button choices.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 *
	 */
	public static int showConfirmDialog(Component parentComponent, Object message) throws HeadlessException
	{
		// The default title is read for the default locale, not the parent's.
		return showConfirmDialog(parentComponent, message, UIManager.getString("OptionPane.titleText"), YES_NO_CANCEL_OPTION);
	}

	/**
	 * Brings up a dialog with the specified message.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) throws HeadlessException
	{    
		return showConfirmDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up a dialog with the specified title, options and message type.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message Object - the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param messageType an int designating the options available on the dialog: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE or PLAIN_MESSAGE
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) throws HeadlessException
	{
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}

	/**
	 * Brings up a dialog with a specified icon, title, options and message type.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
	 * @param messageType an int designating the options available on the dialog: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE or PLAIN_MESSAGE
	 * @param icon an icon to display in the dialog
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon) throws HeadlessException
	{
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, null, null);
	}

	/**
	 * Brings up a dialog with the specified title and parent component,
	 * and a question icon.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType)
	{
		return showOptionDialog(parentComponent, message, title, QUESTION_MESSAGE, optionType, null, null);
	}

	/**
	 * Brings up a dialog with the specified title and parent component, and a question icon.
	 * You must specify which option button is initially selected.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
	 * @param initialFocus the initially selected value
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 *
	 * @see GenericOptionPane#INITIAL_FOCUS_YES_OPTION
	 * @see GenericOptionPane#INITIAL_FOCUS_NO_OPTION
	 * @see GenericOptionPane#INITIAL_FOCUS_CANCEL_OPTION
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, Object initialFocus)
	{
		return showOptionDialog(parentComponent, message, title, QUESTION_MESSAGE, optionType, null, initialFocus);
	}

	/**
	 * Brings up a dialog with specified buttons, title, and parent.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
	 * @param messageType an int designating the options available on the dialog: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE or PLAIN_MESSAGE
	 * @param icon not used
	 * @param options an array of Strings for the labels of the buttons
	 * @param initialState the initially selected value
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
 	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialState) throws HeadlessException
 	{
 		// The icon argument is dropped here, and optionType and messageType are swapped into the
 		// order the seven-argument overload expects. Every confirm and message dialog in this
 		// class therefore shows no caller-supplied icon.
 		return showOptionDialog(parentComponent, message, title, messageType, optionType, options, initialState);
 	}

	/**
	 * Brings up an information dialog with the specified message.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static void showMessageDialog(Component parentComponent, Object message) throws HeadlessException
	{
		// The parent's locale selects the default title. With no parent, the shared root frame's locale is used.
		showMessageDialog(parentComponent, message, UIManager.getString("OptionPane.messageDialogTitle",((parentComponent == null) ? getRootFrame() : parentComponent).getLocale()),
		INFORMATION_MESSAGE);
	}

	/**
	 * Brings up a dialog that displays the message.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param messageType the type of message to be displayed: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) throws HeadlessException
	{
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	/**
	 * Brings up a dialog displaying the message.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param messageType the type of message to be displayed: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon an icon to display in the dialog
	 *
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless() returns true
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType, Icon icon) throws HeadlessException
	{

		// DEFAULT_OPTION gives a single OK button, and the returned choice is discarded.
		showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
	}

	/**
	 * Displays an error dialog with a details option.
	 * The detail is additional information such as an exception or stack trace.
	 *
	 * @param message the message to display
	 * @param title the string displayed in the dialog title bar
	 * @param detail a Throwable or String with additional information, or null
	 */
	public static void showErrorDialog(String message, String title, Object detail)
	{
		JDialog dialog = null;
		// A Throwable or String detail opens a details dialog owned by the main frame. A detail of
		// any other type leaves dialog null, so nothing is shown.
		if (detail != null) {
			if (detail instanceof Throwable)
				dialog = OkDetailsDialog.createDialog(ApplicationErrorHandler.getMainFrame(), message, (Throwable) detail);
			else if (detail instanceof String)
				dialog = OkDetailsDialog.createDialog(ApplicationErrorHandler.getMainFrame(), message, (String) detail);
		}
		else
		{
			 showMessageDialog(ApplicationErrorHandler.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
		}

		if (dialog != null) {
			// A null or blank title leaves the details dialog with the title it was created with.
			if (title != null && title.trim().length() > 0)
				dialog.setTitle(title);
			dialog.show();
		}
	}

	/**
	 * Displays an error dialog with a details option.
	 * The detail is additional information such as an exception or stack trace.
	 *
	 * @param parentComponent the Frame or Dialog owning the dialog
	 * @param message the message to display
	 * @param title the string displayed in the dialog title bar
	 * @param detail a Throwable or String with additional information, or null
	 */
	public static void showErrorDialog(Component parentComponent, String message, String title, Object detail) throws HeadlessException
	{
		// With no parent, this falls back to the main-frame version above.
		if (parentComponent == null)
		{
			showErrorDialog(message, title, detail);
			return;
		}

		JDialog dialog = null;
		if (detail != null) {
			// A non-null detail needs a Frame or Dialog parent. Any other parent is replaced by the
			// window that contains it.
			if(parentComponent instanceof Frame) {
				if (detail instanceof Throwable)
					dialog = OkDetailsDialog.createDialog((Frame) parentComponent, message, (Throwable) detail);
				else if (detail instanceof String)
					dialog = OkDetailsDialog.createDialog((Frame) parentComponent, message, (String) detail);
				else showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
			}
			else if(parentComponent instanceof Dialog) {
				if (detail instanceof Throwable)
					dialog = OkDetailsDialog.createDialog((Dialog)parentComponent, message, (Throwable) detail);
				else if (detail instanceof String)
					dialog = OkDetailsDialog.createDialog((Dialog)parentComponent, message, (String) detail);
				else showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
			}
			else showErrorDialog(SwingUtilities.getWindowAncestor(parentComponent), message, title, detail);
		}
		else
		{
			 showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
		}

		if (dialog != null) {
			if (title != null && title.trim().length() > 0)
				dialog.setTitle(title);
			dialog.show();
		}
   }

	/**
	 * Brings up a dialog where the initial
	 * choice is determined by the initialFocus parameter and the
	 * number of choices is determined by the optionType parameter.
	 *
	 * @param parentComponent determines the Frame in which the dialog is displayed; if null, or if the parentComponent has no Frame, a default Frame is used
	 * @param message the Object to display
	 * @param title the title string for the dialog
	 * @param messageType an int designating the type of message: ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE or PLAIN_MESSAGE
	 * @param optionType an int designating the defined options available on the dialog: YES_NO_OPTION, YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
	 * @param options the object to display
	 * @param initialFocus the default selection,
	 * @return an int indicating the option chosen by the user, or CLOSED_OPTION if the user closed the dialog
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int messageType, int optionType, Object[] options, Object initialFocus)
	{
		// The title is not given to the pane. It is applied to the dialog by createDialog below.
		GenericOptionPane pane = new GenericOptionPane(message, messageType, optionType, null, options, initialFocus);
		pane.setInitialValue(initialFocus);
		// With no parent, the pane copies its orientation from the shared root frame.
		pane.setComponentOrientation(((parentComponent == null) ? getRootFrame(): parentComponent).getComponentOrientation());

		JDialog dialog = pane.createDialog(parentComponent, title);

		// This focuses the initial button before show, which blocks until the modal dialog is
		// closed.
		pane.selectInitialValue();
		dialog.show();

		// The pane's value is still readable after the dialog is disposed.
		dialog.dispose();

		Object selectedValue = pane.getValue();

		// A null value means the window was closed without a button being chosen.
		if(selectedValue == null)
			return CLOSED_OPTION;
		// With the standard options, the value is the Integer option code that JOptionPane stored
		// for the pressed button. Any other value is reported as CLOSED_OPTION.
		if(options == null)
		{
			if(selectedValue instanceof Integer)
				return ((Integer)selectedValue).intValue();
			return CLOSED_OPTION;
		}
		// With custom options, the result is the index of the first element equal to the value.
		// For duplicates the first index wins, and every element must be non-null because equals
		// is called on it. For example, choosing "Cancel" from {"Overwrite", "Cancel"} returns 1.
		int maxCounter = options.length;
		for(int counter = 0; counter < maxCounter; counter++)
			if(options[counter].equals(selectedValue))
				return counter;
		return CLOSED_OPTION;

	}

	/**
	 * Notification from the UIManager that the L&F has changed.
	 */
	@Override
	public void updateUI()
	{
		// JOptionPane calls updateUI while it is being constructed, and again on every
		// look-and-feel change. Either way this pane keeps GenericOptionPaneUI in place of the
		// look and feel's own UI.
		setUI(createOptionPaneUI());
	}

	//Private Methods
	private OptionPaneUI createOptionPaneUI()
	{
		return new GenericOptionPaneUI();
	}

	/**
	 * Tests the GenericOptionPane with no button labels specified.
	 * This creates a dialogbox to tell user "This is to test",
	 * with the options "Yes" and "No", and the title "title",
	 * then shows a message dialog.
	 */ 

	public static void main(String[] args) throws Exception
	{
		// This is a manual check. The YES_NO dialog cannot return CANCEL_OPTION, so the else
		// branch prints the chosen code.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		String message = "Creating this project will overwrite an existing project of the same name." +
				"It will not be possible to reverse this operation. Proceed? ";
		Object[] options = new Object[]{"Overwrite", "Cancel"};

		int returnOption = showConfirmDialog(null, "This is to test", "title", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		if(returnOption == JOptionPane.CANCEL_OPTION)
			System.out.println("correct");
		else
		   System.out.println("GenericOptionPane.main() selection option" + returnOption);
		showMessageDialog(new Frame(), message, "Warning", JOptionPane.INFORMATION_MESSAGE);
		// The Frame created above is never disposed, so the JVM is ended explicitly.
		System.exit(0);
	}
}
