/*
 * Renames campaigns and flows whose names a CINameValidator bean would change, working through the
 * metadata tree found by name and software component. startMigration loads the Spring context,
 * creates the object store and reads the foundation repository first, because every query helper
 * uses those fields. It then walks the tree's direct subtrees, collects each subtree's members
 * that resolve to a TransformationActivity, and passes their ID-to-name map to sanitizeNames. Each
 * object whose sanitized name differs is reloaded, renamed and updated on its own, and the Spring
 * context is closed on every exit.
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
 * This class is deprecated. Do not use.
 *
 */
@Deprecated
public class FlowNameSanitizer extends Utilities
{
	private final IOMI connection;

	/**
	 * Created at the start of startMigration and shared by every query that follows.
	 */
	private MdObjectStore store = null;

	private CMetadata foundation = null;

	private UtilityLog _logger = null;

	public static void main(String[] args) {
		Connection c = new Connection("ma-server.example","8561","sasadm","PASSWORD_PLACEHOLDER","DefaultAuth",false);
		FlowNameSanitizer m = new FlowNameSanitizer(c.makeOMRConnection(), new UtilityLog("C:\\FlowNameSanitizer.log"));
		m.startMigration();
	}

	public FlowNameSanitizer(IOMI connection, UtilityLog logger) {
		this.connection = connection;
		_logger =  logger;
	}

	public void startMigration() {
		
		ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
		try {
	    CINameValidator ciNameValidator = (CINameValidator)ctx.getBean("CINameValidatorBean");
		store = MdObjectFactory.createObjectStore();
		try {
			foundation = MetadataUtil.getFoundationRepository();
		} catch (MdException e1) {
			_logger.logException(e1);
			// Returning here still runs the finally block that closes the Spring context.
			return;
		}
		Tree maTree = findMarketingAutomationTree();
		if (maTree == null) {
			_logger.logError("Couldn't find MA Tree. Stopping.");
			return;
		}
		
		// Only the direct subtrees are scanned; members of the top tree itself and of deeper
		// subtrees are not examined.
		List folders = generateFolderList(maTree.getId());
		
		//For each folder, get it's members and figure out if they need renaming
		for (int i = 0; i < folders.size(); i++) {
			String id = (String)folders.get(i);
			List members = getTreeMembers(id);
			// A null result means the members query failed and was already logged.
			if (members == null) continue;
			
			// Built per subtree, so sanitizeNames only sees names from one subtree at a time.
			Map<String,String> campaignFlows = new HashMap<String,String>();
			for (int j = 0; j < members.size(); j++) {
				String memberid = (String)members.get(j);
				CMetadata mdObject = getFlowOrCampaign(memberid);
				// Members that are not a flow or a campaign are skipped
				if (mdObject != null) {
					String name = mdObject.getName();
					campaignFlows.put(memberid, name);
				}
			}
			
			if (campaignFlows.size() ==0 ) continue;
			
			try {
				Map sanitizedNames = ciNameValidator.sanitizeNames(campaignFlows);
				Iterator<String> it = campaignFlows.keySet().iterator();
				while(it.hasNext()) {
					String memberId = it.next();
					
					// Names the validator leaves unchanged are skipped, so only changed objects
					// are written back.
					if (sanitizedNames.get(memberId).equals(campaignFlows.get(memberId)))
						continue;
					
					// The object is fetched again before renaming rather than reusing the one read
					// while collecting names.
					CMetadata metadata = getFlowOrCampaign(memberId);
					if (metadata == null) {
						_logger.logError(MessageFormat.format("Couldn't load Campaign or Flow for renaming with member ID {0}", memberId));
						continue;
					}
					_logger.logMessage(MessageFormat.format("Renaming campaign or flow to {0}", (String)sanitizedNames.get(memberId)));
					metadata.setName((String)sanitizedNames.get(memberId));
					try {
						// A failed update is logged and the remaining renames in this subtree go
						// on.
						metadata.updateMetadataAll();
					} catch (MdException e) {
						_logger.logException(e);
					}
				}
			} catch (MdException | java.rmi.RemoteException e) {
				_logger.logException(e);
			} catch (ApplicationException e) {
				// A validator failure skips this whole subtree and the loop continues with the
				// next one.
				_logger.logError("Problem attempting to call sanitize names for tree " + id + ".  Continuing");
				_logger.logException(e);
			}
		}
		} finally {
			((ClassPathXmlApplicationContext) ctx).close();
		}
		
    }
	
	private Tree findMarketingAutomationTree() {
		String sOptions = "<XMLSELECT search=\"*[@Name = 'Marketing Automation 4'][SoftwareComponents/SoftwareComponent[@Name='BIP Service']]\" />";

		try{
			List    marketingAutomationTree = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", 388, sOptions, false);
			if (marketingAutomationTree == null || marketingAutomationTree.isEmpty()) {
				return null;
			}
			// Only the first match is used if several trees satisfy the search.
			return (Tree)marketingAutomationTree.get(0);
		}catch(MdException e){
			_logger.logException(e);;
			return null;
		}
	}

	private List getTreeMembers(String id)
	{
		try{
	        // The tree ID is placed directly inside the search expression; the template asks only
	        // for the tree's members.
	        String query = "<XMLSELECT Search=\"@Id='" + id + "'\"/>" +
						"<TEMPLATES><Tree Id=\"\" Name=\"\" Desc=\"\"><Members/></Tree>"+
						"</TEMPLATES>"; 
	        List list = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
	                "Tree", 388, query, false);
			Tree resultTree = (Tree)list.get(0);
			AssociationList tmembers = resultTree.getMembers();
			return tmembers.getObjectIDs();
		}catch(MdException | java.rmi.RemoteException e){
			_logger.logException(e);
			return null;
		}
	}

	private CMetadata getFlowOrCampaign(String id)
	{
		try{
	        String query = "<XMLSELECT Search=\"@Id='" + id + "'\"/>"; 
	        List list = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
	        						    "TransformationActivity", 384, query, false);
			// An empty result means the member is not a TransformationActivity, which is how other
			// member types are filtered out.
			if(list == null || list.size() == 0)
			{
				return null;
			}
			return (CMetadata)list.get(0);
		}catch(MdException e){
			_logger.logException(e);;
			return null;
		}
	}
	/**
	 * Failures are logged and leave the list empty, so startMigration then has no subtrees to
	 * process.
	 */
	private List generateFolderList(String id) {
		List folders = new ArrayList();
		try{
			String sOptions = "<XMLSELECT Search=\"@Id='" + id + "'\"/>" +
								"<TEMPLATES><Tree Id=\"\" Name=\"\" Desc=\"\"><SubTrees/></Tree>"+
								"</TEMPLATES>"; 
			 List folder = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
		                "Tree", 388, sOptions, false);
			 Tree tree = (Tree)folder.get(0);
			 AssociationList subTrees = (AssociationList) tree.getSubTrees();
			 List objectIds = subTrees.getObjectIDs();
			 folders.addAll(objectIds);
			 
		}catch(MdException | java.rmi.RemoteException e){
			_logger.logException(e);;
		}
		return folders;
	}
}
