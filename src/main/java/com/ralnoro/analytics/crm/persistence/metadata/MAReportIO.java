/*
 * Persists a report as a Group with public type "CIDocument", with its resource files in a fixed
 * DAV folder and its link to a target flow or campaign. The link is a CustomAssociation named
 * "C_R:" plus the flow id, kept on the flow and in the group's referenced objects.
 * updateOmrContent assigns permissions, finds or creates that association, attaches it to the
 * group and hands on to the superclass. updateDavContent writes each resource under a name
 * starting with the report id, and deleteDavContent removes DAV items by that same prefix.
 * loadObject rebuilds the report DO and resolves its target from the stored association.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.MAReportBundleDO;
import com.ralnoro.analytics.crm.persistence.MAReportResource;
import com.ralnoro.analytics.crm.persistence.objects.DavConnectionDetails;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAReportIO extends MASmartObjectIO implements MAReportIOInterface, Serializable {

   private static final long serialVersionUID = 1L;

   public static final String REPORT_OMR_TEMPLATE = //
       "<Templates><Group><Notes/><ReferencedObjects/></Group><TransformationActivity><Extensions/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation></Templates>";

   public MAReportIO() throws RemoteException {
      super();
   }

   public MAReportIO(Object repositoryObject) throws RemoteException {
      super(repositoryObject);
   }

   /**
    * _id is set before init, so the id is available while the Group is created and saved. The
    * whole bundle is passed to saveObject, so resources and permissions go to the DAV and OMR
    * hooks below.
    */
   public MAReportIO(MAReportBundleDO bundleDO, RepositoryInterface omrRepos) throws ApplicationException, RemoteException {
      // Do not delete this saveObject because it actually persists the whole thing using the template.
      MAReportDO reportDO = bundleDO.getReportDO();
      _id = reportDO.getId();
      init(reportDO, omrRepos);
      saveObject(bundleDO, reportDO.getId(), reportDO.getName(), reportDO.getDescription(), null);
   }

   /**
    * Creates and adds a new report metadata object
    * 
    * @param reportDO
    * @param repository
    * @throws ApplicationException
    * @throws RemoteException
    */
   protected void init(MAReportDO reportDO, RepositoryInterface repository) throws ApplicationException, RemoteException {
      try {
         // The repository must be an OMIRepositoryInterface. The Group is created under the report
         // name, while the report id goes to super.init. add() runs only after the public type is
         // set.
         OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
         Group group = (Group) omirepository.createMetadata(reportDO.getName(), "Group");
         super.init(group, reportDO.getId(), omirepository);
         group.setPublicType("CIDocument");
         add();
      } catch (ServiceException se) {
         throw new ApplicationException(se);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * Needs a loaded repository object, otherwise it throws IllegalStateException. Permissions are
    * written through a MetadataPermissions view of this object, then persisted by update().
    */
   public void assignUserGroupPermissions(List usersAndGroups) throws RemoteException, ApplicationException {
      try {
         assertRepositoryObjectLoaded();
         MetadataPermissions permissions = new MetadataPermissions(this);
         permissions.save(usersAndGroups);
         update();
      } catch (ServiceException se) {
         throw new ApplicationException("Problem assiging user and group permissions", se);
      }
   }

   /**
    * Builds the report DO from the concise metadata, then resolves its target in one of two ways,
    * and finally stamps the repository key.
    */
   public MAReportDO loadObject() throws ApplicationException {
      try {
         assertRepositoryObjectLoaded();
         Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(getConciseMetadataString());
         MAReportDO report = (MAReportDO) OMRUtil.loadDOFromMap(MAReportDO.class, metadataMap);

         AssociationList customAssociations = ((Group) getRepositoryEntity()).getReferencedObjects();
         // When the group has referenced objects, only the first is used. Its owning object
         // supplies the id, the name and a type, where "CICampaign" maps to "campaign" and any
         // other public type maps to "flow". An owning object that is not a PrimaryType leaves the
         // target unset.
         if (customAssociations.size() > 0) {
            CustomAssociation ca = (CustomAssociation) customAssociations.get(0);
            Root owningObject = ca.getOwningObject();

            if (owningObject instanceof PrimaryType) {
               String id = MAOMRQueries.getCIId(owningObject.getExtensions());
               String publicType = ((PrimaryType) owningObject).getPublicType();
               String flowName = ((PrimaryType) owningObject).getName();
               CIReferenceDO reference = new CIReferenceDO(id,
                                                           publicType.equals("CICampaign") ? "campaign" : "flow",
                                                           flowName);

               report.setTarget(reference);

            }
         } else {
            // With no referenced objects, the target is found through an association named with
            // the "C_R:" prefix, the same form that updateOmrContent builds.
            CustomAssociation ca = findReferencedObjectWithPrefix("C_R:");
            if (ca != null) {
               // Drops the four-character "C_R:" prefix, e.g. "C_R:X1" becomes "X1", which is then
               // looked up as the flow's id.
               String flowName = ca.getName().substring(4);
               MAFlowIOInterface flowMI = (MAFlowIOInterface) MAOMRQueries.getMIFromGUID(flowName, "TransformationActivity",
                                                                                         "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
                                                                                         getRepository());

               // When no activity matches the extracted id, the report is returned without a
               // target.
               if (flowMI != null) {
                  CIReferenceDO reference = new CIReferenceDO(flowMI.getId(), null, flowMI.getName());
                  if (flowMI.getPublicType().equals("CICampaign")) {
                     reference.setType("campaign");
                  } else {
                     reference.setType("flow");
                  }
                  report.setTarget(reference);
               }
            }
         }

         // The repository key is set whether or not a target was found.
         report.setRepositoryID(getReposKey());

         return report;
      } catch (MdException e) {
         throw new ApplicationException(e);
      } catch (ServiceException se) {
         throw new ApplicationException(se);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * Nothing is written when the bundle has no resources. Each resource is stored in the reports
    * folder under a name that starts with the report id.
    */
   protected void updateDavContent(BaseDO baseDO, String id, String description, FolderInterface newOMRfi) throws ApplicationException {
      MAReportBundleDO bundleDO = (MAReportBundleDO) baseDO;
      MAReportDO reportDO = bundleDO.getReportDO();
      List<MAReportResource> resources = bundleDO.getResources();

      try {
         if (resources != null) {
            DavConnectionDetails dcd = getDavConnectionDetails();
            RepositoryInterface ri = dcd.getRepositoryInterface();

            IODavUtil ioDavUtil = new IODavUtil();
            FolderInterface folder = getReportsDAVFolder(ri);

            MAReportResource res;
            ContentInterface content;
            Iterator iter = resources.iterator();
            while (iter.hasNext()) {
               res = (MAReportResource) iter.next();

               String resName = res.getResourceName();
               // The id is prepended only when missing, so with id "R1", "chart.png" becomes
               // "R1chart.png" and "R1chart.png" stays as it is. deleteDavContent depends on this
               // prefix.
               if (!resName.startsWith(id)) resName = id + resName;

               content = ioDavUtil.persistByteArraytoDav(res.getResourceData(), folder,
                                                         resName, ri);

               // The report URL is taken from the stored content's URL. If several resources are
               // flagged, the last one written wins.
               if (res.isReportUrl()) {
                  String url = content.getEntityURL();
                  reportDO.setReportUrl(url);
               }
            }
         }
      } catch (ServiceException e) {
         throw new ApplicationException(e);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * Permissions are assigned only when the bundle carries a user and group list. The report must
    * already have a target, because its id is read to find the flow.
    */
   protected void updateOmrContent(BaseDO reportBundleDO, String id, String name, String description) throws ApplicationException {
      MAReportBundleDO bundleDO = (MAReportBundleDO) reportBundleDO;
      MAReportDO reportDO = bundleDO.getReportDO();
      List<UserAndGroupDO> userAndGroupDOs = bundleDO.getUserAndGroupDOs();
      try {
         if (null != userAndGroupDOs) {
            assignUserGroupPermissions(userAndGroupDOs);
         }

         MAFlowIOInterface flowMI = (MAFlowIOInterface) MAOMRQueries.getMIFromGUID(reportDO.getTarget().getId(), "TransformationActivity",
                                                                                   "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
                                                                                   getRepository());

         //Check to see if this custom association exists between campaign and report
         String caName = "C_R:" + flowMI.getId();
         CustomAssociation ca = flowMI.findCustomAssociationWithName(caName);

         // A new association is created and added to the flow's custom associations only when the
         // flow has none with this name, so repeated saves reuse the existing one.
         if (ca == null) {
            Root flowEntity = (Root) flowMI.getRepositoryEntity();
            List<CustomAssociation> customAssociations = flowEntity.getCustomAssociations();
            ca = (CustomAssociation) ((OMIRepositoryInterface) getRepository()).createMetadata(caName, "CustomAssociation");
            
            customAssociations.add(ca);
         }

         Group group = ((Group) getRepositoryEntity());
         AssociationList flowAssocList = group.getReferencedObjects();
         // Adding the association to the group's referenced objects is what lets loadObject find
         // the target later.
         flowAssocList.add(ca);
         
         // The superclass receives the report DO rather than the bundle.
         super.updateOmrContent(reportDO, id, name, description);

      } catch (MdException e1) {
         throw new ApplicationException(e1);
      } catch (ServiceException se) {
         throw new ApplicationException(se);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * Needs a loaded repository object. Every item in the reports folder whose name starts with
    * this report's id is deleted. The folder is updated and refreshed only when at least one item
    * was removed.
    */
   protected void deleteDavContent() throws ApplicationException {
      assertRepositoryObjectLoaded();
      DavConnectionDetails dcd = getDavConnectionDetails();
      RepositoryInterface ri = dcd.getRepositoryInterface();

      String reportId = getId();
      FolderInterface folder = getReportsDAVFolder(ri);
      try {
         List items = folder.getItems();
         if (items != null) {
            boolean itemsDeleted = false;
            ContentInterface content;
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
               content = (ContentInterface) iter.next();
               if (content.getName().startsWith(reportId)) {
                  content.delete();
                  itemsDeleted = true;
               }
            }

            if (itemsDeleted) {
               folder.update();
               folder.refresh();
            }
         }
      } catch (ServiceException e) {
         throw new ApplicationException(e);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   protected boolean useNoteSanityId() {
      return false;
   }

   private void assertRepositoryObjectLoaded() {
      if (_repositoryObject == null) {
         throw new IllegalStateException("Repository object for MAReportIO is not loaded.");
      }
   }

   private FolderInterface getReportsDAVFolder(RepositoryInterface ri) throws ApplicationException {
      // Each call builds the same fixed folder description, "Documents" within "Customer
      // Intelligence", and resolves it through the given repository.
      FolderDO folderDO = new FolderDO("Documents", "Customer Intelligence");

      IODavUtil ioDavUtil = new IODavUtil();
      return ioDavUtil.getFolder(ri, folderDO);
   }

}
