/*
 * Adds link nodes to a selection campaign's flow, or changes existing ones, for the marketing web
 * service, and returns an AddLinkNodesOutput or UpdateLinkNodesOutput carrying a status. execute
 * validates the request, logs in to the named business context, checks the cell-code permission
 * and obtains the campaign interface. It then passes the per-node work to addOrUpdateLinkNodes,
 * which calls addOrUpdateLinkNode once per node. New nodes are written and linked to their
 * downstream node at once, while changed existing nodes are collected and written with
 * doFlowUpdate after the loop. The campaign is then flagged for automatic layout and saved, and
 * the finally block closes the campaign and the user session.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.LinkNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodesType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * AddOrUpdateLinkNodesOperation
 * Implements the core logic of adding link nodes to, or updating link nodes of, a campaign.
 **/

public class AddOrUpdateLinkNodesOperation extends MarketingIntegrationBaseStory {
	/**
	 * Runs one add or update request end to end. A non-null addLinkNodes selects add mode even if
	 * updateLinkNodes is also given; otherwise updateLinkNodes is read and must be non-null. The
	 * return value is the output object built here, with its status set only when every step
	 * succeeds.
	 */
	public Object execute (AddLinkNodes addLinkNodes, UpdateLinkNodes updateLinkNodes)
		throws MarketingExceptionHolder {
			// The stopwatch is stopped in the inner finally block, so the timing printed in the
			// exit trace covers cleanup too.
			StopWatch stopWatch = new StopWatch();
			stopWatch.start ();
				  MarketingIntegrationLog.logTrace (">> Into AddOrUpdateLinkNodesOperation:execute");

				  // The output type follows the same test as the mode branches below, so the casts
				  // near the end always match the object created here.
				  Object ret = (addLinkNodes != null ?
				  	(Object)new AddLinkNodesOutput() :
				  	(Object) new UpdateLinkNodesOutput());

				  // These are declared before the try so the finally block can close whatever was
				  // obtained, even when a later step fails.
				  MAUser mauser = null;
				  CampaignInterface ci = null;
				  CampaignRLInputType campaignRL = null;
				  // In update mode this list and existingLinkNodeNames are filled in step, so
				  // entry i of one pairs with entry i of the other; addOrUpdateLinkNodes relies on
				  // that pairing.
				  List<LinkNodeType> linkNodes  = new ArrayList<LinkNodeType>();
				  List<String> existingLinkNodeNames = new ArrayList<String> ();

				  try {
					   // Validate input data

					  if (addLinkNodes != null) {
					      // Validation runs before any login or campaign access, so a malformed
					      // request fails without opening anything.
					      AddLinkNodesType inputData = addLinkNodes.getAddLinkNodesInput();
					      validateAddLinkNodesInput (inputData);
					      campaignRL           = inputData.getCampaignRL();
					      linkNodes            = inputData.getLinkNode();
					      // A null name list marks add mode for addOrUpdateLinkNodes, which then
					      // leaves each node's existing name null and so creates a new node for
					      // every entry.
					      existingLinkNodeNames = null;
					  } else {
      					  // Each update entry gives the name of an existing link node plus a
      					  // LinkNodeType holding the values to apply to it.
      					  UpdateLinkNodesType inputData = updateLinkNodes.getUpdateLinkNodesInput();
				      validateUpdateLinkNodesInput (inputData);
				      campaignRL           = inputData.getCampaignRL();
				      List<UpdateLinkNodeType> existingLinkNodes = inputData.getExistingLinkNode();
				      if (null != existingLinkNodes) {
					      for (UpdateLinkNodeType existingLinkNode : existingLinkNodes) {
					        String existingLinkNodeName = existingLinkNode.getExistingLinkNodeName();
					        existingLinkNodeNames.add (existingLinkNodeName);
					        LinkNodeType linkNode = existingLinkNode.getLinkNode();
					        linkNodes.add (linkNode);
					      }
				      }

					  }

				    // campaignRL is non-null here, because both validators pass it to
				    // validateCampaignRL first.
				    String businessContextName = campaignRL.getBusinessContextName();
					  // The returned user carries the business context whose permission flag is
					  // read just below and is used for every later flow call.
					  mauser = loginAndSwitchBusinessContextByName (businessContextName);

                         // verify flag settings for cell codes
					     boolean cellCodesExist = doCellCodesExistOnTheRequest (linkNodes);
		                 // This check runs before the campaign is obtained, so a permission
		                 // failure leaves ci null and the finally block only closes the session.
		                 if (cellCodesExist) {
					       BusinessContextDO businessContext = mauser.getBusinessContext();
					       // Sending any cell code needs this business-context permission, even a
					       // code that would not change the node's current one.
					       boolean userCanEditCellCodes = businessContext.isUserCanEditCellCodes();
					       if (!userCanEditCellCodes) {
					         Object[] args = {businessContextName};
							 String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.InvalidCellCodeInRequest.fmt", args);
							 UserException e = new UserException (errorTxt);
					         throw getMarketingExceptionHolder (e);
				           }
				     }

					  String campaignName = campaignRL.getCampaignName();
				      String folder = campaignRL.getFolder();
				      // The folder is checked against the business context first; the resulting
				      // FolderDO then locates the campaign by name.
				      FolderDO folderDO = validateFolderParameter (mauser, folder, businessContextName);
				  	  ci = getCampaignInterface (mauser, campaignName, folderDO, "selectionCampaign", false, true);

					  // Get the BC root data folder path
				      String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath (mauser, businessContextName);


					  // All node changes land in the flow before the campaign reference data is
					  // touched and saved.
					  addOrUpdateLinkNodes (existingLinkNodeNames, mauser, ci, linkNodes, bcRootDataFolderPath);

					  // we changed the campaign, update its data
					  CampaignDO cdo = ci.getCampRefData();
					  // The flow gained or changed nodes, so the campaign is flagged for automatic
					  // layout before its reference data is written back and saved.
					  cdo.setAutomaticLayoutNeeded (true);
					  ci.updateCampRefData (cdo);

					  doSave (ci);

					  // Set up output data
					  OperationStatus os = new OperationStatus();
					  // The success status is built only after doSave returns, so any earlier
					  // exception leaves ret without a status.
					  String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
					  os.setStatusText (successTxt);
					  os.setStatus (ResponseCodes.STATUS_WS_SUCCESSFUL);

					  if (null != addLinkNodes) {
					     ((AddLinkNodesOutput)ret).setOperationStatus(os);
					  } else {
				         ((UpdateLinkNodesOutput)ret).setOperationStatus(os);
					  }

				  } catch (ApplicationException e) {
				    	// Application and remote failures are both passed to the same helper so
				    	// the caller sees a single exception type.
				    	MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				  } catch (RemoteException e) {
				   	MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				  } finally {
				    // Closing the campaign sits in its own try so that a failure while closing
				    // still reaches the inner finally, where the session is closed.
				    try {
				        /* If there's a campaign leftover, close it */
				        if (ci != null)
				            try { ci.closeCampaign(); } catch (RemoteException e) { MarketingIntegrationHelper.throwMarketingExceptionHolder(e); } catch (ApplicationException e) { MarketingIntegrationHelper.throwMarketingExceptionHolder(e); }
				     } catch (Exception e) {
				         // A MarketingExceptionHolder raised by the close path is rethrown
				         // unchanged, so it is not wrapped a second time.
				         if (e instanceof MarketingExceptionHolder) throw (MarketingExceptionHolder)e;
				         MarketingIntegrationHelper.throwMarketingExceptionHolder (e);
					 } finally {
				 		// The session is closed on every path, including when login failed and
				 		// mauser is still null.
				 		closeUserSession (mauser, getCiJavaSessionHolderId());
						stopWatch.stop();
						}
				  }
				  // This trace line is reached only on normal completion, since any exception
				  // leaves through the finally block first.
				  MarketingIntegrationLog.logTrace ("<< Out of addOrUpdateLinkNodesOperation:execute" + stopWatch.toString());
				  return ret;
	}


