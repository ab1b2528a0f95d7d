/*
 * Loads component definitions from classpath XML resources named in the constructor and turns them
 * into a ComponentMap with icon data attached. Each named file is parsed, passed through the base
 * class's transformer into a new DOM, and the resulting documents go to ComponentMap's node
 * constructor; then each component's small and large icons are read from resources. Any failure
 * while parsing or transforming aborts the whole load as a ComponentFactoryException, while icon
 * failures are only reported through error and skipped.
 */
package com.ralnoro.analytics.eminer.components;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DefaultComponentFactory extends ComponentFactoryBase {
    
    //---- Constructors

        /**
         * Create a default component factory. This loads the tool definition
         * files from the com/ralnoro/analytics/eminer/components classpath resources. The
         * file names must correspond to the xxx.xml file names.
         */
        public DefaultComponentFactory(String[] components) {
                
                if (components == null) {
                        throw new IllegalArgumentException ("components cannot be null");
                }
                // Copies the array, so later changes to the caller's array do not change which
                // files are loaded.
                _components = new String[components.length];
                System.arraycopy(components, 0, _components, 0, components.length);
        }
    
    // Load the components
    
        public ComponentMap getComponents() throws ComponentFactoryException {
                
                try {
                        Transformer transformer = getTransformer();
                
                        DocumentBuilderFactory validatingFactory = DocumentBuilderFactory.newInstance();
                        // Validation is off despite the variable names; the handler below still
                        // turns every parser error and even warnings into exceptions that end the
                        // load.
                        validatingFactory.setValidating(false);
                        DocumentBuilder validatingBuilder = validatingFactory.newDocumentBuilder();
                        validatingBuilder.setErrorHandler(new ErrorHandler() {
                            public void error(SAXParseException exception) throws SAXException {
                                throw exception;
                            }
                            public void fatalError(SAXParseException exception) throws SAXException {
                                throw exception;
                            }
                            public void warning(SAXParseException exception) throws SAXException {
                                throw exception;
                            }
                        });
                        validatingBuilder.setEntityResolver(new ComponentEntityResolver());       
                        
                        ArrayList documents = new ArrayList();
                        for (int i=0; i<_components.length; i++) {
                                
                                // A name such as "filter" resolves to filter.xml in the components
                                // resource folder; a missing resource makes getResource return
                                // null, so this call throws and ends the whole load.
                                String xmlString = getClass().getResource("/com/ralnoro/analytics/eminer/components/"+_components[i]+".xml").toExternalForm();
                                Document document = validatingBuilder.parse(xmlString);
                                DOMResult mergedDoc = new DOMResult();
                                Source source = new DOMSource(document);
                                // The output lands in a fresh DOMResult whose node is a Document,
                                // which the ComponentMap node constructor casts to.
                                transformer.transform(source, mergedDoc);
                                documents.add (mergedDoc.getNode());
                        }
                        ComponentMap cmap = new ComponentMap((Node[])documents.toArray(new Node[documents.size()]));
                                                
                        // Iterating through cmap.iterator() also sorts the map's list by display
                        // name.
                        for (Iterator iterator = cmap.iterator(); iterator.hasNext();) {
                            ComponentInfo comp = (ComponentInfo)iterator.next();
                            try {
                                // get icons from classpath resources
                                loadIconsForComponent(comp);
                            } catch (Throwable t) {
                                error(t.getMessage());
                            }
                        }                           
                        return cmap;
                }
                catch (Throwable t) {
                        // Only the message of the original failure is kept.
                        throw new ComponentFactoryException(t.getMessage());
                }
        }

    /**
     * The same icon file name is looked up under both the gif16 and gif32 folders; a missing file
     * leaves that icon data null.
     */
    private void loadIconsForComponent(ComponentInfo comp) throws IOException {
        String iconName = comp.getIcon();
        comp.setSmallIconData(getBytesFromResource("/com/ralnoro/analytics/eminer/components/gif16/" + iconName));
        comp.setLargeIconData(getBytesFromResource("/com/ralnoro/analytics/eminer/components/gif32/" + iconName));
    }
    
    /**
     * Reads the whole resource in 2048-byte chunks, growing the result on each read; a 5000-byte
     * file grows it to 2048, 4096 and then 5000 bytes. Returns null on any failure, including a
     * missing resource, for which getResourceAsStream returns null.
     */
    private byte[] getBytesFromResource(String resource) {
        try {
                InputStream is = DefaultComponentFactory.class.getResourceAsStream(resource);
                byte[] bytes = new byte[0];
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) >= 0) {
                    byte[] newBytes = new byte[bytes.length+len];
                    if (bytes.length > 0) {
                        System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
                    }
                    if (len > 0) { // guard against len=0
                        System.arraycopy(buf, 0, newBytes, bytes.length, len);
                    }
                    bytes = newBytes;
                }
                is.close();
                return bytes;
        } catch (Throwable t) {
            return null;
        }        
    }

        private String[] _components;
    
}
