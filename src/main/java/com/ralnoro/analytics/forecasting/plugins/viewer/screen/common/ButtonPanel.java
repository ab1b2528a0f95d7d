package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
* ButtonPanel creates a panel with buttons
*/

public class ButtonPanel extends JPanel
{
	/**
	* Layout direction
	*/
	public final static int NORTH = 1;
	/**
	 * Anchor values are NORTH 1, EAST 3, SOUTH 5, WEST 7 and CENTER 0, and they are passed
	 * unchanged to ButtonLayout.setAnchor. HORIZONTAL and VERTICAL reuse 0 and 1, which is
	 * harmless because they go to a separate setter.
	 */
	public final static int SOUTH = 5;
	public final static int EAST = 3;
	public final static int WEST = 7;
	public final static int CENTER = 0;
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;
	/**
	 * Static fields initialize in textual order, so this must stay above the label constants that
	 * read it. A missing bundle makes loading this class fail.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");

	/**
	* The public static constants for button sets to be used in the constructor
	*/
	public final static int OK_CANCEL_HELP_BUTTONS = 1;
	public final static int OK_APPLY_CANCEL_HELP_BUTTONS = 2;
	public final static int OK_HELP_BUTTONS = 3;
	public final static int CLOSE_HELP_BUTTONS = 4;
	public final static int OK_BUTTONS = 5;
	public final static int OK_CANCEL_BUTTONS = 6;

	/**
	* The string constants for labels of the buttons in the dialog
	*/
	public final static String OK =	Utils.getResourceString(rb, "ButtonPanel.OKButton.txt");
	public final static String CANCEL =	Utils.getResourceString(rb, "ButtonPanel.CancelButton.txt");
	/**
	 * The Apply and Help labels have their mnemonic marker stripped. createButtonPanel sets their
	 * mnemonics from the raw resource text instead.
	 */
	public final static String APPLY =	Util.getLabelWithoutMnemonic(Utils.getResourceString(rb, "ButtonPanel.ApplyButton.txt"));
	public final static String HELP =	Util.getLabelWithoutMnemonic(Utils.getResourceString(rb, "ButtonPanel.HelpButton.txt"));
	public final static String CLOSE =	Utils.getResourceString(rb, "ButtonPanel.CloseButton.txt");

	/**
	* The private member that holds the button strings
	*/
	private String[] m_buttonStrings = null;

	/**
	* The list holding the buttons on the panel
	*/
	private ArrayList m_buttons = new ArrayList();

	/**
	* The private member that holds the button positions
	*/
	private int m_anchor = EAST;

	/**
	* The private member that holds the button layout
	*/
	private int m_orientation = HORIZONTAL;

	/**
	* Default constructor
	*/
	public ButtonPanel()
	{
		// The default button set is OK, Cancel, Help.
		this(ButtonPanel.OK_CANCEL_HELP_BUTTONS);
	}

	/**
	* Constructor
	* @param a public static integer
	*/
	public ButtonPanel(int whichButtons)
	{
		// The layout is built here using the field defaults, EAST and HORIZONTAL. Anchor or
		// orientation set afterwards only apply on a later createButtonPanel call.
		createButtonPanel(whichButtons);
	}

	/**
	* Constructor
	* @param an array of strings holding the button labels
	*/
	public ButtonPanel(String[] whichButtons)
	{
		createButtonPanel(whichButtons);
	}


	/**
	* Returns the button positions
	*/
	public int getButtonLayoutAnchor(){
		return m_anchor;
	}

	/**
	* Sets the button positions
	* @param an int, from the constants of ButtonPanel.WEST, EAST, etc
	*/
	public void setButtonLayoutAnchor(int anchor){
		// This takes effect only when createButtonPanel runs again.
		m_anchor = anchor;
	}

	/**
	* Returns the button orientation/layout
	*/
	public int getButtonLayoutOrientation(){
		return m_orientation;
	}

	/**
	* Sets the button orientation/layout
	* @param an int, from the constants of ButtonPanel.HORIZONTAL, VERTICAL
	*/
	public void setButtonLayoutOrientation(int orientation){
		m_orientation = orientation;
	}

	/**
	* Creates the button panel
	* @param a public static integer
	*/
	public void createButtonPanel(int whichButtons){
		// An unknown code leaves m_buttonStrings unchanged, which is null on the first call. In
		// that case only the layout is installed and no buttons are added.
		switch (whichButtons)
		{
			case OK_CANCEL_HELP_BUTTONS:
				m_buttonStrings = new String[] {OK, CANCEL, HELP};
				break;
			case OK_APPLY_CANCEL_HELP_BUTTONS:
				// Buttons appear in array order, so Cancel comes before Apply here.
				m_buttonStrings = new String[] {OK, CANCEL, APPLY, HELP};
				break;
			case OK_HELP_BUTTONS:
				m_buttonStrings = new String[] {OK, HELP};
				break;
			case CLOSE_HELP_BUTTONS:
				m_buttonStrings = new String[] {CLOSE, HELP};
				break;
			case OK_BUTTONS:
				m_buttonStrings = new String[] {OK};
				break;
			case OK_CANCEL_BUTTONS:
				m_buttonStrings = new String[] {OK, CANCEL};
				break;
		}
		// Each call adds more buttons. Buttons from earlier calls stay on the panel and in
		// m_buttons.
		createButtonPanel(m_buttonStrings);
	}

	/**
	* Retrieve button instance
	* @param the button string
	*/
	public JButton getButton(String buttonName)
	{
		JButton button = null;
		m_buttons.iterator();
		button = null;

		for (int i = 0; i < m_buttons.size(); i++)
		{
			button = (JButton) m_buttons.get(i);
			// Matches the displayed text exactly and case-sensitively, and the first match wins.
			// Returns null when no button has that text.
			if (button.getText().equals(buttonName))
				return (button);
		}
		return (null);
	}

	/**
	* Returns the list holding the button instances.
	*/
	public List getButtons()
	{
		// Returns the internal list itself, not a copy.
		return (m_buttons);
	}

	/**
	* Creates the button panel
	* @param an array of strings holding the button labels
	*/
	public void createButtonPanel(String[] whichButtons)
	{

		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(getButtonLayoutOrientation());
		buttonLayout.setAnchor(getButtonLayoutAnchor());
		buttonLayout.setHgap(6);
		setLayout(buttonLayout);

		m_buttonStrings = whichButtons;
	    if (m_buttonStrings == null)
	      return;

		JButton button = null;
		for (int i = 0; i < m_buttonStrings.length; ++i)
		{
			button = new JButton(m_buttonStrings[i]);
			// Compared case-insensitively against the stripped label, so a custom string array
			// with the same text also gets the mnemonic.
			if (button.getText().equalsIgnoreCase(HELP))
			{
				// The mnemonic comes from the unstripped resource text, which still carries the
				// marker.
				button.setMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb, "ButtonPanel.HelpButton.txt")));
			} else if (button.getText().equalsIgnoreCase(APPLY))
			{
				button.setMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb, "ButtonPanel.ApplyButton.txt")));
			}
			m_buttons.add(button);
			add(button);
		}
	}

	public static void main(String [] args)
	{

	}
}
