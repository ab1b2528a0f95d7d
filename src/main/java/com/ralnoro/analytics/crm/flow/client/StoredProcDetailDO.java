package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DataSourceColumnDefinitionInterface;
import com.ralnoro.prompts.definitions.DataSourceDefinitionInterface;
import com.ralnoro.prompts.definitions.InputFileDefinitionInterface;
import com.ralnoro.prompts.definitions.OutputFileDefinitionInterface;
import com.ralnoro.prompts.definitions.SASLibraryDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data object for a stored process. Equality looks only at the name and the field values matched
 * by field name; folder, description, subjects, output cell count and prompt values play no part.
 */
public class StoredProcDetailDO extends BaseDO{

	/**
	 * Required by Serializable
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * Name of the stored process
	 */
	private String _name = ""; //$NON-NLS-1$
	/**
	 * The folder where the stored process resides
	 */
	private FolderDO _folder = null;
	/**
	 * The OMR ID
	 */
	private String _omrId = null;
	/**
	 * Description of the stored process
	 */
	private String _description = ""; //$NON-NLS-1$
	/**
	 * List of input and output params
	 */
	private List _fieldInfoDOs = new ArrayList();
	/**
	 * Input repository objects that will be consumed
	 */
	private List _permissibleInputSubjects = new ArrayList();
	/**
	 * Output repository objects that will be produced
	 */
	private List _permissibleOutputSubjects = new ArrayList();
	
	private int _numberOfOutputCells;

	/**
	 * Not persisted: its name, "promptValues", is listed in fieldsToNotPersist.
	 */
	private PromptValuesInterface _promptValues;

	/**
	 * fields to not persist
	 */
	private static List<String> fieldsToNotPersist =
		Arrays.asList(new String[]
		                         {
			"promptValues", //$NON-NLS-1$
		                         });

