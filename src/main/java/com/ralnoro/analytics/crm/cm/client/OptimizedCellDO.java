/*
 * Carries one optimized cell as plain data: its campaign, communication and cell codes, the member
 * table holding its members and their count, plus hold-out data, a list of A/B test cells of the
 * same type and a count per treatment. Every field sits behind an unchecked getter and setter, so
 * a reference field stays null until a caller or constructor sets it. The two constructors fill
 * the codes, member table and count at once, and the longer one also marks the cell as hold-out.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import java.util.List;

public class OptimizedCellDO
extends BaseDO {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means no count was given; the no-argument constructor leaves it null.
	 */
	private Long _count;
	private String _campaignCode;
	private String _communicationCode;
	private String _cellCode;
	private MemberTableDO _memberTable;

	public OptimizedCellDO() {
	}
	
	public OptimizedCellDO(String campaignCode, String communicationCode, String cellCode, MemberTableDO memberTable, Long count) {
		_campaignCode = campaignCode;
		_communicationCode = communicationCode;
		_cellCode = cellCode;
		_memberTable = memberTable;
		_count = count;
	}

	/** The same, for the hold-out (control) part of the cell when holdout is set. */
	public OptimizedCellDO(String campaignCode, String communicationCode, String cellCode, boolean holdout, MemberTableDO memberTable, Long count) {
		// Delegating first fills the five shared fields and runs the field initializers, so the
		// treatment count map already exists when _holdout is set.
		this(campaignCode, communicationCode, cellCode, memberTable, count);
		_holdout = holdout;
	}
	
	public Long getCount() {
		return _count;
	}

	public String getCampaignCode() {
		return _campaignCode;
	}

	public String getCommunicationCode() {
		return _communicationCode;
	}

	public String getCellCode() {
		return _cellCode;
	}

	public MemberTableDO getMemberTable() {
		return _memberTable;
	}

	public void setCount(Long count) {
		_count = count;
	}

	public void setCampaignCode(String campaignCode) {
		_campaignCode = campaignCode;
	}

	public void setCommunicationCode(String communicationCode) {
		_communicationCode = communicationCode;
	}

	public void setCellCode(String cellCode) {
		_cellCode = cellCode;
	}

	public void setMemberTable(MemberTableDO memberTable) {
		_memberTable = memberTable;
	}

	// members the session cycle's callers read and write
	private List<OptimizedCellDO> _abTestOptimizedCellList;
	private Long _holdoutCount;
	private MemberTableDO _holdoutMemberTable;
	private String _holdoutType;
	private Long _initialCount;

	/**
	 * Each entry is itself an OptimizedCellDO, so A/B test cells nest inside this one; the list is
	 * returned as stored and is null until set.
	 */
	public List<OptimizedCellDO> getAbTestOptimizedCellList()
	{
		return _abTestOptimizedCellList;
	}

	public void setAbTestOptimizedCellList(List<OptimizedCellDO> value)
	{
		_abTestOptimizedCellList = value;
	}

	public Long getHoldoutCount()
	{
		return _holdoutCount;
	}

	public void setHoldoutCount(Long value)
	{
		_holdoutCount = value;
	}

	public MemberTableDO getHoldoutMemberTable()
	{
		return _holdoutMemberTable;
	}

	public void setHoldoutMemberTable(MemberTableDO value)
	{
		_holdoutMemberTable = value;
	}

	public String getHoldoutType()
	{
		return _holdoutType;
	}

	public void setHoldoutType(String value)
	{
		_holdoutType = value;
	}

	public Long getInitialCount()
	{
		return _initialCount;
	}

	public void setInitialCount(Long value)
	{
		_initialCount = value;
	}

    /** Whether the cell is the hold-out (control) part of its cell. */
    private boolean _holdout;

    /**
     * False unless the six-argument constructor or setHoldout sets it.
     */
    public boolean getHoldout() {
        return _holdout;
    }

    public void setHoldout(boolean holdout) {
        _holdout = holdout;
    }

    /** The optimized count of each treatment (by treatment code). */
    private java.util.Map<String, Long> _treatmentCountMap = new java.util.HashMap<String, Long>();

    /**
     * Returns the stored map itself, so a caller's put changes this cell; it starts as an empty
     * HashMap, but setTreatmentCountMap may replace it with null.
     */
    public java.util.Map<String, Long> getTreatmentCountMap() {
        return _treatmentCountMap;
    }

    public void setTreatmentCountMap(java.util.Map<String, Long> treatmentCountMap) {
        _treatmentCountMap = treatmentCountMap;
    }
}
