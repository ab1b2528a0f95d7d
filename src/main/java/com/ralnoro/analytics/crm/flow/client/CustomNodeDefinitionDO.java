/*
 * Describes a custom node type by its business context (name and id), the stored process or
 * process it runs, and its input and output subjects. It can be built blank, from an id, or from a
 * client NodeDefinitionVO. From a VO, only the shared definition fields and the business context
 * are copied, and the caller fills in the process and subject parts. Going back out,
 * toNodeDefinitionVO picks the VO class by definition type. Ordering and toString work from the
 * label and the stored fields.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

public class CustomNodeDefinitionDO extends NodeDefinitionDO {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	protected String _businessContext;

	protected StoredProcDetailDO _storedProcess;
	protected ProcessDO _process;
	protected SubjectDO _subjectIn;
	protected SubjectDO _subjectOut;

	public CustomNodeDefinitionDO() {
        super();
	}

	/**
	 * @param id
	 */
	public CustomNodeDefinitionDO(String id) {
        super( id );
	}

	public String getBusinessContext() {
		return _businessContext;
	}

	public void setBusinessContext( final String context ) {
		this._businessContext = context;
	}

	public StoredProcDetailDO getStoredProcess() {
		return _storedProcess;
	}

	public void setStoredProcess(StoredProcDetailDO process) {
		_storedProcess = process;
	}

	public SubjectDO getSubjectIn() {
		return _subjectIn;
	}

	public void setSubjectIn(SubjectDO in) {
		_subjectIn = in;
	}

	public SubjectDO getSubjectOut() {
		return _subjectOut;
	}

	public void setSubjectOut(SubjectDO out) {
		_subjectOut = out;
	}

	public ProcessDO getProcess() {
		return _process;
	}

	public void setProcess(ProcessDO process) {
		_process = process;
	}

	/**
	 * Compares by label.
	 * 
	 * @param o
	 * @return comparison of the labels, or 1 if o is not a CustomNodeDefinitionDO
	 */
	@Override
	public int compareTo( Object o ) {
		// Only custom definitions are compared, by label in natural String order; any other object
		// gets 1, so this definition sorts after it.
		if ( o instanceof CustomNodeDefinitionDO ) {
			
			String nodeDefId1 = this.getLabel();
			String nodeDefId2 = ((CustomNodeDefinitionDO)o).getLabel();
			
			return nodeDefId1.compareTo( nodeDefId2 );
			
		} 
		return 1;
	}

	/**
	 * return description of object
	 * 
	 * @return description of object
	 */
	@Override
	public String toString() {
	    // Any exception while building the text, whether from super.toString or from a field's own
	    // string form, gives an empty string instead of propagating.
	    try {
	    	String str = super.toString();
	    	StringBuffer sb = new StringBuffer( str + "\nCustomNodeDefinitionDO: _id=[" );
	    	sb.append( _id );
	    	sb.append( "], _businessContext=[" );
	    	sb.append( _businessContext );
	    	sb.append( "], _lastModified=[" );
	    	sb.append( _lastModified );   
	    	sb.append( "], _modifiedDate=[" );
	    	sb.append( _modifiedDate );
	    	sb.append( "], _storedProcess=[" );
	    	// The stored process and process are shown by name, or as an empty string when unset;
	    	// the subjects go through their own string form, which StringBuffer writes as "null"
	    	// when unset.
	    	sb.append( _storedProcess != null ? _storedProcess.getName() : "" );
	    	sb.append( "], _process=[" );
	    	sb.append( _process != null ? _process.getName() : "" );
	    	sb.append( "], _subjectIn=[" );
	    	sb.append( _subjectIn );
	    	sb.append( "], _subjectOut=[" );
	    	sb.append( _subjectOut );
	    	sb.append( "]" );
	    	return sb.toString();
	    } 
	    catch ( Exception e ) {
	        return "";
	    }
	}

    private String _businessContextId;
    private java.util.Date _dateModified;

    public String getBusinessContextId() {
        return _businessContextId;
    }

    public void setBusinessContextId(String businessContextId) {
        _businessContextId = businessContextId;
    }

    public java.util.Date getDateModified() {
        return _dateModified;
    }

    public void setDateModified(java.util.Date dateModified) {
        _dateModified = dateModified;
    }

	@Override
	protected NodeDefinitionConciseInfoDO newConciseInfoDO() {
		// This class adds only the business context to the concise info object it creates.
		CustomNodeDefinitionConciseInfoDO concise = new CustomNodeDefinitionConciseInfoDO();
		concise.setBusinessContext(getBusinessContext());
		return concise;
	}

	/**
	 * A custom node definition of the client's VO (a selection or decision node), in the given
	 * business context; the stored process, process and subjects are left to the caller.
	 */
	public CustomNodeDefinitionDO(NodeDefinitionVO vo, String businessContextId, String businessContext) {
		// The VO's name is used for both name and label, so compareTo orders such definitions by
		// their VO names.
		super(vo.id);
		setName(vo.name);
		setLabel(vo.name);
		setDescription(vo.description);
		setTooltip(vo.tooltip);
		setNodeType(vo.nodeType);
		setDefinitionType(vo.definitionType);
		setCapability(vo.capability);
		setPermission(vo.permission);
		setSortOrder(vo.sortOrder);
		setIconPath(vo.iconPath);
		setIconHtmlPath(vo.iconHtmlPath);
		setExcludeIconPath(vo.excludeIconPath);
		setDateModified(vo.dateModified);
		setWhoModified(vo.whoModified);
		setBusinessContextId(businessContextId);
		setBusinessContext(businessContext);
	}

	/** A decision node's VO carries its process, a selection node's its stored process and subjects. */
	@Override
	public NodeDefinitionVO toNodeDefinitionVO(String rootFolder, String clientLabel) {
		// Decision definitions become a CustomIBNodeDefinitionVO carrying only the converted
		// process; every other definition type takes the path below, with the stored process and
		// subjects. In both cases each unset part becomes null in the VO, and
		// updateNodeDefinitionVO finishes the VO with the client label.
		if (getDefinitionType() == DEF_TYPE_DECISION) {
			CustomIBNodeDefinitionVO vo = new CustomIBNodeDefinitionVO();
			vo.process = (_process == null) ? null : _process.toProcessVO(rootFolder, false);
			return updateNodeDefinitionVO(vo, clientLabel);
		}
		CustomNodeDefinitionVO vo = new CustomNodeDefinitionVO();
		vo.storedProcess = (_storedProcess == null) ? null : _storedProcess.toStoredProcDetailVO(rootFolder);
		vo.subjectIn = (_subjectIn == null) ? null : _subjectIn.toSubjectVO();
		vo.subjectOut = (_subjectOut == null) ? null : _subjectOut.toSubjectVO();
		return updateNodeDefinitionVO(vo, clientLabel);
	}
}