	// ----------------------------
	// doCellCodesExistOnTheRequest
	// ----------------------------
	private boolean doCellCodesExistOnTheRequest (List<LinkNodeType> linkNodes)
     throws MarketingExceptionHolder {
	 // Stays false unless at least one node has a cell code; an empty string still counts, because
	 // only null is tested.
	 boolean bRet = false;


    // Guards the loop below against a missing list; in add mode the validator has already checked
    // the same list.
    validateMandatoryParameter (linkNodes, "Link Nodes");
	// For example, nodes with codes null, null and "C1" give true; the loop does not stop at the
	// first hit, but the result is the same.
	for (LinkNodeType linkNode : linkNodes) {
		JAXBElement<LinkNodeType.MarketingCellProperties> JAXBmarketingCellProperties = linkNode.getMarketingCellProperties();
		LinkNodeType.MarketingCellProperties marketingCellProperties =
    		(JAXBmarketingCellProperties == null ?
    				 null : JAXBmarketingCellProperties.getValue());
	   if (null != marketingCellProperties){
	    JAXBElement<String> JAXBcellCode = marketingCellProperties.getCellCode();
	    String cellCode = (JAXBcellCode == null ? null : JAXBcellCode.getValue());
	    if (null != cellCode)
			bRet = true;
	  	}

	}
	return bRet;

	}

