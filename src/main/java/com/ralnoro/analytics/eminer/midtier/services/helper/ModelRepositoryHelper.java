package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultPackage;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResult;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a mining result to the model repository: its attributes and extensions from the result's
 * transfer object, its notes, and its tables from the table texts of its package. A table text is
 * the table's name (LIBREF.MEMBER) on its first line and one column name a line after it.
 */
public class ModelRepositoryHelper {

	/** The attributes of the result to register (EMMiningResult.ATTR_* keys). */
	public static Map<String, String> getEMAttribute(MiningResultDTO mr, MiningResultRegisterAttribute mrAttributes) {
		Map<String, String> attributes = new HashMap<String, String>();
		String desc = mrAttributes.getDescription() != null ? mrAttributes.getDescription() : mr.getDescription();
		attributes.put(EMMiningResult.ATTR_DESC, desc);
		attributes.put(EMMiningResult.ATTR_MODELKEY, mr.getModelKey() != null ? mr.getModelKey() : mr.getUUID());
		attributes.put(EMMiningResult.ATTR_WORKSPACENAME, mr.getWorkspaceName());
		attributes.put(EMMiningResult.ATTR_SCORECODETYPE, mr.getScoreCodeType());
		return attributes;
	}

	/** The extensions of the result to register (EMMiningResultInterface.EXT_* keys). */
	public static Map<String, String> getEMExtension(MiningResultDTO mr) {
		Map<String, String> ext = new HashMap<String, String>();
		ext.put(EMMiningResultInterface.EXT_VERSION_TOOL, mr.getVersion());
		ext.put(EMMiningResultInterface.EXT_DEVELOPER, mr.getDeveloper());
		ext.put(EMMiningResultInterface.EXT_NODEDESCRIPTION, mr.getNodeType());
		ext.put(EMMiningResultInterface.EXT_NODEID, mr.getNodeID());
		ext.put(EMMiningResultInterface.EXT_RESULTID, mr.getId());
		ext.put(EMMiningResultInterface.EXT_TIME, mr.getCreatedTime());
		ext.put(EMMiningResultInterface.EXT_KEY, mr.getKey());
		ext.put(EMMiningResultInterface.EXT_MODELNODEID, mr.getModelNodeID());
		ext.put(EMMiningResultInterface.EXT_MININGALGORITHM, mr.getMiningAlgorithm());
		ext.put(EMMiningResultInterface.EXT_MININGFUNCTION, mr.getMiningFunction());
		return ext;
	}

	/** Adds a note of the result (its name, its text). */
	public static void addEMNotes(EMMiningResultInterface mrmeta, RepositoryInterface repo, String noteName, String note)
			throws RemoteException, ServiceException {
		mrmeta.addEMNotes(repo, note, noteName, noteName, noteName);
	}

	/** The notes of the result's node in its package, by name. */
	public static Map<String, String> getEMNotes(MiningResultPackage mrp, MiningResultDTO mr) throws IOException {
		Map<String, String> notes = new LinkedHashMap<String, String>();
		String nodeId = mr.getNodeID();
		if (nodeId != null) {
			for (String name : mrp.getPackageEntries(nodeId, MiningResultPackage.NOTES)) {
				notes.put(name, mrp.getNote(nodeId, name));
			}
		}
		return notes;
	}

	/** The table of a table text, or null for no text. */
	static RelationalTable toRelationalTable(String tableString) {
		if (tableString == null || tableString.trim().length() == 0) {
			return null;
		}
		String[] lines = tableString.trim().split("\\s*\r?\n\\s*");
		RelationalTable table = new RelationalTable();
		table.setName(lines[0]);
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				Column column = new Column();
				column.setName(lines[i]);
				column.setSASColumnName(lines[i]);
				table.getColumns().add(column);
			}
		}
		return table;
	}

	public static void addEMInputTable(EMMiningResultInterface mrmeta, String tableString, RepositoryInterface repo) throws RemoteException {
		RelationalTable table = toRelationalTable(tableString);
		if (table != null) {
			mrmeta.addEMInputTable(table);
		}
	}

	public static void addEMOutputTable(EMMiningResultInterface mrmeta, String tableString, RepositoryInterface repo) throws RemoteException {
		RelationalTable table = toRelationalTable(tableString);
		if (table != null) {
			mrmeta.addEMOutputTable(table);
		}
	}

	public static void addEMTargetTable(EMMiningResultInterface mrmeta, String tableString, RepositoryInterface repo) throws RemoteException {
		RelationalTable table = toRelationalTable(tableString);
		if (table != null) {
			mrmeta.addEMTargetTable(table);
		}
	}

	/** The training table: its name (LIBREF.MEMBER), the member as its SAS table name. */
	public static void addEMTrainingTable(EMMiningResultInterface mrmeta, String tableString, RepositoryInterface repo) throws RemoteException {
		RelationalTable rt = toRelationalTable(tableString);
		if (rt != null) {
			PhysicalTable table = new PhysicalTable();
			table.setName(rt.getName());
			table.setSASTableName(rt.getName().substring(rt.getName().indexOf('.') + 1));
			table.setDesc(Integer.toString(rt.getColumns().size()));
			table.setAnalyticTables(new com.ralnoro.metadata.remote.AssociationList());
			mrmeta.addEMTrainingTable(table);
		}
	}
}
