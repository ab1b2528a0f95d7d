/*
 * Lists chosen JVM system properties in five bold-headed groups (Java, paths, user, operating
 * system, computer) in the text pane of a MainPanel. Each group writes one "name = value" line per
 * property name in a fixed list. In path lists each entry goes on its own indented line. The full
 * text then becomes the pane's accessible name. The title is SimAboutDlg's System Information
 * label, and the headers are its constants.
 */
package com.ralnoro.analytics.simulation.app.visual;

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
 * Displays system information for SAS Simulation Studio
 */
class SystemInfoDlg extends AboutInfoDlg
{
	/**
	 * Constructor
	 */
	SystemInfoDlg()
	{
		// Reuses the label of SimAboutDlg's System Information button as the window title.
		super(SimAboutDlg.DLG_SYSTEM_INFO);
	}

	/**
	 * Get the main component for the dialog
	 * @return A <code>JComponent</code> object representing the main component for the dialog
	 */
	@Override
	JComponent getMainComponent()
	{
		return new SystemInfoPanel();
	}

	/**
	 * Displays system information
	 */
	class SystemInfoPanel extends MainPanel
	{
		SystemInfoPanel()
		{
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();

			Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

			Style plain = doc.addStyle("Plain", def);
			StyleConstants.setFontFamily(plain, "SansSerif");
			StyleConstants.setFontSize(plain, 12);

			// Derived from plain, so the headers keep the same font and size and only add bold.
			Style bold = doc.addStyle("Bold", plain);
			StyleConstants.setBold(bold, true);

			String separator = " = ";
			Properties props = System.getProperties();
			try
			{
				// Display the java information
				doc.insertString(doc.getLength(), SimAboutDlg.DLG_JAVA_INFO_HEADER + "\n", bold);

				String[] javaPropNames = {
											"java.runtime.name",
											"java.runtime.version",
											"java.vm.vendor",
											"java.home",
				};

				for (String propName : javaPropNames)
				{
					doc.insertString(doc.getLength(), propName, plain);
					// A property this JVM lacks gives null from getProperty, and the concatenation
					// prints it as "null".
					doc.insertString(doc.getLength(),
									 separator + props.getProperty(propName) + "\n",
									 plain);
				}

				// Display the path information
				doc.insertString(doc.getLength(), "\n" + SimAboutDlg.DLG_PATH_INFO_HEADER + "\n", bold);

				String[] pathPropNames = {
											"java.class.path",
											"java.ext.dirs",
											"java.library.path",
											"sun.boot.library.path",
											"sun.boot.class.path",
				};

				for (String propName : pathPropNames)
				{
					doc.insertString(doc.getLength(), propName, plain);
					// some path properties are not defined on every JVM
					String propValue = props.getProperty(propName);
					// Puts each entry on its own indented line. With ":" as separator,
					// "a.jar:b.jar" becomes "a.jar:" then "   b.jar". A missing property prints as
					// "null".
					doc.insertString(doc.getLength(),
									 separator + (propValue == null ? null : propValue.replaceAll(File.pathSeparator, File.pathSeparator + "\n" + "   ")) + "\n",
									 plain);
				}

				// Display the user information
				doc.insertString(doc.getLength(), "\n" + SimAboutDlg.DLG_USER_INFO_HEADER + "\n", bold);

				String[] userPropNames = {
											"user.name",
											"user.country",
											"user.language",
				};

				for (String propName : userPropNames)
				{
					doc.insertString(doc.getLength(), propName, plain);
					doc.insertString(doc.getLength(),
									 separator + props.getProperty(propName) + "\n",
									 plain);
				}

				// Display the os information
				doc.insertString(doc.getLength(), "\n" + SimAboutDlg.DLG_OS_INFO_HEADER + "\n", bold);

				String[] osPropNames = {
											"os.name",
											"os.version",
											"sun.os.patch.level",
											"os.arch",
				};

				for (String propName : osPropNames)
				{
					doc.insertString(doc.getLength(), propName, plain);
					doc.insertString(doc.getLength(),
									 separator + props.getProperty(propName) + "\n",
									 plain);
				}

				// Display the computer information
				doc.insertString(doc.getLength(), "\n" + SimAboutDlg.DLG_COMPUTER_INFO_HEADER + "\n", bold);

				// Only one computer property is listed. Where the JVM doesn't define it, the line
				// reads "= null".
				String[] computerPropNames = {
												"sun.cpu.isalist",
				};

				for (String propName : computerPropNames)
				{
					doc.insertString(doc.getLength(), propName, plain);
					doc.insertString(doc.getLength(),
									 separator + props.getProperty(propName) + "\n",
									 plain);
				}

				// Set after all groups are inserted, so screen readers get the complete list.
				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			}
			catch (BadLocationException ble)
			{
				// On a bad offset the error is printed and the dialog shows only the groups
				// written before it.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}
		}
	}
}
