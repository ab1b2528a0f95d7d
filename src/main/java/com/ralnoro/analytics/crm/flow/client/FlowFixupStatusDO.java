package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Transfer data object to keep track of the status of
 * all possible Fixups to be
 * done on a Flow.
 */
public class FlowFixupStatusDO extends BaseDO 
{
	private static final long serialVersionUID = 1L;
	
	// defaults are the recommended settings, 
	// however, they can be set as desired individually.
	private boolean _needsFixupOnLoad = false;
	/**
	 * If a default changes here, make the same change in resetToDefaults().
	 */
	private boolean _needsNodeIDFixup = true;
	private boolean _needsScheduleFixup = true;
	private boolean _needsRoleFixup = true;
	private boolean _needsResetStatus = true;
	private boolean _needsCodeFixup = true;
	private boolean _needsSKFixup = true;
	
	/**
	 * Reset everything to defaults
	 */
	public void resetToDefaults()
	{
		// Must match the field initializers above, so that a reset object and a newly built one
		// carry the same flags: load fixup off, every other fixup on.
		setNeedsFixupOnLoad(false);
		setNeedsNodeIDFixup(true);
		setNeedsScheduleFixup(true);
		setNeedsRoleFixup(true);
		setNeedsResetStatus(true);
		setNeedsCodeFixup(true);
		setNeedsSKFixup(true);
	}
	
	/**
	 * Note that this defaults to false
	 */
	public void setNeedsFixupOnLoad(boolean needsFixupOnLoad) 
	{
		// This is the only flag that starts false; the other fixup flags start true.
		_needsFixupOnLoad = needsFixupOnLoad;
	}

	public boolean isNeedsFixupOnLoad() 
	{
		return _needsFixupOnLoad;
	}

	public void setNeedsNodeIDFixup(boolean needsNodeIDFixup) 
	{
		_needsNodeIDFixup = needsNodeIDFixup;
	}

	public boolean isNeedsNodeIDFixup() 
	{
		return _needsNodeIDFixup;
	}

	public void setNeedsScheduleFixup(boolean needsScheduleFixup) 
	{
		_needsScheduleFixup = needsScheduleFixup;
	}

	public boolean isNeedsScheduleFixup() 
	{
		return _needsScheduleFixup;
	}

	public void setNeedsRoleFixup(boolean needsRoleFixup) 
	{
		_needsRoleFixup = needsRoleFixup;
	}

	public boolean isNeedsRoleFixup() 
	{
		return _needsRoleFixup;
	}

	public void setNeedsResetStatus(boolean needsResetStatus) 
	{
		_needsResetStatus = needsResetStatus;
	}

	public boolean isNeedsResetStatus() 
	{
		return _needsResetStatus;
	}
	
	public void setNeedsCodeFixup(boolean needsCodeFixup) 
	{
		_needsCodeFixup = needsCodeFixup;
	}

	public boolean isNeedsCodeFixup() 
	{
		return _needsCodeFixup;
	}
	
	public void setNeedsSKFixup(boolean needsSKFixup) 
	{
		_needsSKFixup = needsSKFixup;
	}

	public boolean isNeedsSKFixup() 
	{
		return _needsSKFixup;
	}

    private boolean _needsCellAudienceMigration;

    public boolean isNeedsCellAudienceMigration() {
        return _needsCellAudienceMigration;
    }

    public void setNeedsCellAudienceMigration(boolean needsCellAudienceMigration) {
        _needsCellAudienceMigration = needsCellAudienceMigration;
    }

	/**
	 * Marks the flow as migrated: no fixup or migration is left to apply when it is next loaded.
	 */
	public void markMigrationComplete()
	{
		setNeedsFixupOnLoad(false);
		setNeedsNodeIDFixup(false);
		setNeedsScheduleFixup(false);
		setNeedsRoleFixup(false);
		setNeedsResetStatus(false);
		setNeedsCodeFixup(false);
		setNeedsSKFixup(false);
		setNeedsCellAudienceMigration(false);
	}
}
