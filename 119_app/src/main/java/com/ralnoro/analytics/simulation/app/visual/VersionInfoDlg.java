/*
 * Shows the runtime class path in a styled text pane, split into the application's own jars with
 * their manifest versions and every other class path entry by name. VersionInfoDlg passes its
 * label to AboutInfoDlg and returns a new VersionInfoPanel as its main component. The panel builds
 * two text styles, asks getVersionInfoStrings for the two blocks of text, and appends each block
 * under its own bold heading.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class VersionInfoDlg extends AboutInfoDlg {
	VersionInfoDlg() {
		super(SimulationAppProperties.VERSION_INFO_ACTION_LABEL);
	}

	JComponent getMainComponent() {
		return new VersionInfoPanel();
	}

	class VersionInfoPanel extends AboutInfoDlg.MainPanel {
		VersionInfoPanel() {
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			Style plainStyle = doc.addStyle("Plain", defaultStyle);
			StyleConstants.setFontFamily(plainStyle, "SansSerif");
			StyleConstants.setFontSize(plainStyle, 12);
			// Bold is derived from Plain, so it inherits the SansSerif 12-point settings and only
			// adds weight.
			Style boldStyle = doc.addStyle("Bold", plainStyle);
			StyleConstants.setBold(boldStyle, true);

			// Index 0 holds the matched jars with their versions; index 1 holds all remaining
			// entries, one per line.
			String[] versionInfoStrings = getVersionInfoStrings();
			try {
				// In text pane, display heading in bold font and actual runtime info
				// in plain font.
				doc.insertString(doc.getLength(), SimulationAppProperties.SAS_JAR_TXT_HEADER + '\n', boldStyle);
				// Every insert appends at the current document length, so the order of these calls
				// is the order shown on screen.
				doc.insertString(doc.getLength(), versionInfoStrings[0], plainStyle);
				doc.insertString(doc.getLength(), '\n' + SimulationAppProperties.OTHER_CLASSPATH_TXT_HEADER + '\n',
						boldStyle);
				doc.insertString(doc.getLength(), versionInfoStrings[1], plainStyle);

				// set accessible name of text pane to all the text in the text pane
				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			} catch (BadLocationException ble) {
				// If an insert fails, the pane may hold only part of the text and its accessible
				// name is left unset.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}
		}

		private String[] getVersionInfoStrings() {
			StringBuffer sbSAS = new StringBuffer();
			StringBuffer sbOther = new StringBuffer();

			String classpath = System.getProperty("java.class.path");
			// Entries are split on the platform path separator; for example, an entry such as
			// /opt/lib/util.jar lands in sbOther as "/opt/lib/util.jar\n".
			for (StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator); st.hasMoreTokens();) {
				String cpEntry = st.nextToken();

				// For the main classes, we'll display version info (if present
				// in the jar
				// file manifest). For other classes in the classpath, we'll just
				// display
				// the name.
				if (cpEntry.contains(File.separator + "sas.") && cpEntry.endsWith(".jar")) {
					sbSAS.append(cpEntry);

					// The jar is opened only to read its manifest, and try-with-resources closes
					// it on every path.
					try (JarFile jarFile = new JarFile(cpEntry)) {
						Manifest manifest = jarFile.getManifest();
						Attributes attrs = manifest.getMainAttributes();
						String jarBundleVersion = attrs.getValue("Bundle-Version");

						// A manifest without a Bundle-Version attribute gets the error text in
						// place of a version, so the line is still printed.
						if (jarBundleVersion == null) {
							jarBundleVersion = SimulationAppProperties.SPECIFY_VERSION_ERROR_MESSAGE;
						}

						sbSAS.append(": Bundle-Version=").append(jarBundleVersion).append('\n');
					} catch (IOException ioe) {
						// A jar that cannot be opened still gets a line, ending in the error
						// message instead of a version.
						sbSAS.append(": ").append(SimulationAppProperties.LOCATE_JAR_ERROR_MESSAGE).append('\n');
					}
				} else {
					sbOther.append(cpEntry).append('\n');
				}
			}
			String[] returnStringArray = { sbSAS.toString(), sbOther.toString() };
			return returnStringArray;
		}
	}
}
