/*
 * Holds one hold-out control group: its name, code and description, a member table, an actual
 * count and a ControlGroupConfigDO. The enabled flag, percentage, count and sizing type are not
 * stored here; they are read from and written to the config object. When no config is attached,
 * those setters do nothing and the getters return false or -1 sentinels. The actual count is kept
 * apart from the configured count.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

public class HoldOutControlGroupDO
    extends BaseDO
{
    private static final long serialVersionUID = 1;
    private String _name;
    private String _code;
    private String _description;
    private MemberTableDO _controlGroupTableDO;
    private ControlGroupConfigDO _controlGroupConfigDO;
    private Long _actualCount;
    
    /**
     * Leaves the member table null, and actualCount may be null here, unlike the -1 set by the
     * no-argument constructor.
     */
    public HoldOutControlGroupDO(String name, String code, String description, Long actualCount, ControlGroupConfigDO controlGroupConfigDO)
        throws ApplicationException
    {
        this._name = name;
        this._code = code;
        this._description = description;
        this._controlGroupConfigDO = controlGroupConfigDO;
        this._actualCount = actualCount;

    }
    /**
     * With no config attached, every getter that reads through the config returns its sentinel
     * until setControlGroupConfigDO is called.
     */
    public HoldOutControlGroupDO()
    {
        _name = null;
        _code = null;
        _description = null;
        _controlGroupConfigDO = null;
        _actualCount = -1L;
    }

    public String getName()
    {
        return _name;
    }


    public void setName(String name)
    {
        this._name = name;
    }


    public String getCode()
    {
        return _code;
    }


    public void setCode(String code)
    {
        this._code = code;
    }


    public String getDescription()
    {
        return _description;
    }


    public void setDescription(String description)
    {
        this._description = description;
    }

    public ControlGroupConfigDO getControlGroupConfigDO()
    {
        return _controlGroupConfigDO;
    }
    public void setControlGroupConfigDO(ControlGroupConfigDO controlGroupConfigDO)
    {
        this._controlGroupConfigDO = controlGroupConfigDO;
    }    
    public boolean isEnabled()
    {
        //if control group config DO is null, return false
        return (_controlGroupConfigDO == null) ? false : _controlGroupConfigDO.isEnabled();
    }
    /**
     * The setters that write through the config silently drop their value when no config is
     * attached, so attach a config before setting enabled, percentage, count or sizing type.
     */
    public void setEnabled(boolean enabled)
    {
        if (_controlGroupConfigDO != null)
            _controlGroupConfigDO.setEnabled(enabled);
    }
    public void setPercentage(double percentage)
    {
        if (_controlGroupConfigDO != null)
            _controlGroupConfigDO.setPercentage(percentage);
    }
    /**
     * Returns -1.0 when no config is attached, so callers can tell that case apart from a stored
     * percentage of 0.
     */
    public double getPercentage()
    {
        if (_controlGroupConfigDO != null)
            return _controlGroupConfigDO.getPercentage();
        return -1.0;
    }    
    public void setCount(long count)
    {
        if (_controlGroupConfigDO != null)
            _controlGroupConfigDO.setCount(count);
    }
    public long getCount()
    {
        if (_controlGroupConfigDO != null)
            return _controlGroupConfigDO.getCount();
        return -1;
    }    
    public void setSizingType(int sizingType)
    {
        if (_controlGroupConfigDO != null)
            _controlGroupConfigDO.setSizingType(sizingType);
    }
    /**
     * Uses the same -1 sentinel as getCount when no config is attached.
     */
    public int getSizingType()
    {
        int sizingType = -1;
        if (getControlGroupConfigDO() != null)
            sizingType = getControlGroupConfigDO().getSizingType();
        
        return sizingType;
    }    
	/**
	 * Separate from the config's count: -1 after the no-argument constructor, otherwise whatever
	 * value the caller supplied, which may be null.
	 */
	public Long getActualCount() {
		return _actualCount;
	}

	public void setActualCount(Long actualCount) {
		this._actualCount = actualCount;
	}
	public MemberTableDO getControlGroupTableDO() {
		return _controlGroupTableDO;
	}
	public void setControlGroupTableDO(MemberTableDO controlGroupTable) {
		this._controlGroupTableDO = controlGroupTable;
	}    
}
