package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides the shared services of the component factories: it knows the
 * directories holding the component definition XML documents and the extension
 * definitions, reads those documents and remembers which file each component came from.
 * <p>
 * {@link #getFileForComponent(String)} is used to convert the given component name
 * back to the XML document it came from.
 */
public class URIComponentFactory
{
    /** The log to send information to. */
    private static Logger _log = Logger.getLogger( URIComponentFactory.class.getName() );

    /** Provides the toplevel path for the Component directory */
    private String _sasComponentsPath;
    /** Provides the path for the Extensions directory */
    private String _extComponentsPath;

    /** Provides the directory to read */
    private File _sasComponentsDirectory;
    /** Provides the directory to read */
    private File _extComponentsDirectory;

    /** A map of file objects by component names */
    private Map _filesByComponent = new HashMap( 40 );

    /**
     * @param sasComponentsUri provides the URI of the directory to search for component definition files
     * @param extComponentsUri provides the URI of the extension definition files, may be <code>null</code>
     */
    public URIComponentFactory(URI sasComponentsUri, URI extComponentsUri)
    {
        // getPath decodes the URI, so a directory "/a b/" passed in as "file:/a%20b/" becomes "/a
        // b/" again.
        _sasComponentsPath = sasComponentsUri.getPath();
        _sasComponentsDirectory = new File( _sasComponentsPath );
                
        if( extComponentsUri != null )
        {
            _extComponentsPath = extComponentsUri.getPath();
            _extComponentsDirectory = new File( _extComponentsPath );            
        }
    }

    /**
     * This method is used to convert the given component name back to the XML document
     * it came from.
     *
     * @param name provides the name of the component to be mapped to the file name
     * @return the file for the component with the given name
     */
    public File getFileForComponent( String name )
    {
        // Null for an unknown name; when several files share a name, the last one read wins.
        return (File) _filesByComponent.get( name );
    }

    /**
     * @return the _sasComponentsDirectory
     */
    public File getTemplateDirectory()
    {
        return _sasComponentsDirectory;
    }

    /**
     * @return the _extComponentsDirectory
     */
    public File getExtensionsDirectory()
    {
        return _extComponentsDirectory;
    }

    // Protected constructor to allow reuse of the base functionality in sub-classes
    protected URIComponentFactory()
    {
        _sasComponentsPath = null;
        _extComponentsPath = null;
        _sasComponentsDirectory = null;
        _extComponentsDirectory = null;
    }
    
    /**
     * This method will read component files to documents.
     * @param transformer The transformer of the calling factory; not used while reading.
     * @param files A list of component files.
     * @param allDocuments The list to accumm.
     * @param isExtension whether these components are extensions.
     */
    protected void readComponentFiles(Transformer transformer, File[] files, ArrayList allDocuments, boolean isExtension)
    {
        // files must not be null. Each file is handled on its own, so one that fails to parse is
        // logged and skipped while the rest are still read.
        for( int i=0, ii=files.length; i<ii; i++ )
        {
            try
            {
                _log.debug( "Reading " + files[i] + "..." ); //$NON-NLS-1$
                Document xmlDoc = XML.parse(files[i]);
                allDocuments.add( xmlDoc );
                // Record the name and file so that we can do a reverse lookup
                Element node = xmlDoc.getDocumentElement();
                // DOM returns an empty string for a missing attribute, so all unnamed files share
                // one key.
                String name = node.getAttribute("name"); //$NON-NLS-1$
                _filesByComponent.put( name, files[i] );

                String message = RB.getStringResource( "messages.component.loaded.fmt.txt" ); //$NON-NLS-1$
                if( isExtension )
                {
                    // The mark is set on the parsed document only, before the documents reach
                    // createTemplate.
                    node.setAttribute("isExtension", "Y"); //$NON-NLS-1$
                    message = RB.getStringResource( "messages.extensions.loaded.fmt.txt" ); //$NON-NLS-1$
                }
                // The array fills the pattern arguments: {0} is the component name and {1} the
                // file path.
                _log.info( MessageFormat.format( message, new String[] { name, files[i].getPath() } ) );                
            }
            catch( Throwable t )
            {
                _log.error( t.getMessage() );
                // continue...
            }
        }
    }    
}
