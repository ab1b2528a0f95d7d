package com.ralnoro.analytics.modelmanager.core.template;

import java.io.File;

import org.w3c.dom.Element;

/**
 * This class is responsible for converting XML files containing report
 * definitions to a collection of {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplate}
 * instances. These collections resulting, collections of
 * {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplate} instances, can then be used
 * in any way the user would like.
 * <p>
 * This class extends the
 * {@link com.ralnoro.analytics.modelmanager.core.template.TemplateFactory} class and thus is further responsible
 * for providing the abstractions and control needed to allow reports definitions to be
 * dynamically read in from a collection of XML files in a pre-defined directory.
 *
 * @see ReportTemplate
 * @see TemplateFactory
 */
public class ReportTemplateFactory extends TemplateFactory
{
    /**
     * This constructor is responsible for setting up the path where the factory will go to
     * search for report definition XML files.
     *
     * @param directory the directory to search for report definition XML files
     * @param extensions the directory to search for extension definition XML files, may be <code>null</code>
     */
    public ReportTemplateFactory( File directory, File extensions )
    {
        // Fixes the stylesheet to the report one; the directories are read later, by getTemplates.
        super( directory, extensions, TemplateFactory.REPORT_TEMPLATE_XSL );
    }

    /**
     * This method will receive the root node for one report definition XML document and
     * will convert it to an instance of {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplate}.
     * This method is primarily used by this classes parent to help in converting the document of XML
     * into {@link com.ralnoro.analytics.modelmanager.core.template.ReportTemplate} instances.
     *
     * @param node provides the root node representing the component definition in the document
     * @return the new template, or <code>null</code> if the node is not a report template
     * @see ReportTemplate
     * @see TemplateFactory
     */
    public Object createTemplate( Element node ) throws TemplateFactoryException
    {
        // Only a root element named exactly ReportTemplate qualifies; for any other root null is
        // returned and getTemplates drops it.
        if ( "ReportTemplate".equals( node.getNodeName() ) ) //$NON-NLS-1$
        {
            return new ReportTemplate( node );
        }
        return null;
    }

    // Constructor for subclasses
    protected ReportTemplateFactory()
    {
    }
}
