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

/**
 * The purpose of this class is to load up a <tt>VarInfoDO</tt> tree for
 * <tt>DataPatternDO</tt>. It is a reflection of what is in the information map,
 * but one that is more towards a simple list rather than records in the information map
 * that will also contain row resolution tables, etc., that make it difficult.
 *
 * Logging Note: The text listing is emitted in debug at level <tt>7</tt> and should resemble the
 * tree structure in the information map.
 */
class VerboseInformationMap implements DataConstInterface {

    private Log _log = null;

    private SID _sid;
    private String _infomapUrl;
    private MAInformationMap _maInfoMap;
    /**
     * The listing is never cleared. Each call to navigate appends a complete new listing after any
     * earlier one.
     */
    private StringBuffer _buf = new StringBuffer();


    /**
     * Constructor for VerboseInformationMap.  An MAInformationMap is instantiated
     * from the sid and information map URL and loaded.
     *
     * @param sid
     * @param infomapUrl
     * @throws ApplicationException
     */
    public VerboseInformationMap(final SID sid, final String infomapUrl) throws ApplicationException {
        // Loads the map immediately. A load failure surfaces as ApplicationException from the
        // constructor.
        setSid(sid);
        setInformationMapUrl(infomapUrl);

        final MAInformationMap maInfoMap
            = new MAInformationMap(getSid(), getInformationMapUrl(), true);

        maInfoMap.loadInformationMap();

        setMAInformationMap(maInfoMap);
    }


    public VerboseInformationMap(final SID sid, final MAInformationMap maInfoMap) {
        setSid(sid);
        // The URL is taken from the given map, so maInfoMap must not be null.
        setInformationMapUrl(maInfoMap.getInformationMapUrl());
        setMAInformationMap(maInfoMap);
    }


    public SID getSid() {
        return _sid;
    }
    public void setSid(final SID sid) {
        _sid = sid;
    }


    public String getInformationMapUrl() {
        return _infomapUrl;
    }
    public void setInformationMapUrl(final String infomapUrl) {
        _infomapUrl = infomapUrl;
    }


    public MAInformationMap getMAInformationMap() {
        return _maInfoMap;
    }
    public void setMAInformationMap(final MAInformationMap maInfoMap) {
        _maInfoMap = maInfoMap;
    }


    /**
     * Iterate through folder structure creating the DataPatternDO and VarInfoDO
     * children of the given parent.
     *
     * @param folder, the <tt>MapFolder</tt>
     * @param dpDO_parent, the <tt>DataPatternDO</tt>
     * @param level, a feature used so that we can display formatted tree structure in the log.
     * @throws MetadataException
     * @throws ApplicationException
     */
    private void doFolder(final MapFolder folder,
                              final DataPatternDO dpDO_parent,
                              final int level)
    throws MetadataException,  ApplicationException
    {
        // The list of DataPternDO objects to hold the child folder DataPatternDO
        // and VarInfoDO objects.
        final List childrenDO = new ArrayList();

        // The list will encompass all of the children that are data patterns
        dpDO_parent.setChildren(childrenDO);

        // Get the data patterns for the current list
        List folders = folder.getSubfolders();
        // Subfolders are added before items, so each children list holds folders first and then
        // variables. Recursion goes as deep as the folder tree.
        Iterator it = folders.iterator();
        while (it.hasNext()) {

            // Recurse the folders
            final MapFolder subFolder = (MapFolder)it.next();

            // Folder nodes are keyed by display path, while the root is keyed by map ID and
            // variables by business object ID.
            final DataPatternDO dpDO = new DataPatternDO(subFolder.getDisplayPath());

            dpDO.setParent(dpDO_parent);
            dpDO.setName(subFolder.getLabel());
            dpDO.setDescription(subFolder.getDescription());

            childrenDO.add(dpDO);

            println(subFolder.getLabel(), level);

            // Here we collapse in loop values that are directly in our Entity for this folder
            // in the Extended Attributes.
            final Properties props = showEA(subFolder, level);

            dpDO.setExtendedAttributes(props);
            println("");
            doFolder(subFolder, dpDO, level+1);
        }

        // Pick up any VarInfo objects and add them to the list as well
        List items = folder.getItems();
        Iterator it2 = items.iterator();
        while (it2.hasNext()) {
            final BusinessModelObject bmo = (BusinessModelObject) it2.next();

            final VarInfoDO varDO = new VarInfoDO(bmo.getID());
            varDO.setDataPattern(dpDO_parent);
            varDO.setName(bmo.getLabel());
            varDO.setDescription(bmo.getDescription());

            childrenDO.add(varDO);

            println(bmo.getLabel(), level);
            final Properties props = showEA(bmo, level);
            varDO.setExtendedAttributes(props);
            println("");
        }
    }


