package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.metadata.promotion.AbstractFolderMemberConnectionType;
import com.ralnoro.metadata.promotion.PromotionInterface;

/**
 * Connection type for the information maps that the definitions refer to: folder members of the
 * InformationMap type, found by the path that the export put on the connection point.
 */
public class CIInformationMapConnectionType extends AbstractFolderMemberConnectionType {

	/**
	 * Not localized; getLocalizedTypeName supplies the translated name.
	 */
	private static final String TYPE_NAME = "Information Maps";

	public CIInformationMapConnectionType(PromotionInterface operation) {
		super("InformationMap", operation);
	}

	public String getConnectionTypeName() {
		return TYPE_NAME;
	}

	public String getLocalizedTypeName() {
		return CILogicalObjectResources.getResource("CIINFOMAPCT.ConnectionType.txt");
	}
}
