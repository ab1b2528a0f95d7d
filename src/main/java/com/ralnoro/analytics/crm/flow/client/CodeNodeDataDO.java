package com.ralnoro.analytics.crm.flow.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data for a code step, run either from manual code text or from a stored process.
 */
public class CodeNodeDataDO extends NodeDataDO implements CellLineItemProvider
{
	  public static final String TYPE_MANUAL = "manual";
	  public static final String TYPE_STORED_PROC = "storedProc";

	private static final long serialVersionUID = 5L;

    private StoredProcDetailDO _storedProcDetail = null;
	private String _codeText = "";
	private String _type = TYPE_STORED_PROC;
	private boolean _customNode = false;
    private String _businessContext = null;
    /**
     * Every subject id starts as the not-defined marker until it is set.
     */
    private String _inputSubjectID = "sAsSubjectNotDefined";
    private String _resultantSubjectID = "sAsSubjectNotDefined";
    private String _displaySubjectID = "sAsSubjectNotDefined";
    private boolean _outputSubjectInferred = true;
    private List _outputCellLineItems = new ArrayList(); //list of CodeNodeLineItemDO's for linking
    private boolean _outputCellsAvailableForLinking = false;
    private String _customNodeInputSubjectID = "sAsSubjectNotDefined";

                         
    public String getDisplaySubjectID() {
        return _displaySubjectID;
    }
    
	public void setDisplaySubjectID(final String subjectID) {
		_displaySubjectID = subjectID;
	}	

    /** Creates a new node data */
    public CodeNodeDataDO() {
        super();
    }
    
	/** Creates a new node data */
	public CodeNodeDataDO( String id ) {
		super( id );
	}
    
	/** Creates a new node data */
	public CodeNodeDataDO( String id, String name ) {
		this( id );
		setNodeName(name);
	}

	public String getCodeText() {
		return _codeText;
	}

	public void setCodeText( String code  ) {
		_codeText = code;
	}
	
	public void setStoredProcDetail( StoredProcDetailDO storedProcDetail ) {
		this._storedProcDetail = storedProcDetail;
	}

	public StoredProcDetailDO getStoredProcDetail() {
		return _storedProcDetail;
	}	
	
	public String getType() {
		return _type;
	}
	
	public void setType( String type ) {
		this._type = type;
	}
	
    public boolean isCustomNode() {
        return _customNode;
    }
    
    public void setCustomNode( final boolean customNode ) {
        this._customNode = customNode;
        // Turning the custom flag on forces the type to stored process. Turning it off leaves the
        // type as it was.
        if ( _customNode ) {
            _type = TYPE_STORED_PROC;
        }
    }
    
    /**
     * This depends only on whether stored process detail is present, not on the type field.
     */
    public boolean isRunFromStoredProc() {
    	
    	if ( getStoredProcDetail() == null ) {
    		return false;
    	}
    	else { 
    		return true;
    	}    	
    }
    
    /**
     * Compare this object with a node object coming from refresh.
     * @param refreshNodeDataDO  Node object from refresh cache.
     * @return boolean  true if equal, otherwise, false
     */
    @Override
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        
        boolean returnValue = true;
        // The cast comes before the null check. Casting null is allowed, but any other node type
        // throws ClassCastException.
        final CodeNodeDataDO o = (CodeNodeDataDO)refreshNodeDataDO;
        if ( o == null ) {
            returnValue = false;
        }
        else if ( isRunFromStoredProc() != o.isRunFromStoredProc() ) {
        	returnValue = false;
        }
        else if (getOutputSubjectID()!=null && !getOutputSubjectID().equals(o.getOutputSubjectID())) {
        	returnValue = false;
        }
        else if ( isRunFromStoredProc() ) {
        	           
            // For stored process runs only the stored process detail is compared. Otherwise only
            // the code text is compared.
            if ( ! areEqual( getStoredProcDetail(), o.getStoredProcDetail() ) ) {
            	returnValue = false;
        	}
        }
        else {
        	if ( ! areEqual( getCodeText(), o.getCodeText() ) ) {
        		returnValue = false;
        	}
        }
        
