package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/** 
 * Base class for data variables 
 *
 */
public class DataVariableImpl implements DataVariable, Serializable
{
	static private final long serialVersionUID = 1L;
	/** The system name of the data variable.*/
	protected String systemName;
	protected String note;
	/** Data variable preparation options*/
	protected DataVariablePreparationOptions dataVariablePreparationOptions;
	/** The name, label, type, length, format and informat of the data variable */
	protected VariableMetaData variableMetaData;
	protected int type;
	protected String format;
	
	/**
	 * Transient, so the owner is null after deserialization until setOwner is called again.
	 */
	protected transient DataSpecification owner = null;
	
	public DataVariableImpl() {}
	
	public DataVariableImpl(DataVariable var) throws DataVariableException {
		copy(var);
	}
			
	/**
	 * Order matters: setVariableMetaData first sets the system name and type from the metadata,
	 * then the explicit setters overwrite them with the source's values. The source must have
	 * non-null metadata and system name. The owner reference is shared.
	 */
	protected void copy(DataVariable var) throws DataVariableException
	{
		this.setVariableMetaData(var.getVariableMetaData());
		this.setDataVariablePreparationOptions(var.getDataVariablePreparationOptions());
		this.setSystemName(var.getSystemName());
		this.setNote(var.getNote());
		this.setType(var.getType());
		this.setFormat(var.getFormat());
		this.setOwner(var.getOwner());
	}
	
	/**Each data variable in data library has corresponding data variable 
	 * preparation options. Options depend on the variable type (number
	 * or character).*/	
	public DataVariablePreparationOptions getDataVariablePreparationOptions() {return this.dataVariablePreparationOptions;}	
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions options) {this.dataVariablePreparationOptions = options;}

	public String getSystemName() {return this.systemName;}
	/**
	 * The name is trimmed, and a null name throws NullPointerException.
	 */
	public void setSystemName(String systemName) {this.systemName = systemName.trim();}

	public String getNote() {return this.note;}
	public void setNote(String note) {this.note=note;}

	/** The name, label, type, length, format and informat of the data variable*/
	public VariableMetaData getVariableMetaData() {return variableMetaData;}
	/** Also takes the system name and the type from the meta data */
	public void setVariableMetaData(VariableMetaData variableMetaData) throws DataVariableException
	{
		this.variableMetaData = variableMetaData;
		// A null metadata name keeps the current system name. Only "num" (1) and "char" (0) change
		// the type, matched case-sensitively; any other value leaves the type as it was.
		if(variableMetaData.getName() != null)//TODO: consider the notions of "DataName" and "VariableName"
			this.systemName = variableMetaData.getName();
		
		String typeName = variableMetaData.getType();
		if(typeName != null){
			
			// type 1 is numeric, type 0 is character
			if(typeName.equals("num"))
				this.type = 1;
			else if(typeName.equals("char"))
				this.type = 0;
		}
		
	}

	/** 
	 * @return The type of the data variable (char or numeric)*/
	public int getType() {return this.type;}
	public void setType(int type) throws DataVariableException {this.type = type;}
			
	/**
	 * @return Whether the variable can serve as a time ID, judged by its name or format
	 */
    public boolean isTimeIdCandidate(){
	    
	    VariableMetaData meta = this.getVariableMetaData();
	    
	    //1. Variable name starts with "date"
	    String variableName = meta.getName();
	    // Needs a non-null name. Any name of at least four characters starting with "date" in any
	    // case, such as "DateKey", qualifies.
	    if(variableName.length() > 3 && variableName.substring(0,4).equalsIgnoreCase("date")) 
	    	return true;
	    
		//2. Time-like format 
		String format = meta.getFormat();

		SASFormat sasfmt = null;
    	// Formats shorter than two characters are not looked up, and a lookup that throws is
    	// treated as no format.
    	if(format != null && format.length() >= 2)
    	{
			try	{
				sasfmt = SASFormat.getInstance(format);
				if((Object)sasfmt instanceof SASDateTimeFormat) return true;
			}catch (RuntimeException e) {sasfmt = null;}				
    	}

    	return false;
    	
    }
        
	/**
	  * @return The variable type is suitable for serving as a dependent variable - i.e. variable of char type
	  */
    public boolean isDependentVariableCandidate(){
    	// Compares ignoring case, unlike setVariableMetaData; a null metadata type throws
    	// NullPointerException.
    	return this.getVariableMetaData().getType().equalsIgnoreCase("num");
    }
	    
	public String getFormat() {
		return this.format;
	}
	public void setFormat(String format)throws DataVariableException 
	{
		this.format = format;
	}

	/** The length of the data variable. From VariableMetaData*/
	public int getVariableLength() {return (int)variableMetaData.getLength();}

	/** Owner 'DataSpecification' object. */
    public void setOwner(DataSpecification dataSpecification) {	
    	this.owner = dataSpecification;
    }
	public DataSpecification getOwner() {
		return this.owner;
	}	
	
}
