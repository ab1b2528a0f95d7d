package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.promotion.AbstractFolderMemberConnectionType;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PromotionInterface;
import com.ralnoro.metadata.promotion.SearchCriteria;
import com.ralnoro.metadata.promotion.SourceConnectionInterface;

/**
 * Connection type for the diagrams that a campaign refers to, resolved as folder members of the CIDiagram type by the suite id that the
 * export put on the connection point (CIConnectionPoint.NodeID).
 */
public class CIDiagramConnectionType extends AbstractFolderMemberConnectionType {

	/**
	 * Not localized; getLocalizedTypeName supplies the translated name.
	 */
	private static final String TYPE_NAME = "Decision Diagrams";

	public CIDiagramConnectionType(PromotionInterface operation) {
		super("CIDiagram", operation);
	}

	public String getConnectionTypeName() {
		return TYPE_NAME;
	}

	public String getLocalizedTypeName() {
		return CILogicalObjectResources.getResource("CIDIACT.ConnectionType.txt");
	}

	public String getPanelName() {
		return CISubDiagramConnectionPanel.class.getName();
	}

	public SearchCriteria generateSearchCriteria(SourceConnectionInterface srcConnection, String logicalFolderName) throws MetadataPromotionException {
		// A connection point without a node id produces no search criteria.
		Object nodeId = srcConnection.getConnectionPoint().getUserDefinedProperty("CIConnectionPoint.NodeID");
		if (null == nodeId)
			return null;

		SearchCriteria rv = new SearchCriteria(srcConnection, 2);
		// The suite id is kept as the name of the object's extension.
		rv.setSearchString("Extensions/Extension[@Name='" + nodeId + "']");
		rv.setMetadataType(LOHelper.getMetaTypeFromPublicType("CIDiagram"));
		return rv;
	}
}
