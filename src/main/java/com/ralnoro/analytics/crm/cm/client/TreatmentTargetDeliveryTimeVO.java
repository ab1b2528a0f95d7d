/*
 * Value object for a target delivery time, held as a type string plus an untyped value, with its
 * own Externalizable format: the type is written as an object, then the value through DateUtil.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.ci.services.common.util.DateUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TreatmentTargetDeliveryTimeVO extends BaseVO implements Externalizable {
	private static final long serialVersionUID = 1;
	public String type;
	public Object value;
	
	/**
	 * readExternal
	 * @param in 
	 *
	 */
	@Override
	public void readExternal(ObjectInput in) 
		throws IOException, ClassNotFoundException {
			// Reads must follow the writeExternal order, with the type first and the value second.
			type = (String)in.readObject();
			value = DateUtil.readObject(in);		   
	}

	/**
	 * writeExternal
	 * @param out
	 *
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(type);
		DateUtil.writeObject(out, value);
	}

}
