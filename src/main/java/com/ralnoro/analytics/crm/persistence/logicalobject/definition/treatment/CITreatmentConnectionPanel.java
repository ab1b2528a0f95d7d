/*
 * A treatment-specific connection panel for an import operation. It supplies resource-bundle texts
 * for the panel's title, description, border and empty choice, plus a comparator that pairs import
 * sources with targets. The superclass is built with the import operation, the connection type and
 * the "CITreatment" label, and it calls these overrides to fill in its display and matching.
 * Matching works on paths: a source connection matches a target connection when the target's
 * metadata path, as text, equals the source's connection-point path.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment;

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

public class CITreatmentConnectionPanel extends
        CIFilteredConnectionPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Text for the choice that leaves a source without a target connection; like the label,
     * description and title below, it is looked up by key in the logical-object resources.
     */
    public String getDefaultSelectionValue() {
        return CILogicalObjectResources.getResource("CICONPANEL.NoConnection.txt"); 
    }

    public String getHelpTopicSuffix() {
        return ""; 
    }

    @Override
    public String getPanelBorderLabel() {
        return CILogicalObjectResources.getResource("CICONPANEL.Treatment.Border.Label.txt"); 
    }

    public String getPanelDescription() {
        return CILogicalObjectResources.getResource("CICONPANEL.Treatment.Panel.Desc.txt"); 
    }

    public String getPanelTitle() {
        return CILogicalObjectResources.getResource("CICONPANEL.Treatment.Panel.Title.txt"); 
    }

    @Override
    public int getSelectionType() {
        return 1;
    }

    @Override
    public Comparator getSourceTargetComparator() {
        return new TreatmentComparator();
    }

    public CITreatmentConnectionPanel(ImportOperationInterface importOperation,
            ConnectionTypeInterface connectionType) {
        super(importOperation, connectionType, "CITreatment"); 
        
    }

    @SuppressWarnings("unchecked")
    class TreatmentComparator implements Comparator {
        
        public int compare(Object obj1, Object obj2) {
            // Stays -1 when the arguments are not a source followed by a target, when the target
            // has no path, or when looking up the target fails; argument order therefore matters.
            int rc = -1;
            if (obj1 instanceof SourceConnectionInterface && obj2 instanceof TargetConnectionInterface) {
                SourceConnectionInterface source = (SourceConnectionInterface) obj1;
                ConnectionPointInterface srcPoint = source.getConnectionPoint();
                String sourcePath = srcPoint.getSourcePath();
                TargetConnectionInterface target = (TargetConnectionInterface) obj2;
                Root trgObject = target.getMetadataObject();
                try {
                    // The target's metadata object is wrapped in a smart object to reach its path,
                    // and both remote and service failures leave rc at -1.
                    MetadataInterface trgSmartObject = UtilPlatformServices.getSmartObject(trgObject);
                    PathUrl targetPath = trgSmartObject.getPathUrl();
                    if (targetPath != null) 
                    {
                        String targetPathString = targetPath.toString();
                        // Plain string comparison, so a target path /A/B and a source path /A/B
                        // give 0, while a difference in case or an extra trailing character does
                        // not.
                        rc = targetPathString.compareTo(sourcePath);
                    }
                }
                catch (RemoteException re) {/*Target path unavailable; keep default result.*/}
                catch (ServiceException se) {/*Target path unavailable; keep default result.*/}
            }
            return rc;
        }        
    }

}
