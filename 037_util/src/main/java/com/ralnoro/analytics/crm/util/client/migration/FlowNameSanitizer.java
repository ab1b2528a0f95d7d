/*
 * Renames TransformationActivity objects held directly in the subfolders of one top tree to the
 * names a CINameValidator returns. startMigration loads the validator from a Spring context, finds
 * the top tree and lists the ids of its immediate subtrees. For each subtree it maps the ids of
 * members that load as TransformationActivity to their names. Each folder's whole map is sanitized
 * in one call, and only entries whose name changes are reloaded, renamed and written back. The
 * query helpers read the store and foundation fields, which startMigration sets first. Failures
 * for one object or folder are logged and the loop goes on.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.Tree;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class is used to find any campaigns or flows in the folders under
 * Marketing Automation 4 whose names differ from their sanitized names, and
 * renames them to the sanitized names. Limitations: We cannot "undo" the
 * changing of any names by this program because the original names of any
 * campaigns or flows that are changed are not recorded.
 */
@Deprecated
public class FlowNameSanitizer extends Utilities {

  private final IOMI connection;
  /**
   * Both fields are set at the start of startMigration, and every query helper below reads them.
   */
  private MdObjectStore store = null;
  private CMetadata foundation = null;
  private UtilityLog _logger = null;

  public static void main(String[] args) {
    Connection c = new Connection("metadata.example", "8561", "sasadm", "<password>", "DefaultAuth", false);
    FlowNameSanitizer m = new FlowNameSanitizer(c.makeOMRConnection(), new UtilityLog("C:\\FlowNameSanitizer.log"));
    m.startMigration();
  }

  public FlowNameSanitizer(IOMI connection, UtilityLog logger) {
    this.connection = connection;
    _logger = logger;
  }

  public void startMigration() {

    // The context is created before the try, so the finally closes it on every exit, including the
    // early returns.
    ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
    try {
    CINameValidator ciNameValidator = (CINameValidator)ctx.getBean("CINameValidatorBean");

    store = MdObjectFactory.createObjectStore();

    try {
      foundation = MetadataUtil.getFoundationRepository();
    } catch (MdException e) {
      _logger.logException(e);      
      // Returning here still runs the outer finally that closes the context.
      return;
    }

    Tree maTree = findMarketingAutomationTree();

    if (maTree == null) {
      _logger.logError("Couldn't find MA Tree. Stopping.");
      return;
    }

    // Only direct subfolders are visited, not deeper levels. On a query failure the list is empty
    // and the loop does nothing.
    List folders = generateFolderList(maTree.getId());

    for (int i = 0; i < folders.size(); i++) {
      String id = (String) folders.get(i);
      List members = getTreeMembers(id);

      // A null list means the member query failed, and that folder is skipped.
      if (members != null) {

        Map<String, String> campaignFlows = new HashMap<String, String>();
        for (int j = 0; j < members.size(); j++) {
          String memberid = (String) members.get(j);
          // Members that do not load as TransformationActivity come back null and are left out.
          // For example, a folder holding two flows and one other object yields a map of two
          // entries.
          CMetadata mdObject = getFlowOrCampaign(memberid);

          if (mdObject != null) {
            String name = mdObject.getName();
            campaignFlows.put(memberid, name);
          }
        }

        // An empty map skips the validator call for that folder.
        if (campaignFlows.size() != 0) {
          try {
            // The result must hold an entry for every id passed in, because each one is read and
            // compared below.
            Map sanitizedNames = ciNameValidator.sanitizeNames(campaignFlows);

            for (Iterator<String> it = campaignFlows.keySet().iterator(); it.hasNext();) {
              String memberId = it.next();

              if (sanitizedNames.get(memberId).equals(campaignFlows.get(memberId)))
                continue;
              // The object is fetched again by id. If it cannot be loaded, the error is logged and
              // only that member is skipped.
              CMetadata metadata = getFlowOrCampaign(memberId);
              if (metadata == null) {
                _logger.logError(MessageFormat.format("Couldn't load Campaign or Flow for renaming with member ID {0}", memberId));      
              } else {
                _logger.logMessage(MessageFormat.format("Renaming campaign or flow to {0}", (String) sanitizedNames.get(memberId)));      
                metadata.setName((String) sanitizedNames.get(memberId));
                try {
                  // A failed write is logged and the loop continues with the next member.
                  metadata.updateMetadataAll();
                } catch (MdException e) {
                  _logger.logException(e);
                }
              }
            }

          } catch (MdException e) {
            _logger.logException(e);      
          } catch (ApplicationException e) {
            // A validator failure skips the rest of this folder only; the outer loop continues.
            _logger.logError("Problem attempting to call sanitize names for tree " + id + ".  Continuing");
            _logger.logException(e);            
          }

        }
      }
    }
    } finally {
      ((ClassPathXmlApplicationContext) ctx).close();
    }
  }

  private Tree findMarketingAutomationTree() {

    // The search matches a tree with this name that is associated with the software component
    // named 'BIP Service'.
    String sOptions = "<XMLSELECT search=\"*[@Name = 'Marketing Automation 4'][SoftwareComponents/SoftwareComponent[@Name='BIP Service']]\" />";

    try {
      List marketingAutomationTree = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", 388, sOptions, false);
      // If several trees match, the first one is used.
      if (marketingAutomationTree != null && !marketingAutomationTree.isEmpty())
        return (Tree) marketingAutomationTree.get(0);
    } catch (MdException e) {
      _logger.logException(e);  
    }
    return null;
  }

  private List getTreeMembers(String id) {
    try {
      // The template limits the returned tree to its Id, Name, Desc and Members association.
      String query = "<XMLSELECT Search=\"@Id='" + id + "'\"/><TEMPLATES><Tree Id=\"\" Name=\"\" Desc=\"\"><Members/></Tree></TEMPLATES>";
      List list = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", 388, query, false);
      // The first result is taken, which relies on the id resolving to a tree.
      Tree resultTree = (Tree) list.get(0);
      AssociationList tmembers = resultTree.getMembers();
      return tmembers.getObjectIDs();
    } catch (MdException e) {
      _logger.logException(e);  
    }

    return null;
  }

  private CMetadata getFlowOrCampaign(String id) {
    try {
      String query = "<XMLSELECT Search=\"@Id='" + id + "'\"/>";
      // The type filter means an id of any other type returns no rows, so null is returned.
      List list = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "TransformationActivity", 384, query, false);

      if (list != null && list.size() != 0)
        return (CMetadata) list.get(0);
    } catch (MdException e) {
      _logger.logException(e);  
    }

    return null;
  }

  private List generateFolderList(String id) {

    List folders = new ArrayList();

    try {

      // The template requests the SubTrees association so that only the child folder ids need to
      // be read.
      String sOptions = "<XMLSELECT Search=\"@Id='" + id + "'\"/><TEMPLATES><Tree Id=\"\" Name=\"\" Desc=\"\"><SubTrees/></Tree></TEMPLATES>";
      List folder = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", 388, sOptions, false);

      Tree tree = (Tree) folder.get(0);

      AssociationList subTrees = tree.getSubTrees();
      List objectIds = subTrees.getObjectIDs();
      folders.addAll(objectIds);
    } catch (MdException e) {
      _logger.logException(e);      
    }
    return folders;
  }
}
