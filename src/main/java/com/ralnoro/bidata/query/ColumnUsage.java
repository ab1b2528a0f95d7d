package com.ralnoro.bidata.query;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * The Class ColumnUsage.
 */
public class ColumnUsage {
	
	/**
	 * The Enum status.
	 */
	enum status {
		
		/** The absent. */
		ABSENT,
		
		/** The visible. */
		VISIBLE,
		
		/** The rolled up. */
		ROLLED_UP,
		
		/** The drilled past. */
		DRILLED_PAST
	};
	
	/** The _referred to. */
	private boolean _referredTo = false;
	
	/** The _status. */
	private status _status  = status.ABSENT;
	
	/** The _not for transfer. */
	private boolean _notForTransfer = false;
	
	/** The is removed for period calculation. */
	private boolean _isRemovedForPeriodCalculation = false;
	
	/**
	 * Instantiates a new column usage.
	 */
	public ColumnUsage(){
		
	}
	
	/**
	 * Gets the copy.
	 *
	 * @return the copy
	 */
	public ColumnUsage getCopy(){
		final ColumnUsage u = new ColumnUsage(this);
		
		return u;
	}
	
	/**
	 * Instantiates a new column usage.
	 *
	 * @param copy the copy
	 */
	public ColumnUsage(final ColumnUsage copy){
		// Copies every field. A field added to the class must also be copied here, or getCopy
		// leaves it at its default value.
		this._referredTo = copy._referredTo;
		this._status  = copy._status;
		this._notForTransfer = copy._notForTransfer;
		this._isRemovedForPeriodCalculation = copy._isRemovedForPeriodCalculation;
	}
	
	/**
	 * Checks if is removed for period calculation.
	 *
	 * @return true, if is removed for period calculation
	 */
	public boolean isRemovedForPeriodCalculation(){
		return this._isRemovedForPeriodCalculation;
	}
	
	/**
	 * Removes the for period calculation.
	 */
	public void removeForPeriodCalculation(){
		// The period-calculation flag is set before marking absent, and nothing in this class
		// clears it.
		this._isRemovedForPeriodCalculation = true;
		markAsAbsent();
	}
	
	/**
	 * Mark as absent.
	 */
	public void markAsAbsent(){
		// Absent here still means referred to and not for transfer, so toString prints "referred",
		// not "absent".
		this.setReferredTo(true);
		setVisible(false);
		setNotForTransfer(true);
	}
	
	/**
	 * Checks if is visible.
	 *
	 * @return true, if is visible
	 */
	public boolean isVisible(){
		return _status == status.VISIBLE;
	}
	
	/**
	 * Sets the visible.
	 *
	 * @param value the new visible
	 */
	public void setVisible(final boolean value){
		// Turning visibility off sets ABSENT even when the status was ROLLED_UP or DRILLED_PAST,
		// and the earlier status is lost.
		if(value){
			_status = status.VISIBLE;
		}
		else{
			_status = status.ABSENT;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		final StringBuilder b = new StringBuilder();
		// ABSENT prints as "referred" or "absent" depending on the referred flag. Any other status
		// prints its enum name, such as VISIBLE.
		if(EqualsUtil.areEquals(this._status,status.ABSENT)){
			
			if(_referredTo){
				b.append("referred");
			}
			else{
				b.append("absent");
			}
		}
		else{
			b.append(_status);
		}
		return b.toString();
	}
	
	/**
	 * Sets the drilled past.
	 */
	public void setDrilledPast(){
		_status = status.DRILLED_PAST;
	}
	
	/**
	 * Sets the rolled up.
	 */
	public void setRolledUp(){
		_status = status.ROLLED_UP;
	}
	
	/**
	 * Sets the referred to.
	 *
	 * @param value the new referred to
	 */
	public void setReferredTo(final boolean value){
		_referredTo = value;
	}
	
	/**
	 * Checks if is referred to.
	 *
	 * @return true, if is referred to
	 */
	public boolean isReferredTo(){
		return _referredTo;
	}
	
	/**
	 * Checks if is absent.
	 *
	 * @return true, if is absent
	 */
	public boolean isAbsent() {
		return _status == status.ABSENT;
	}
	
	/**
	 * Checks if is rolled up.
	 *
	 * @return true, if is rolled up
	 */
	public boolean isRolledUp(){
		return _status == status.ROLLED_UP;
	}
	
	/**
	 * Checks if is drilled past.
	 *
	 * @return true, if is drilled past
	 */
	public boolean isDrilledPast(){
		return _status == status.DRILLED_PAST;
	}
	
	/**
	 * Checks if is not for transfer.
	 *
	 * @return true, if is not for transfer
	 */
	public boolean isNotForTransfer(){
		return _notForTransfer;
	}
	
	/**
	 * Sets the not for transfer.
	 *
	 * @param value the new not for transfer
	 */
	public void setNotForTransfer(final boolean value){
		_notForTransfer = value;
	}
}
