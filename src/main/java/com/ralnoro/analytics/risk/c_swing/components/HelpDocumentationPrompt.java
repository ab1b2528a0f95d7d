/*
 * Shows a help dialog whose HTML body is read from a locale-specific class-path resource, with its
 * placeholders filled by MessageFormat. The HTML is shown in a read-only, scrollable JEditorPane
 * under the application title. The panel is built on the first call and cached in _contents.
 * Frame-targeted link clicks go back to the HTML document, and other activated links are handed to
 * the Windows shell's start command.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpDocumentationPrompt
 extends PromptBuilder {

  /**
   * This caches the panel built by createPromptContents, so the help file is read and formatted
   * only once for each instance.
   */
  JPanel _contents = null;
  JEditorPane _pane = null;
  boolean _firstTimeOpen = true;

  public HelpDocumentationPrompt() {
    super(getTopLevelWindow(MainView.getView().getComponent()));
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
    // Later calls return the same panel and pane, so a locale change made after the first display
    // is not reflected.
    if (_contents != null) {
      return _contents;
    }
    setTitle(ResourceManager.getResource(
      HelpDocumentationPrompt.class,
      "HelpDocumentationPrompt.title.txt"));

    // Embedded HTML code
    _pane = new JEditorPane();
    _pane.setContentType("text/html");
    _pane.setText(constructHTMLMessage());
    _pane.setEditable(false);
    // Have some blank space around the text
    _pane.setMargin(new Insets(25, 25, 25, 25));
    // Listen for clicks on the link
    _pane.addHyperlinkListener(new SimpleLinkListener1(_pane));
    // Add this so that there is a scroll capability
    JScrollPane jsp = new JScrollPane(_pane);

    // The contents
    _contents = new JPanel(new BorderLayout());
    _contents.add(jsp, BorderLayout.CENTER);
    // Describe this
    JLabel label = new JLabel(
      AbstractSystemManager.getInstance().getApplicationTitle(),
      JLabel.CENTER);
    label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    _contents.add(label, BorderLayout.NORTH);
    // Add some spacing
    _contents.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    return _contents;
  }

  /**
   * Builds the resource name without its extension. For example, base "HelpDocumentation" with
   * "fr" and "CA" gives "HelpDocumentation_fr_CA", and with an empty country it gives
   * "HelpDocumentation_fr". A non-empty variant always adds all three parts, so "de", "" and
   * "POSIX" give "HelpDocumentation_de__POSIX".
   */
  protected String getHTMLFileName(
    String language,
    String country,
    String variant,
    String baseName) {
    StringBuilder sb = new StringBuilder(baseName);
    sb.append('_');
    if (!StringUtility.isNullOrEmpty(variant)) {
      sb.append(language).append('_').append(country).append('_').append(
        variant);
    }
    else {
      if (!StringUtility.isNullOrEmpty(country)) {
        sb.append(language).append('_').append(country);
      }
      else {
        sb.append(language);
      }
    }
    return sb.toString();
  }

  /**
   * Tries language_country_variant, then language_country, then language, then the bare base name,
   * and returns the first resource found. If none exists, it returns null.
   */
  protected InputStream getHTMLStream(Locale locale) {
    String baseName = "HelpDocumentation";
    if (locale == null) {
      return HelpDocumentationPrompt.class
        .getResourceAsStream(baseName + ".html");
    }
    else {
      String language = locale.getLanguage();
      // An empty language, as in the root locale, skips straight to the base file.
      if (StringUtility.isNullOrEmpty(language)) {
        return HelpDocumentationPrompt.class
          .getResourceAsStream(baseName + ".html");
      }
      String country = locale.getCountry();
      String variant = locale.getVariant();
      InputStream is =
        HelpDocumentationPrompt.class.
          getResourceAsStream(getHTMLFileName(
              language,
              country,
              variant,
              baseName) +
            ".html");
      if (is != null) {
        return is;
      }
      is =
        HelpDocumentationPrompt.class.getResourceAsStream(
            getHTMLFileName(language, country, "", baseName) + ".html");
      if (is != null) {
        return is;
      }
      is =
        HelpDocumentationPrompt.class.
          getResourceAsStream(getHTMLFileName(language, "", "", baseName) +
            ".html");
      if (is != null) {
        return is;
      }
      else {
        return HelpDocumentationPrompt.class
          .getResourceAsStream(baseName + ".html");
      }
    }
  }

  /**
   * The lines are joined without newlines and then formatted with the three default values as {0},
   * {1} and {2}. MessageFormat treats single quotes as escapes, so a literal apostrophe in the
   * HTML must be written twice. A null stream makes the InputStreamReader constructor throw
   * NullPointerException.
   */
  protected String constructHTMLMessage(Locale locale) {
    Object[] defaultValues =
      {
        "http://support.ralnoro.com/documentation/onlinedoc/riskdimen/index.html",
        "sas",
        "<password>" };
    BufferedReader br =
      new BufferedReader(new InputStreamReader(getHTMLStream(locale)));
    // This is only the initial capacity, and the builder grows past it.
    int CHARS_PER_PAGE = 5000;
    StringBuilder builder =
      new StringBuilder(CHARS_PER_PAGE);
    try {
      String line = br.readLine();
      while (line != null) {
        builder.append(line);
        // A newline would not be necessary for the HTML.
        line = br.readLine();
      }
    }
    catch (IOException ignore) {
      // Ignore it.
    }
    finally {
      try {
        br.close();
      }
      catch (IOException ignore) {
        // Ignore it.
      }
    }
    String htmlformat = builder.toString();
    String html = MessageFormat.format(htmlformat, defaultValues);
    return html;
  }

  /**
   * Any exception from the locale lookup, such as NullPointerException from a missing file or
   * IllegalArgumentException from a malformed pattern, causes one retry with the base file.
   * Exceptions from that retry propagate.
   */
  protected String constructHTMLMessage() {
    try {
      return constructHTMLMessage(Locale.getDefault());
    }
    catch (Exception e) {
      return constructHTMLMessage(null);
    }
  }

  public boolean doRepack() {
    return true;
  }

  public class SimpleLinkListener1
   implements HyperlinkListener {

    private JEditorPane pane;

    public SimpleLinkListener1(JEditorPane jep) {
      pane = jep;
    }

    public void hyperlinkUpdate(HyperlinkEvent he) {
      HyperlinkEvent.EventType type = he.getEventType();
      // Only ENTERED and EXITED are ignored, so any other event type, in practice ACTIVATED, is
      // acted on.
      if (type == HyperlinkEvent.EventType.ENTERED) {
        // Nothing to do when the mouse enters the link
      }
      else if (type == HyperlinkEvent.EventType.EXITED) {
        // Nothing to do when the mouse leaves the link
      }
      else {
        // A link inside an HTML frameset is loaded by the document itself into its target frame.
        if (he instanceof HTMLFrameHyperlinkEvent) {
          HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) he;
          HTMLDocument doc = (HTMLDocument) pane.getDocument();
          doc.processHTMLFrameHyperlinkEvent(evt);
        }
        else {
          try {
            // Let the system open the page pointed to: HTML file or URL.
            String[] cmd =
              {
                "cmd",
                "/C",
                "start",
                he.getURL().toString() };
            // This asks the Windows command shell to open the URL with its associated program.
            // Where cmd is absent, start throws IOException. If the link had no valid URL,
            // getURL() returns null and the toString call throws NullPointerException. Both
            // exceptions reach the generic catch, which prints the stack trace.
            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.start();
          }
          catch (FileNotFoundException fnfe) {
            // This replaces the pane's whole HTML with the message. Because the pane is cached,
            // the help text stays replaced for this instance.
            pane.setText("Could not open file: <tt>" + he.getURL() + "</tt>."
              + "<hr>");
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

}
