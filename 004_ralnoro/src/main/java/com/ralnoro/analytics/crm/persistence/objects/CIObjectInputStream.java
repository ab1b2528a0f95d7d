/*
 * Deserializes objects so that streams written with certain older serialVersionUIDs of three
 * specific classes still load against the current class definitions. readClassDescriptor swaps the
 * stream's descriptor for the local one only when both the UID and the class name match. It also
 * records whether any swap happened and the name of the last descriptor read. Callers read objects
 * in the usual way and can query both values afterwards.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class CIObjectInputStream extends ObjectInputStream {
	/**
	 * Set on the first swap and never reset, so it reports whether any override happened at any
	 * point while this stream was in use.
	 */
	private boolean _neededClassOverride=false;
	/**
	 * Name of the last non-null descriptor returned, taken after any substitution; null until one
	 * is read.
	 */
	private String _lastClass=null;

	public CIObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * Read the class descriptor from the input stream, substituting the local descriptor
	 * for known classes stored with an older serialVersionUID.
	 *
	 * @return The next class descriptor on the stream.
	 */
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException
	{
		ObjectStreamClass o = super.readClassDescriptor();
		if (null != o)
		{
			// Substitution needs both a matching UID and a matching class name. For example, an
			// ErrorCode descriptor with UID 5 is replaced by the local ErrorCode descriptor, while
			// an IBVariableValueDO with UID 5 passes through unchanged. Returning the local
			// descriptor avoids the InvalidClassException that ObjectInputStream throws when the
			// UIDs differ.
			if (o.getSerialVersionUID() == 4L || o.getSerialVersionUID() == 5L)
			{
				if (o.getName().equals(ErrorCode.class.getName()))
				{
					this._neededClassOverride=true;
					o = ObjectStreamClass.lookup(ErrorCode.class);
				}
			}
			else if (o.getSerialVersionUID() == 7L)
			{
				if (o.getName().equals(IBVariableValueDO.class.getName())) {
					this._neededClassOverride=true;
					o = ObjectStreamClass.lookup(IBVariableValueDO.class);
				}
			}
			else if (o.getSerialVersionUID() == 7874668156759117958L || o.getSerialVersionUID() == 6275082111527791829L)
			{
				if (o.getName().equals(CustomDetailPageDO.class.getName())) {
					this._neededClassOverride=true;
					o = ObjectStreamClass.lookup(CustomDetailPageDO.class);
				}
			}
			// Recorded after substitution, so it names the class actually returned.
			_lastClass=o.getName();
		}
		return o;
	}
	
	protected Object readObjectOverride()
		throws IOException, ClassNotFoundException
	{
		try
		{
			return super.readObject();
		}
		catch (IOException ex)
		{
			throw ex;
		}
		catch (ClassNotFoundException ex)
		{
			throw ex;
		}
		finally
		{
			int i = 1;
		}
	}
	public boolean getNeededClassOverride() {return _neededClassOverride;}
	public String getLastClass() {return _lastClass;}
}
