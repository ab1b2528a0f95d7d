/*
 * Holds a mining result in memory, filled by the add* calls and read by the get* calls. Attributes
 * and extensions are two String maps; the score code and report texts sit in a map keyed by store
 * name, notes in a list, and the input, output and target tables in single fields. Training tables
 * are kept in a map keyed by table name. update() stamps the modify time and adds the result to
 * its folder the first time it runs, unless delete() came first. The repository supplies only the
 * key returned by getReposKey.
 */
package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.analytics.eminer.metadata.EMTextStoreDTO;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A new mining result object in a repository, registered in a folder. It holds what the model
 * repository helper adds: its attributes (ATTR_* keys), its extensions (EXT_* keys), its text stores
 * (score code, mining report, notes …) and its tables; update() registers it in its folder.
 */
public class EMMiningResult implements EMMiningResultInterface {

	/** Attribute keys of addEMAttributes. */
	public static final String ATTR_DESC = "Desc";
	public static final String ATTR_MODELKEY = "ModelKey";
	public static final String ATTR_WORKSPACENAME = "WorkspaceName";
	public static final String ATTR_SCORECODETYPE = "ScoreCodeType";

	/**
	 * One counter for the whole class, so ids such as EMMR.00000001 are unique per JVM and
	 * separate from the project ids.
	 */
	private static final AtomicLong _nextId = new AtomicLong(1);

	private final RepositoryInterface _repository;
	private final FolderInterface _folder;
	private final String _id;
	private final Date _createDate = new Date();
	/**
	 * Starts as the same Date as the create time, so both times read alike until the first
	 * update().
	 */
	private Date _modifyDate = _createDate;
	private String _name;
	private final Map<String, String> _attributes = new HashMap<String, String>();
	private final Map<String, String> _extensions = new HashMap<String, String>();
	/**
	 * Insertion-ordered, and keyed by store name, so adding a second store with the same name
	 * replaces the first.
	 */
	private final Map<String, EMTextStoreDTO> _textStores = new LinkedHashMap<String, EMTextStoreDTO>();
	private final List<EMTextStoreDTO> _notes = new ArrayList<EMTextStoreDTO>();
	private RelationalTable _inputTable;
	private RelationalTable _outputTable;
	private RelationalTable _targetTable;
	private final Map<String, PhysicalTable> _trainingTables = new LinkedHashMap<String, PhysicalTable>();
	private boolean _registered;
	private boolean _deleted;

	public EMMiningResult(RepositoryInterface repository, String name, FolderInterface folder) {
		_repository = repository;
		_name = name;
		_folder = folder;
		_id = String.format("EMMR.%08X", _nextId.getAndIncrement());
	}

	// ---- metadata object

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getDescription() {
		// The description lives in the attribute map under ATTR_DESC, so an addEMAttributes call
		// holding a Desc key overwrites it.
		return _attributes.get(ATTR_DESC);
	}

	@Override
	public void setDescription(String description) {
		_attributes.put(ATTR_DESC, description);
	}

	/** Registers a new result in its folder; a deleted result stays out. */
	@Override
	public void update() throws ServiceException, RemoteException {
		// The modify time changes on every call, even when the result is already registered or
		// deleted.
		_modifyDate = new Date();
		if (!_registered && !_deleted && _folder != null) {
			_folder.addItem(this);
			_registered = true;
		}
	}

	@Override
	public void delete() {
		_deleted = true;
	}

	public boolean isDeleted() {
		return _deleted;
	}

	@Override
	public boolean isAuthorized(String permission) {
		return true;
	}

	@Override
	public String getType() {
		return MININGRESULT_PUBLICTYPE;
	}

	@Override
	public String getPublicType() {
		return MININGRESULT_PUBLICTYPE;
	}

	@Override
	public Date getCreateDate() {
		return _createDate;
	}

