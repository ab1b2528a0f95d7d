// Stand-in for the platform's remote file selector
// (com.ralnoro.swing.models.remotefileselector2.informationservices): looks objects of the
// metadata server up by path. There is no metadata server here: nothing is found.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

public class InformationServicesAdapterSupport {
    public static MetadataInterface getMetadataObjectByPath(UserContextInterface uci, String path) {
        return null;
    }
}
