package com.ralnoro.analytics.simulation.block.des.extractor;

import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;

/**
 * The ExtractorAttrInfo contains information about an entity attribute.
 *
 */
public class ExtractorAttrInfo extends AttributeInfo
								implements Cloneable {
	/**
	 * The port named after the attribute. It is null until the Extractor adds the attribute and
	 * null again after removal; updateAttribute treats null as "not yet added".
	 */
	private OutPort _port;
	
	/**
	 * Constructs a default ExtractorAttrInfo.
	 */
	public ExtractorAttrInfo() {
		super();
		_port = null;
	}
	
	/**
	 * Constructs an ExtractorAttrInfo with the given name, type and default value.
	 */
	public ExtractorAttrInfo(String name, String type, Object defaultValue) {
		super(name,type, defaultValue);
		_port = null;
	}

	/**
	 * Constructs a copy of another ExtractorAttrInfo
	 * @param attrInfo	the AttrInfo to be copied
	 */
	public ExtractorAttrInfo(ExtractorAttrInfo attrInfo) {
		super(attrInfo.getName(), attrInfo.getType(), attrInfo.getDefaultValue());
		this.setIndex(attrInfo.getIndex());
		this.setId(attrInfo.getId());
		// The copy shares the port, so renaming the copy through updateAttribute also renames the
		// original's port.
		this._port = attrInfo._port;
	}
	/**
	 * Assigns a port for this attribute info.
 	 * @param port	the port to be assigned
  	 */
	public void assignPort(OutPort port) {
	    _port = port;		
	}

	/**
	 * Returns the port assigned with this AttributeInfo
 	 * @return the port assigned with this AttributeInfo
  	 */
	public OutPort getPort() {
	    return _port;		
	}
	/**
	 * Returns a copy of this ExtractorAttrInfo
 	 * @return a copy of this ExtractorAttrInfo
  	 */
	@Override
	public Object clone() throws CloneNotSupportedException
    {
        // Object.clone is shallow: the clone shares _port with this object.
        return super.clone();
    }
}
