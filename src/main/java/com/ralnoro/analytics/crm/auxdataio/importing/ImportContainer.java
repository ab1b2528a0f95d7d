package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.importing.error.ObjLinkNotFoundException;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A container class equivalent to java.util.list 
 */
public class ImportContainer extends Loggable
{
	/** 
	 * Return the LogicalUnit specified by index 
	 */
	public LogicalUnit get( int i )
	{
		return (LogicalUnit) this._logicalUnitList.get( i );
	}
	
	/**
	 * Return the number of LogicalUnits in this container
	 */
	public int size()
	{
		return this._logicalUnitList.size();
	}
	
	List _logicalUnitList = new ArrayList();
	Document _rawDoc = null;
	
	protected void setRawDoc( Document doc )
	{
		this._rawDoc = doc;
	}
	
	/**
	 * Return the DOM document this container was built from 
	 */
	public Document getRawDoc()
	{
		return this._rawDoc;
	}
	
    /**
     * Drops the derived units and resets the properties to defaults. The raw document is kept.
     */
    protected void clearDownDerrived()
    {
        this._logicalUnitList.clear();
        this._importProperties = new ImportProperties();
    }
	
	ImportProperties _importProperties = new ImportProperties();
	
    /** 
     * overwrite existing or default import properties
     * @param ip the object holding the values to be copied into this object
     *      items not set by calling application to a non-default value do not
     *      overwrite existing or default import properties
     */
    public void setImportProperties( ImportProperties ip )
    {
        this._importProperties = new ImportProperties( ip, true );
    }
    public ImportProperties getImportProperties()
    {
        return this._importProperties;
    }
	public String getImportMode()
	{
		return getImportProperties().getImportMode(); 
	}
	
	String _overrideImportMode = null;
	
	/**
	 * A null searchString never matches. The array itself must not be null.
	 */
	private boolean findString( String[] strings, String searchString, boolean caseSensitive )
	{
		boolean match = false;
		if( searchString != null )
		{
			for( int i = 0; i < strings.length; ++i )
			{
				if( caseSensitive ) 
				{
					if( searchString.equals( strings[ i ] ) ) 
					{
						match = true;
						break;
					}
				}
				else
				{
					if( searchString.equalsIgnoreCase( strings[ i ] ) )
					{
						match = true;
						break;
					}
				}
			}
		}
		return match;
	}
	
	XMLHandler _xmlHandler = null;
	
    /**
     * 
     * @param fileName the name of the file to read to create an instance of this class
     * @param log the log to write details of the import to
     * @throws ApplicationException if an error occurs
     */
    public ImportContainer( String fileName, Log log ) throws ApplicationException
    {
    	setLog( log );
        this._xmlHandler = new XMLHandler( log );
        Document rawDoc = this._xmlHandler.parseToDoc( fileName );
        buildFromDoc( rawDoc );
    }
	
	public ImportContainer( Document doc, String overrideImportMode, Log log )  
			throws ApplicationException
	{
		setLog( log );
		this._xmlHandler = new XMLHandler( log );
		this._overrideImportMode = overrideImportMode;
		
		buildFromDoc( doc );
	}

	private void buildFromDoc(Document rawDoc) throws ApplicationException
    {
	    // The document is expanded in place before anything reads it, so logical units and
	    // properties are built from the copied nodes rather than from objlink placeholders.
	    expandObjRefs( rawDoc );
	    setRawDoc( rawDoc );
	    derriveDataFromRawDoc();
    }

    /**
     * Two passes over the whole document. All objref targets are collected first, so an objlink
     * may point to a node that appears later in document order.
     */
    private void expandObjRefs( Document doc ) throws ApplicationException
    {
        HashMap refs = new HashMap();

        NodeList nodes = doc.getChildNodes();

        for( int i = 0; i < nodes.getLength(); ++i )
        {
            Node thisNode = nodes.item( i );
            
            findObjRefs( thisNode, refs );
        }
        for( int i = 0; i < nodes.getLength(); ++i )
        {
            Node thisNode = nodes.item( i );
            
            insertObjLinksOK( thisNode, refs );
        }
    }