	// ----------------------------
	// addOrUpdateLinkNodes
	// ----------------------------
	private void addOrUpdateLinkNodes (List<String> existingLinkNodeNames, MAUser mauser, CampaignInterface ci, List<LinkNodeType> linkNodes, String bcRootDataFolderPath)
		throws MarketingExceptionHolder, RemoteException, ApplicationException {
       // Entries are processed in request order, and the index into existingLinkNodeNames advances
       // once per node to keep the pairing.
       validateMandatoryParameter (linkNodes, "Link Nodes");

       int index = 0;

       // Declared outside the loop, so in add mode it stays null for every node and each one is
       // created as new.
       String existingLinkNodeName = null;


       // keep track of all the nodes that we have to modify
       // to be completed after all the nodes are created
       // and added.  So, we defer the call to doFlowUpdate()
       List<LinkNodeDataDO> linkNodesToUpdate = new ArrayList<LinkNodeDataDO> ();

       // The same FlowInterface is used to commit the deferred updates after every node has been
       // processed.
       FlowInterface fi = ci.getFlow();

	   // Each optional JAXB field is unwrapped to null when absent, so addOrUpdateLinkNode can
	   // treat null as "leave unchanged".
	   for (LinkNodeType linkNode : linkNodes) {
         JAXBElement<String> JAXBname = linkNode.getName();
	     String name = (null == JAXBname ? null : JAXBname.getValue());

	     if (null != existingLinkNodeNames)
	       existingLinkNodeName = existingLinkNodeNames.get (index++);

	     JAXBElement<String> JAXBdescription = linkNode.getDescription();
	     String description = (JAXBdescription == null ? null : JAXBdescription.getValue());

	     JAXBElement<TargetNodeType> JAXBsourceCell = linkNode.getSourceCell();
    	 TargetNodeType sourceCell = (JAXBsourceCell == null ?
    				                     null : JAXBsourceCell.getValue());

         JAXBElement<Boolean> JAXBexcludeTheseSubjects = linkNode.getExcludeTheseSubjects();
    	 Boolean excludeTheseSubjects = (JAXBexcludeTheseSubjects == null ?
    				                     null : JAXBexcludeTheseSubjects.getValue());

         JAXBElement<String> JAXBdownstreamNodeName = linkNode.getDownstreamNodeName();
	     String downstreamNodeName = (JAXBdownstreamNodeName == null ? null : JAXBdownstreamNodeName.getValue());

         JAXBElement<Boolean> JAXBactAsMarketingCell = linkNode.getActAsMarketingCell();
    	 Boolean isActAsMarketingCell = (JAXBactAsMarketingCell == null ?
    				                     null : JAXBactAsMarketingCell.getValue());

	     LinkNodeType.MarketingCellProperties marketingCellProperties = null;
         JAXBElement<LinkNodeType.MarketingCellProperties> JAXBmarketingCellProperties = linkNode.getMarketingCellProperties();
    	 marketingCellProperties = (JAXBmarketingCellProperties == null ?
    				                     null : JAXBmarketingCellProperties.getValue());

    	 // OK, now do the real work
             LinkNodeDataDO linkNodeToUpdate = addOrUpdateLinkNode (existingLinkNodeName, mauser, ci, bcRootDataFolderPath, name, description, sourceCell, excludeTheseSubjects, isActAsMarketingCell, marketingCellProperties, downstreamNodeName);

		     // addOrUpdateLinkNode returns null for new nodes, which it has already written, so
		     // only existing nodes reach this list.
		     if (null != linkNodeToUpdate)
               linkNodesToUpdate.add (linkNodeToUpdate);

	   }

       // Commit the changes, now for each node that we added/updated values for
       for (LinkNodeDataDO linkNodeToUpdate : linkNodesToUpdate) {
         // Deferred updates are written in request order, each with its own doFlowUpdate call.
         doFlowUpdate (fi, linkNodeToUpdate);
       }
   }


