package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.VariableTree;
import com.ralnoro.analytics.riskhp.api.VariableTree.Node;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang3.StringUtils;

/**
 * The implementation of class used to build the VariableTree 
 * REST object.
 * 
 *
 */
class RiskFactorTreeBuilder implements VariableTree.Builder {


    private Metadata metadata;
    private String contextPath;

    public RiskFactorTreeBuilder(Metadata metadata, String contextPath){
        this.metadata = metadata;
        this.contextPath = contextPath;
    }

    /**
     * Use the Risk Factor metadata to construct a VariableTree object.
     * The general approach to building the tree is as follows:
     * 
     * index individual RF's
     * index array's
     * walk drivers, find RF's and array's used by that driver, and associate them. 
     * Remove driver associated RF's and Array's from indexed list.
     * Add drivers to var list.
     * walk groups, similar approach but using group members. Remove from lists.
     * Add grouped items to var list.
     * Find any orphaned rf's and arrays, and add them to list.
     * 
     * On each pass resolve rf and array references in the indexes so that those
     * items are removed from the index.
     * 
     * @return the completed VariableTree
     */
    @Override
	public VariableTree buildTree() {
		VariableTree tree = new VariableTree();

		// Only the first CubeInfo is used. An empty list throws here.
		CubeInfo cubeInfo = metadata.getCubeInfos().get(0);//get the first one
		tree.setCubeInfo(cubeInfo);
		tree.setCubeId(metadata.getCubeDetails().getId());
		tree.setRunDate(JsonUtils.sasDatetimeToISO(cubeInfo.getRunDate()));

		Link baseLink= LinkUtils.findLink(metadata.getLinks(), "self", "application/json;charset=utf-8", "", "application/vnd.sas.risk.cube+json;charset=utf-8"); 
		
		// The self URI is the cube's self URI made relative to the context path. The members link
		// below is built from it.
		String selfUri = LinkUtils.makeRelativeUri(baseLink.getUri(), contextPath, ""); 
		Link selfLink = LinkUtils.makeLink("GET", "self", selfUri,
				"application/vnd.sas.risk.variable.tree+json;charset=utf-8");
		tree.setSelfLink(selfLink);
		
		// Members have to be kept in a list of var nodes.
		MultiValueMap unassigned = MultiValueMap.decorate(
				new HashMap<ItemType, Object>(), LinkedHashSet.class);

		
		//Maintain list of node names and temporary node for use with relationships
		indexRiskFactors(metadata, tree, unassigned);
		// Order matters: arrays look up their risk factors in nameIndex, so risk factors must be
		// indexed first. Drivers look up both risk factors and arrays.
		indexArrays(metadata, tree, unassigned);
		indexDrivers(metadata, tree, unassigned);

		// Add any drivers that do not have a group association
		// to var list.
		Set<Node> nodeSet = (Set<Node>) unassigned.get(ItemType.riskFactorDriver);
		if(CollectionUtils.isNotEmpty(nodeSet)) {
			Iterator it = nodeSet.iterator();
			while (it.hasNext()) {
				Node node = (Node) it.next();
				tree.addChild(node);
			}
		}

		// Now look through groups, and for each find referenced 
		// RF's and arrays.
		// Remove from indexed lists, and add to the list of 
		// members that will be assigned to the var list.
		indexGroups(metadata, tree, unassigned);


		// Anything left over in the indexed data should be
		// added to the var list.

		mapUnassigned(tree, unassigned, ItemType.riskFactorArray);
		// Leftovers are appended after the groups: arrays first, then loose risk factors.
		mapUnassigned(tree, unassigned, ItemType.riskFactor);

		List<Link> links = new ArrayList<Link>();
		links.add(selfLink);
		

		//copy link and change relationship name to up
		links.add(LinkUtils.makeLink(baseLink.getMethod(), "up", baseLink.getUri(), baseLink.getType(),
				baseLink.getItemType(), baseLink.getResponseType(), baseLink.getResponseItemType()));
		
		links.add(LinkUtils.makeLink("GET", "members",
				LinkUtils.makeRelativeUri(selfUri,    "members", null),
				"application/vnd.sas.collection+json;charset=utf-8"));
		
		// Optional links are added only when present, always in this fixed order after self, up
		// and members.
		Link link = LinkUtils.findOptionalLink(metadata.getLinks(), "history", "application/json", null, "application/vnd.sas.risk.history+json;charset=utf-8", null);
		addOptionalLink(links, link);

		link = LinkUtils.findOptionalLink(metadata.getLinks(), "riskFactors", "application/vnd.sas.collection+json;charset=utf-8", null, null, null);
		addOptionalLink(links, link);

		link = LinkUtils.findOptionalLink(metadata.getLinks(), "riskFactorArrays", "application/vnd.sas.collection+json;charset=utf-8", null, null, null);
		addOptionalLink(links, link);

		link = LinkUtils.findOptionalLink(metadata.getLinks(), "riskFactorGroups", "application/vnd.sas.collection+json;charset=utf-8", null, null, null);
		addOptionalLink(links, link); 

		link = LinkUtils.findOptionalLink(metadata.getLinks(), "riskFactorDrivers", "application/vnd.sas.collection+json;charset=utf-8", null, null, null);
		addOptionalLink(links, link);

		link = LinkUtils.findOptionalLink(metadata.getLinks(), "close", null, null, null, null);
		addOptionalLink(links, link);

		tree.setLinks(links);

		return tree;
	}



