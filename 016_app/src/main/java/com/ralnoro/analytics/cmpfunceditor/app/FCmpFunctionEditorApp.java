package com.ralnoro.analytics.cmpfunceditor.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The FCMP function editor is no longer supported and will output an error message when run.
 */
public class FCmpFunctionEditorApp extends JFrame
{
    static JFrame _instance = null;
	
	public static void main(String[] args) 
	{
        // Only the first call builds the frame. Later calls re-show it, which works because
        // closing only hides it.
        if( _instance == null )
        {
        	// Default message
			String errorMsg = "The SAS\u00AE FCmp Function Editor is no longer available. \n\nTo view fcmp functions and subroutines please refer to the SAS\u00AE documentation for the proper SAS\u00AE code syntax.";
			String applicationName = "SAS\u00AE FCmp Function Editor";
			// Any failure, such as a missing bundle or key, is swallowed. Strings already read are
			// kept and the rest stay at the defaults.
			try {
				ResourceBundle rb = PropertyResourceBundle.getBundle(FCmpFunctionEditorApp.class.getPackage().getName() + ".resources");
				errorMsg = rb.getString("FCmpFunctionEditor.nolongervalid.txt");
				applicationName = rb.getString("FCmp.ApplicationName.txt");
			} catch(Throwable t) {}
			
			// Swing renders label text as HTML only when it starts with "<html>", and HTML ignores
			// "\n", so newlines become <br>.
			String errorText = "<html><body><h2 align=center valign=center>" + errorMsg.replace("\n", "<br>") + "</h2></body></html>";
			JFrame instance = new JFrame(applicationName);
			JPanel containMsg = new JPanel(new BorderLayout());
			JLabel label = new JLabel(errorText);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			containMsg.add(BorderLayout.CENTER, label);
			instance.setContentPane(containMsg);
			
			instance.setSize(new Dimension(600, 300));
			instance.setPreferredSize(new Dimension(600, 300));
			instance.setMinimumSize(new Dimension(600, 300));
			instance.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			instance.setAlwaysOnTop(true);
			instance.setResizable(false);
			
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dim1 = instance.getSize();
            // Centers on the screen, e.g. a 1920x1080 screen and a 600x300 frame give (660, 390).
            // This must follow setSize so getSize returns 600x300.
            instance.setLocation( (dim.width - dim1.width) / 2, (dim.height - dim1.height) / 2 );
            
            _instance = instance;
        }
        _instance.setVisible(true);
	}
	
	public Frame getFrame()
	{
		return null;
	}
	
	public void unfreeze()
	{
	}
}
