package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;

import java.util.List;

/**
 * Brings the HTML icon paths of objects saved in an older form up to date before they reach the
 * client: an icon path under the old "mal" folder is replaced by the same path under "mi".
 * Objects without an HTML icon path, nulls and blank paths are left as they are.
 */
public class HtmlIconPathMigrator {

	private static final String OLD_FOLDER = "mal";
	private static final String NEW_FOLDER = "mi";

	private static final HtmlIconPathMigrator INSTANCE = new HtmlIconPathMigrator();

	public static HtmlIconPathMigrator getInstance() {
		return INSTANCE;
	}

	/** Updates every object of the list that carries an HTML icon path. */
	public void updateObjListHtmlIcon(List<?> objects) {
		if (objects == null) return;
		for (Object obj : objects) {
			if (obj instanceof ChannelDefinitionDO) updateChannelDefHtmlIcon((ChannelDefinitionDO) obj);
			else if (obj instanceof NodeDO) updateNodeHtmlIcon((NodeDO) obj);
			else if (obj instanceof NodeDataDO) updateNodeDataHtmlIcon((NodeDataDO) obj);
			else if (obj instanceof NodeDefinitionConciseInfoDO) updateNodeDefConciseHtmlIcon((NodeDefinitionConciseInfoDO) obj);
		}
	}

	public void updateChannelDefHtmlIcon(ChannelDefinitionDO channelDef) {
		if (channelDef != null) channelDef.setIconHtmlPath(migratePath(channelDef.getIconHtmlPath()));
	}

	public void updateNodeHtmlIcon(NodeDO node) {
		if (node != null) node.setIconHtmlPath(migratePath(node.getIconHtmlPath()));
	}

	public void updateNodeDataHtmlIcon(NodeDataDO nodeData) {
		if (nodeData != null) nodeData.setIconHtmlPath(migratePath(nodeData.getIconHtmlPath()));
	}

	public void updateNodeDefConciseHtmlIcon(NodeDefinitionConciseInfoDO nodeDef) {
		if (nodeDef != null) nodeDef.setIconHtmlPath(migratePath(nodeDef.getIconHtmlPath()));
	}

	/** The path with each folder named "mal" renamed to "mi". */
	private static String migratePath(String path) {
		if (path == null || path.trim().isEmpty()) return path;
		String[] parts = path.split("/", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append('/');
			sb.append(i < parts.length - 1 && OLD_FOLDER.equals(parts[i]) ? NEW_FOLDER : parts[i]);
		}
		return sb.toString();
	}
}
