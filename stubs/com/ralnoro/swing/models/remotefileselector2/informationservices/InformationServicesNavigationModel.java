// Stand-in for the platform's remote file selector
// (com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel):
// moves through the folders of a repository of the metadata server. There is no metadata server here:
// a folder holds nothing; the location and the allowed folder filters are kept.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;

import java.util.List;

public class InformationServicesNavigationModel implements RemoteFileNavigationModelInterface {
    private final RepositoryInterface repository;
    private String location;
    private List filterValues;

    public InformationServicesNavigationModel(RepositoryInterface repository) {
        this.repository = repository;
    }

    public int getNodeCount() { return 0; }

    public RemoteFileMetadataInterface getNodeAt(int index) { throw new IndexOutOfBoundsException("No folder of " + repository + " is read here."); }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public void setRefreshNeeded(boolean refresh) { }

    public void setFilterValues(List filterValues) { this.filterValues = filterValues; }

    public List getFilterValues() { return filterValues; }
}
