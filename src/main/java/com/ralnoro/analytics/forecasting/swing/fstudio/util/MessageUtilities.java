package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.awt.Window;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

/**
 * The bundle loads once, at class initialization. If it is missing, getBundle throws
 * MissingResourceException and the class fails to initialize.
 */
public class MessageUtilities {
    
    //Field to hold reference to resource bundle.
    private static ResourceBundle rb = 
        ResourceBundle.getBundle(
                "com.ralnoro.analytics.forecasting.swing.fstudio.util.resources");
    
    /**
     * Helper method used to show a common warning dialog; it automatically
     * uses the specified message text and the warning title from the
     * resource bundle as the title for the dialog.
     * @param parent The parent for the modal dialog.
     * @param message The message to show.
     */
    public static void showForecastStudioMessageDialog(Window parent, String message) {  
      // Both overloads use the same title key, so a message of any type still gets the warning
      // title.
      GenericOptionPane.showMessageDialog(parent,
                                          message, 
                                          rb.getString("MessageUtilities.forecastStudio.warning.title.txt"), 
                                          JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Helper method used to show a common dialog; it automatically
     * uses the specified message text and the warning title from the
     * resource bundle as the title for the dialog.
     * @param parent The parent for the modal dialog.
     * @param message The message to show.
     * @param message_type The type of message to display.
     */
    public static void showForecastStudioMessageDialog(Window parent, String message, int message_type) {  
      // message_type is passed through unchanged. A missing title key makes getString throw
      // MissingResourceException.
      GenericOptionPane.showMessageDialog(parent,
                                          message, 
                                          rb.getString("MessageUtilities.forecastStudio.warning.title.txt"), 
                                          message_type);
    }
}
