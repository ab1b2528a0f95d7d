package com.ralnoro.analytics.modelmanager.core.template;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents an abstraction of the component factory concept. Specific
 * component factories can sub-class this class and make use of the services that this
 * class provides in order to gather all of the components from a collection of XML
 * documents in a specified directory and from there convert those component definitions
 * into instances of their corresponding Java representation.
 * <p>
 * This base class is abstract and declares one abstract method. The methods of interest
 * to the caller are {@link #getTemplates()} and {@link #getFileForComponent(String)}
 * <ul>
 * <li>{@link #getTemplates()} is the method that can be used to retrieve a list of
 *     instances of the classes representing those takung place in the factory</li>
 * <li>{@link #getFileForComponent(String)} is used to convert the given component name
 *     back to the XML document it came from</li>
 * </ul>
 * This class is broken down to allow only the abstractions and reuse of the common
 * logic in support of the component factories.
 */
public abstract class TemplateFactory extends URIComponentFactory
{
    /** The log to send information to. */
    private static Logger _log = Logger.getLogger( TemplateFactory.class.getName() );

    /** Provides the XSL style sheet file name to use. */
    private String xslFilename = ""; //$NON-NLS-1$

    /** Provides the package path for the component XSL style sheet files */
    private static final String PACKAGE_PATH = "/com/ralnoro/analytics/modelmanager/core/template/"; //$NON-NLS-1$

    /** Provides the maximum size for an icon that we can use */
    protected static final int MAX_ICON_SIZE = 4000;
    
    /** 
     * Used to indicate the string name of the <code>modelTemplate.xsl</code> file.
     */
    public static final String MODEL_TEMPLATE_XSL = "modelTemplate.xsl"; //$NON-NLS-1$

    /** 
     * Used to indicate the string name of the <code>lifecycleTemplate.xsl</code> file. 
     */
    public static final String LIFECYCLE_TEMPLATE_XSL = "lifecycleTemplate.xsl"; //$NON-NLS-1$

    /** 
     * Used to indicate the string name of the <code>folderTemplate.xsl</code> file. 
     */
    public static final String FOLDER_TEMPLATE_XSL = "folderTemplate.xsl"; //$NON-NLS-1$

    /** 
     * Used to indicate the string name of the <code>reportTemplate.xsl</code> file. 
     */
    public static final String REPORT_TEMPLATE_XSL = "reportTemplate.xsl"; //$NON-NLS-1$

    /**
     * This is the constructor that you are required to call in sub-classes in order to
     * establish the environment required by this class to proceed. The directory pathname
     * is used to search for the different files that represent possible component definitions.
     * This class will read in all definitions from the given directory of files
     * with a ".xml" extension. A sub-class must
     * implement the {@link #createTemplate(Element)} method in order to create instances of
     * the corresponding classes from that list of XML documents read in.
     *
     * @param directory provides the pathname to the directory to search for component definition files
     * @param extensions provides the directory of extension definition files, may be <code>null</code>
     * @param xslFilename provides the name of the XSL stylesheet resource in this package
     */
    public TemplateFactory( File directory, File extensions, String xslFilename )
    {
        // The directory must not be null; a null extensions directory disables the extension pass.
        super(directory.toURI(), extensions == null ? null : extensions.toURI());

        this.xslFilename = xslFilename;
    }

    /**
     * This method must be implemented by the sub-classes of the <code>TemplateFactory</code> 
     * base class. The purpose of this method is to convert the given root element
     * of a document read from a component definition file into an instance of
     * the corresponding Java representation.
     *
     * @param node provides the root node for the component definition
     * @return the component, or <code>null</code> if the node does not represent one
     */
    public abstract Object createTemplate( Element node ) throws TemplateFactoryException;

    /**
     * This method gets the list of templates by parsing the files in the template and extension directories.
     * @return The List of <code>Objects</code> representing templates.
     * @throws TemplateFactoryException
     */
    public List getTemplates() throws TemplateFactoryException
    {
        // Load the stylesheet for this factory
        Transformer transformer = getTransformer();

        // Get all XML files from the given directory
        FileFilter xmlFileFilter = new FileFilter()
        {
            public boolean accept( File pathname )
            {
                // Matches by suffix and is case-sensitive, so "a.XML" is skipped.
                return pathname.getName().endsWith(".xml"); //$NON-NLS-1$
            }
        };

        // Get the list of files 
        File dir = getTemplateDirectory();
        // The template directory must exist: listFiles returns null otherwise, and
        // readComponentFiles then throws NullPointerException.
        File[] files = dir.listFiles( xmlFileFilter );

        // Read the files 
        ArrayList allDocuments = new ArrayList();
        // Base files are read before extensions, so components keep that order. On a shared name
        // the file map ends on the extension, while ReportTemplateManager.initialize keeps the
        // first, base template.
        readComponentFiles(transformer, files, allDocuments, false);
        
        // Check extensions
        dir = getExtensionsDirectory();
        if( dir != null )
        {
            files = dir.listFiles( xmlFileFilter );
            // A missing or empty extensions directory only logs that none were found.
            if( ( files != null ) && ( files.length > 0) )
            {
                _log.info( RB.getStringResource( "messages.extensions.loading.txt" ) ); //$NON-NLS-1$
                readComponentFiles(transformer, files, allDocuments, true);
            }
            else
            {
                _log.info( RB.getStringResource( "messages.extensions.nonefound.txt" ) ); //$NON-NLS-1$
            }
        }
        
        Node[] docs = (Node[]) allDocuments.toArray( new Node[allDocuments.size()] );

        // Make components
        List components = new ArrayList();
        for( int i=0, ii=docs.length; i<ii; i++ )
        {
            // The list holds only Documents added by readComponentFiles, so the cast holds; each
            // factory receives the root element.
            Object component = createTemplate( ( (Document) docs[i] ).getDocumentElement() );
            // Null means the root is not this factory's kind, so that file produces no component.
            if( component != null )
            {
                components.add( component );
            }
        }
        
        return components;
    }
    
    // Protected constructor to allow reuse of the base functionality in sub-classes
    protected TemplateFactory()
    {
    }
    
    /**
     * Loads this factory's XSL stylesheet resource included in the package.
     * 
     * @return A Transformer loaded from the stylesheet resource.
     * @throws TemplateFactoryException
     */
    protected Transformer getTransformer() throws TemplateFactoryException
    {
        Transformer transformer = null;
        InputStream is = null;

        try
        {
            // The leading slash makes the path absolute, so the stylesheet is found in this
            // package even when getClass() is a subclass in another package. A missing resource
            // gives a null stream, and the failure that follows is caught below.
            is = getClass().getResourceAsStream(PACKAGE_PATH + xslFilename);
            StreamSource stylesource = new StreamSource(is);
            TransformerFactory factory =  TransformerFactory.newInstance();
            transformer = factory.newTransformer(stylesource);
        }
        catch (Throwable ex)
        {
            // Every failure, whatever its cause, is reported by the stylesheet name alone.
            throw new TemplateFactoryException(this.xslFilename);  
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
        
        return transformer;
    }
}
