/*
 * Connection panel used during import to map sub-diagram links: it limits selectable targets to
 * CIDiagram and CICampaign objects and supplies localized labels plus a default "no connection"
 * choice. Its comparator decides whether a source connection matches a target by comparing the
 * target object's path URL string with the source connection point's path. This lets the base
 * panel pair each source link with the target that sits at the same path.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.ui.CIFilteredConnectionPanel;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ConnectionTypeInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.SourceConnectionInterface;
import com.ralnoro.metadata.promotion.TargetConnectionInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.Comparator;

public class CISubDiagramConnectionPanel extends CIFilteredConnectionPanel {
	private static final long serialVersionUID = 1L;

	public CISubDiagramConnectionPanel(ImportOperationInterface importOperation, ConnectionTypeInterface connectionType) {
		// The base panel is given CIDiagram as its type, and the next lines widen the public types
		// on offer to include campaigns.
		super(importOperation, connectionType, "CIDiagram");
		
        String[] types = new String[] {"CIDiagram", "CICampaign"};
        setSupportedPublicTypes(types);
	}
	
	public String getDefaultSelectionValue() {
		// Shown as the initial selection, so a link is left unmapped until the user picks a
		// target.
		return CILogicalObjectResources.getResource("CICONPANEL.NoConnection.txt");
	}

	public String getHelpTopicSuffix() {
		return "";
	}

	@Override
	public String getPanelBorderLabel() {
		return CILogicalObjectResources.getResource("CICONPANEL.DiagramLink.Border.Label.txt");
	}

	public String getPanelDescription() {
		return CILogicalObjectResources.getResource("CICONPANEL.DiagramLink.Panel.Desc.txt");
	}

	public String getPanelTitle() {
		return CILogicalObjectResources.getResource("CICONPANEL.DiagramLink.Panel.Title.txt");
	}

	@Override
	public int getSelectionType() {
		return 1;
	}

    @Override
    public Comparator getSourceTargetComparator() { return new DiagramLinkComparator(); }
    
    /**
     * The result is the String compareTo of the target path against the source path, so 0 means
     * they are equal; arguments in the wrong order or of the wrong types, a null target path, or a
     * failed lookup all leave the default -1.
     */
    class DiagramLinkComparator implements Comparator {
        
        public int compare(Object obj1, Object obj2) {
            int rc = -1;
            if (obj1 instanceof SourceConnectionInterface && obj2 instanceof TargetConnectionInterface) {
                SourceConnectionInterface source = (SourceConnectionInterface) obj1;
                ConnectionPointInterface srcPoint = source.getConnectionPoint();
                String sourcePath = srcPoint.getSourcePath();
                TargetConnectionInterface target = (TargetConnectionInterface) obj2;
                Root trgObject = target.getMetadataObject();
                try {
                    // Resolving the target's path needs a platform lookup; a RemoteException or
                    // ServiceException is swallowed, so rc stays -1 and the pair counts as not
                    // matching.
                    MetadataInterface trgSmartObject = UtilPlatformServices.getSmartObject(trgObject);
                    PathUrl targetPath = trgSmartObject.getPathUrl();
                    if (targetPath != null) {
                        String targetPathString = targetPath.toString();
                        // Example: target path "/Diagrams/Main" against source path
                        // "/Diagrams/Main" gives 0, while "/Diagrams/A" against "/Diagrams/B"
                        // gives a negative value.
                        rc = targetPathString.compareTo(sourcePath);
                    }
                } catch (RemoteException re) {
                } catch (ServiceException se) {
                }
            }
            return (rc);
        }
    }	
}
