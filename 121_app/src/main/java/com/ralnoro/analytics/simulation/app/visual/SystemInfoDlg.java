/*
 * Fills the dialog's text pane with selected Java system properties, grouped under bold headers
 * for runtime, paths, user, operating system and processor. Each entry is written as the property
 * name, " = " and its value in a plain SansSerif 12 style. Path lists are split at the platform
 * path separator onto indented lines. Once the text is built, all of it is also set as the pane's
 * accessible name.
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

class SystemInfoDlg extends AboutInfoDlg
{
    SystemInfoDlg()
    {
        super(SimulationAppProperties.SYSTEM_INFO_ACTION_LABEL);
    }
 
    /**
     * Supplies the panel the base dialog shows as its main content; each call builds a new one
     * from freshly read properties.
     */
    @Override
    JComponent getMainComponent()
    {
        return new SystemInfoPanel();
    }
 
    class SystemInfoPanel extends MainPanel
    {
        SystemInfoPanel()
        {
            JTextPane textPane = getTextPane();
            StyledDocument doc = textPane.getStyledDocument();
 
            // add default styles to the document
            Style defaultStyle =
                StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
 
            // Styles are registered on the document itself. Bold is derived from Plain, so it
            // inherits the family and size and only adds weight.
            Style plainStyle = doc.addStyle("Plain", defaultStyle);
            StyleConstants.setFontFamily(plainStyle, "SansSerif");
            StyleConstants.setFontSize(plainStyle, 12);
 
            Style boldStyle = doc.addStyle("Bold", plainStyle);
            StyleConstants.setBold(boldStyle, true);
 
            // Fill in the system information text
            String separator = " = ";
 
            // inserting text into the text pane
            Properties props = System.getProperties();
            // Every insert goes at doc.getLength(), so sections appear in the order they are
            // written here.
            try
            {
                doc.insertString(
                    doc.getLength(),
                    SimulationAppProperties.JAVA_INFO_TXT_HEADER + "\n",
                    boldStyle );
                    
                for( String propName : new String[] {
                    "java.runtime.name",
                    "java.runtime.version",
                    "java.vm.vendor",
                    "java.home" } )
                {
                    doc.insertString(doc.getLength(), propName, plainStyle);
                    // A property missing from this JVM is concatenated as the text null.
                    doc.insertString(
                        doc.getLength(),
                        separator + props.getProperty(propName) + "\n",
                        plainStyle );
                }
                doc.insertString(
                    doc.getLength(),
                    "\n" + SimulationAppProperties.PATH_INFO_TXT_HEADER + "\n",
                    boldStyle );
                
                for( String propName : new String[]{
                    "java.class.path",
                    "java.ext.dirs",
                    "java.library.path",
                    "sun.boot.library.path",
                    "sun.boot.class.path" } )
                {
                    doc.insertString( doc.getLength(), propName, plainStyle );
                    // replaceAll treats the separator as a regular expression. With ":" a class
                    // path of a.jar:b.jar becomes a.jar: followed by a new line and three spaces
                    // before b.jar. String.valueOf turns an absent property into null instead of
                    // failing.
                    doc.insertString(
                        doc.getLength(),
                        separator + String.valueOf(props.getProperty(propName)).
                            replaceAll( File.pathSeparator, File.pathSeparator+"\n"+"   " ) + "\n",
                        plainStyle );
                }
                doc.insertString(
                    doc.getLength(),
                    "\n" + SimulationAppProperties.USER_INFO_TXT_HEADER + "\n",
                    boldStyle );
                
                for( String propName : new String[]{
                    "user.name",
                    "user.country",
                    "user.language" } )
                {
                    doc.insertString(doc.getLength(), propName, plainStyle);
                    doc.insertString(
                        doc.getLength(),
                        separator + props.getProperty(propName) + "\n",
                        plainStyle );
                }
                doc.insertString(
                    doc.getLength(),
                    "\n" + SimulationAppProperties.OS_INFO_TXT_HEADER + "\n",
                    boldStyle );
                
                for( String propName : new String[]{
                    "os.name",
                    "os.version",
                    "sun.os.patch.level",
                    "os.arch" } )
                {
                    doc.insertString(doc.getLength(), propName, plainStyle);
                    doc.insertString(
                        doc.getLength(),
                        separator + props.getProperty(propName) + "\n",
                        plainStyle );
                }
                doc.insertString(
                    doc.getLength(),
                    "\n" + SimulationAppProperties.COMPUTER_INFO_TXT_HEADER + "\n",
                    boldStyle );
                
                for( String propName : new String[]{
                    "sun.cpu.isalist" } )
                {
                    doc.insertString(doc.getLength(), propName, plainStyle);
                    doc.insertString(
                        doc.getLength(),
                        separator + props.getProperty(propName) + "\n",
                        plainStyle );
                }
                // Reading the finished text back gives assistive tools the full listing as the
                // pane's name.
                textPane.getAccessibleContext().setAccessibleName( doc.getText(0,doc.getLength()) );
            }
            catch( BadLocationException ble )
            {
                // If an insert fails, the error goes to standard error and the pane keeps whatever
                // text was inserted before it.
                System.err.println( ble );
                ble.printStackTrace(System.err);
            }
        }
    }
}
