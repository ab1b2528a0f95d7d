// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.browse):
// a snapshot of a metadata object: its attributes and associations by name.
package com.ralnoro.services.information.browse;

import java.util.Date;

public interface BrowseMetadataInterface
{
  /** An attribute (a String) or an association (a List of snapshots). */
  Object get(String name);

  String getName();

  String getDescription();

  String getSmartType();

  String getFQID();

  String getReposId();

  String getNativeType();

  Date getCreateDateAsDate();

  Date getModifyDateAsDate();
  default java.util.List<String> getKeywords() { throw new UnsupportedOperationException("getKeywords"); }
  default java.util.List<BrowseMetadataInterface> getMembers() { throw new UnsupportedOperationException("getMembers"); }
  default java.util.List<BrowseMetadataInterface> getSubfolders() { throw new UnsupportedOperationException("getSubfolders"); }

  // ---- members used by the real-time decision engine DAO
  /** The object's attributes and associations as the metadata server sent them. */
  default java.util.Map getRawData() { throw new UnsupportedOperationException("getRawData"); }
  // ---- member used by the CRM core's logical objects
  /** The key by which the metadata server fetches the object: its type and repository id. */
  default String getISEntityKey() { return "OMSOBJ:" + getNativeType() + "/" + getReposId(); }
}
