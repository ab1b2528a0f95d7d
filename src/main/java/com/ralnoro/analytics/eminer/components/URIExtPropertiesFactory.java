/*
 * Loads component definitions from the XML files in one directory and resolves their icon files
 * from sibling gif16 and gif32 directories. getComponents filters the directory listing and hands
 * the files to readExtPropertiesFiles, which parses each one with a validating parser and records
 * which file defined which component name; the parsed documents are then wrapped in a
 * ComponentMap. The constructors derive the icon search paths once from the directory path.
 * getFileForComponent only answers for names recorded by an earlier getComponents call.
 */
package com.ralnoro.analytics.eminer.components;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A factory that reads component files from a local directory
 */
public class URIExtPropertiesFactory extends ComponentFactoryBase {

    /**
     * Each search path holds one directory prefix ending in a slash, and an icon name is appended
     * to it.
     */
    private String[] extSmallIconSearchPath;
    private String[] extLargeIconSearchPath;
    private String _extPropertiesPath;
    private File _extPropertiesDirectory;
    private static final String EXTENSIONS_FILE = "Extensions.xml";
    private static final String COMPONENTS_FILE = "Components.xml";
    /**
     * Maps a root element's name attribute to the file it came from. It is filled as a side effect
     * of parsing, and a later file with the same name replaces the earlier entry.
     */
    private Map _filesByComponent = new HashMap(40);
	
    public URIExtPropertiesFactory(URI extPropertiesLocation) {
    		

		// getPath returns only the decoded path component of the URI, so any scheme or query is
		// dropped.
		_extPropertiesPath = extPropertiesLocation.getPath();
		_extPropertiesDirectory = new File(_extPropertiesPath);
		setIconPath();
    }
	
    public URIExtPropertiesFactory(String extPropertiesLocation) {
    	
        System.out.println(">>>>>>>>>>>>> URI EXT SUBGROUP PROPERTIES FACTORY !!!!!!!!!!! <<<<<<<<<<<<<");

        System.out.println(">>>>>>>>>>>>> URI EXT SUBGROUP PROPERTIES FACTORY  Path:" + extPropertiesLocation + " <<<<<<<<<<<<<");

		_extPropertiesPath = extPropertiesLocation;
		_extPropertiesDirectory = new File(_extPropertiesPath);
		setIconPath();
    }
    
	private void setIconPath()
    {
 		// The location must contain "extProperties", otherwise indexOf gives -1 and substring
 		// throws. For "/app/conf/extProperties/" the prefix is "/app/conf/", which gives
 		// "/app/conf/gif16/" and "/app/conf/gif32/".
 		String confDirectory = _extPropertiesPath.substring(0,_extPropertiesPath.indexOf("extProperties"));

		System.out.println("confDirectory : in URIExtPropertiesFactory : " + confDirectory);

		
		String extSmallIconsDirectoryName = confDirectory + "gif16/";
		String extLargeIconsDirectoryName = confDirectory + "gif32/";

		extSmallIconSearchPath = new String[]{extSmallIconsDirectoryName};
		extLargeIconSearchPath = new String[]{extLargeIconsDirectoryName};
		
    	
    }

    public ComponentMap getComponents() throws ComponentFactoryException
    {	
    	// Create a filter for xml files.
        FileFilter xmlFileFilter = new FileFilter() {
            public boolean accept(File f) {
                String filename = f.getName();
                // The two catalog files in the same directory are excluded by exact name. The
                // suffix check is case-sensitive, so "A.XML" is skipped.
                if (filename.equals(COMPONENTS_FILE))
                	return false;
                if (filename.equals(EXTENSIONS_FILE))
                	return false;
                return filename.endsWith(".xml");
            }
        };

    	// Get the component files
        if (!_extPropertiesDirectory.exists())
        {
        	throw new ComponentFactoryException("Subgroup properties components directory " + _extPropertiesDirectory +" does not exist");
        }
        // listFiles gives no ordering guarantee, so the order of documents in the map follows the
        // file system.
        File[] extPropComponents = _extPropertiesDirectory.listFiles(xmlFileFilter);

		ArrayList documents = new ArrayList();

        // Parse the components into a document
		readExtPropertiesFiles(extPropComponents,documents);

        // Files that failed to parse are absent here, so the map can hold fewer documents than
        // there were files.
        ComponentMap cmap = new ComponentMap((Node[])documents.toArray(new Node[documents.size()]));

        return cmap;
    }
		
