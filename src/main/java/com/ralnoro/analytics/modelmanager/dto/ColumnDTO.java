package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.analytics.modelmanager.core.BaseMMDTO;
import com.ralnoro.services.information.metadata.ColumnInterface;

import java.util.Map;
import java.util.TreeMap;

/**
*  This class defines an object that will be used to represent a table 
*  column as a data transfer object (DTO) object.
* 
*/
public final class ColumnDTO extends BaseMMDTO {

	private static final long	serialVersionUID	= 1L;
	
	private String sasColumnType;
	private int sasColumnLen;
	private ColumnInterface theInterface;

	/**
     *  Constructor
     */		
	public ColumnDTO() {
		super ();
		this.sasColumnType = null;
		// Zero stands for "length not set".
		this.sasColumnLen = 0;
		this.theInterface = null;
	}

	/**
     *  Constructor
     */		
	public ColumnDTO(final String id, final String name) {
		super(id, name);
		this.sasColumnType = null;
		this.sasColumnLen = 0;
		this.theInterface = null;
	}

	/**
     *  Constructor
     */		
	public ColumnDTO(final String id, final String name, final String sasColumnType, final int sasColumnLen, final ColumnInterface theInterface) {
		super(id, name);
		this.sasColumnType = sasColumnType;
		this.sasColumnLen = sasColumnLen;
		this.theInterface = theInterface;
	}

	/**
     *  Constructor
     */		
	public ColumnDTO(final ColumnDTO theDTO) {
		super(theDTO);
		// The metadata interface is shared between the copy and the source, while the type string
		// is copied.
		this.theInterface = theDTO.getTheInterface();
		this.sasColumnLen = theDTO.sasColumnLen;
		this.sasColumnType = (null == theDTO.getSasColumnType()) ? null : new String(theDTO.getSasColumnType());
		this.description = theDTO.getDescription();
	}

	/**
     *  Gets the original metadata interface
     *  @return the column interface, may be null
     */	    
	public final ColumnInterface getTheInterface() {
		return this.theInterface;
	}
	
	/**
     *  Gets the column length
     *  @return int
     */	    
	public final int getSasColumnLen() {
		return this.sasColumnLen;
	}
	
	/**
     *  Gets the column type
     *  @return the column type, may be null
     */		
	public final String getSasColumnType() {
		return this.sasColumnType;
	}
	
	/**
     *  Sets the column length
     *  @param _sasColLen an int
     */	    
	public final void setSasColumnLen(final int _sasColLen) {
		this.sasColumnLen = _sasColLen;
	}
	
	/**
     *  Sets the column type
     *  @param _typeStr the column type
     */		
	public final void setSasColumnType(final String _typeStr) {
		this.sasColumnType = _typeStr;
	}

	/**
     *  Sets the column interface object
     *  @param _interface the column interface
     */	    	
	public final void setTheInterface(final ColumnInterface _interface) {
		this.theInterface = _interface;
	}
	
	/**
     *  Returns the properties of the DTO, including the SAS column type and length.
     *  
     *  {@inheritDoc}
     * @see com.ralnoro.analytics.modelmanager.core.BaseMMDTO#getProperties()
     */
	@Override
	public Map getProperties() {
		// Relies on the base class returning a TreeMap, because any other Map type makes this cast
		// throw ClassCastException. The two entries are added to the map the base class returned,
		// and a null type is stored as a null value.
		final TreeMap props = (TreeMap) super.getProperties();
		props.put("SAS Column Type", this.sasColumnType);
		props.put("SAS Column Length", new Integer(this.sasColumnLen));
		return props;
	}
	
	private String description;

	/**
	 * The column's description (its label), as the service gives it; null when it has none.
	 */
	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(final String _description) {
		this.description = _description;
	}

}
