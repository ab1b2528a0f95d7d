/*
 * Walks a loaded information map and rebuilds its folder tree as DataPatternDO objects, with the
 * map as the single top node, each folder as a nested DataPatternDO and each item as a VarInfoDO.
 * Extended attributes of every node are copied into Properties. While walking, the println helpers
 * append an indented outline to one shared buffer, which navigate logs at debug level and
 * navigateText returns. The first constructor loads the map itself; the second stores a map it is
 * given.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

class VerboseInformationMap implements DataConstInterface
{
	//////////////////////////////////////////
	//
	// Fields
	//
	//////////////////////////////////////////
    private Log _log = null;
    /**
     * The SID is passed to MAInformationMap when the first constructor loads the map, and is used
     * once by getLog to obtain the logger.
     */
    private SID _sid;

    private String _infomapUrl;

    private MAInformationMap _maInfoMap;

    /**
     * Only the println overloads write here and no shown code clears it, so each call to navigate
     * or navigateText adds another copy of the outline after the earlier ones.
     */
    private StringBuffer _buf = new StringBuffer();


	//////////////////////////////////////////
	//
	// Constructor
	//
	//////////////////////////////////////////
	/**
	 * Loads the information map from the given URL.
	 */
    public VerboseInformationMap( SID sid, String infomapUrl )
    	throws ApplicationException
    {
        setSid( sid );
        setInformationMapUrl( infomapUrl );

        MAInformationMap maInfoMap = new MAInformationMap( getSid(), getInformationMapUrl(), true );

        // The map is loaded before it is stored, so navigate can read its content through
        // getMAInformationMap without loading it again.
        maInfoMap.loadInformationMap();

        setMAInformationMap( maInfoMap );
    }

    public VerboseInformationMap( SID sid, MAInformationMap maInfoMap )
    {
        setSid( sid );
        // This constructor does not call loadInformationMap; the URL is copied from the given map
        // so getInformationMapUrl reports the same source.
        setInformationMapUrl( maInfoMap.getInformationMapUrl() );
        setMAInformationMap( maInfoMap );
    }


	//////////////////////////////////////////
	//
	// Public methods
	//
	//////////////////////////////////////////
    public SID getSid()
    {
        return _sid;
    }

    public void setSid( SID sid )
    {
        _sid = sid;
    }

    public String getInformationMapUrl()
    {
        return _infomapUrl;
    }

    public void setInformationMapUrl(String infomapUrl)
    {
        _infomapUrl = infomapUrl;
    }

    public MAInformationMap getMAInformationMap()
    {
        return _maInfoMap;
    }

    public void setMAInformationMap(MAInformationMap maInfoMap)
    {
        _maInfoMap = maInfoMap;
    }



	//////////////////////////////////////////
	//
	// Private methods
	//
	//////////////////////////////////////////
	/**
     * Helper method.
     *
     * Navigation below InfoMap ...
     *
     * 	Places a new List of children into the parent DataPatternDO,
     * then traverses the branches and leaves of the folder.
     *
     * 	If a branch, instantiate a DataPatternDO for a sub-DataPattern
     * that will be entered into the list of parents DataPatternDO.
     * Then invoke this method with the children (in order to traverse them).
     *
     * 	If a leaf (DataItem), instantiate a VarInfoDO and insert it
     * into the parent DataPatternDO.
     */
    private void doFolder(MapFolder folder, DataPatternDO dpDO_parent, int level)
    	throws MetadataException, ApplicationException
    {
        // A new list replaces any children the parent already had, so visiting the same
        // DataPatternDO twice does not add duplicates to it.
        List childrenDO = new ArrayList();
        dpDO_parent.setChildren( childrenDO );

        List folders = folder.getSubfolders();
        Iterator it = folders.iterator();
        while (it.hasNext())
        {
            MapFolder subFolder = (MapFolder)it.next();
            DataPatternDO dpDO = new DataPatternDO( subFolder.getDisplayPath() );
            dpDO.setParent( dpDO_parent );
            dpDO.setName( subFolder.getLabel() );
            dpDO.setDescription( subFolder.getDescription() );
            childrenDO.add( dpDO );
            // Indentation grows by two spaces per level; for example, a folder at level 2 is
            // written with four leading spaces.
            println( subFolder.getLabel(), level );

            Properties props = showEA( subFolder, level  );
            dpDO.setExtendedAttributes( props );

            println( "" );

            // The recursion is depth-first, and subfolders come before items, so each children
            // list holds all subfolder nodes first and then the item nodes.
            doFolder(subFolder, dpDO, level + 1);
        }

        List items = folder.getItems();
        Iterator it2 = items.iterator();
        while (it2.hasNext())
        {
            BusinessModelObject bmo = (BusinessModelObject)it2.next();
            VarInfoDO varDO = new VarInfoDO( bmo.getID() );
            // Items are linked to their folder through setDataPattern, while folders are linked
            // through setParent.
            varDO.setDataPattern( dpDO_parent );
            varDO.setName( bmo.getLabel() );
            varDO.setDescription( bmo.getDescription() );
            childrenDO.add( varDO );
            println( bmo.getLabel(), level );

            Properties props = showEA( bmo, level );
            varDO.setExtendedAttributes( props );

            println( "" );
        }
    }


    /**
     * Show the extended attributes of this item.
     */
    private Properties showEA( Object obj, int level )
    	throws ApplicationException
    {
        //
        // Extract the EntityInterface specific to each type.
        //
        EntityInterface ent = null;

        // An object of any other type leaves ent null, and the method then returns an empty
        // Properties.
        if ( obj instanceof InformationMap )
        	ent = ( ( InformationMap)obj ).getExtendedAttributes();
        else if ( obj instanceof MapFolder )
        	ent = ( ( MapFolder)obj ).getExtendedAttributes();
        else if ( obj instanceof BusinessModelObject )
        	ent = ( ( BusinessModelObject)obj ).getExtendedAttributes();

    	//
    	// Show the extended attributes and return a Properties object.
    	//
        try
		{
        	Properties props = new Properties();

        	if ( ent != null )
        	{
	        	AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();

	            for ( int i=0; i<extAttrs.length; i++ )
	            {
	                // Attributes named entityKey, or whose names begin with an underscore, are
	                // neither printed nor copied.
	                if ( !extAttrs[i].getName().equals("entityKey") &&
	                	 extAttrs[i].getName().charAt(0) != '_' )
	                {
	                	String name = extAttrs[i].getName();
	                	// A default that is not a String throws ClassCastException. A null default
	                	// is left out, since Properties is a Hashtable.
	                	String value = (String)extAttrs[i].getDefault();

	                    // A null value is still printed, as "= null", although it is not stored in
	                    // the Properties.
	                    println( "        ["+ name + " = " +	value + "]", level );

	                    if ( value != null )
	                    	props.setProperty( name, value );
	                }
	            }
        	}

            return props;
        }
        catch ( RemoteException re)
        {
        	throw new ApplicationException( re );
        }
    }


    /**
     * Just collect the output for now.
     */
    private void println( String msg )
    {
        _buf.append( msg );
        _buf.append( "\n" );
    }


    private void println( String msg, int level )
    {
        // Two spaces are added per level before the message is appended.
        for (int i = 0; i < level; i++)
        {
            _buf.append( "  " );
        }

        println( msg );
    }


	/**
     * Collect the InformationMap hierarchy as text.
     */
    public String navigateText() throws ApplicationException
    {
        // The DataPatternDO list is discarded here; only the accumulated text is returned.
        navigate();

        return _buf.toString();
    }


	/**
     * Collect the InformationMap hierarchy as DataPatternDO objects.
     */
    public List navigate()
    	throws ApplicationException
    {
        //
        // Fetch the InfoMap
        //
        InformationMap map = getMAInformationMap().getInformationMap();
        // Level stays 0 throughout this method. As a result, the attributes of the map, the root
        // folder and top folders are printed without indentation, and nesting only starts inside
        // doFolder at level 1.
        int level = 0;

        //
        // Return a List of DataPatternDO objects, in this case a wrapper
        // that sits above a single data pattern.
        //
        List outList = new ArrayList();

        // The map node is keyed by the map ID, while folder nodes use their display path and item
        // nodes use their own ID.
        DataPatternDO dpDO_imap = new DataPatternDO( map.getID() );
        outList.add( dpDO_imap );
        dpDO_imap.setName( map.getLabel() );
        dpDO_imap.setDescription( map.getDescription() );

        List childrenDO = new ArrayList();
        dpDO_imap.setChildren( childrenDO );

        println( "\nInformationMap : " + map.getLabel() + "\n" );
        Properties props = showEA( map, level );
        dpDO_imap.setExtendedAttributes( props );

        println( "" );

        try
        {
            // Without a root folder, the returned list holds only the map node, with an empty
            // children list.
            if ( map.getRootMapFolder() != null )
            {
                MapFolder mapFolder = map.getRootMapFolder();

                // The root folder's attributes are printed but not stored. No DataPatternDO is
                // created for the root folder, so its subfolders and items attach directly to the
                // map node.
                showEA( mapFolder, level );

                println( "" );
                List folders = mapFolder.getSubfolders();
                Iterator it = folders.iterator();
                while ( it.hasNext() )
                {
                    MapFolder folder = (MapFolder) it.next();
                    DataPatternDO dpDO = new DataPatternDO( folder.getDisplayPath() );
                    dpDO.setParent( dpDO_imap );
                    dpDO.setName( folder.getLabel() );
                    dpDO.setDescription( folder.getDescription() );
                    childrenDO.add( dpDO );

                    // Top folder labels are printed with no indentation, while the root-level
                    // items below get a fixed two-space prefix.
                    println( folder.getLabel() );

                    props = showEA( folder, level );
                    dpDO.setExtendedAttributes( props );

                    println( "" );

                    // Folders nested inside a top folder start at level 1 and are therefore
                    // indented by two spaces.
                    doFolder( folder, dpDO, level+1 );
                }

                List items = mapFolder.getItems();
                Iterator it2 = items.iterator();
                while ( it2.hasNext() )
                {
                    BusinessModelObject bmo = (BusinessModelObject) it2.next();
                    VarInfoDO varDO = new VarInfoDO( bmo.getID() );
                    // Items directly under the root folder are linked to the map node itself.
                    varDO.setDataPattern( dpDO_imap );
                    varDO.setName( bmo.getLabel() );
                    varDO.setDescription( bmo.getDescription() );
                    childrenDO.add( varDO );

                    println( "  " + bmo.getLabel() );

                    props = showEA( bmo, level  );
                    varDO.setExtendedAttributes( props );

                    println( "" );
                }
            }
        }
        catch ( MetadataException e )
        {
			// Only failures from the folder walk are wrapped here; failures in showEA already
			// arrive as ApplicationException.
			throw new ApplicationException( e );
        }

        // The whole buffer is logged, including output from any earlier navigation on this object.
        getLog().debug( _buf.toString() );
        return outList;
    }


	/**
	 * Common getter for other methods in this class.
	 *
	 * @return Log
	 */
	private Log getLog()
	{
		// The log is created on first use from the current SID and the runtime class name, then
		// cached, so a later setSid does not change which log is used.
		if ( _log == null )
		{
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog( getSid(), className );
		}
		return _log;
	}

}
