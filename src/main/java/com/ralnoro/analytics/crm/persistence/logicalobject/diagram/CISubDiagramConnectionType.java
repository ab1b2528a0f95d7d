package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.promotion.AbstractFolderMemberConnectionType;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PromotionInterface;
import com.ralnoro.metadata.promotion.SearchCriteria;
import com.ralnoro.metadata.promotion.SourceConnectionInterface;

/**
 * Connection type for links between decision diagrams, resolved as folder members of the CIDiagram
 * type.
 */
public class CISubDiagramConnectionType extends AbstractFolderMemberConnectionType {

	/**
	 * Not localized; getLocalizedTypeName supplies the translated name.
	 */
	private static final String TYPE_NAME = "Decision Diagram Links";
	
	/**
	 * Construct a CISubDiagramConnectionType object for the CIDiagram type.
	 * 
	 * @param operation The promotion operation associated with this connection.
	 */
	public CISubDiagramConnectionType(PromotionInterface operation) {
		super("CIDiagram", operation);
	}

	/**
	 * Return the name of this connection type.
	 * 
	 * @return The name of this connection type.
	 */
	public String getConnectionTypeName() {
		return TYPE_NAME;
	}

	/**
	 * Returns The local language of the connection type.
	 * 
	 * @return The name of type of connection translated in
	 *         the current locale
	 */
	public String getLocalizedTypeName() {
		return CILogicalObjectResources
				.getResource("CISUBDIACT.ConnectionType.txt");
	}

	/**
	 * Return the name of the class to instantiate in order to prompt the
	 * user for connection mappings.
	 * 
	 * @return The name of the connection panel.
	 */
	public String getPanelName() {
		return CISubDiagramConnectionPanel.class.getName();
	}
	
    public SearchCriteria generateSearchCriteria(SourceConnectionInterface srcConnection, String logicalFolderName) throws MetadataPromotionException {
    	// A connection point without a node key property produces no search criteria.
    	if (null == srcConnection.getConnectionPoint().getUserDefinedProperty("CIConnectionPoint.NodeKey"))
    		return null;
    	
        SearchCriteria rv = new SearchCriteria(srcConnection, 2);
        StringBuilder xml = new StringBuilder(512);
        
        // Builds an id match on the node key; for example, the key A5X gives @id='A5X'.
        xml.append("@id='"); 
        xml.append(srcConnection.getConnectionPoint().getUserDefinedProperty("CIConnectionPoint.NodeKey"));
        xml.append('\'');
        
        rv.setSearchString(xml.toString());
        // The metadata type is derived from the CIDiagram public type, not given literally.
        rv.setMetadataType(LOHelper.getMetaTypeFromPublicType("CIDiagram"));
        return rv;
    }
}
