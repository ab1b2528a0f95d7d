// Stand-in for the platform's web remote file selector
// (com.ralnoro.servlet.tbeans.remotefileselector2.html.InformationServicesSelector): a web view of the
// folders of a metadata repository, on a navigation model of that repository.
package com.ralnoro.servlet.tbeans.remotefileselector2.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

import java.util.Locale;

public class InformationServicesSelector {
    private final RemoteFileNavigationModelInterface model;
    private final Locale locale;
    private HttpActionProvider actionProvider;

    public InformationServicesSelector(RepositoryInterface repository, Object filter, Locale locale) {
        this.model = new InformationServicesNavigationModel(repository);
        this.locale = locale;
    }

    public RemoteFileNavigationModelInterface getModel() { return model; }

    public void setActionProvider(HttpActionProvider actionProvider) { this.actionProvider = actionProvider; }

    public HttpActionProvider getActionProvider() { return actionProvider; }
}
