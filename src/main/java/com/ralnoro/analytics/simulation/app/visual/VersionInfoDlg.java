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

/**
 * Brings up a dialog box showing the versions of SAS jar files in the CLASSPATH, as well as any
 * other entries in the CLASSPATH.
 */
class VersionInfoDlg extends AboutInfoDlg
{
   VersionInfoDlg()
   {
      super(SimulationAppProperties.VERSION_INFO_ACTION_LABEL);
   }

   /**
    * @return JComponent that shows version info.
    */
   JComponent getMainComponent()
   {
      return new VersionInfoPanel();
   }

   /**
    ** Displays the versions of the SAS jar files and the other classpath entries.
    */
   class VersionInfoPanel extends MainPanel
   {
      /**
       * Builds a panel to display the versions of the SAS jar files and the other classpath
       * entries.
       */
      VersionInfoPanel()
      {
         JTextPane textPane = getTextPane();
         StyledDocument doc = textPane.getStyledDocument();
         // get default style
         Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
         // plain style
         Style plainStyle = doc.addStyle("Plain", defaultStyle);
         StyleConstants.setFontFamily(plainStyle, "SansSerif");
         StyleConstants.setFontSize(plainStyle, 12);
         Style boldStyle = doc.addStyle("Bold", plainStyle);
         StyleConstants.setBold(boldStyle, true);

         // Index 0 holds the SAS jar lines and index 1 the other classpath entries.
         String[] versionInfoStrings = getVersionInfoStrings();
         try
         {
            doc.insertString(doc.getLength(), SimulationAppProperties.SAS_JAR_TXT_HEADER + "\n",
                  boldStyle);
            doc.insertString(doc.getLength(), versionInfoStrings[0], plainStyle);
            doc.insertString(doc.getLength(), "\n" + SimulationAppProperties.OTHER_CLASSPATH_TXT_HEADER + "\n",
                  boldStyle);
            doc.insertString(doc.getLength(), versionInfoStrings[1], plainStyle);
            // The whole text becomes the accessible name, so assistive technology can read the
            // panel as one string.
            textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
         }
         catch (BadLocationException ble)
         {
            System.err.println(ble);
            ble.printStackTrace(System.err);
         }
      }

      /**
       * Returns an array for Strings, one containing SAS JAR information, the other other Java
       * classpath components.
       * @return String array that contains SAS JAR version info at index 0 and the other classpath
       *         entries at index 1
       */
      private String[] getVersionInfoStrings()
      {
         StringBuffer sbSAS = new StringBuffer();
         StringBuffer sbOther = new StringBuffer();

         String classpath = System.getProperty("java.class.path");
         // StringTokenizer skips empty entries, such as those from doubled separators.
         StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
         while (st.hasMoreTokens())
         {
            String cpEntry = st.nextToken();
            // An entry counts as a SAS jar when a file name starts with "sas." and ends in ".jar",
            // for example ".../lib/sas.core.jar". The match is case-sensitive.
            if (cpEntry.contains(File.separator + "sas.") && cpEntry.endsWith(".jar"))
            {
               // The path is appended before the jar is opened, so every SAS line starts with the
               // path even when opening fails.
               sbSAS.append(cpEntry);
               try (JarFile jarFile = new JarFile(cpEntry))
               {
                  Manifest manifest = jarFile.getManifest();
                  String versionAttrName = "Bundle-Version";
                  String jarBundleVersion = null;
                  if (manifest != null)
                  {
                     Attributes attrs = manifest.getMainAttributes();
                     jarBundleVersion = attrs.getValue(versionAttrName);
                  }
                  // A missing manifest or missing Bundle-Version attribute shows a placeholder
                  // message instead of a version.
                  if (jarBundleVersion == null)
                     jarBundleVersion = SimulationAppProperties.SPECIFY_VERSION_ERROR_MESSAGE;
                  sbSAS.append(": " + versionAttrName + "=");
                  sbSAS.append(jarBundleVersion);
                  sbSAS.append("\n");
               }
               catch (IOException ioe)
               {
                  // An unreadable or absent jar file ends the line with a locate error, not a
                  // version.
                  sbSAS.append(": " + SimulationAppProperties.LOCATE_JAR_ERROR_MESSAGE + "\n");
               }
            }
            else
            {
               // process everything else
               sbOther.append(cpEntry);
               sbOther.append("\n");
            }
         }

         String[] returnStringArray = new String[]
         {
               sbSAS.toString(), sbOther.toString()
         };
         return returnStringArray;
      }
   }
}
