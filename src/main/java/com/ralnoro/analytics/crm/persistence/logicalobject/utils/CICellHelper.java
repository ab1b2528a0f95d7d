package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Metadata look-ups of the cells (the steps) of campaigns and diagrams.
 */
public final class CICellHelper {

    private CICellHelper() {
    }

    /**
     * The activities (campaigns and diagrams) that hold the step with the repository id, when the
     * step has the role; else none.
     */
    public static List<BrowseMetadataInterface> getParentsOfStep(ServerInterface server, String stepReposId, String stepRole)
            throws ServiceException, RemoteException {
        List<BrowseMetadataInterface> rv = new ArrayList<BrowseMetadataInterface>();
        Filter filter = new Filter("TransformationStep", null);
        filter.setOMRTemplate("<Templates><TransformationStep><Activities/></TransformationStep></Templates>");
        BrowseMetadataInterface step = server.browseFetch("OMSOBJ:TransformationStep/" + stepReposId, filter);
        if (null == step || !stepRole.equals(step.get("TransformRole"))) return rv;
        Object activities = step.get("Activities");
        if (activities instanceof List) {
            for (Object activity : (List) activities) {
                if (activity instanceof BrowseMetadataInterface) rv.add((BrowseMetadataInterface) activity);
            }
        }
        return rv;
    }
}