	private List<Link> addOptionalLink(List<Link> links, Link link) {
		if ( link != null) {
			links.add(link);
		}

		return links;
	}
	
	
	private void mapUnassigned(VariableTree tree, MultiValueMap unassigned, ItemType type) {
		Set<Node> nodeSet = (Set<Node>) unassigned.get(type);
		if(CollectionUtils.isNotEmpty(nodeSet)) {
			Iterator it = nodeSet.iterator();
			while (it.hasNext()) {
				Node node = (Node) it.next();
				tree.addChild(node);
			} 

		}
	}
	
	
	/**
	 * Shared by all item types and case-insensitive. A later item whose name differs only in case
	 * replaces the earlier entry. The map is never cleared between buildTree calls.
	 */
	private Map nameIndex = new CaseInsensitiveMap();
	private void indexRiskFactors(Metadata metadata, VariableTree tree, MultiValueMap unassigned) {
		for (RiskFactor var : metadata.getRiskFactors()) {
			Node node = new Node(ItemType.riskFactor, var);
			nameIndex.put(var.getName(), node);
			unassigned.put(ItemType.riskFactor, node);
		}
	}

	private void indexArrays(Metadata metadata, VariableTree tree, MultiValueMap unassigned) {
		for (RiskFactorArray arr : metadata.getRiskFactorArrays()) {
			Node arrNode = new Node(ItemType.riskFactorArray, arr);
			nameIndex.put(arr.getName(), arrNode);
			unassigned.put(ItemType.riskFactorArray, arrNode);

			for (String rfName : arr.getRiskFactorNames()) {
				Node rfNode = (Node) nameIndex.get(rfName);
				// This keeps a risk factor held by an array from also appearing at top level.
				unassigned.remove(ItemType.riskFactor, rfNode);
				arrNode.addChild(rfNode);
			}
		}
	}
	
	private void indexDrivers(Metadata metadata, VariableTree tree, MultiValueMap unassigned) {
		for (RiskFactorDriver drv : metadata.getRiskFactorDrivers()) {
			Node drvNode = new Node(ItemType.riskFactorDriver, drv);		
			nameIndex.put(drv.getName(), drvNode);
			unassigned.put(ItemType.riskFactorDriver, drvNode);

			// INSTEAD of an array of array, this loop uses
			// a simple list, and skips entries if the name
			// has been used before. This is a simpler check
			// that allows for the insertion of extra nodes into the
			// hiearchy.
			Set<String> varsUsed = new HashSet<String>();
			// varsUsed collects sub-driver names, their children, and the risk factors of their
			// arrays. For example, if D lists sub-driver S, S holds array A, and A holds x, then x
			// listed directly on D is skipped.
			for (String subName : drv.getRiskFactorDriverNames()) {
				if(!varsUsed.contains(subName)){
					// nameIndex only holds drivers indexed earlier in this loop, so a sub-driver
					// must come before the driver that references it.
					Node subNode = (Node) nameIndex.get(subName);			
					unassigned.remove(ItemType.riskFactorDriver, subNode);
					drvNode.addChild(subNode);
					// Add this name and any children names to the used list
					// So they will be skipped
					varsUsed.add(subName);
					// Only arrays are expanded one more level. Children of a nested driver's
					// nested driver are not collected.
					for (Node childNode:subNode.getChildren()) {
						// if it's an array, add all children
						if(childNode.getType() == ItemType.riskFactorArray) {
							for (Node gcNode:childNode.getChildren()) {
								varsUsed.add(gcNode.getName());							
							}						
						}
						varsUsed.add(childNode.getName());
					}
				}
			}

			// Do the same thing for arrays and rf's
			for (String arrayName : drv.getRiskFactorArrayNames()) {
				// Check list
				if(!varsUsed.contains(arrayName)){
					Node arrNode = (Node) nameIndex.get(arrayName);
					unassigned.remove(ItemType.riskFactorArray, arrNode);
					drvNode.addChild(arrNode);				
					// Marks the array's risk factors so that the risk factor list below does not
					// add them a second time.
					for (Node childNode:arrNode.getChildren()) {
						varsUsed.add(childNode.getName());
					}
				}
			}
			for (String rfName : drv.getRiskFactorNames()) {
				// Check list
				if(!varsUsed.contains(rfName)){
					Node rfNode = (Node) nameIndex.get(rfName);
					unassigned.remove(ItemType.riskFactor, rfNode);
					drvNode.addChild(rfNode);
				}
			}
		}
	} 
	

	private void indexGroups(Metadata metadata, VariableTree tree, MultiValueMap unassigned) {

		for (RiskFactorGroup grp : metadata.getRiskFactorGroups()) {
			// ignore the builtin not changable group
			if (StringUtils.equalsIgnoreCase(grp.getName(), "Execution Control Variable") ) {
				continue;
				// Don't add groups that have no items
			} else if(grp.getRiskFactorArrayNames().size()<=0 && grp.getRiskFactorNames().size() <=0){
				continue;
			}
			
			Node grpNode = new Node(ItemType.riskFactorGroup, grp);

			// for each group check if arrays are in use
			// if so, remove from unassigned list, and add to group
			Set<String> varsUsed = new HashSet<String>();
			for (String arrayName : grp.getRiskFactorArrayNames()) {
				Node arrNode = (Node) nameIndex.get(arrayName);
				unassigned.remove(ItemType.riskFactorArray, arrNode);
				grpNode.addChild(arrNode);				
				for (Node childNode:arrNode.getChildren()) {
					varsUsed.add(childNode.getName());
				}
			}

			// Now check for variables
			for (String rfName : grp.getRiskFactorNames()) {
				// If not in the array used list, add to group
				if(!varsUsed.contains(rfName)){
					Node rfNode = (Node) nameIndex.get(rfName);
					unassigned.remove(ItemType.riskFactor, rfNode);
					grpNode.addChild(rfNode);
				}
			}
			tree.addChild(grpNode);
		} 
	}
	



}