	// ----------------------------
	// addOrUpdateLinkNode
	// ----------------------------
	private LinkNodeDataDO addOrUpdateLinkNode (String existingLinkNodeName, MAUser mauser, CampaignInterface ci, String bcRootDataFolderPath, String name, String description, TargetNodeType sourceCell, Boolean excludeTheseSubjects, Boolean isActAsMarketingCell, LinkNodeType.MarketingCellProperties marketingCellProperties, String downstreamNodeName)
		throws MarketingExceptionHolder, RemoteException, ApplicationException {

	  // Set only when a new node is created; it later supplies the id used to link that node to
	  // its downstream node.
	  String retNodeId = null;

      // Now, get the marketing cell properties proper...
      String cellCode = null;
      // These stay null when no marketing cell properties are sent, and null means the node's
      // current value is kept.
      Boolean isAvailableForLinking = null;
      Boolean representsAControlGroup = null;

      // An existing name marks update mode; this decides at the end whether the node is written
      // now or returned for a deferred write.
      Boolean isANewNode = (existingLinkNodeName == null);
      LinkNodeDataDO linkNodeToUpdate = null;

      // Each property is unwrapped on its own, so a request may set, for example, only
      // isAvailableForLinking.
      if (null != marketingCellProperties) {
	   JAXBElement<String> JAXBcellCode = marketingCellProperties.getCellCode();
	   cellCode = (JAXBcellCode == null ? null : JAXBcellCode.getValue());

       JAXBElement<Boolean> JAXBisAvailableForLinking = marketingCellProperties.getIsAvailableForLinking();
    	 isAvailableForLinking = (JAXBisAvailableForLinking == null ?
    				                     null : JAXBisAvailableForLinking.getValue());

       JAXBElement<Boolean> JAXBrepresentsAControlGroup = marketingCellProperties.getRepresentsAControlGroup();
    	 representsAControlGroup = (JAXBrepresentsAControlGroup == null ?
    				                     null : JAXBrepresentsAControlGroup.getValue());
	  }

	  FlowInterface fi = ci.getFlow ();

      LinkNodeDataDO linkNodeDataDO = null;

      // Any supplied name, whether for a new node or a rename, must not already be used by a node
      // in the flow.
      if (null != name) {
         boolean isNodeNameUnique = fi.isNodeNameUnique(name, null);
         if (!isNodeNameUnique) {
           Object[] args = {name};
			String errorTxt = MarketingIntegrationResources.getResource("CoreError.duplicateNodeName.fmt", args);
			UserException e = new UserException (errorTxt);
           throw getMarketingExceptionHolder (e);
         }
      }

	  // OK, if it's a new node, create it
      if (null == existingLinkNodeName) {

        // Create the new node (node type 11)
        retNodeId = createLinkNode (mauser, fi, 11, sourceCell, CreateCampaignOperation.NodeLinkType.TARGETCELL, bcRootDataFolderPath, 1);

        // The fresh node data is fetched so the name, description and cell fields below can be set
        // on it before it is written.
        linkNodeDataDO = (LinkNodeDataDO)fi.getNodeData (retNodeId);

        linkNodeDataDO.setNodeName (name);
      }
      else {
       // Update mode looks up the existing node by name with type 11 and fails with a user error
       // when no such node exists.
       NodeDataDO nodeDataDO = getNodeByNameAndType (fi, existingLinkNodeName, 11);

       linkNodeDataDO =(LinkNodeDataDO)nodeDataDO;

       if (null == linkNodeDataDO) {
           Object[] args = {existingLinkNodeName};
			String errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.CantFindNode.fmt", args);
			UserException e = new UserException (errorTxt);
           throw getMarketingExceptionHolder (e);
       }

       /*  Make sure the new or existing source cell referent is populated for all fields
        that weren't provided and make sure the cell is resolved and setup */
       FolderDO flowFolder   = linkNodeDataDO.getFlowFolder();
	   String flowName       = linkNodeDataDO.getFlowName();
	   String cellName       = linkNodeDataDO.getCellName();

       // Example: with root path "/BC" and flow folder "/BC/Sub", folderPath becomes the shorter
       // form left after chopPrefix strips the root; with no flow folder it stays null.
       String fullPathName = (null == flowFolder ? null : flowFolder.getFullPathName()); // this is essentially the 'folder'
       String chopPrefix = bcRootDataFolderPath;
       String folderPath = (null == fullPathName ? null : FolderDO.chopPrefix (chopPrefix, fullPathName));

       // With no source cell in the request, one is rebuilt entirely from the node's current
       // folder, flow name and cell name.
       if (null == sourceCell) {
          sourceCell = new TargetNodeType();
          if (null != flowFolder)
             sourceCell.setFolder(folderPath);
          if (null != flowName)
             sourceCell.setCampaignOrDiagramName(flowName);
          if (null != cellName)
             sourceCell.setNodeName (cellName);
       } else {
          // With a partial source cell, only its null fields are filled; for example, a request
          // giving just nodeName "X" keeps "X" and takes the folder and flow name from the current
          // link.
          String folder = sourceCell.getFolder();
          if (null ==  folder)
             sourceCell.setFolder(folderPath);
          String campaignOrDiagramName = sourceCell.getCampaignOrDiagramName();
          if (null ==  campaignOrDiagramName)
             sourceCell.setCampaignOrDiagramName (flowName);
          String nodeName = sourceCell.getNodeName();
          if (null ==  nodeName)
             sourceCell.setNodeName (cellName);
       }

       // prepare node concise info DO
       if (null != sourceCell) {
	        // setLinkNodeCell returns a replacement node data object, so the current name and
	        // description are saved here and restored onto it.
	        String keepNodeName = linkNodeDataDO.getNodeName();
	        String keepNodeDescription = linkNodeDataDO.getNodeDescription();
		    /* Get node concise info object for the specified source cell target */
		    NodeConciseInfoDO ncido = getNodeConciseInfoDO (mauser, sourceCell, bcRootDataFolderPath, CreateCampaignOperation.NodeLinkType.TARGETCELL);

			// Re-resolving the source cell sets the link again even when every field came from the
			// node's current link.
			String nodeId = linkNodeDataDO.getNodeId();
            linkNodeDataDO = fi.setLinkNodeCell(nodeId, ncido);
	        // to maintain what we had
            linkNodeDataDO.setNodeName (keepNodeName);
            linkNodeDataDO.setNodeDescription (keepNodeDescription);
       }

	   // An empty new name is ignored here, so the node keeps its existing name.
	   if (null != name && !name.equals(""))
         linkNodeDataDO.setNodeName (name);
      }

	  // apply new description field, if it needs be
	  if (null != description)
        linkNodeDataDO.setNodeDescription(description);

   	    // Flags are applied before the check below, so it sees the node's resulting state; an
   	    // existing marketing cell that already has a code passes without a new one.
   	    if (null != isActAsMarketingCell)
          linkNodeDataDO.setMarketingCell(isActAsMarketingCell);
   	    if (null != cellCode)
          linkNodeDataDO.setNodeCode(cellCode);
   	    // Example: actAsMarketingCell true on a node whose code is null or "" and with no cell
   	    // code in the request fails with a missing-code error.
   	    if (linkNodeDataDO.isMarketingCell() &&
   	    	/* don't allow an empty node code for marketing cells */
   	    	(null == linkNodeDataDO.getNodeCode() || linkNodeDataDO.getNodeCode().equals(""))) {
           Serializable[] args = {name};
			String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.MissingCellCode.fmt", args);
			UserException e = new UserException (errorTxt);
           throw getMarketingExceptionHolder (e);
    	}

	    // Each remaining flag is written only when the request supplied it, leaving the node's
	    // current value otherwise.
	    if (null != isAvailableForLinking)
          linkNodeDataDO.setCellAvailableForLinking (isAvailableForLinking);

	    if (null != representsAControlGroup)
          linkNodeDataDO.setControlGroup (representsAControlGroup);

	    if (null != excludeTheseSubjects)
          linkNodeDataDO.setExcludeFlag (excludeTheseSubjects);

      // A new node is written at once so that it exists in the flow before the downstream lookup
      // and link below.
      if (isANewNode) {
        doFlowUpdate (fi, linkNodeDataDO);

		// Only new nodes are linked here; the update validator rejects any downstream name in
		// update mode.
		if (null != downstreamNodeName) {
           /* Find the downstream node by name... */
           NodeDataDO downstreamNodeDataDO = findNodeByName (mauser, ci, downstreamNodeName);

           // Verify that the node is present...
		   if (null == downstreamNodeDataDO) {
               Object[] args = {downstreamNodeName};
				String errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.CantFindNode.fmt", args);
				UserException e = new UserException (errorTxt);
               throw getMarketingExceptionHolder (e);
  	       }

  	       /* Verify that the retrieved downstream node is of an allowed type (4 or 5) and complain if not */
		   int nodeType = downstreamNodeDataDO.getNodeType();
		   // The downstream node must have type 4 or 5; any other type raises a user error before
		   // the link is made.
		   if (nodeType != 4 && nodeType != 5) {
           Object[] args = {downstreamNodeName};
			String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.WrongDownstreamNodeType.fmt", args);
			UserException e = new UserException (errorTxt);
           throw getMarketingExceptionHolder (e);
  	       }

           /* Add the link between this new node and the downstream node */

           String downstreamNodeId = downstreamNodeDataDO.getNodeId();

           // Add the nodelink
           addNodeLink(fi, retNodeId, downstreamNodeId);
          }

      } else {
		 // set the fact that we need to apply this work AFTER we have created all the nodes
		 linkNodeToUpdate = linkNodeDataDO;
	 }

    // Returns the changed existing node for a deferred write, or null for a new node that has
    // already been written.
    return linkNodeToUpdate;
   }


