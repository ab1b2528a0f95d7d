/*
 * Holds one cell's optimization settings and results: counts, score variables, the member and
 * hold-out tables, mandatory flags, priority, contact limit, A/B test cells and treatment
 * summaries. The campaign summary reaches cells through their communications and calls
 * clearOptimization, transformScores and isEqual on them. transformScores reorders each
 * treatment's scores with the same vector as the cell's. isEqual looks only at the mandatory
 * flags, priority and scores, so counts and tables do not affect it.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Date;

/**
 * Data Object used to store results of the Optimization.
 */
public class CellOptimizeSummaryDO
				extends BaseDO
{
	private static final long serialVersionUID = 1L;

	private String _cellId;
	private String _cellName;
	private String _cellCode;

	private Long _initialCount;
	private Long _optimizedCount;
	private Long _latestInputDataCount;
	private String _optimizeBy;
	private List _optimizeByList;

	/**
	 * Starts empty rather than null; setScores may replace it with null, which isEqual and
	 * transformScores both handle.
	 */
	private List<VarRefDO> _scores = new ArrayList<VarRefDO>();
	private MemberTableDO _memberTable = null;
	private int _mandatoryForOptimization = 0;
	private int _mandatoryOptExcludeConstraints = 0;
	private int _mandatoryOptExcludeContactPolicy = 0;
	/**
	 * -1 until set; isEqual compares it exactly.
	 */
	private int _optimizationPriority = -1;

	public String getCellId()
	{
		return _cellId;
	}

	public void setCellId(String cellId)
	{
		_cellId = cellId;
	}

	public String getCellName()
	{
		return _cellName;
	}

	public void setCellName(String cellName)
	{
		_cellName = cellName;
	}

	public String getCellCode()
	{
		return _cellCode;
	}

	public void setCellCode(String cellCode)
	{
		_cellCode = cellCode;
	}

	public Long getInitialCount()
	{
		return _initialCount;
	}

	public void setInitialCount(Long initialCount)
	{
		this._initialCount = initialCount;
	}

	public Long getLatestInputDataCount()
	{
		return _latestInputDataCount;
	}

	public void setLatestInputDataCount(Long inputCount)
	{
		this._latestInputDataCount = inputCount;
	}

	public Long getOptimizedCount()
	{
		// A null count reads as -1, a new Long on each call, so callers see -1 both before
		// optimization and after clearOptimization.
		return _optimizedCount == null ? new Long(-1) : _optimizedCount;
	}

	public void setOptimizedCount(Long optimizedCount)
	{
		this._optimizedCount = optimizedCount;
	}

	public String getOptimizeBy()
	{
		return _optimizeBy;
	}

	public void setOptimizeBy(String optimizeBy)
	{
		this._optimizeBy = optimizeBy;
	}

	public List getOptimizeByList()
	{
		return _optimizeByList;
	}

	public void setOptimizeByList(List optimizeByList)
	{
		this._optimizeByList = optimizeByList;
	}

	public List<VarRefDO> getScores()
	{
		return _scores;
	}

	/**
	 * Takes a raw list, so nothing checks that its entries are VarRefDO, yet isEqual and
	 * transformScores treat them as such.
	 */
	public void setScores(List scores)
	{
		this._scores = scores;
	}

	public MemberTableDO getMemberTable()
	{
		return _memberTable;
	}

	public void setMemberTable(MemberTableDO memberTable)
	{
		this._memberTable = memberTable;
	}

	/**
	 * Resets the optimized count to -1 and drops the member table; settings, scores and hold-out
	 * data are kept.
	 */
	public void clearOptimization()
	{
		setOptimizedCount(-1L);
		setMemberTable(null);
	}

	public void setMandatoryForOptimization(int isMandatory)
	{
				_mandatoryForOptimization=isMandatory;
	}

	public int getMandatoryForOptimization()
	{
				return _mandatoryForOptimization;
	}

	public void setMandatoryOptExcludeConstraints(int mandatoryOptExcludeConstraints)
	{
				_mandatoryOptExcludeConstraints=mandatoryOptExcludeConstraints;
	}

	public int getMandatoryOptExcludeConstraints()
	{
				return _mandatoryOptExcludeConstraints;
	}

	public void setMandatoryOptExcludeContactPolicy(int mandatoryOptExcludeContactPolicy)
	{
				_mandatoryOptExcludeContactPolicy=mandatoryOptExcludeContactPolicy;
	}

	public int getMandatoryOptExcludeContactPolicy()
	{
				return _mandatoryOptExcludeContactPolicy;
	}

	public void setOptimizationPriority(int priority)
	{
				_optimizationPriority = priority;
	}

	public int getOptimizationPriority()
	{
				return _optimizationPriority;
	}

	/** The most contacts the cell may get; -1 when the cell sets no limit. */
	private int _maxNumContacts = -1;

	public int getMaxNumContacts()
	{
				return _maxNumContacts;
	}

	public void setMaxNumContacts(int maxNumContacts)
	{
				_maxNumContacts = maxNumContacts;
	}

	/**
	 * The three mandatory flags and the priority must match exactly. The scores are then compared
	 * pairwise in order with VarRefDO.equals, where a null entry matches only a null entry. Two
	 * null score lists count as equal, one null list as different. Counts, contact limits,
	 * treatments and A/B test cells are not compared.
	 */
	public boolean isEqual(CellOptimizeSummaryDO cellOptSummary)
	{
		if (cellOptSummary == null) return false;
		if (cellOptSummary.getMandatoryForOptimization() == _mandatoryForOptimization &&
				 cellOptSummary.getMandatoryOptExcludeConstraints() == _mandatoryOptExcludeConstraints &&
				 cellOptSummary.getMandatoryOptExcludeContactPolicy() == _mandatoryOptExcludeContactPolicy)
		{
			if (cellOptSummary.getOptimizationPriority() != this.getOptimizationPriority()) return false;
			if (cellOptSummary.getScores() == null && (_scores == null)) return true;
			if ((_scores == null) || (cellOptSummary.getScores() == null)) return false;
			if (cellOptSummary.getScores().size() != _scores.size()) return false;

			Iterator it = cellOptSummary.getScores().iterator();
			Iterator jt = _scores.iterator();
			boolean done = false;
			VarRefDO score1 = null;
			VarRefDO score2 = null;
			if (_scores.size() == 0)
			{
				return true;
			}

			// The sizes were checked equal, so advancing on it.hasNext() alone keeps both
			// iterators in step.
			while (!done)
			{
				score1 = (VarRefDO)it.next();
				score2 = (VarRefDO)jt.next();
				if (score1 == null && score2 != null) return false;
				if (score2 == null && score1 != null) return false;
				if (score1 != null &&
					 score2 != null &&
					 !score1.equals(score2)) return false;

				done = !it.hasNext();
			}
			return true;
		}
		else return false;
	}

	// members the session cycle's callers read and write
	private String _cellDescription;
	private Date _lastRunOn;
	private String _packageCode;
	private List<CellOptimizeSummaryDO> _abTestCellSummaryList;
	private Long _holdOutCount;
	private MemberTableDO _holdOutTableDO;
	private String _holdoutType;

	public String getCellDescription()
	{
		return _cellDescription;
	}

	public void setCellDescription(String value)
	{
		_cellDescription = value;
	}

	public Date getLastRunOn()
	{
		return _lastRunOn;
	}

	public void setLastRunOn(Date value)
	{
		_lastRunOn = value;
	}

	public String getPackageCode()
	{
		return _packageCode;
	}

	public void setPackageCode(String value)
	{
		_packageCode = value;
	}

	public List<CellOptimizeSummaryDO> getAbTestCellSummaryList()
	{
		return _abTestCellSummaryList;
	}

	public void setAbTestCellSummaryList(List<CellOptimizeSummaryDO> value)
	{
		_abTestCellSummaryList = value;
	}

	/** The A/B test cell with the cell id, or null. */
	public CellOptimizeSummaryDO getAbTestCellOptimizeSummaryDO(String cellId)
	{
		if (_abTestCellSummaryList != null)
		{
			for (CellOptimizeSummaryDO abTestCell : _abTestCellSummaryList)
			{
				// The first A/B test cell with the id wins; a null cellId never matches.
				if (abTestCell.getCellId() != null && abTestCell.getCellId().equals(cellId))
				{
					return abTestCell;
				}
			}
		}
		return null;
	}

	/**
	 * Reorders the scores of the cell and of its treatments to new score columns: entry i becomes
	 * the old entry at transform.get(i), or null where that is -1 (see
	 * OptimizeSummaryDO.computeScoreTransformVector).
	 */
	public void transformScores(List<Integer> transform)
	{
		// The cell's list is replaced by a new one; a null score list stays null.
		_scores = transformScores(_scores, transform);
		if (getTreatmentList() != null)
		{
			for (TreatmentOptimizeSummaryDO treatment : getTreatmentList())
			{
				treatment.setScores(transformScores(treatment.getScores(), transform));
			}
		}
	}

	/**
	 * Builds a list as long as transform. For scores [a, b, c] and transform [2, -1, 0] the result
	 * is [c, null, a]; an index past the end also gives null.
	 */
	private static List<VarRefDO> transformScores(List<VarRefDO> scores, List<Integer> transform)
	{
		if (scores == null)
		{
			return null;
		}
		List<VarRefDO> result = new ArrayList<VarRefDO>(transform.size());
		for (Integer oldIndex : transform)
		{
			result.add(oldIndex >= 0 && oldIndex < scores.size() ? scores.get(oldIndex) : null);
		}
		return result;
	}

	public Long getHoldOutCount()
	{
		return _holdOutCount;
	}

	public void setHoldOutCount(Long value)
	{
		_holdOutCount = value;
	}

	public MemberTableDO getHoldOutTableDO()
	{
		return _holdOutTableDO;
	}

	public void setHoldOutTableDO(MemberTableDO value)
	{
		_holdOutTableDO = value;
	}

	public String getHoldoutType()
	{
		return _holdoutType;
	}

	public void setHoldoutType(String value)
	{
		_holdoutType = value;
	}

    /** The optimization summaries of the cell's treatments, when treatments are optimized. */
    private List<TreatmentOptimizeSummaryDO> _treatmentList = new ArrayList<TreatmentOptimizeSummaryDO>();

    public List<TreatmentOptimizeSummaryDO> getTreatmentList() {
        return _treatmentList;
    }

    public void setTreatmentList(List<TreatmentOptimizeSummaryDO> treatmentList) {
        _treatmentList = treatmentList;
    }

    /** The kind of A/B test cell (champion or challenger). */
    private String _abCellType;

    public String getAbCellType() {
        return _abCellType;
    }

    public void setAbCellType(String abCellType) {
        _abCellType = abCellType;
    }

	/** Whether the cell holds contacts out (a hold-out count above zero). */
	public boolean hasHoldouts() {
		// A null count and a count of zero both mean no hold-outs.
		return _holdOutCount != null && _holdOutCount.longValue() > 0;
	}
}
