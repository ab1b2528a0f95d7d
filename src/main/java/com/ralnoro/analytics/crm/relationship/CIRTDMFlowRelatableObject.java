package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.util.XMLUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An instance of CIRTDMFlowRelatableObject encapsulates a Decision Service flow object.
 *
 */
public class CIRTDMFlowRelatableObject extends CIRelatableObject {
  /**
   * The domain type for CI RTDM Flow object is 120.
   */
  private static final long TYPE_CIRTDM_FLOW = 120;

  /**
   * The metadata type for Decision Services Flow objects is Transformation.
   */
  private static final String METADATA_TYPE = "Transformation";

  /**
   * The domain type for CI RTDM Flow objects is 120.
   */
  public final static long domainType = TYPE_CIRTDM_FLOW;

  /**
   * Constructor of CIRTDMFlowRelatableObject taking the session id (for distributed as SID) and id as parameters.
   * 
   * @param sid
   * @param id
   */
  public CIRTDMFlowRelatableObject(final SID sid, final CIRelatableObjectID id) {
    super(sid, id);
    // This clears any key carried by the ID, so getKey always runs the metadata search in
    // getRepositoryKey on its first call.
    _reposKey = null;
    _type = TYPE_CIRTDM_FLOW;
  }

  /**
   * Constructor of CIRTDMFlowRelatableObject taking the session id (for distributed as SID), an ID, and flow label as
   * parameters.
   * 
   * @param sid
   * @param id
   * @param label
   */
  public CIRTDMFlowRelatableObject(final SID sid, final CIRelatableObjectID id, final String label) {
    this(sid, id);
    _label = label;
  }

  /**
   * Get repository key for this Decision Service flow.
   * 
   * @param sid
   * @param id
   * @return Repository key for this Decision Service flow.
   * @throws ApplicationException
   */
  protected String getRepositoryKey(final SID sid, final String id) throws ApplicationException {
    // The key stays equal to id unless a smart object is found. That equality later decides which
    // suffix is added.
    String key = id;
    String name = id;
    List<FolderInterface> fiList = new ArrayList<FolderInterface>();
    MASessionInterface session = MASessionHelper.getMASession(sid);
    
    ConfigurationService service = new ConfigurationService();
    String version = service.getDecisionServicesVersion();
    // The folder path depends on the configured Decision Services version. For a version V, the
    // path ends in "Decision Services V".
    String fullPathToDSFolder = "System/Applications/SAS Decision Services/Decision Services " + version;
    try {
      PersistenceSessionDO psdo = session.getPersistenceSessionDO();
      FolderInterface dsRootFolder = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), fullPathToDSFolder);
      if (null != dsRootFolder) {
        // Only direct subfolders of the root are examined. The break stops at the first
        // "RepositoryTypeDTP" property, so each folder is added at most once.
        List<FolderInterface> directories = dsRootFolder.getSubfolders();
        if (null != directories) {
          for (FolderInterface folderObject : directories) {
            Root object = (Root) folderObject.getRepositoryEntity();
            if (null != object) {
              try {
                AssociationList properties = object.getProperties(true);
                if (null != properties) {
                  Iterator<Property> propertyIterator = properties.iterator();
                  while (propertyIterator.hasNext()) {
                    Property p = propertyIterator.next();
                    if ("RepositoryTypeDTP".equals(p.getName())) {
                      fiList.add(folderObject);
                      break;
                    }
                  }
                }
              } catch (MdException e) {
                // folders whose properties cannot be read are skipped
              }
              
            }
          }
        }
      }
      if (null != dsRootFolder && !fiList.isEmpty()) {
        for (FolderInterface fi : fiList) {
          // Folders are searched in subfolder order, and the first result with at least 17
          // characters wins. Its last 17 characters become the key: for a 20-character string,
          // that is characters 4 through 20. Shorter results are skipped.
          String so = getRTDMSmartObjStringFromNameAndFolder(name, fi, METADATA_TYPE, "RTDMFlow",
              "<Templates>" + "<Group>" +
              "<Notes/>" + "<Trees/>" + "<Extensions/>" +
              "</Group>" + "</Templates>", fi.getRepository());
          if (null != so && so.length() >= 17) {
            key = so.substring(so.length() - 17);
            break;
          }
        }
      }
    } catch (Exception aex) {
      // Any exception, runtime ones included, is wrapped. getKey catches the wrapper and leaves
      // the key null, so the search runs again on the next call.
      throw new ApplicationException(aex);
    }
    
    // With no match the raw id gets "/RTDMFlow", so "F1" gives "F1/RTDMFlow". A found key gets
    // "/Transformation" instead. A found value equal to id is treated as no match.
    if (key.equals(id)) {
      if (!key.endsWith("/RTDMFlow")) {
        key += "/" + "RTDMFlow";
      }
    }else if (!key.endsWith("/" + METADATA_TYPE)){
      key += "/" + METADATA_TYPE;
    }
    return key;
  }
  
  /**
   * Get the Smart Object for a RTDMFlow 
   * @param name
   * @param fi
   * @param metadataType
   * @param publicType
   * @param template
   * @param repository
   * @return string form of the first matching smart object, or <code>null</code> if none is found
   * @throws ApplicationException
   */
  public String getRTDMSmartObjStringFromNameAndFolder(final String name, final FolderInterface fi
      , final String metadataType, final String publicType, final String template, RepositoryInterface repository) throws ApplicationException {
    Filter filter = new Filter();
    String normalizedName = null;
    // A null name leaves out the name condition, so the search matches on public type alone.
    if (name != null) {
      normalizedName = XMLUtil.normalize(name);
    }
    try {
      filter.setExplicitSearchString("omi", createFilterString(normalizedName, publicType, null));
      filter.setType(metadataType);
      filter.setOMRTemplate(template);
      filter.setOMRFlags(67109252);// bit mask of OMI flags, including 0x04000000
      // The search starts from folder fi, using the repository passed in by the caller.
      FilteredFolderInterface ffi = repository.searchTreeFromBaseWithScope(fi, filter,
          0);

      if (ffi == null) {
        return null;
      }
      List<Object> soList = OMRFolderUtil.getListFromFolder(ffi);
      if (soList == null || soList.isEmpty()) {
        return null;
      }
      // Only the first result is used, in whatever order the folder list returns.
      return soList.get(0).toString();
    } catch (ServiceException e) {
      throw new ApplicationException(e);
    } catch (RemoteException e) {
      throw new ApplicationException(e);
    }
  }
  
  /**
   * Get a Filter string
   * @param name
   * @param publicType
   * @param treeId
   * @return the XMLSelect search string
   */
  private static String createFilterString(final String name, final String publicType,
      final String treeId) {
    // Name "F1" with public type "RTDMFlow" gives <XMLSelect search="*[@name = 'F1' and
    // @publicType = 'RTDMFlow']"/>. When all three arguments are null, the result is <XMLSelect
    // search="*"/>. name and publicType are inserted as given; only treeId is normalized here.
    StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*");
    if (name != null || publicType != null) {
      filterString.append('[');
    }
    if (name != null) {
      filterString.append("@name = '").append(name).append("'");
    }
    if (name != null && publicType != null) {
      filterString.append(" and ");
    }
    if (publicType != null) {
      filterString.append("@publicType = '").append(publicType).append("'");
    }
    if (name != null || publicType != null) {
      filterString.append(']');
    }
    if (treeId != null) {
      filterString.append("[Trees/Tree[@Id='");
      filterString.append(XMLUtil.normalize(treeId));
      filterString.append("']]");
    }
    filterString.append("\"/>");
    return filterString.toString();
  }

}