    /**
     * Displays the extended attributes associated with an <tt>InformationMap</tt>,
     * <tt>MapFolder</tt>, or <tt>BusinessModelObject</tt>.
     *
     * @param obj, the object whose extended attributes are shown
     * @param level, a feature used so that we can display formatted tree structure in the log.
     * @return the extended attributes as properties
     * @throws ApplicationException
     */
    private Properties showEA(final Object obj, final int level) throws ApplicationException {
        // Any other object type leaves ent null, which yields empty Properties.
        EntityInterface ent = null;
        if (obj instanceof InformationMap) {
            ent = ((InformationMap)obj).getExtendedAttributes();
        } else if (obj instanceof MapFolder) {
            ent = ((MapFolder)obj).getExtendedAttributes();
        } else if (obj instanceof BusinessModelObject) {
            ent = ((BusinessModelObject)obj).getExtendedAttributes();
        }
        try {
            final Properties props = new Properties();

            if (ent != null) {
                AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
                for (int i = 0; i < extAttrs.length; i++) {
                    // Skips entityKey and any attribute whose name starts with an underscore.
                    if (! extAttrs[i].getName().equals("entityKey") &&
                        extAttrs[i].getName().charAt(0) != '_')
                    {
                        final String name = extAttrs[i].getName();
                        // An attribute's default is taken as its value.
                        final String value = (String) extAttrs[i].getDefault();
                        println("        [" + name + " = " + value + "]", level);

                        if (value != null) {
                            props.setProperty(name, value);
                        }
                    }
                }
            }
            return props;
        } catch (RemoteException re) {
            // RemoteException from attribute access is wrapped so callers only deal with
            // ApplicationException.
            throw new ApplicationException(re);
        }
    }


    private void println(final String msg) {
        _buf.append(msg);
        _buf.append("\n");
    }

    private void println(final String msg, final int level) {
        // Indents two spaces per level, for example level 2 gives four spaces.
        for (int i=0; i < level; i++){
            _buf.append("  ");
        }
        println(msg);
    }


    /**
     * Navigates the information map and returns the accumulated text listing.
     *
     * @throws ApplicationException
     */
    public String navigateText() throws ApplicationException {
        // Returns everything accumulated so far, including text from earlier navigate calls.
        navigate();
        return _buf.toString();
    }


    /**
     * Builds the data pattern hierarchy of the information map.
     *
     * @return List
     * @throws ApplicationException
     */
    public List navigate() throws ApplicationException {
        // Load the InformationMap from the MAInformationMap

        final InformationMap map =
            getMAInformationMap().getInformationMap();

        final int level = 0;

        // Used to hold the hierarchy of the imap
        final List outList = new ArrayList();

        // Put the InformationMap object at the head of the list
        final DataPatternDO dpDO_imap = new DataPatternDO(map.getID());
        // The returned list always holds exactly one element, the map node. The hierarchy hangs
        // off that node's children.
        outList.add(dpDO_imap);

        dpDO_imap.setName(map.getLabel());
        dpDO_imap.setDescription(map.getDescription());

        // Collapse on what is appropriate for this infomap.
        final List childrenDO = new ArrayList();
        dpDO_imap.setChildren(childrenDO);

        println("\nInformationMap : " + map.getLabel() + "\n");

        Properties props = showEA(map, level);
        dpDO_imap.setExtendedAttributes(props);

        println("");

        try {
            // Without a root folder, the map node keeps an empty children list.
            if (map.getRootMapFolder() != null) {
                final MapFolder mapFolder = map.getRootMapFolder();
                // The root folder gets no node of its own and its attributes are only logged. Its
                // subfolders and items attach directly to the map node.
                showEA(mapFolder, level);
                println("");

                // Get the data patterns for the root level
                List folders = mapFolder.getSubfolders();
                Iterator it = folders.iterator();

                while (it.hasNext()) {
                    // Recurse the folders
                    final MapFolder folder = (MapFolder)it.next();

                    final DataPatternDO dpDO = new DataPatternDO(folder.getDisplayPath());

                    dpDO.setParent(dpDO_imap);
                    dpDO.setName(folder.getLabel());
                    dpDO.setDescription(folder.getDescription());

                    childrenDO.add(dpDO);

                    // Top-level folder labels are printed without indentation, and their contents
                    // start at level 1.
                    println(folder.getLabel());

                    // Collapse on values from the MapFolder entity
                    props = showEA(folder, level);
                    dpDO.setExtendedAttributes(props);
                    println("");

                    doFolder(folder, dpDO, level+1);
                }

                // Pick up any VarInfo objects and add them to the hierarchy
                final List items = mapFolder.getItems();
                final Iterator it2 = items.iterator();
                while (it2.hasNext()) {
                    final BusinessModelObject bmo = (BusinessModelObject) it2.next();

                    final VarInfoDO varDO = new VarInfoDO(bmo.getID());
                    varDO.setDataPattern(dpDO_imap);
                    varDO.setName(bmo.getLabel());
                    varDO.setDescription(bmo.getDescription());

                    childrenDO.add(varDO);

                    // Indented by hand to match level 1.
                    println("  " + bmo.getLabel());

                    // Collapse extended attributes in the the BusinessModelObject
                    // that are populated appropriately.
                    props = showEA(bmo, level);

                    varDO.setExtendedAttributes(props);

                    println("");
                }

            } // if (map.getRootMapFolder() != null) {
        } catch (MetadataException e) {
           throw new ApplicationException(e);
        }

        // The listing is emitted only at debug level 7.
        if(getLog().isDebugEnabled(7)) {
            getLog().debug(7, _buf.toString(), new Object[0]);
        }

        return outList;
    }

    /**
     * Lazily obtains the log for this class.
     *
     * @return Log
     */
    private Log getLog()
    {
        if(_log == null) {
            final LoggingService ls = LoggingService.getInstance();
            final String className  = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }

        return _log;
    }


}