        return returnValue;
    }
    
    public void setBusinessContext(final String businessContext) {
        this._businessContext = businessContext;
    }
    
    public String getBusinessContext() { 
        return this._businessContext;
    }
    
    public String getInputSubjectID() {
        return this._inputSubjectID;
    }
    
    public void setInputSubjectID( final String inputSubjectID) {
        // The input subject goes through massageSubject, unlike the display, resultant and
        // custom-node input subjects, which are stored as given.
        this._inputSubjectID = massageSubject(inputSubjectID);
    }
    
    public String getOutputSubjectID() {
        // The output subject has no field of its own. It is the base node's subject id.
        return getSubjectID();
    }
    
    public void setOutputSubjectID( final String outputSubjectID) {
        setSubjectID(outputSubjectID);
    }    
    
    /**
     * @return the outputSubjectInferred
     */
    public boolean isOutputSubjectInferred() {
        return _outputSubjectInferred;
    }

    /**
     * @param outputSubjectInferred the outputSubjectInferred to set
     */
    public void setOutputSubjectInferred(final boolean outputSubjectInferred) {
        this._outputSubjectInferred = outputSubjectInferred;
    }

    public String getResultantSubjectID() { 
        return this._resultantSubjectID;
    }
    
    public void setResultantSubjectID( final String subjectID ) {
        this._resultantSubjectID = subjectID;
    }
    
    public List<CodeNodeLineItemDO> getOutputCellLineItems() {
        return this._outputCellLineItems;
    }
    
    public void setOutputCellLineItems( List items ) {
        this._outputCellLineItems = items;
    }  
    
    /**
     * This property is true if the cells on the Node are available for linking.
     */
    public boolean isOutputCellsAvailableForLinking() {
        return _outputCellsAvailableForLinking;
    }    
    
    public void setOutputCellsAvailableForLinking(boolean availableForLinking) {
        _outputCellsAvailableForLinking = availableForLinking;
    }
    
    /**
     * @return the input subject ID of a custom node
     */
    public String getCustomNodeInputSubjectID() {
        return this._customNodeInputSubjectID;
    }
    
    /**
     * @param nodeInitialInputSubjectID the input subject ID of a custom node
     */
    public void setCustomNodeInputSubjectID(final String nodeInitialInputSubjectID) {
        this._customNodeInputSubjectID = nodeInitialInputSubjectID;
    }

    private java.util.Date _lastSasLogProducedTimestamp;
    private String _lastSasLog;
    private int _sasLogStatus;

    public java.util.Date getLastSasLogProducedTimestamp() {
        return _lastSasLogProducedTimestamp;
    }

    public void setLastSasLogProducedTimestamp(java.util.Date lastSasLogProducedTimestamp) {
        _lastSasLogProducedTimestamp = lastSasLogProducedTimestamp;
    }

    public String getLastSasLog() {
        return _lastSasLog;
    }

    public void setLastSasLog(String lastSasLog) {
        _lastSasLog = lastSasLog;
    }

    public int getSasLogStatus() {
        return _sasLogStatus;
    }

    public void setSasLogStatus(int sasLogStatus) {
        _sasLogStatus = sasLogStatus;
    }

    /**
     * Forgets the SAS log of the node's last run: the log, when it was produced and its status.
     */
    public void resetSasLog() {
        setLastSasLog(null);
        setLastSasLogProducedTimestamp(null);
        setSasLogStatus(0);
    }

    /**
     * True when the other node data has the same output cell line items, in the same order (the
     * same line item id, cell name and cell code at each position).
     */
    public boolean outputCellLineItemsAreEqual(CodeNodeDataDO other) {
        List mine = getOutputCellLineItems();
        List theirs = (other == null) ? null : other.getOutputCellLineItems();
        if (mine == null || theirs == null) {
            return mine == theirs;
        }
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (int i = 0; i < mine.size(); i++) {
            CodeNodeLineItemDO a = (CodeNodeLineItemDO) mine.get(i);
            CodeNodeLineItemDO b = (CodeNodeLineItemDO) theirs.get(i);
            if (a == null || b == null) {
                if (a != b) {
                    return false;
                }
                continue;
            }
            if (!areEqual(a.getLineItemId(), b.getLineItemId()) || !areEqual(a.getCellName(), b.getCellName())
                    || !areEqual(a.getCellCode(), b.getCellCode())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the line item ids of the output cells, in the order of the line items
     */
    public List<String> getOutputCellLineItemIDs() {
        List<String> ids = new ArrayList<String>();
        if (getOutputCellLineItems() != null) {
            for (Object item : getOutputCellLineItems()) {
                ids.add(((CodeNodeLineItemDO) item).getLineItemId());
            }
        }
        return ids;
    }

    /**
     * @return the ids of the output cells (their nodes), in the order of the line items
     */
    public List<String> getOutputCellIDs() {
        List<String> ids = new ArrayList<String>();
        if (getOutputCellLineItems() != null) {
            for (Object item : getOutputCellLineItems()) {
                ids.add(((CodeNodeLineItemDO) item).getCellId());
            }
        }
        return ids;
    }

    public List<? extends CellLineItem> getCellLineItems() {
        return getOutputCellLineItems();
    }
}