    /**
     * Replaces a node that has an objlink attribute with a deep clone of the node registered under
     * that objref value, then recurses into the clone's children so links inside the copy are
     * expanded too. An unknown objlink throws ObjLinkNotFoundException. On a circular reference it
     * returns false, logs at level 2, and leaves the node and its children unexpanded.
     */
    private boolean insertObjLinksOK( Node node, HashMap refs ) 
            throws ApplicationException
    {
        boolean ok = true;
        
        String attribValue = 
                this._xmlHandler.getAttribute( node, "objlink", null );
        
        boolean circularReferenceFound = false;
        
        if( attribValue != null )
        {
            if( !refs.containsKey( attribValue ) )
            {
                throw new ObjLinkNotFoundException( 
                        "ObjLink <" + attribValue + "> not found" );
            }

            //check for circular reference
            circularReferenceFound = antecedentHasObjLink( node, attribValue );
            
            if( circularReferenceFound )
            {
                ok = false;

                String msg =
                        "A circular reference using ObjLink<" + attribValue +
                        "> has been found.";
                
	            getLog().log( 2, msg );
            }
            else
            {
                Node linkNode = (Node) refs.get( attribValue );
                
                Node parent = node.getParentNode();
        		Node newNode = linkNode.cloneNode( true );
                parent.replaceChild( newNode, node );
                // The original node is now detached; continue with the clone so its children are
                // the ones expanded.
                node = newNode; 
            }
        }

        if( !circularReferenceFound & node.hasChildNodes() )
        {
            // expand the child nodes
            NodeList childNodes = node.getChildNodes();
            
            List childrenToCauseExpansion = new ArrayList();

            // childNodes is a live list. replaceChild swaps one node for one, so the length stays
            // the same and index i stays aligned with the sibling being visited.
            for( int i = 0; i < childNodes.getLength(); ++i )
            {
                Node childNode = childNodes.item( i );
                
                insertObjLinksOK( childNode, refs );
            }
        }
        return ok;
    }

    /**
     * Walks parents only, not the node itself, and returns true at the first ancestor whose objref
     * equals objLink.
     */
    private boolean antecedentHasObjLink( Node node, String objLink )
    {
        boolean found = false;
        
        Node parent = node.getParentNode();
        
        while( parent != null )
        {
            String attribValue = 
                this._xmlHandler.getAttribute( parent, "objref", null );
            
            if( attribValue != null )
            {
                if( attribValue.equals( objLink ) )
                {
                    found = true;
                    break;
                }
            }
            
            parent = parent.getParentNode();
        }
        return found;
    }

    /**
     * Depth-first over the whole subtree. If an objref value repeats, put overwrites the earlier
     * entry, so the last occurrence in document order is the one linked.
     */
    private void findObjRefs(Node node, HashMap refs)
    {
        String attribValue = this._xmlHandler
                .getAttribute( node, "objref", null );
        
        if( attribValue != null )
        {
            refs.put( attribValue, node );
        }

        if( node.hasChildNodes() )
        {
            NodeList nodes = node.getChildNodes();

            for( int i = 0; i < nodes.getLength(); ++i )
            {
                Node thisNode = nodes.item( i );

                findObjRefs( thisNode, refs );
            }
        }
    }

