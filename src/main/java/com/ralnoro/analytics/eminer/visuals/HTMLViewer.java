/*
 * Shows HTML read-only in a text pane through its own editor kit. The kit's view factory builds
 * image views from images handed out by an ImageProvider. Its parser wraps the standard one so
 * that every font face in FONT start tags becomes sans-serif before the document is built. setText
 * moves the caret to the top and turns editing off each time, and setStyleSheet changes the kit's
 * style sheet, which a document created afterwards uses. main is a standalone demo that loads an
 * HTML file and an optional style sheet into a frame.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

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

/**
 * read-only html view
 * images can come from an ImageProvider, styles from a style sheet
 */
public class HTMLViewer extends JTextPane {

    /**
     * own html editor kit for images and fonts
     */
    class CustomHTMLEditorKit extends HTMLEditorKit {

        /**
         * creates image views from the image provider
         *
         */
        class FixedHTMLFactory extends
                HTMLFactory {

            /**
             * For an IMG element the provider is asked for the image named by its SRC attribute.
             * An EMImageView is built only when a provider is set, SRC is present and an image
             * comes back; every other element, including images the provider cannot supply, falls
             * back to the standard view.
             */
            public View create(Element elem) {
                Object o = elem.getAttributes().getAttribute(
                        StyleConstants.NameAttribute);
                HTML.Tag kind = (HTML.Tag) o;
                if (kind == HTML.Tag.IMG) {
                    ImageProvider handler = getImageProvider();
                    Object srcAttr = elem.getAttributes().getAttribute(HTML.Attribute.SRC);
                    String src = srcAttr == null ? null : srcAttr.toString();
                    if(handler != null && src != null){
                        Image image = handler.getImage(src);
                        if(image != null){
		                    ImageIcon ii = new ImageIcon();
		                    ii.setImage(image);
                            return new EMImageView(elem, image);
                        }
                    }
                }
                return super.create(elem);
            }
        };

        /**
         * One factory instance serves every view request of this kit.
         */
        final ViewFactory defaultFactory = new FixedHTMLFactory();

        public ViewFactory getViewFactory() {
            return defaultFactory;
        }

        /**
         * modify parser to convert font faces to base java fonts
         */
        public HTMLEditorKit.Parser getParser() {
           // Each call wraps a fresh standard parser, so the font substitution applies to every
           // document the kit reads.
           return new CustomHTMLParser(super.getParser());
        }
 
        /**
         * funnels parsing through CustomParser
         */
        protected class CustomHTMLParser extends HTMLEditorKit.Parser{
            CustomParser _callback;
            HTMLEditorKit.Parser _delegate;
            
            public CustomHTMLParser(HTMLEditorKit.Parser delegate){
                _delegate = delegate;
            }
            
            public void parse(Reader r, HTMLEditorKit.ParserCallback cb, boolean ignoreCS) throws IOException {
                // The wrapping callback is made on the first parse and kept for later calls; the
                // delegate parser is always told to ignore the charset, whatever ignoreCS holds.
                if(_callback == null){
                    _callback = new CustomParser(cb);
                }
                _delegate.parse(r, _callback, true);
            }
                    
        }
        
        /**
         * replaces font faces with sans-serif before delegating
         */
        protected class CustomParser extends HTMLEditorKit.ParserCallback{
            HTMLEditorKit.ParserCallback _delegate;
            
            public CustomParser(HTMLEditorKit.ParserCallback delegate){
                _delegate = delegate;
            }
            
            /**
             * Every callback except handleStartTag is forwarded unchanged to the wrapped callback.
             */
            public void flush() throws BadLocationException { 
                _delegate.flush();
            }
            
            public void handleEndOfLineString(String eol){
                _delegate.handleEndOfLineString(eol);
            }
            public void handleComment(char[] data, int pos){
                _delegate.handleComment(data, pos);
            }
            public void handleEndTag(HTML.Tag t, int pos){
                _delegate.handleEndTag(t, pos);
            }
            public void handleText(char[] data, int pos){
                _delegate.handleText(data, pos);
            }
            public void handleError(String errorMsg, int pos){
                _delegate.handleError(errorMsg, pos);
            }
            public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos){
                _delegate.handleSimpleTag(t, a, pos);
            }
            public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos){
                // For example, a start tag <font face="Times" color="red"> reaches the delegate
                // with face "sans-serif" and its color unchanged; other tags and FONT tags without
                // a face pass through untouched.
                if(t == HTML.Tag.FONT){
                    for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
                        Object key = e.nextElement();

                        if (key == HTML.Attribute.FACE) {
                            a.removeAttribute(key);
                            a.addAttribute(HTML.Attribute.FACE, "sans-serif");
                            // Leaving the loop right after the change avoids reading on through an
                            // enumeration of the set that was just modified.
                            break;
                        }
                    }

                }
                _delegate.handleStartTag(t, a, pos);
            }
        }
    }
    HTMLEditorKit _editorKit = new CustomHTMLEditorKit();

    public HTMLViewer() {
        super();
        setup();
    }

    /**
     * Null until setImageProvider is called; while it is null, images use the standard views.
     */
    ImageProvider _imageHandler = null;

    /**
     * sets the callback that provides images
     * @param handler
     */
    public void setImageProvider(ImageProvider handler){
        _imageHandler = handler;
    }
    
    public ImageProvider getImageProvider(){
        return _imageHandler;
    }
    
    private void setup() {
        setEditorKit(_editorKit);
    }

    public void setText(String s){
        super.setText(s);
        // Each new text is shown from its start and left read-only.
        setCaretPosition(0);
        setEditable(false);
    }
    
    public void setStyleSheet(StyleSheet s){
        // main creates a new default document after this call so that the following setText is
        // styled by the new sheet.
        _editorKit.setStyleSheet(s);
    }
    
    
    public static void main(String[] args) throws Throwable {
            if(args.length < 1){
                System.out.println("need name of html file");
                System.exit(0);
            }
            FileReader reader = new FileReader(args[0]);
            BufferedReader buf = new BufferedReader(reader);
            StringBuffer txt = new StringBuffer();
            JFrame f = new JFrame();
            f.setSize(500, 400);
            f.getContentPane().setLayout(new BorderLayout());
            HTMLViewer viewer = new HTMLViewer();
           // The demo provider ignores the requested name and returns one bundled image for every
           // IMG, or null if loading fails.
           ImageProvider provider = new ImageProvider(){
               public Image getImage(String name){
                   try{
		                return ImageLoader.getImage("images/em5.jpg");
                   }catch(Throwable t){
                       t.printStackTrace();
                       return null;
                   }
               }
           };
           viewer.setImageProvider(provider);
            f.getContentPane().add(new JScrollPane(viewer), BorderLayout.CENTER);
        String line;
        while((line=buf.readLine()) != null){
            txt.append(line).append("\n");
        }
        buf.close();
        // A second argument names a style sheet file, which is imported and installed before a
        // fresh document replaces the current one.
        if(args.length > 1){
            StyleSheet s = new StyleSheet();
            s.importStyleSheet(new File(args[1]).toURL());
            viewer.setStyleSheet(s);
            viewer.setDocument(viewer.getEditorKit().createDefaultDocument());
        }
        viewer.setText(txt.toString());
        viewer.setEnabled(false);        
            f.setVisible(true);        
    }
    
}