    private void readExtPropertiesFiles(File[] components, ArrayList documents) {
        try { // validate with doc type schemas.
            javax.xml.parsers.DocumentBuilderFactory validatingFactory = javax.xml.parsers.DocumentBuilderFactory
                    .newInstance();
            validatingFactory.setValidating(true);
            javax.xml.parsers.DocumentBuilder validatingBuilder = validatingFactory.newDocumentBuilder();
            // Warnings are rethrown like errors, so any validation message rejects the whole file
            // instead of only being logged.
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
            // Resolves the document type references that the validating parser needs.
            validatingBuilder.setEntityResolver(new PropertiesEntityResolver());
            for (int i = 0; i < components.length; i++) {
                File componentFile = components[i];
                Document compDoc = null;
                debug("Reading Subgroup properties components file " + componentFile + "...");
                try {
                    try {
                        Document document = validatingBuilder.parse(componentFile);
                        // The document is added before its name is read, so a file stays in the
                        // result even if recording its name fails.
                        documents.add(document);
                        Element elem = document.getDocumentElement();
                        String name = elem.getAttribute("name");
                        _filesByComponent.put(name, componentFile);
                    } finally {
                    }
                } catch (Throwable t) {
                	// Any failure for one file, including a validation failure, is reported, and
                	// the loop goes on to the next file.
                	t.printStackTrace();
                    String errmsg = MessageFormat.format(RB.getString("messages.component.loaded.err.fmt.txt"),
                            componentFile.getPath(), t.getMessage());
                    error(errmsg);
                }
            }
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            // A parser configuration failure happens before the loop, so no file is read and
            // documents stays empty.
            error(e.getMessage());
        }
     }

	private void loadIconsForComponent(ComponentInfo comp) throws IOException
	{
		// Both icons are held to the same 4000-byte limit. An icon that is not found gives null
		// icon data instead of an error.
		comp.setSmallIconData(getBytes(getImageFileForComponent(comp,1), 4000));
		comp.setLargeIconData(getBytes(getImageFileForComponent(comp,2), 4000));
	}	
	/**
	 * Gets the image file for a given component for a given size icon.
	 */
	public File getImageFileForComponent(ComponentInfo c, int size) {
		// Size 1 selects the small-icon path; every other value falls through to the large one.
		if (size == 1) return getImageFileForComponent(c, extSmallIconSearchPath);
		return getImageFileForComponent(c, extLargeIconSearchPath);
	}
	private File getImageFileForComponent(ComponentInfo c, String[] path) {
		String iconName = c.getIcon();
		// Directories are tried in order and the first existing file wins. Null means the icon is
		// in none of them.
		for (int i=0; i<path.length; i++) {
			File f = new File(path[i]+iconName);
			if (f.exists()) return f;
		}
		return null;
	}
    private static byte[] getBytes(File file, int cutoff) throws IOException {
        if (file == null)
            return null;
        InputStream is = new FileInputStream(file);
        try {
        long length = file.length();
        // With a cutoff of 4000, a 5000-byte file is rejected before any read, which also keeps
        // the int cast below within range.
        if (length > cutoff) {
            String msg = MessageFormat.format(RB.getString("errors.icons.toobig.fmt.txt"), file.getPath(), Integer
                .toString(cutoff));
            throw new IOException(msg);
        }
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop keeps reading until the array is
        // full or read returns -1 at end of file.
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // Reaching end of file early, for example when the file shrank after its length was taken,
        // leaves offset short and is reported as unreadable.
        if (offset < bytes.length) {
            String msg = MessageFormat.format(RB.getString("errors.icons.couldnotread.fmt.txt"), file.getPath());
            throw new IOException(msg);
        }
        return bytes;
        } finally {
            is.close();
        }
    }
	public File getFileForComponent(String name) {
		// Returns null for a name that no parsed file declared, or before getComponents has run.
		return (File) _filesByComponent.get(name);
	}
	private void copyFile(File in, File out)
		throws IOException
	{
		FileInputStream fis = new FileInputStream(in);
		FileOutputStream fos = new FileOutputStream(out);
		// Copies in 1024-byte chunks, writing only the i bytes that each read returned.
		byte[] buf = new byte[1024]; int i = 0;
		while((i=fis.read(buf))!=-1) {
			fos.write(buf, 0, i);
		}
		fis.close();
		fos.close();
	}
}
