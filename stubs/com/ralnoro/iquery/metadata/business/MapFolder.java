/*
 * Stand-in for the platform query engine's folder of an information map (com.ralnoro.iquery.metadata.business.MapFolder), a type that
 * 020's business model names; its subfolders, path and items.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import java.util.List;

public interface MapFolder extends ModelItemWithIdentity, ExtendedAttributes {
    List<MapFolder> getSubfolders();

    /** The folder's path from the map's root folder. */
    String getDisplayPath();

    List<BusinessItem> getItems();

    void addBusinessItem(BusinessItem item) throws MetadataException;
}
