/*
 * Shows selected JVM system properties in a styled text pane, grouped under five bold headings:
 * Java runtime, paths, user, operating system and computer. The constructor passes the dialog
 * title, and getMainComponent returns a new SystemInfoPanel each time. The panel appends each
 * heading followed by plain "name = value" lines built from System.getProperties. A property the
 * running JVM does not define shows as "null" through string concatenation.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;

import java.io.File;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Dialog box used to show systems information including Java runtime,
 * paths, user, operating system and hardware.
 */
@SuppressWarnings("serial")
class SystemInfoDlg extends AboutInfoDlg {
	/**
	 * Default constructor.
	 */
	SystemInfoDlg () {
		// The title reuses the label of the button in SimAboutDlg that opens this dialog.
		super(SimulationAppProperties.SYSTEM_INFO_ACTION_LABEL);
	}
	
	@Override
	JComponent getMainComponent () { return new SystemInfoPanel(); }
	
	class SystemInfoPanel extends MainPanel {
		SystemInfoPanel () {
			super();
			
			StyledDocument doc;
			final JTextPane textPane;
			
			textPane = getTextPane();
			
			doc = textPane.getStyledDocument();
			// StyleContext.DEFAULT_STYLE names the same "default" style that SimAboutDlg looks up
			// by its literal name.
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		  
			Style plainStyle = doc.addStyle("Plain", defaultStyle);
			StyleConstants.setFontFamily(plainStyle, "SansSerif");
			StyleConstants.setFontSize(plainStyle,12);
			
			// Inherits the SansSerif 12-point settings from plainStyle and adds only bold.
			Style boldStyle = doc.addStyle("Bold", plainStyle);
			StyleConstants.setBold(boldStyle, true);
			
			String separator = " = ";
			
			Properties props = System.getProperties();
			try {
				
				// The first heading only ends with a newline. Each later heading is also prefixed
				// with '\n', which leaves one blank line between groups.
				doc.insertString(doc.getLength(), SimulationAppProperties.JAVA_INFO_TXT_HEADER + '\n', boldStyle);
		        String[] javaPropNames = new String[] {
		            "java.runtime.name",
		            "java.runtime.version",  
		            "java.vm.vendor",  
		            "java.home" 
		        };
		        for (String propName : javaPropNames) {
		        	doc.insertString(doc.getLength(), propName, plainStyle);
		        	// For example, "java.home" is followed by " = " plus its value and a newline.
		        	// A missing value prints as "null".
		        	doc.insertString(doc.getLength(), separator + props.getProperty(propName) + '\n', plainStyle);
		        }
		        
		        doc.insertString(doc.getLength(), '\n' + SimulationAppProperties.PATH_INFO_TXT_HEADER + '\n', boldStyle);
		        String[] pathPropNames = new String[] {
		                "java.class.path",
		                "java.ext.dirs",  
		                "java.library.path",  
		                "sun.boot.library.path",
		                "sun.boot.class.path"
		            };
		            for (String propName : pathPropNames) {
		            	// The null check is needed because replaceAll on a missing value would
		            	// throw. With a ":" separator, "a:b" becomes "a:" then a new line "   b",
		            	// so each path entry sits on its own indented line.
		            	String pathValue = props.getProperty(propName);
		            	doc.insertString(doc.getLength(), propName, plainStyle);
		            	doc.insertString(doc.getLength(), separator + 
		            			(pathValue == null ? null : pathValue.replaceAll(File.pathSeparator, File.pathSeparator + "\n   ")) + '\n', plainStyle);
		            }
		            
		            doc.insertString(doc.getLength(), '\n' + SimulationAppProperties.USER_INFO_TXT_HEADER + '\n', boldStyle);
			        String[] userPropNames = new String[] {
			            "user.name",
			            "user.country",  
			            "user.language"  
			        };
			        for (String propName : userPropNames) {
			        	doc.insertString(doc.getLength(), propName, plainStyle);
			        	doc.insertString(doc.getLength(), separator + props.getProperty(propName) + '\n', plainStyle);
			        }
			        
			        doc.insertString(doc.getLength(), '\n' + SimulationAppProperties.OS_INFO_TXT_HEADER + '\n', boldStyle);
			        String[] osPropNames = new String[] {
			            "os.name",
			            "os.version",  
			            "sun.os.patch.level", 
			            "os.arch" 
			        };
			        for (String propName : osPropNames) {
			        	doc.insertString(doc.getLength(), propName, plainStyle);
			        	doc.insertString(doc.getLength(), separator + props.getProperty(propName) + '\n', plainStyle);
			        }
			        
			        doc.insertString(doc.getLength(), '\n' + SimulationAppProperties.COMPUTER_INFO_TXT_HEADER + '\n', boldStyle);
			        // A loop is kept even for this single property, so this group follows the same
			        // pattern as the others.
			        String[] computerPropNames = new String[] {
			            "sun.cpu.isalist"
			        };
			        for (String propName : computerPropNames) {
			        	doc.insertString(doc.getLength(), propName, plainStyle);
			        	doc.insertString(doc.getLength(), separator + props.getProperty(propName) + '\n', plainStyle);
			        }
			        
			        // The accessible name carries the full report text, headings included.
			        textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			} catch (BadLocationException ble) {
				// Only printed, so the pane keeps the lines appended before the failure.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}
		}
	}
}
