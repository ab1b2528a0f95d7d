/*
 * Builds the Help About dialog, which has a single OK button. createPromptContents assembles the
 * text from resource-bundle patterns, filling them with the release and build from metadata, the
 * SAS version from the main view's session, the JVM version and the fixed stream encoding. It then
 * places that text beside the application icon.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a prompt that displays information regarding the version of the application.
 * 
 */
public class HelpAboutPrompt
 extends PromptBuilder {

  public HelpAboutPrompt(View parent) {
    // The dialog is owned by the top-level window that contains the parent view's component, and
    // the cast requires that window to be a Frame.
    super((Frame) getTopLevelWindow(parent.getComponent()));
    setPromptButtonTypes(new String[] { "OK" });
    return;
  }

  /**
   * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#getRiskItem()
   */
  public RiskItem getRiskItem() {
    return null;
  }

  /**
   * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
   */
  protected Component createPromptContents() {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    setTitle(rb.getString(rbkey + "title"));
    // The contents
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, true);
    // This pattern takes two arguments: {0} is the global version and {1} is the client build.
    MessageFormat format =
      new MessageFormat(rb.getString(rbkey + "text.release"));
    pw.println(rb.getString(rbkey + "text.edition"));
    try {
      // Risk release and edition
      String build = MetaData.getProperty("client.build");
      String release =
        format.format(new Object[] {
          MetaData.getProperty("global.version"),
          build });
      pw.println(release);
    }
    catch (MetaDataException me) {
      // The writers are replaced so that the exception message holds only the stack trace and not
      // the partial dialog text. The prompt is then not built.
      sw = new StringWriter();
      pw = new PrintWriter(sw, true);
      me.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }
    // Add some blank space
    pw.println();
    // SAS release
    String release =
      MainView.getView().getSession().getSASVersion();
    format =
      new MessageFormat(rb.getString(rbkey + "text.sas.release"));
    pw.println(format.format(new String[] { release }));
    // Risk JVM information
    format =
      new MessageFormat(rb.getString(rbkey + "text.java.release"));
    pw.println(format.format(
      new String[] { System.getProperty("java.version") }));
    // Information on the XML format used for streams
    format =
      new MessageFormat(rb.getString(rbkey + "text.xml.encoding"));
    pw.println(format.format(new String[] { "UTF-16" }));
    // Gap
    pw.println();
    pw.println();
    // Anything else
    pw.println(rb.getString(rbkey + "text"));
    // The top-level panel
    JPanel panel = 
      new JPanel(new BorderLayout()) {
      public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // This pads the layout's preferred size by 16 pixels in width and 18 in height, leaving
        // room around the icon and the text.
        dim.width += 16;
        dim.height += 18;
        return dim;
      }
    };
    Insets insets = new Insets(7, 7, 7, 7);
    // The icon
    JLabel label = new JLabel();
    label.setIcon(ImageCache.getIcon("riskappl.gif"));
    GridBag.addTo(panel, label, 0, 0, 1, 1, 0, 0, insets);
    // The message
    label = new JMultiLineLabel(sw.toString());
    // Top alignment keeps a short message level with the icon instead of centring it vertically.
    label.setVerticalAlignment(label.TOP);
    GridBag.addTo(panel, label, 1, 0, 1, 2, 1, 1, insets);
    return panel;
  }

}
