package com.ralnoro.analytics.modelmanager.core.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The ReportTemplateManager supports the caching of the model report templates.
 */
public class ReportTemplateManager implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** The log to send information to. */
    private static Logger _log = Logger.getLogger( ReportTemplateManager.class.getName() );

    /**
     * Keyed by template name; initialize keeps the first template seen for a name.
     */
    private HashMap templates = new HashMap();

    /** The singleton instance. */
   private static ReportTemplateManager instance;

   /**
    * Singleton access to the manager.
    * @return The singleton instance.
    */
   public static ReportTemplateManager getInstance()
   {
       // Locking on the class makes the lazy creation happen once across threads; only this access
       // is synchronized.
       synchronized ( ReportTemplateManager.class )
       {
           if( instance == null )
           {
               instance = new ReportTemplateManager();
           }
           return instance;
       }
   }
   
    /**
     * Loads the cache for the passed in List.
     * @param reportTemplates A List of the templates.
     * @throws TemplateFactoryException
     */
    public void initialize( List reportTemplates ) throws TemplateFactoryException
    {
        Iterator it = reportTemplates.iterator();
        while ( it.hasNext() )
        {
            ReportTemplate template = (ReportTemplate) it.next();
            String name = template.getName();
            // A later template with an already cached name is logged and ignored, so calling again
            // only adds new names and never replaces one.
            if ( !templates.containsKey( name ) )
            {
                templates.put( name, template );
            }
            else
            {
                _log.info( "Encountered another occurrance of a Report Template named '" + name + "' exists." ); //$NON-NLS-1$
            }
        }
    }

    /**
     * Caches the template in place of the one of its name.
     * @param template the template
     */
    public void replace( ReportTemplate template )
    {
        templates.put( template.getName(), template );
    }

    /**
     * Gets the names of the templates that are cached. If the cache has not been fed, an empty list
     * will be returned.
     *
     * @return a sorted list of names that can be passed to {@link #getReportTemplate(String)} to
     *  get the <code>ReportTemplate</code> from the name
     * @see #getReportTemplate(String)
     */
    public List getReportTemplateNames()
    {
        // Sort the array and return
        ArrayList list = new ArrayList( templates.keySet() );
        // Sorted in natural String order, because the map itself keeps none.
        Collections.sort(list);
        return list;
    }

    /**
     * Gets a copy of all the loaded <code>ReportTemplate</code>s.
     *
     * @return a list containing the reports
     */
    public List getReportTemplates()
    {
        // A new list on each call, in no set order; the templates in it are the cached instances,
        // not copies.
        ArrayList list = new ArrayList( templates.values() );
        return list;
    }

    /**
     * Get the loaded <code>ReportTemplate</code> from the name, or else from the display name.
     *
     * @param name provides the name of the <code>ReportTemplate</code> to get
     * @return returns the named <code>ReportTemplate</code> or <code>null</code> if not found.
     * @see #getReportTemplateNames
     */
    public ReportTemplate getReportTemplate( String name )
    {
        ReportTemplate template = (ReportTemplate) templates.get( name );
        if( template == null )
        {
            // Falls back to a linear scan on display names; if several match, which one is found
            // depends on map order.
            for( Iterator iter = templates.values().iterator(); iter.hasNext(); )
            {
                ReportTemplate item = (ReportTemplate) iter.next();
                if( name.equals(item.getDisplayName()) )
                {
                    template = item;
                    break;
                }
            }
        }
        return template;
    }

    public void applyResources()
    {
        for( Iterator iter = templates.values().iterator(); iter.hasNext(); )
        {
            ReportTemplate template = (ReportTemplate) iter.next();
            // After this, display-name lookups match the localized text rather than the raw
            // attribute.
            template.applyResource();
        }        
    }

    private ReportTemplateManager()
    {
    }
}
