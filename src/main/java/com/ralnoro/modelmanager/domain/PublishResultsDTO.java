/*
 * Builds a client view of a publish folder, using its path URL as the id and keeping its name,
 * plus a map from each item's name to that item's path URL.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Class is the publish folder info for the front end
 * 
 * 
 */
public class PublishResultsDTO implements Serializable {

    private static final long serialVersionUID = 131L;

    public String id;

    public String name;

    public Map<String, String> files = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    public PublishResultsDTO(FolderInterface folder) throws RemoteException, ServiceException {
        this.id = folder.getPathUrl().toString();
        this.name = folder.getName();

        List<MetadataInterface> items = folder.getItems();

        for (MetadataInterface mi : items) {
            String fname = mi.getName();
            // Items with a null or empty name are skipped, and if two items share a name, the
            // later one in the list replaces the earlier entry.
            if (fname != null && !fname.equals("")) {
                files.put(fname, mi.getPathUrl().toString());
            }
        }
    }

}