	/**
	 * @see
	 * com.ralnoro.analytics.crm.client.BaseDO#getFieldsToNotPersist()
	 */
	@Override
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		// The names excluded here are added to those the base class already excludes.
		list.addAll(fieldsToNotPersist);
		return list;
	}

	public StoredProcDetailDO(){
		super();
	}

	public void setName(String name){
		this._name = name;
	}

	public String getName(){
		return this._name;
	}
	
	public void setOmrId(String omrId){
		this._omrId = omrId;
	}
	
	public String getOmrId(){
		return this._omrId;
	}

	public void setFolder(FolderDO folder){
		this._folder = folder;
	}
	
	public FolderDO getFolder(){
		return this._folder;
	}

	public void setDescription(String description){
		this._description = description;
	}

	public String getDescription(){
		return this._description;
	}

	/**
	 * @param fieldInfoDOs The input and output fields to set.
	 */
	public void setFieldInfoDOs(List fieldInfoDOs) {
		this._fieldInfoDOs = fieldInfoDOs;
	}

	/**
	 * @return The input and output fields.
	 */
	public List getFieldInfoDOs() {
		return this._fieldInfoDOs;
	}

	/**
	 * @return The stored process prompt values
	 */
	public PromptValuesInterface getPromptValues() {
		return this._promptValues;
	}

	/**
	 * @return The parameters that are published: the fields of the prompt values
	 */
	public List<FieldInfoDO> getPublishUserDefinedFields() {
		return com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptBasedUserDefinedFields(getPromptValues(), null);
	}

	/**
	 * @param promptValues The stored process prompt values
	 */
	public void setPromptValues(PromptValuesInterface promptValues) {
		this._promptValues = promptValues;
	}

	/**
	 * @param fieldInfoDO The field to add.
	 * @return The list of fields after adding.
	 */
	public List addFieldInfoDO(FieldInfoDO fieldInfoDO) {
		// The list can be null after setFieldInfoDOs(null), so it is recreated before the add.
		if (this._fieldInfoDOs == null){
			this._fieldInfoDOs = new ArrayList();
		} 
		this._fieldInfoDOs.add(fieldInfoDO);
		return this._fieldInfoDOs;
	}
	
	public boolean equals(Object object){
		boolean returnValue = false;

		if (object != null && (object instanceof StoredProcDetailDO)){
			StoredProcDetailDO other = (StoredProcDetailDO)object;

			if (BaseDO.areEqual(getName(), other.getName())){
				
				// Check field info DOs
				List thisFieldInfoDOs = getFieldInfoDOs();
				List otherFieldInfoDOs = other.getFieldInfoDOs();
				// The other object's fields are keyed by name, so field order does not matter.
				// Null entries are skipped, and with duplicate names the last one wins.
				Map<String, FieldInfoDO> mapOfFieldInfoDOs = getMapOfFieldInfoDOs(otherFieldInfoDOs);
				// Both lists must be non-null and the same size. Two null lists are therefore not
				// equal, while two empty lists with the same name are equal.
				if (thisFieldInfoDOs != null && otherFieldInfoDOs != null && (thisFieldInfoDOs.size() == otherFieldInfoDOs.size())){
					// Compare all field DOs
					returnValue = true;
					for (int i = 0; i < thisFieldInfoDOs.size(); i++){
						FieldInfoDO thisField = (FieldInfoDO)thisFieldInfoDOs.get(i);
						// A field name missing from the other object makes the objects unequal.
						FieldInfoDO otherField = mapOfFieldInfoDOs.get(thisField.getName());
						if (otherField == null){
							returnValue = false;
							break;
						}
						Object thisValue = thisField.getValue();
						Object otherValue = otherField.getValue();
						if (!BaseDO.areEqual(thisValue, otherValue)){
							returnValue = false;
							break;
						}
					}
				} 
			}
		}

		return returnValue;
	}
	
	private HashMap<String, FieldInfoDO> getMapOfFieldInfoDOs(List<FieldInfoDO> fieldInfoDOs){
		HashMap retMap = new HashMap<String, FieldInfoDO>();
		if (fieldInfoDOs != null){
			for (FieldInfoDO fieldInfoDO: fieldInfoDOs){
				if (fieldInfoDO != null){
					retMap.put(fieldInfoDO.getName(), fieldInfoDO);
				}
			}
		}
		
		return retMap;
	}
	
	public int hashCode(){
		// Hashes the name only, which keeps it consistent with equals, because equal objects
		// always have equal names.
		return getName().hashCode();
	}

	public String toString(){
		return getName();
	}
	
	public List getPermissibleInputSubjects() {
		return _permissibleInputSubjects;
	}

	public void setPermissibleInputSubjects(List inputSubjects) {
		this._permissibleInputSubjects = inputSubjects;
	}

	public List getPermissibleOutputSubjects() {
		return _permissibleOutputSubjects;
	}

	public void setPermissibleOutputSubjects(List outputSubjects) {
		this._permissibleOutputSubjects = outputSubjects;
	}

	public int getNumberOfOutputCells() {
		return _numberOfOutputCells;
	}

	public void setNumberOfOutputCells(int numberOfOutputCells) {
		this._numberOfOutputCells = numberOfOutputCells;
	}

	/**
	 * @return the most output cells the stored process can make: its number of output cells
	 */
	public int calculateMaxNumberOfOutputCells() {
		return _numberOfOutputCells;
	}

	/**
	 * @return the output cells a new node of this stored process starts with: its number of output
	 *         cells
	 */
	public int calculateDefaultNumberOfOutputCells() {
		return _numberOfOutputCells;
	}

	/** @return true if the stored process can make output cells */
	public boolean canHaveOutputCells() {
		return calculateMaxNumberOfOutputCells() > 0;
	}

	/**
	 * Lowers the number of output cells to maximum when it is above it.
	 *
	 * @return true if the number had to be lowered
	 */
	public boolean keepNumberOfOutputCellsBelowMaximum(int maximum) {
		if (_numberOfOutputCells > maximum) {
			_numberOfOutputCells = maximum;
			return true;
		}
		return false;
	}

	/**
	 * Tests to see if this stored process's prompts contain any prompt types that 
	 * we don't support.
	 * @return true if any of the prompts are of the unsupported types
	 */
	public boolean containsUnsupportedPrompts() {
		return containsUnsupportedPrompts(getPromptValues());
	}

	/**
	 * Tests to see if the prompt values' group contains any prompt types that 
	 * we don't support.
	 * @param values the prompt values to test
	 * @return true if the group, or any of it's subgroups/prompts, are of the unsupported types
	 */
	public static boolean containsUnsupportedPrompts(PromptValuesInterface values) {
		// Null prompt values count as having no unsupported prompts.
		if (null != values) {
			return containsUnsupportedPrompts(values.getPromptGroup());
		}
		return false;
	}

	/**
	 * Tests to see if the prompt definition group contains any prompt types that 
	 * we don't support.
	 * @param group the group to test
	 * @return true if the group, or any of it's subgroups/prompts, are of the unsupported types
	 */
	public static boolean containsUnsupportedPrompts(PromptGroupInterface group) {
		if (null != group) {
			// Subgroups are searched depth-first, and the search stops at the first unsupported
			// prompt found.
			Iterator iter = group.getPromptDefinitionsAndSubgroups().iterator(); 
			while (iter.hasNext()) {
				Object element = iter.next();
				if (element instanceof PromptGroupInterface) {
					if (containsUnsupportedPrompts((PromptGroupInterface)element)) {
						return true;
					}
				} else {
					// Only these five definition types are unsupported; any other prompt type
					// passes.
					if (element instanceof DataSourceDefinitionInterface ||
							element instanceof DataSourceColumnDefinitionInterface ||
							element instanceof SASLibraryDefinitionInterface || 
							element instanceof InputFileDefinitionInterface || 
							element instanceof OutputFileDefinitionInterface) {
						return true;
					}
				}
			}				

		}

		return false;
	}

    private boolean _doNotUsePromptValues;
    private boolean _macroVarMATable;
    private boolean _cdmReadOnly;

    public boolean isDoNotUsePromptValues() {
        return _doNotUsePromptValues;
    }

    public void setDoNotUsePromptValues(boolean doNotUsePromptValues) {
        _doNotUsePromptValues = doNotUsePromptValues;
    }

    public boolean isMacroVarMATable() {
        return _macroVarMATable;
    }

    public void setMacroVarMATable(boolean macroVarMATable) {
        _macroVarMATable = macroVarMATable;
    }

    public boolean isCdmReadOnly() {
        return _cdmReadOnly;
    }

    public void setCdmReadOnly(boolean cdmReadOnly) {
        _cdmReadOnly = cdmReadOnly;
    }

    /** The names of the extra output streams that the stored process asks for. */
    private List<String> _streams;

    public List<String> getStreams() {
        return _streams;
    }

    public void setStreams(List<String> streams) {
        _streams = streams;
    }

	/**
	 * The stored process as the client sees it, its folder's path below the given root folder;
	 * the prompt loader id is left to the caller.
	 */
	public StoredProcDetailVO toStoredProcDetailVO(String rootProcessFolder) {
		StoredProcDetailVO vo = new StoredProcDetailVO();
		vo.name = getName();
		vo.folder = getFolder() == null ? null : getFolder().toFolderVO(rootProcessFolder);
		vo.omrId = getOmrId();
		vo.description = getDescription();
		vo.permissibleInputSubjects = toSubjectVOs(getPermissibleInputSubjects());
		vo.permissibleOutputSubjects = toSubjectVOs(getPermissibleOutputSubjects());
		vo.numberOfOutputCells = getNumberOfOutputCells();
		vo.containsUnsupportedPrompts = containsUnsupportedPrompts();
		return vo;
	}

	private static List<SubjectVO> toSubjectVOs(List subjects) {
		List<SubjectVO> vos = new ArrayList<SubjectVO>();
		if (subjects != null) {
			for (Object subject : subjects) {
				vos.add(((SubjectDO) subject).toSubjectVO());
			}
		}
		return vos;
	}
}