	// ----------------------------
	// validateAddLinkNodesInput
	// ---------------------------
	private void validateAddLinkNodesInput (AddLinkNodesType inputData)
		throws MarketingExceptionHolder {
	    // Checks the campaign reference first, then each node; the first failure raises its user
	    // error and stops validation.
	    CampaignRLInputType campaignRL = inputData.getCampaignRL();
	    validateCampaignRL (campaignRL);

	    List<LinkNodeType> linkNodes = inputData.getLinkNode();
	    validateMandatoryParameter (linkNodes, "Link Node");

        // Holds the new names seen so far, so a name repeated in one request is rejected before
        // any node is created.
        Map<String, String> names = new HashMap<String, String>();
	    for (LinkNodeType linkNode : linkNodes) {
	      JAXBElement<String> JAXBname = linkNode.getName();
	      String name = (null == JAXBname ? null : JAXBname.getValue());
	      // check for duplicate node names in this list
	      if (names.get (name) != null) {
               Object[] args = {name};
			String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.DuplicateNodeName.fmt", args);
			UserException e = new UserException (errorTxt);
               throw getMarketingExceptionHolder (e);
		   }
	      names.put (name, name);
	      validateMandatoryParameter (name, "Link Node Name");
	      validateIsValidCIName(name, "Link Node Name");

	      JAXBElement<TargetNodeType> JAXBsourceCell = linkNode.getSourceCell();
    	  TargetNodeType sourceCell = (JAXBsourceCell == null ?
    				                         null : JAXBsourceCell.getValue());
          // Add mode needs a source cell with a flow name and a node name, because a new node is
          // created directly against that cell.
          validateMandatoryParameter (sourceCell, "Link Node Source Cell");
          validateMandatoryParameter (sourceCell.getCampaignOrDiagramName(), "Source Cell CampaignOrDiagramName");
          validateMandatoryParameter (sourceCell.getNodeName(), "Source Cell Node Name");

	      JAXBElement<LinkNodeType.MarketingCellProperties> JAXBMarketingCellProperties = linkNode.getMarketingCellProperties();

          JAXBElement<Boolean> JAXBactAsMarketingCell = linkNode.getActAsMarketingCell();
    	  Boolean actAsMarketingCell = (JAXBactAsMarketingCell == null ?
    				                     null : JAXBactAsMarketingCell.getValue());

	      // a missing 'act as marketing cell' field counts as false
          if (null != actAsMarketingCell && actAsMarketingCell)
            validateIsCodeValid (name, true, JAXBMarketingCellProperties);
          else
            validateIsCodeValid (name, false, JAXBMarketingCellProperties);

          // verify that the downstreamNodeName was specified
	      validateMandatoryParameter (linkNode.getDownstreamNodeName(), "Downstream Node Name");
	    }
	}


