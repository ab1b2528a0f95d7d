/*
 * Wraps another entity and overlays attribute values without changing it. Each setter pushes a
 * mask for the attribute onto a MaskStacks. Each getter returns the masked value when that
 * attribute has one, and otherwise the wrapped entity's value. Id, cloned id and birth time always
 * come from the wrapped entity. Change events fire only when listeners exist and events are
 * enabled.
 */
package com.ralnoro.analytics.simulation.entity;

/**
 * entity proxy that supports attribute masking
 */
class EntityMaskProxy
extends Entity
implements MaskProxy 
{
	private Entity _maskedEntity;
	private MaskStacks _maskStacks = new MaskStacks();
	
	/**
	 * Copies the wrapped entity's type and index but passes null as the data model, because
	 * attribute reads and writes are overridden here to use masks and the wrapped entity. The
	 * location becomes the owner.
	 */
	EntityMaskProxy(Entity masked, Object location)
	{
		_maskedEntity = masked;
		setIndex(masked.getIndex());
		setEntityInfo(masked.getType(), null, masked.getIndex());
		setOwner(location);
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		_maskedEntity = null;
	}
	
	public Entity getMasked()
	{
		return _maskedEntity;
	}
	
	public MaskStacks getMaskStacks()
	{
		return _maskStacks;
	}
	
	/**
	 *  
	 * @param attrIndex the index of the entity attribute
	 * @return the value of entity attribute
	 */
	public Object getAttribute(int attrIndex)
	{
		if(_maskStacks.hasAttributeMask(attrIndex))
		{
			return _maskStacks.getMask(attrIndex);
		}
		else
		{
			return _maskedEntity.getAttribute(attrIndex);
		}
	}
	
	public double getBirthTime()
	{
		return _maskedEntity.getBirthTime();
	}
	
	public int getId()
	{
		return _maskedEntity.getId();
	}
	
	public int getClonedId()
	{
		return _maskedEntity.getClonedId();
	}
		
	/**
	 *  
	 * @param attrIndex the index of the entity attribute
	 * @param value the new value of the entity attribute
	 */
	public void setValue(int attrIndex, Object value)
	{
		if(hasChangeListener() && isChangeEventEnabled())
		{
			// The old value is read before the push, so the event reports the value visible
			// beforehand, whether it came from an earlier mask or from the wrapped entity.
			Object oldValue = getAttribute(attrIndex);	
			_maskStacks.pushMask(attrIndex, value, null);
			fireAttributeChangeEvent(attrIndex, oldValue, value);
		}
		else
		{
			_maskStacks.pushMask(attrIndex, value, null);
		}
	}
	
	/**
	 *  
	 * @param attrIndex the index of the entity attribute
	 * @param value the new value of the entity attribute
	 */
	public void setValue(int attrIndex, double value)
	{
		if(hasChangeListener() && isChangeEventEnabled())
		{
			Object oldValue = getAttribute(attrIndex);
			_maskStacks.pushMask(attrIndex, value, null);
			fireAttributeChangeEvent(attrIndex, oldValue, value);
		}
		else
		{
			_maskStacks.pushMask(attrIndex, value, null);
		}
	}
	
	public double getDoubleValue(int attrIndex)
	{
		if(_maskStacks.hasAttributeMask(attrIndex))
		{
			// The cast expects the stored mask to be a Double, so a mask must be read with the
			// getter that matches how it was set.
			return ((Double)_maskStacks.getMask(attrIndex)).doubleValue();
		}
		else
		{
			return _maskedEntity.getDoubleValue(attrIndex);
		}
	}
	
	public void setValue(int attrIndex, int value)
	{
		if(hasChangeListener() && isChangeEventEnabled())
		{
			Object oldValue = getAttribute(attrIndex);
			_maskStacks.pushMask(attrIndex, value, null);
			fireAttributeChangeEvent(attrIndex, oldValue, value);
		}
		else
		{
			_maskStacks.pushMask(attrIndex, value, null);
		}
	}
	
	public int getIntegerValue(int attrIndex)
	{
		if(_maskStacks.hasAttributeMask(attrIndex))
		{
			return ((Integer)_maskStacks.getMask(attrIndex)).intValue();
		}
		else
		{
			return _maskedEntity.getIntegerValue(attrIndex);
		}
	}
	
	public void setValue(int attrIndex, boolean value)
	{
		if(hasChangeListener() && isChangeEventEnabled())
		{
			// The old value is read as a boolean, so the event carries a Boolean even when no mask
			// existed before.
			Object oldValue = getBooleanValue(attrIndex);
			_maskStacks.pushMask(attrIndex, value, null);
			fireAttributeChangeEvent(attrIndex, oldValue, value);
		}
		else
		{
			_maskStacks.pushMask(attrIndex, value, null);
		}
	}
	
	public boolean getBooleanValue(int attrIndex)
	{
		if(_maskStacks.hasAttributeMask(attrIndex))
		{
			return ((Boolean)_maskStacks.getMask(attrIndex)).booleanValue();
		}
		else
		{
			return _maskedEntity.getBooleanValue(attrIndex);
		}
	}
	   
}