	@Override
	public UsageVersion getUsageVersion() {
		// Splits the version text on dots and parses the first two parts; a part that is not a
		// number throws NumberFormatException, and fewer than two parts throws
		// ArrayIndexOutOfBoundsException.
		String[] v = MININGRESULT_USAGEVERSION.split("\\.");
		return new UsageVersion(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
	}

	@Override
	public String getReposKey() throws RemoteException, ServiceException {
		return _repository == null ? null : _repository.getISName();
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public String getCreateTime() {
		// Date.toString form in the JVM's default time zone, not an ISO string.
		return _createDate.toString();
	}

	@Override
	public String getModifyTime() {
		return _modifyDate.toString();
	}

	// ---- attributes and extensions

	@Override
	public void addEMAttributes(Map attributes) {
		for (Object e : attributes.entrySet()) {
			Map.Entry entry = (Map.Entry) e;
			// Keys are turned into Strings and null values stay null; a key already present is
			// overwritten, so with {"ModelKey": 7} getModelKey then returns "7".
			_attributes.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
	}

	@Override
	public void addEMExtension(RepositoryInterface ri, Map margs) {
		for (Object e : margs.entrySet()) {
			Map.Entry entry = (Map.Entry) e;
			// Same conversion as the attributes, into the separate extension map that the EXT_*
			// getters read.
			_extensions.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
	}

	@Override
	public String getModelKey() {
		return _attributes.get(ATTR_MODELKEY);
	}

	@Override
	public String getWorkspaceName() {
		return _attributes.get(ATTR_WORKSPACENAME);
	}

	@Override
	public String getScoreCodeType() {
		return _attributes.get(ATTR_SCORECODETYPE);
	}

	@Override
	public String getMiningAlgorithm() {
		return _extensions.get(EXT_MININGALGORITHM);
	}

	@Override
	public String getMiningFunction() {
		return _extensions.get(EXT_MININGFUNCTION);
	}

	@Override
	public String getToolVersion() {
		return _extensions.get(EXT_VERSION_TOOL);
	}

	@Override
	public String getDeveloper() {
		return _extensions.get(EXT_DEVELOPER);
	}

	@Override
	public String getNodeDescription() {
		return _extensions.get(EXT_NODEDESCRIPTION);
	}

	@Override
	public String getNodeId() {
		return _extensions.get(EXT_NODEID);
	}

	@Override
	public String getResultId() {
		return _extensions.get(EXT_RESULTID);
	}

	@Override
	public String getResultTime() {
		return _extensions.get(EXT_TIME);
	}

	@Override
	public String getKey() {
		return _extensions.get(EXT_KEY);
	}

	@Override
	public String getModelNodeId() {
		return _extensions.get(EXT_MODELNODEID);
	}

	// ---- text stores

	private void addTextStore(String name, String role, String value) {
		// The store id joins this result's id, a dot and the store name.
		_textStores.put(name, new EMTextStoreDTO(_id + "." + name, name, role, value));
	}

	@Override
	public void addEMSourceCode(RepositoryInterface ri, String code) {
		addTextStore(NAME_SCORECODE, TEXTROLE_SCORE, code);
	}

	@Override
	public void addEMMiningReports(RepositoryInterface ri, String reportName) {
		addTextStore(NAME_SPK, TEXTROLE_ASSESSMENT, reportName);
	}

	@Override
	public void addEMNotes(RepositoryInterface ri, String note, String notePersonalName, String noteName, String noteFamilyName) {
		// Notes are numbered from the list size, so the first note's id ends in ".note1" and the
		// second in ".note2"; equal notes are kept side by side.
		_notes.add(new EMTextStoreDTO(_id + ".note" + (_notes.size() + 1), noteName, notePersonalName, note, noteFamilyName));
	}

	/** The notes added, as text stores (name, personal name as role, text as value, family name as type). */
	public List<EMTextStoreDTO> getNotes() {
		// A read-only view of the live list, so notes added later show up in it.
		return Collections.unmodifiableList(_notes);
	}

	@Override
	public EMTextStoreDTO getSourceCode() {
		// These getters return null when no store of that name has been added; in this class only
		// the score code and mining report names are ever put.
		return _textStores.get(NAME_SCORECODE);
	}

	@Override
	public EMTextStoreDTO getMacroCode() {
		return _textStores.get(NAME_MACROCODE);
	}

	@Override
	public EMTextStoreDTO getBatchCode() {
		return _textStores.get(NAME_BATCHCODE);
	}

	@Override
	public EMTextStoreDTO getMiningReportName() {
		return _textStores.get(NAME_SPK);
	}

	@Override
	public EMTextStoreDTO getPMML() {
		return _textStores.get(NAME_PMML);
	}

	@Override
	public EMTextStoreDTO getOutfit() {
		return _textStores.get(NAME_OUTFIT);
	}

	@Override
	public EMTextStoreDTO getDiagramLayout() {
		return _textStores.get(NAME_DIAGRAMLAYOUT);
	}

	// ---- tables and targets

	@Override
	public void addEMInputTable(RelationalTable relTable) {
		_inputTable = relTable;
	}

	@Override
	public void addEMOutputTable(RelationalTable relTable) {
		_outputTable = relTable;
	}

	@Override
	public void addEMTargetTable(RelationalTable relTable) {
		_targetTable = relTable;
	}

	@Override
	public void addEMTrainingTable(PhysicalTable table) {
		// Keyed by the table's name, so a second table with the same name replaces the first, and
		// a null table throws NullPointerException.
		_trainingTables.put(table.getName(), table);
	}

	@Override
	public Map getInputTable() {
		// Returns null when no input table was set, not an empty map.
		return _inputTable == null ? null : Collections.singletonMap(TABLE_INPUT, _inputTable);
	}

	@Override
	public Map getOutputTable() {
		return _outputTable == null ? null : Collections.singletonMap(TABLE_OUTPUT, _outputTable);
	}

	@Override
	public RelationalTable getTargetTable() {
		return _targetTable;
	}

	@Override
	public Map getTrainingTable() {
		// Returns the live map, so callers can change this result's training tables through it.
		return _trainingTables;
	}

	/** No target statistics are registered by this mid tier: none. */
	@Override
	public Map getTargetStat() {
		// A new empty map on every call, so changes to it are never seen by this object.
		return new HashMap<String, EMTextStoreDTO[]>();
	}

	/** The target table's columns, one map a target (TARGET_NAME). */
	@Override
	public Map[] getTargets() {
		// With no target table the result is an empty array rather than null.
		List<Map> targets = new ArrayList<Map>();
		if (_targetTable != null) {
			// getColumns() is called again on every pass, both for the bound and for the element.
			for (int i = 0; i < _targetTable.getColumns().size(); i++) {
				com.ralnoro.metadata.remote.Column c = (com.ralnoro.metadata.remote.Column) _targetTable.getColumns().get(i);
				Map<String, String> target = new HashMap<String, String>();
				target.put(TARGET_NAME, c.getName());
				try {
					target.put(TARGET_SASCOLUMNTYPE, c.getSASColumnType());
					target.put(TARGET_SASFORMAT, c.getSASFormat());
				} catch (RemoteException e) {
					// A RemoteException from a column's type or format stops the whole loop; no
					// partial array is returned.
					throw new IllegalStateException(e);
				}
				targets.add(target);
			}
		}
		return targets.toArray(new Map[targets.size()]);
	}
}
