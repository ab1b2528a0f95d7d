package com.ralnoro.analytics.simulation.block.des.switchblock;

import com.ralnoro.analytics.simulation.block.OutPort;

/** 
 * SwitchCaseInfo class stores case information for the Switch block 
 */
public class SwitchCaseInfo implements Cloneable
{
	/**
	 * A single counter shared by all instances and never reset, so ids are unique within one run
	 * of the program.
	 */
	private static int ID = 0;
	
	private String _name = null;    // case name
	private int    _value;          // case value
	private int    _id;             // case id
	
    
	private OutPort _port;  // out port associated with the case value

	/**
 	* Constructor for SwitchCaseInfo; 
 	*  Assigns a unique id.
 	*/
	public SwitchCaseInfo ()
	{
		_id = ID++;
	}

	/**
 	* Constructor for SwitchCaseInfo;
 	* Assigns a unique id.
 	*
 	* @param name case name
 	* @param value case value
 	*/ 	
	public SwitchCaseInfo (String name, int value)
	{
		this();
		
		// A null name throws NullPointerException; setName trims again, which changes nothing.
		setName(name.trim());
		setValue(value);
	}
	
	/**
 	* Constructor for SwitchCaseInfo; 
 	* Copies attributes and assigns same id.
 	*
 	* @param swInfo SwitchCaseInfo to copy
 	*/ 	
	public SwitchCaseInfo (SwitchCaseInfo swInfo)
	{
		// Does not call this(), so no new id is used. The copy shares the id and the port object,
		// which lets Switch resolve the copy to the stored case.
		_name = swInfo.getName();
		setValue(swInfo.getValue());
		setId(swInfo.getId());
		
		addPort (swInfo.getPort());
	}
	
	/**
 	* Returns case name.
 	*
 	* @return case name 	
 	*/ 	
    public String getName()
    {
       return _name;
    }

    /**
 	* Sets the case name.
 	*
 	* @param name case name, trimmed before setting. 	
 	*/ 	
    public void setName(String name) 
    {
       _name = name.trim();
    }

    /**
 	* Sets the case value.
 	*
 	* @param val case value 	
 	*/ 	
    public void setValue(int val) 
    {
       _value = val;
    }

	/**
 	* Get the case value.
 	*
 	* @return case value 	
 	*/ 	
    public int getValue() 
    {
       return _value;
    }

	/**
 	* Get the unique case id.
 	*
 	* @return case id 	
 	*/	
    public int getId() { return _id; }

	/**
 	* Set the case id.
 	*
 	* @param val case id to set 	
 	*/ 	
    protected void setId(int val) { _id = val; }   
    
	/**
 	* Add (associate) an output port.
 	*
 	* @param port the output port	
 	*/ 	
    public void addPort(OutPort port) { _port = port; }
    
	/**
 	* Get the outport.
 	*
 	* @return out port 	
 	*/ 	
    public OutPort getPort() { return _port; }  
    
    /**
 	 * Clone. 
 	 *  
 	 * @see java.lang.Object#clone()
 	 * 
 	 * @return cloned SwitchCaseInfo
 	 */
 	public Object clone() throws CloneNotSupportedException
 	{
 		// A shallow copy: the clone keeps the same id and the same port object.
 		return super.clone();
 	}  
}