	// ----------------------------
	// validateUpdateLinkNodesInput
	// ----------------------------
	private void validateUpdateLinkNodesInput (UpdateLinkNodesType inputData)
		throws MarketingExceptionHolder {
	    // Same order as add validation: the campaign reference first, then each entry in request
	    // order.
	    CampaignRLInputType campaignRL = inputData.getCampaignRL();
	    validateCampaignRL (campaignRL);

	    List<UpdateLinkNodeType> existingLinkNodes = inputData.getExistingLinkNode();
	    validateMandatoryParameter (existingLinkNodes, "Existing Link Node");

        // names holds each node's resulting name, the new name when one is given and otherwise the
        // existing name; existingLinkNodeNames catches the same node listed twice.
        Map<String, String> names = new HashMap<String, String>();
        Map<String, String> existingLinkNodeNames = new HashMap<String, String>();
	    for (UpdateLinkNodeType existingLinkNode : existingLinkNodes) {
	      String existingLinkNodeName = existingLinkNode.getExistingLinkNodeName();
	      validateMandatoryParameter (existingLinkNodeName, "Existing Node Name");
	      // first, check for duplicate existing node names in this list
	      if (existingLinkNodeNames.get(existingLinkNodeName) != null) {
               Object[] args = {existingLinkNodeName};
			String errorTxt = MarketingIntegrationResources.getResource("UpdateLinkNode.DuplicateExistingNodeName.fmt", args);
			UserException e = new UserException (errorTxt);
               throw getMarketingExceptionHolder (e);
		  }
	      existingLinkNodeNames.put(existingLinkNodeName, existingLinkNodeName);

	      LinkNodeType linkNode = existingLinkNode.getLinkNode();
	      validateMandatoryParameter (linkNode, "Link Node");

	      // if a name was specified, check that the new name is unique
	      JAXBElement<String> JAXBname = linkNode.getName();
	      String name = (null == JAXBname ? null : JAXBname.getValue());

	      // Example: if A is renamed to B and B is also listed unchanged, B ends up in names
	      // twice; the error text depends on which entry comes first.
	      if (null != name) {
             if (names.get (name) != null) {
                 Object[] args = {name};
                 String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.DuplicateNodeName.fmt", args);
	             UserException e = new UserException (errorTxt);
                 throw getMarketingExceptionHolder (e);
		       }
	           names.put (name, name);
	           validateIsValidCIName(name, "Link Node Name");
	      }
	      // otherwise, check that the existing name doesn't conflict
	      // with another existing name or a new name
	      else {
             // An entry with no new name keeps its existing name, which must not clash with any
             // name already collected.
             if (names.get (existingLinkNodeName) != null) {
                 Object[] args = {existingLinkNodeName};
                 String errorTxt = MarketingIntegrationResources.getResource("UpdateLinkNode.DuplicateExistingAndNewNodeName.fmt", args);
	             UserException e = new UserException (errorTxt);
                 throw getMarketingExceptionHolder (e);
		       }
	           names.put (existingLinkNodeName, existingLinkNodeName);
	       }

	       JAXBElement<LinkNodeType.MarketingCellProperties> JAXBMarketingCellProperties = linkNode.getMarketingCellProperties();

           JAXBElement<Boolean> JAXBactAsMarketingCell = linkNode.getActAsMarketingCell();
    	   Boolean actAsMarketingCell = (JAXBactAsMarketingCell == null ?
    				                     null : JAXBactAsMarketingCell.getValue());

          // The code check uses the existing name in its messages, since a new name may be absent.
          if (null != actAsMarketingCell && actAsMarketingCell)
            validateIsCodeValid (existingLinkNodeName, true, JAXBMarketingCellProperties);
          else
            validateIsCodeValid (existingLinkNodeName, false, JAXBMarketingCellProperties);

          // verify that the downstreamNodeName was NOT specified
	      JAXBElement<String> JAXBdownstreamNodeName = linkNode.getDownstreamNodeName();
	      String downstreamNodeName = (JAXBdownstreamNodeName == null ? null : JAXBdownstreamNodeName.getValue());

	      // Update mode rejects any downstream name, so addOrUpdateLinkNode never links existing
	      // nodes to a downstream node.
	      if (null != downstreamNodeName) {
           String errorTxt = MarketingIntegrationResources.getResource("UpdateLinkNode.DownstreamNodeNameNotAllowed.txt");
	       UserException e = new UserException (errorTxt);
           throw getMarketingExceptionHolder (e);
		  }


	    }
	}


