/*
 * Bundles the settings for one export optimization run into a value that is set once. These are
 * the subject, campaign group, per-cell priority columns, user defined fields, contact limits,
 * library reference and statement, and whether the run is inline. The first constructor covers a
 * plain run: it leaves the separate communication and campaign field maps and the summary null,
 * and it always marks the pass as final. The second constructor covers one pass of a campaign
 * group optimization. It also serves its communication fields through getUdfsByName, so callers
 * that only know the general getter still get a field map.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.util.Map;

/**
 * Immutable class that bundles export optimization related information.
 * Also provides some convenience logic.
 */
public class ExportOptimizationData {
    /**
     * The fields are final but the maps are stored by reference, not copied. A change a caller
     * makes to a passed map later shows through the getters.
     */
    final String _subjectId;
    final String _libref;
    final String _libstmt;
    /**
     * A null map means the export does not use priority based optimization.
     * isPriorityBasedOptimization tests exactly that.
     */
    final Map<String,String> _prioColumnByCellKey;
    final Map<String,FieldInfoDO> _udfsByName;
    final int _contactDays;
    final boolean _needsContactHistory;
    final boolean _executeOptimizationInline;
    /**
     * hasMaxNumContacts is false for -1 or any lower value. For example, 0 counts as a limit that
     * is set, and -1 does not.
     */
    final int _maxNumContacts;
    final String _campGroupId;
    final Map<String,FieldInfoDO> _commUdfsByName;
    final Map<String,FieldInfoDO> _campUdfsByName;
    final OptimizeSummaryDO _optimizeSummaryDO;
    /**
     * The first constructor always sets this to true. Only the second constructor can take false.
     */
    final boolean _finalPass;
    
    /**
     * Constructor, initializes the structure.
     * @param subjectId A non-null non-trimable String.
     * @param prioColumnByCellKey A prioColumn string map keyed by
     *  cell key, or null to state that the export does not use 
     *  priority based optimization.
     */
    public ExportOptimizationData (
            String subjectId,
            String campGroupId,
            Map<String,String> prioColumnByCellKey,
            boolean needsContactHistory,
            Map<String,FieldInfoDO> udfsByName,
            int contactDays,
            int maxNumContacts,
            boolean execOptInline,
            String libref,
            String libstmt
            ) {
        _subjectId = subjectId;
        _campGroupId=campGroupId;
        _prioColumnByCellKey = prioColumnByCellKey;
        _udfsByName = udfsByName;
        _contactDays = contactDays;
        _needsContactHistory = needsContactHistory;
        _executeOptimizationInline = execOptInline;
        _maxNumContacts = maxNumContacts;
        _libref=libref;
        _libstmt=libstmt;
        // A plain run has no separate communication and campaign field maps and no summary, so
        // these three getters return null for it.
        _commUdfsByName = null;
        _campUdfsByName = null;
        _optimizeSummaryDO = null;
        _finalPass = true;
    }

    /**
     * Constructor for a pass of a campaign group optimization, with the communication and campaign
     * user defined fields kept apart.
     * @param finalPass false when the export is for campaigns outside of the optimization horizon.
     */
    public ExportOptimizationData (
            String subjectId,
            Map<String,String> prioColumnByCellKey,
            boolean needsContactHistory,
            Map<String,FieldInfoDO> commUdfsByName,
            Map<String,FieldInfoDO> campUdfsByName,
            int contactDays,
            int maxNumContacts,
            boolean execOptInline,
            String libref,
            String libstmt,
            OptimizeSummaryDO optimizeSummaryDO,
            String campGroupId,
            boolean finalPass
            ) {
        _subjectId = subjectId;
        _campGroupId = campGroupId;
        _prioColumnByCellKey = prioColumnByCellKey;
        // The same map as the one below. getUdfsByName and getCommUdfsByName therefore return one
        // object in this form.
        _udfsByName = commUdfsByName;
        _commUdfsByName = commUdfsByName;
        _campUdfsByName = campUdfsByName;
        _contactDays = contactDays;
        _needsContactHistory = needsContactHistory;
        _executeOptimizationInline = execOptInline;
        _maxNumContacts = maxNumContacts;
        _libref = libref;
        _libstmt = libstmt;
        _optimizeSummaryDO = optimizeSummaryDO;
        _finalPass = finalPass;
    }

    
    /**
     * True for any non-null map, including an empty one.
     */
    public boolean isPriorityBasedOptimization() { return null!=_prioColumnByCellKey; }
    public boolean getNeedsContactHistory() { return _needsContactHistory; }
    public Map<String,String> getPrioColumnByCellKey() { return _prioColumnByCellKey; }
    public Map<String,FieldInfoDO> getUdfsByName() { return _udfsByName; }
    public int getContactDays() { return _contactDays; }
    public int getMaxNumContacts() { return _maxNumContacts; }
    public boolean hasMaxNumContacts() { return -1<_maxNumContacts; }
    public String getSubjectId() { return _subjectId; }
    public boolean getExecuteOptimizationInline() { return _executeOptimizationInline; }
    public String getLibref() { return _libref; }
    public String getLibstmt() { return _libstmt; }
	/**
	 * Reads the same field as getCampaignGroupId; the two getters always agree.
	 */
	public String getCampGroupId() {		return _campGroupId;	}
    public String getCampaignGroupId() { return _campGroupId; }
    public Map<String,FieldInfoDO> getCommUdfsByName() { return _commUdfsByName; }
    public Map<String,FieldInfoDO> getCampUdfsByName() { return _campUdfsByName; }
    public OptimizeSummaryDO getOptimizeSummaryDO() { return _optimizeSummaryDO; }
    public boolean isFinalPass() { return _finalPass; }
    
}
