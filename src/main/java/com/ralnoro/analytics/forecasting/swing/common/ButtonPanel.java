package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel that displays a row of buttons used on a dialog.<br>
 */
public class ButtonPanel extends JPanel 
{
    /**
     * North position (north).
     */
    public static final int NORTH = SwingConstants.NORTH;
    /**
     * South position (south).
     */
    public static final int SOUTH = SwingConstants.SOUTH;
     /**
     * East position (east).
     */
    public static final int EAST =  SwingConstants.EAST;
    /**
     * West position (west).
     */
    public static final int WEST =  SwingConstants.WEST;
    /**
     * Center position (center).
     */
    public static final int CENTER = SwingConstants.CENTER;
    /**
     * Horizontal orientation (horizontal).
     */
    public static final int HORIZONTAL = SwingConstants.HORIZONTAL;
    /**
     * Vertical orientation (vertical).
     */
    public static final int VERTICAL = SwingConstants.VERTICAL;

    /**
     * getBundle throws MissingResourceException if the bundle cannot be found, which fails
     * initialization of this class.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
    /**
     * OK, Cancel, and Help buttons.
     */
    public static final int OK_CANCEL_HELP_BUTTONS = 1;
    /**
     * OK, Cancel, Apply, and Help buttons.
     */
    public static final int OK_APPLY_CANCEL_HELP_BUTTONS = 2;
    /**
     * OK and Help buttons.
     */
    public static final int OK_HELP_BUTTONS = 3;
    /**
     * Close and Help buttons.
     */
    public static final int CLOSE_HELP_BUTTONS = 4;
    /**
     * OK button only.
     */
    public static final int OK_BUTTONS = 5;
    /**
     * OK and Cancel buttons.
     */
    public static final int OK_CANCEL_BUTTONS = 6;


	/**
	 * Constant for 'Ok' button.
	 */
	public static final String OK = Utils.getResourceString(rb,
			"ButtonPanel.OKButton.txt");
    /**
     * Constant for 'Cancel'.
     */
	public static final String CANCEL = Utils.getResourceString(rb,
			"ButtonPanel.CancelButton.txt");
    /**
     * Constant for 'Apply'.
     */
    public static final String APPLY = Util.getLabelWithoutMnemonic(Utils
			.getResourceString(rb, "ButtonPanel.ApplyButton.txt"));
    /**
     * Constant for 'Help'.
     */
	public static final String HELP = Util.getLabelWithoutMnemonic(Utils
			.getResourceString(rb, "ButtonPanel.HelpButton.txt"));
    /**
     * Constant for 'Close'.
     */
    public static final String CLOSE = Utils.getResourceString(rb,
			"ButtonPanel.CloseButton.txt");

    private String[] m_buttonStrings = null;
    private ArrayList<JButton> m_buttons = new ArrayList<JButton>();

    /**
     * Anchor and orientation are read only in createButtonPanel(String[]). Changing them after
     * construction leaves the current layout untouched until that method runs again.
     */
    private int m_anchor = EAST;
    private int m_orientation = HORIZONTAL;


    /**
     * Constructs a ButtonPanel using the default OK_CANCEL_HELP_BUTTONS button type.
     *
     * @see #ButtonPanel(int)
     */
    public ButtonPanel()
    {
        this(OK_CANCEL_HELP_BUTTONS);
    }
    /**
     * Constructs a ButtonPanel using the given button type.
     * @param buttonType
     */
    public ButtonPanel( int buttonType )
    {
        createButtonPanel(buttonType);
    }


  /**
   * Constructs a ButtonPanel with the specified button names.
   */
  public ButtonPanel(String[] buttonStrings)
  {
    createButtonPanel(buttonStrings);
  }

  /**
   * Returns the alignment of the button layout. By default, buttons are aligned to the EAST, 
   * on the Dialog. 
   */
  public int getButtonLayoutAnchor()
  {
      return m_anchor;
  }

  /**
   * Defines the alignment of the button layout.
   */
  public void setButtonLayoutAnchor( int anchor )
  {
      m_anchor = anchor;
  }

  /**
   * Returns the orientation of the button layout. By default, buttons are horizontally oriented.
   */
  public int getButtonLayoutOrientation()
  {
      return m_orientation;
  }

  /**
   * Defines the orientation of the button layout.
   */
 public void setButtonLayoutOrientation( int orientation )
  {
      m_orientation = orientation;
  }


  /**
   * Creates the buttons for the given dialog button type. 
   */
  public void createButtonPanel( int buttonType )
  {
      // An unknown buttonType matches no case and leaves m_buttonStrings unchanged, which is null
      // on a new panel. The panel then gets a layout but no buttons.
      switch( buttonType )
        {
           case OK_CANCEL_HELP_BUTTONS: m_buttonStrings = new String[]{OK, CANCEL, HELP}; break;
           // Buttons are added in array order, so Apply follows Cancel here.
           case OK_APPLY_CANCEL_HELP_BUTTONS : m_buttonStrings = 
               new String[]{OK, CANCEL, APPLY, HELP}; break;
           case OK_HELP_BUTTONS : m_buttonStrings = new String[]{OK, HELP}; break;
           case CLOSE_HELP_BUTTONS : m_buttonStrings = new String[]{CLOSE, HELP}; break;
           case OK_BUTTONS : m_buttonStrings = new String[]{OK}; break;
           case OK_CANCEL_BUTTONS:  m_buttonStrings = new String[]{OK, CANCEL}; break;
        }

      createButtonPanel(m_buttonStrings);
  }


  /**
   * Returns the buttons associated with the specified buttonName argument. 
   */
  public JButton getButton(String buttonName)
  {
      m_buttons.iterator();
      JButton button = null;

      for (int i = 0; i < m_buttons.size(); i++)
      {
         button = m_buttons.get(i);
         // Matches the displayed text exactly, so buttonName must equal the resource label.
         // Returns the first match, or null.
         if( button.getText().equals(buttonName) )
         {
            return button;
         }
     }

      return null;
  }

  /**
   * Returns a list of the buttons in the button panel. 
   */
  public List getButtons()
  {
      // The live list is returned, so changes to it affect what getButton finds but not the
      // buttons shown.
      return m_buttons;
  }

/**
 * Creates the button panel.
 */
public void createButtonPanel(String[] buttonStrings)
{
    // Each call installs a new layout and appends buttons. Buttons from an earlier call stay both
    // in the panel and in m_buttons.
    m_buttonStrings = buttonStrings;

    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(getButtonLayoutOrientation());
    buttonLayout.setAnchor(getButtonLayoutAnchor());
    // 6-pixel horizontal gap between buttons.
    buttonLayout.setHgap(6);
    setLayout(buttonLayout);
    JButton button = null;

  // A null array leaves an empty panel with the layout already installed.
  if (m_buttonStrings == null)
  {
        return;
  }
    for (int i = 0; i < m_buttonStrings.length; i++)
  {
      button = new JButton(m_buttonStrings[i]);

      // HELP and APPLY hold labels with the mnemonic marker removed, so the mnemonic is read from
      // the raw resource string. OK, CANCEL and CLOSE get no mnemonic here.
      if(button.getText().equalsIgnoreCase(HELP))
      {
         button.setMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb,
                 "ButtonPanel.HelpButton.txt")));
      }
      else if(button.getText().equalsIgnoreCase(APPLY))
      {
         button.setMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb,
                 "ButtonPanel.ApplyButton.txt")));
      }

      m_buttons.add(button);
      add(button);
  }

 }

  
public static void main(String[] args) {
    
   
}




 
}
