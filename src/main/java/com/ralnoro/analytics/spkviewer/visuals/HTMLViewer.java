/*
 * Shows read-only HTML in a Swing text pane whose editor kit changes both parsing and view
 * creation. The kit wraps the default parser so each FONT start tag with a face attribute reaches
 * the document builder with the face sans-serif. Its view factory asks the viewer's ImageProvider
 * for each img element's src and builds an EMImageView when an image comes back, or the stock view
 * otherwise. The provider and style sheet are set before text is loaded, and main reads an HTML
 * file and an optional CSS file into a frame.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMImageView;
import java.awt.BorderLayout;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class HTMLViewer extends JTextPane
{
  /**
   * Created once per viewer; this one kit holds the style sheet from setStyleSheet as well as the
   * custom parser and factory.
   */
  HTMLEditorKit _editorKit = new CustomHTMLEditorKit();
  /**
   * Stays null until setImageProvider is called, and while it is null every img element gets the
   * default HTML view.
   */
  ImageProvider _imageHandler = null;
  public HTMLViewer()
  {
    setup();
  }
  
  public void setImageProvider(ImageProvider handler)
  {
    _imageHandler = handler;
  }
  
  public ImageProvider getImageProvider() {
  	return _imageHandler;
  }
  
  private void setup()
  {
    setEditorKit(_editorKit);
  }
  
  /**
   * Each call loads the text, moves the caret to the start so a scrolled view opens at the top,
   * and makes the pane read-only.
   */
  public void setText(String text)
  {
    super.setText(text);
    setCaretPosition(0);
    setEditable(false);
  }
  
  /**
   * Only the kit's sheet changes, so main creates a new document after calling this.
   */
  public void setStyleSheet(StyleSheet styleSheet)
  {
    _editorKit.setStyleSheet(styleSheet);
  }
  
    class CustomHTMLEditorKit extends HTMLEditorKit {
                /**
                 * A single factory per kit, returned for every view request.
                 */
                final ViewFactory defaultFactory = new FixedHTMLFactory();
                public ViewFactory getViewFactory() {
                        return defaultFactory;
                }
        
        public HTMLEditorKit.Parser getParser()
        {
          // Wraps the parser HTMLEditorKit would use, so parsing is unchanged and only the
          // callbacks are filtered.
          return new CustomHTMLParser(super.getParser());
        }
        
        protected class CustomHTMLParser extends HTMLEditorKit.Parser
        {
          CustomParser _callback;
          HTMLEditorKit.Parser _delegate;
          
          public CustomHTMLParser(HTMLEditorKit.Parser delegate)
          {
            _delegate = delegate;
          }
          
          public void parse(Reader reader, HTMLEditorKit.ParserCallback callback, boolean ignoreCS) throws IOException
          {
            // The wrapping callback is built on the first parse and then reused, and the delegate
            // always gets true for the charset-ignore flag, whatever the caller passed.
            if (_callback == null)
            {
              _callback = new CustomParser(callback);
            }
            _delegate.parse(reader, _callback, true);
          }
          
        }
        
        /**
         * Passes every callback straight through except handleStartTag.
         */
        protected class CustomParser extends HTMLEditorKit.ParserCallback
        {
          HTMLEditorKit.ParserCallback _delegate;
          public CustomParser(HTMLEditorKit.ParserCallback delegate)
          {
            _delegate = delegate;
          }

          public void flush() throws BadLocationException
          {
            _delegate.flush();
          }

          public void handleEndOfLineString(String eol)
          {
            _delegate.handleEndOfLineString(eol);
          }
          
          public void handleComment(char[] data, int pos)
          {
            _delegate.handleComment(data,pos);
          }
          
          public void handleEndTag(HTML.Tag t, int pos)
          {
            _delegate.handleEndTag(t, pos);
          }
          
          public void handleText(char[] data, int pos)
          {
            _delegate.handleText(data, pos);
          }

          public void handleError(String errorMsg, int pos) {
            _delegate.handleError(errorMsg, pos);
          }

          public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
            _delegate.handleSimpleTag(tag, attributes, pos);
          }

          public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
          {
            // Replace any font face with a generic sans-serif face
            if (tag == HTML.Tag.FONT)
            {
              // A FONT tag without a face attribute is left alone, and only start tags are
              // rewritten here.
              if (attributes.isDefined(HTML.Attribute.FACE))
              {
                attributes.removeAttribute(HTML.Attribute.FACE);
                attributes.addAttribute(HTML.Attribute.FACE, "sans-serif");
              }
            }
            _delegate.handleStartTag(tag,attributes,pos);
          }
        }
            class FixedHTMLFactory extends HTMLFactory {
                public View create(Element elem) {

                        Object o = elem.getAttributes().
                                        getAttribute(StyleConstants.NameAttribute);
                        HTML.Tag kind = (HTML.Tag)o;
                        // An image is used only when a provider is set, the src is non-null and
                        // the provider returns non-null; otherwise the element falls through to
                        // the stock view.
                        if (kind == HTML.Tag.IMG) {
                                ImageProvider handler = HTMLViewer.this.getImageProvider();
                                Object srcAttr = elem.getAttributes().getAttribute(HTML.Attribute.SRC);
                                String src = srcAttr == null ? null : srcAttr.toString();
                                if (handler != null && src != null) {
                                        Image image = handler.getImage(src);
                                        if (image != null) {
                                                ImageIcon ii = new ImageIcon();
                                                ii.setImage(image);
                                                return new EMImageView(elem, image);
                                        }
                                }
                        }
                        // All other tags are delegated to the normal factory.
                        return super.create(elem);
                }
            }
        }
  
  public static void main(String[] args) throws Throwable
  {
    // With no file argument it exits with status 0 without opening anything.
    if (args.length < 1)
    {
      System.exit(0);
    }
    FileReader reader = new FileReader(args[0]);
    BufferedReader buf = new BufferedReader(reader);
    StringBuffer txt = new StringBuffer();
    JFrame f = new JFrame();
    f.setSize(500, 400);
    f.getContentPane().setLayout(new BorderLayout());
    HTMLViewer viewer = new HTMLViewer();
    // Returns the same bundled image for every name; a load failure is printed, and the null
    // result sends the element to the default view.
    ImageProvider provider = new ImageProvider() {
	public Image getImage(String name) {
                try {
                        return ImageLoader.getImage("images/em5.jpg");
                } catch (Throwable t) {
                        t.printStackTrace();
                }
                return null;
	}
    };
    viewer.setImageProvider(provider);
    f.getContentPane().add(new JScrollPane(viewer), BorderLayout.CENTER);
    String line;
    // Each line gets its newline back, so the text always ends with a newline.
    while ((line = buf.readLine()) != null){
      txt.append(line).append("\n");
    }
    buf.close();
    // A second argument names a CSS file; the sheet goes on the kit before the new document is
    // created so that document picks it up, and the text is loaded only afterwards, into that
    // document.
    if (args.length > 1)
    {
      StyleSheet styleSheet = new StyleSheet();
      styleSheet.importStyleSheet(new File(args[1]).toURL());
      viewer.setStyleSheet(styleSheet);
      viewer.setDocument(viewer.getEditorKit().createDefaultDocument());
    }
    viewer.setText(txt.toString());
    // Disables the pane after the text is loaded, on top of the read-only flag that setText sets.
    viewer.setEnabled(false);
    f.setVisible(true);
        
  }
}