	private void derriveDataFromRawDoc() throws ApplicationException
	{
	    //set the ImportProperties from the doc node
        this._importProperties.setAnyProperty( this._rawDoc );
        
        // The folder path is searched for in the content only when the document's properties did
        // not supply one.
        if( this._importProperties.getRootDataFolderPath() == null )
        {
            String rootDataFolderPath = findRootDataFolderPath( this._rawDoc );
            this._importProperties.setRootDataFolderPath( rootDataFolderPath );
        }
        
        // override the import mode in the object
	    if( this._overrideImportMode != null )
	    {
	       this._importProperties.setImportMode( this._overrideImportMode ); 
	    }
	    
	    //construct objects of the objects in the document and collect the  
	    //  ImportProperties
	    String name = this._rawDoc.getDocumentElement().getNodeName();
	    
	    //the children of the root depend on if this is a normal xml doc
	    //  or if it conforms to using an auxdata Batch container
	    NodeList children;
	    
	    // For a Batch root, the units are the root's children. Otherwise the only element
	    // candidate is the root element itself. Comments and processing instructions are skipped
	    // by the element check below.
	    if( "Batch".equalsIgnoreCase( name ) )
	    {
    	    children = this._rawDoc.getDocumentElement().getChildNodes();
	    }
	    else
	    {
    	    children = this._rawDoc.getChildNodes();
	    }
	    
	    for( int nodeIndex = 0; nodeIndex < children.getLength(); 
                ++nodeIndex )
	    {
	        Node thisNode = children.item( nodeIndex );
	        String nodeName = thisNode.getNodeName();

	        if( nodeName == null )
	        {
	            nodeName = "";
	        }
	        
	        if( thisNode.getNodeType() == Node.ELEMENT_NODE )
	        {
	            
	            //try to derrive an import property from the node
	            boolean propertySet = 
                    getImportProperties().setAProperty( thisNode );
	            
	            //if not a property found derrive a logical unit
	            if( !propertySet )
	            {
	                
	                if( this._xmlHandler.isALogicalUnitNode( thisNode ) )
	                {
                        LogicalUnit logicalUnit = new LogicalUnit( 
                                thisNode, getImportProperties(), getLog() );
                        // The promote flag is copied when the unit is created. A later setPromote
                        // does not reach units already in the list.
                        logicalUnit.setPromote( isPromote() );
                        this._logicalUnitList.add( logicalUnit );
	                }
	                else if( !findString( 
	                        XMLTags.SETTING_TAGS, nodeName, false ) )
	                {
	                    //assume the node refers to a business object
	                    LogicalUnit logicalUnit = new LogicalUnit( 
	                            thisNode, getImportProperties(), getLog() );
	                    logicalUnit.setPromote( isPromote() );
	                    this._logicalUnitList.add( logicalUnit );
    	            }
	            }
	        }
	    }
	}
	

	
	boolean _promote = false;
	
    /**
     * @param promote the promote
     */
    void setPromote( boolean promote )
    {
        this._promote = promote;
    }
    /**
     * @return the promote
     */
    boolean isPromote()
    {
        return this._promote;
    }
	
    /**
     * Lookup order: the ParentFolder of the first Folder child of the first CampaignDO. Failing
     * that, the first Folder (or else Folderdo) under the first ReferencedDefinitions. Returns
     * null if neither yields a value.
     */
    private String findRootDataFolderPath( Node rawDoc )
    {
        String path = null;
        
        if( rawDoc != null )
        {
            //attempt to get the root folder path based on the first folder in
            // a campaign
            Node campaignNode = this._xmlHandler.findDescendentNode( 
                    rawDoc, "CampaignDO" );

            if( campaignNode != null )
            {
                Node folderNode = this._xmlHandler.findChildNode( 
                        campaignNode, "Folder" );
                
                if( folderNode != null )
                {
                    path = this._xmlHandler.findTagValue( 
                            folderNode, "ParentFolder", null );
                }
            }

            if( path == null )
            {
                //attempt to get the root folder path from the first
                // ReferencedDefinitions node.
                
                Node ReferencedDefinitionsNode = this._xmlHandler
                        .findDescendentNode( 
                        rawDoc, "ReferencedDefinitions" );

                if( ReferencedDefinitionsNode != null )
                {
                    Node folderNode = this._xmlHandler.findDescendentNode( 
                            ReferencedDefinitionsNode, "Folder" );

                    if( folderNode == null )
                    {
                        folderNode = this._xmlHandler.findDescendentNode( 
                                ReferencedDefinitionsNode, "Folderdo" );
                    }
                    if( folderNode != null )
                    {
                        path = this._xmlHandler.findTagValue( 
                                folderNode, "ParentFolder", null );
                    }
                }
            }
        }
        return path;
    }
}
