/*
 * Remote service that opens database tables for editing through per-session TableEditor instances
 * and applies saves, closes, updates, inserts and deletes to them. openTableForEditing creates an
 * editor, keeps it in a session-attribute map under its working table name and returns that name.
 * Each later call must pass the working table name to find the editor again. RD_MAP tables in a
 * shared data mart get no editor; only their master table name is returned.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.data.TableEditor;
import com.ralnoro.solutions.risk.data.TableEditorFactory;
import com.ralnoro.solutions.risk.flex.BlazeProxy;
import com.ralnoro.solutions.risk.rmx.DataMartType;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;

import flex.messaging.io.ArrayCollection;
import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableEditingService extends BlazeProxy<Void> implements TableEditingServiceInterface
{
	private TableEditorFactory _tableEditorFactory;
	private SessionStateManager _sessionStateManager;

	@Override
	public Map<String,Object> openTableForEditing(String tableName) throws Exception
	{
		RiskSession session = getSession();
		// The prefix check ignores case, and the playpen is read only for RD_MAP tables; the
		// shared case returns a map without workingTable, so the client has no name to pass to the
		// edit calls.
		if (tableName.toUpperCase().startsWith("RD_MAP."))
		{
			Playpen playpen = _sessionStateManager.getPlaypenContext(session);
			if (playpen == null)
				throw new IllegalStateException("no playpen open");
			if (DataMartType.SHARED == playpen.getDataMartType())
			{
				Map<String,Object> result = new HashMap<String, Object>();
				result.put("masterTable",tableName);
				return result;
			}
		}

		TableEditor editor = _tableEditorFactory.newTableEditor(session,tableName);
		String workingTable= editor.getWorkingTable();
		getEditors(session).put(workingTable,editor);
		Map<String,Object> result = new HashMap<String, Object>();
		result.put("workingTable",workingTable);
		result.put("masterTable",editor.getMasterTable());
		return result;
	}

	@Override
	public void save(String workingTableName) throws Exception {
		RiskSession session = getSession();
		TableEditor editor = getEditor(session,workingTableName);
		editor.save();
	}

	@Override
	public void close(String workingTableName, boolean save) throws Exception {
		RiskSession session = getSession();
		TableEditor editor = getEditor(session,workingTableName);
		editor.close(save);
		// Removed only after close succeeds; if close throws, the editor stays registered under
		// its name.
		getEditors(session).remove(workingTableName);
	}

	/**
	 * Each ASObject entry supplies a key and a values map; other entries are skipped, and a
	 * repeated key keeps the last values map.
	 */
	@Override
	public void setValues(String workingTableName, ArrayCollection values) throws Exception {
		Map<String, Map<String, Object>> updateVal = new HashMap<String, Map<String, Object>>();
		
		Object [] objs = values.getSource();
		for (Object object : objs)
		{
			if (object instanceof ASObject)
			{
				ASObject obj = (ASObject)object;
				String key = (String)obj.get("key");
				HashMap<String,Object> pairvalue = (HashMap<String,Object>)obj.get("values");
				updateVal.put(key, pairvalue);
			}
		}
		RiskSession session = getSession();
		TableEditor editor = getEditor(session,workingTableName);
		editor.setValues(updateVal);
	}

	@Override
	public void insert(String workingTableName, ArrayCollection values) throws Exception {
		Map<String, Map<String, Object>> insertVal = new HashMap<String, Map<String, Object>>();
		
		Object [] objs = values.getSource();
		for (Object object : objs)
		{
			if (object instanceof ASObject)
			{
				ASObject obj = (ASObject)object;
				String key = (String)obj.get("key");
				HashMap<String,Object> pairvalue = (HashMap<String,Object>)obj.get("values");
				insertVal.put(key, pairvalue);
			}
		}
		RiskSession session = getSession();
		TableEditor editor = getEditor(session,workingTableName);
		editor.insert(insertVal);
	}

	/**
	 * Row identifiers arrive as strings and are parsed to doubles; a non-string or non-numeric
	 * entry fails the whole call before the editor is looked up.
	 */
	@Override
	public void delete(String workingTableName, ArrayCollection values) throws Exception {
		List<Double> rows = new ArrayList<Double>();
		for (Object obj: values.getSource()){
			rows.add(Double.parseDouble((String)obj));
		}
		RiskSession session = getSession();
		TableEditor editor = getEditor(session,workingTableName);
		editor.delete(rows);
	}

	/**
	 * An unknown or already closed working table name raises IllegalArgumentException rather than
	 * returning null.
	 */
	private TableEditor getEditor(RiskSession session,String workingTableName)
	{
		Map<String,TableEditor> editors = getEditors(session);
		TableEditor editor = editors.get(workingTableName);
		if (editor == null)
			throw new IllegalArgumentException("No editor found working from table "+workingTableName);
		return editor;
	}

	private static final String EDITORS_KEY = "tableEditors";

	/**
	 * Creates and stores the map on first use, so every later call for a session gets the same
	 * mutable map.
	 */
	@SuppressWarnings("unchecked")
	private Map<String,TableEditor> getEditors(RiskSession session)
	{
		Map<String,TableEditor> editors = (Map<String,TableEditor>)session.getAttribute(EDITORS_KEY);
		if (editors == null)
		{
			editors = new HashMap<String,TableEditor>();
			session.setAttribute(EDITORS_KEY, editors);
		}
		return editors;
	}


	public void setTableEditorFactory(TableEditorFactory factory)
	{
		_tableEditorFactory = factory;
	}

	public void setSessionStateManager(SessionStateManager manager) {
		_sessionStateManager = manager;
	}

}