 /**
  * Throws a missing-code error when actAsMarketingCell is true and no cell code is present or the
  * code is "". A non-null code that passes that test is checked with NodeDataVO.isCodeValid, and a
  * code that fails raises an invalid-code error. A null code with actAsMarketingCell false passes.
  */
 private void validateIsCodeValid (String linkNodeName, boolean actAsMarketingCell, JAXBElement<LinkNodeType.MarketingCellProperties> JAXBMarketingCellProperties)
          throws MarketingExceptionHolder {
		  // Every absent level (JAXB wrapper, properties value, code wrapper) counts as a missing
		  // code only when the node acts as a marketing cell.
		  boolean missingCellCode = false;
		    if (null != JAXBMarketingCellProperties) {
		      LinkNodeType.MarketingCellProperties marketingCellProperties = JAXBMarketingCellProperties.getValue();
		      if (null != marketingCellProperties) {
		        JAXBElement<String> JAXBCellCode = marketingCellProperties.getCellCode();
		        if (null != JAXBCellCode) {
		          String cellCode = JAXBCellCode.getValue();
		          if (null != cellCode) {
		            // Example: with actAsMarketingCell true, code "" sets missingCellCode; with
		            // false, "" goes on to the isCodeValid check instead.
		            if (actAsMarketingCell && cellCode.equals(""))
			          missingCellCode = true;
			        else if (!NodeDataVO.isCodeValid(cellCode)) {
	                 Serializable[] args = {cellCode};
			         String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.InvalidCellCode.fmt", args);
			         UserException e = new UserException (errorTxt);
                     throw getMarketingExceptionHolder (e);
			        }
		          }
   		        }
   		        else if (actAsMarketingCell)
 			       missingCellCode = true;
		      }
		      else if (actAsMarketingCell)
		        missingCellCode = true;
		    }
		    else if (actAsMarketingCell)
		    	missingCellCode = true;

	        // The missing-code error is raised last and names the link node; an invalid code has
	        // already raised its own error naming the code.
	        if (missingCellCode) {
               Serializable[] args = {linkNodeName};
	           String errorTxt = MarketingIntegrationResources.getResource("AddLinkNode.MissingCellCode.fmt", args);
	           UserException e = new UserException (errorTxt);
               throw getMarketingExceptionHolder (e);
		    }
 }

}
