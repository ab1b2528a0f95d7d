/*
 * Builds a VariableTree from cube metadata. It copies the first cube info, the cube id and the run
 * date converted to ISO form. From the metadata's self link, made relative to contextPath, it
 * derives self, up and members links, and it adds the history, instrumentVariables and close links
 * only when the metadata has them. It then adds one child node for each instrument variable that
 * has no class variable id, in name order, and also records each node in a case-insensitive name
 * index kept by the builder.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.api.VariableTree;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

class ShockVariablesTreeBuilder implements VariableTree.Builder {
	
	private Metadata metadata;
	private String   contextPath;
	
	/**
	 * Constructor
	 * @param metadata
	 */
	public ShockVariablesTreeBuilder(Metadata metadata, String contextPath) {
		super();
		this.metadata = metadata;
		this.contextPath = contextPath;
	}

	/**
	 * Build the in-memory tree
	 * @return new tree
	 */
	public VariableTree buildTree() {
		VariableTree tree = new VariableTree();
		
		// cube info
		CubeInfo cubeInfo = metadata.getCubeInfos().get(0);
		tree.setCubeInfo(cubeInfo);
		tree.setCubeId(metadata.getCubeDetails().getId());
		tree.setRunDate(JsonUtils.sasDatetimeToISO(cubeInfo.getRunDate()));
		
		// links
		
		Link baseLink = LinkUtils.findLink(metadata.getLinks(), "self", 
				"application/json;charset=utf-8", "", 
				"application/vnd.sas.risk.cube+json;charset=utf-8");
		// The tree's self URI is the cube's self URI made relative to contextPath, and the members
		// URI below is appended to it.
		String selfUri = LinkUtils.makeRelativeUri(baseLink.getUri(), contextPath, "");
		Link selfLink = LinkUtils.makeLink("GET", "self", selfUri,					
				"application/vnd.sas.risk.variable.tree+json;charset=utf-8");
		tree.setSelfLink(selfLink);
		
		// index variables
		indexInstrumentVariables(metadata, tree);
		
		// now calculate remaining links
		List<Link> links = new ArrayList<Link>();
		links.add(selfLink);
		// The up link repeats the cube's own self link with all its media and item types.
		links.add(LinkUtils.makeLink(baseLink.getMethod(), "up", baseLink.getUri(),
				baseLink.getType(), baseLink.getItemType(), baseLink.getResponseType(), 
				baseLink.getResponseItemType()));
		links.add(LinkUtils.makeLink("GET", "members", LinkUtils.makeRelativeUri(selfUri, "members", null),
				"application/vnd.sas.collection+json;charset=utf-8"));
		
		// optional links are passed on only when present in the metadata
		links = addOptionalLink(links, LinkUtils.findOptionalLink(metadata.getLinks(), 
				"history", "application/json", null, 
				"application/vnd.sas.risk.history+json;charset=utf-8", null));
		links = addOptionalLink(links, LinkUtils.findOptionalLink(metadata.getLinks(), 
				"instrumentVariables", "application/vnd.sas.collection+json;charset=utf-8", 
				null, null, null));
		links = addOptionalLink(links, LinkUtils.findOptionalLink(metadata.getLinks(), 
				"close", null, null, null, null));
		
		tree.setLinks(links);
		return tree;
	}
	
	private List<Link> addOptionalLink(List<Link> links, Link link) {
		if(link != null) {
			links.add(link);
		}
		return links;
	}
	
	/**
	 * Variables indexed by name
	 */
	private Map nameIndex = new CaseInsensitiveMap();
	
	
	private void indexInstrumentVariables(Metadata metadata, VariableTree tree) {
		Map<String, TypedVariable> instrumentVariables = metadata.getInstrumentVariables();
		List<TypedVariable> instVars = new ArrayList<TypedVariable>(
				instrumentVariables.values());
		
		Collections.sort(instVars, new Comparator<TypedVariable>() {
			@Override
			public int compare(TypedVariable o1, TypedVariable o2) {
				// String.compareTo is case-sensitive, so uppercase names sort before lowercase
				// ones; a null name throws.
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		for(TypedVariable instVar : instVars) {
			// Both null and empty class variable ids count as absent; variables with a class
			// variable id get no top-level node.
			if(StringUtils.isEmpty(instVar.getClassVariableId())) {
				VariableTree.Node instVarNode = new VariableTree.Node(ItemType.instrumentVariable, instVar);
				nameIndex.put(instVar.getName(), instVarNode);
				tree.addChild(instVarNode);
			}
		}
	}
}
