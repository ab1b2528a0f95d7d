package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Refers to a VarInfoDO by its id and keeps a copy of its attributes. Identity depends on the id
 * alone.
 */
public class VarRefDO extends BaseDO {

    /**
     * Required by Serializable
     */
    private static final long serialVersionUID = 2L;

    private String _varInfoId = ""; //$NON-NLS-1$
    private String _varName = ""; //$NON-NLS-1$
    private boolean _discrete;
    private String _type;
    private String _subType;
    private boolean _noMetadata = false;
    private String _sasFormat = ""; //$NON-NLS-1$

    /** valid indicator, not persisted. */
    private boolean _valid = true;

    /**
     * fields to not persist
     */
    private static List<String> fieldsToNotPersist =
        Arrays.asList(new String[]
            {
                "valid", //$NON-NLS-1$
            });

    /**
     * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsToNotPersist()
     */
    public List<String> getFieldsToNotPersist() {
        List<String> list = super.getFieldsToNotPersist();
        // The "valid" flag is excluded from persistence.
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * List of fields that should be included in a
     * readable serialization.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] { "varInfoId", "varName", "discrete", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "type", "noMetadata", }); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsInConciseDO()
     */
    public List<String> getFieldsInConciseDO() {
        // The concise form holds these five fields; subType, sasFormat and valid are left out.
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }

    /**
     * Default constructor for re-instantiation
     */
    public VarRefDO() {
    }

    /**
     * Copy the VarInfoDO properties into the new object.
     * 
     * @param varInfo the to copy properties from
     */
    public VarRefDO(VarInfoDO varInfo) {
        super();
        // varInfo must not be null.
        setVarInfoDO(varInfo);
    }

    /** A reference to the variable the client sent (see toVarInfoBriefVO). */
    public VarRefDO(VarInfoBriefVO vo) {
        super();
        setVarInfoId(vo.id);
        setVarName(vo.name);
        setType(vo.varType);
        setSubType(vo.varSubType);
        setDiscrete("Nominal".equals(vo.level));
        setSasFormat(vo.sasFormat);
        setNoMetadata(vo.noMetadata);
    }

    /**
     * Copy properties from a VarRefDo into the new VarRefDO.
     * 
     * @param original the DO to copy from
     */
    public VarRefDO(VarRefDO original) {
        super();
        // Copies every attribute except valid, which starts out true on the new object.
        setVarInfoId(original.getVarInfoId());
        setVarName(original.getVarName());
        setDiscrete(original.isDiscrete());
        setType(original.getType());
        setSubType(original.getSubType());
        setNoMetadata(original.isNoMetadata());
        setSasFormat(original.getSasFormat());
    }

    /**
     * @param varInfo the new supporting VarInfo object, not null
     */
    public void setVarInfoDO(VarInfoDO varInfo) {
        // Overwrites every copied attribute; valid is left unchanged.
        setVarInfoId(varInfo.getId());
        setVarName(varInfo.getName());
        setDiscrete(varInfo.isDiscrete());
        setType(varInfo.getType());
        setSubType(varInfo.getSubType());
        setNoMetadata(varInfo.isNoMetadata());
        setSasFormat(varInfo.getSasFormat());
    }

    /**
     * @return the varInfoId
     */
    public String getVarInfoId() {
        return this._varInfoId;
    }

    /**
     * @param id the varInfoId to set
     */
    public void setVarInfoId(String id) {
        this._varInfoId = id;
    }

    /**
     * @return the varName
     */
    public String getVarName() {
        return this._varName;
    }

    /**
     * @param name the varName to set
     */
    public void setVarName(String name) {
        this._varName = name;
    }

    /**
     * @return the discrete
     */
    public boolean isDiscrete() {
        return this._discrete;
    }

    /**
     * @param discrete the discrete to set
     */
    public void setDiscrete(boolean discrete) {
        this._discrete = discrete;
    }

    /**
     * @param discrete the discrete to set
     */
    public void setDiscrete(Boolean discrete) {
        //handle null as false
        this._discrete = (discrete == null ? false : discrete.booleanValue());
    }

    /**
     * @return the type
     */
    public String getType() {
        return this._type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this._type = type;
    }

    /**
     * @return the subType
     */
    public String getSubType() {
        return this._subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(String subType) {
        this._subType = subType;
    }

    /**
     * @return the noMetadata
     */
    public boolean isNoMetadata() {
        return this._noMetadata;
    }

    /**
     * @param noMetadata the noMetadata to set
     */
    public void setNoMetadata(boolean noMetadata) {
        this._noMetadata = noMetadata;
    }

    /**
     * @param noMetadata the noMetadata to set
     */
    public void setNoMetadata(Boolean noMetadata) {
        // A null value is treated as false, matching the Boolean overload of setDiscrete.
        this._noMetadata = (noMetadata == null ? false : noMetadata.booleanValue());
    }

    /**
     * @return the sasFormat
     */
    public String getSasFormat() {
        return this._sasFormat;
    }

    /**
     * @param format the sasFormat to set
     */
    public void setSasFormat(String format) {
        this._sasFormat = format;
    }

    /**
     * The string representation of this DO is
     * the name without reference to the ID.
     * 
     * @return variable name
     */
    public String toString() {
        return getVarName();
    }

    /**
     * Variable references are the same if they reference
     * the same VarInfoDO.
     */
    public boolean equals(Object obj) {
        boolean rval = false;

        if (obj instanceof VarRefDO) {
            String otherId = ((VarRefDO) obj).getVarInfoId();
            // Compares only the ids, so refs with different names or types but the same id are
            // equal. Two null ids are equal.
            rval = (null == getVarInfoId() ? null == otherId : getVarInfoId().equals(otherId));
        }
        return rval;
    }

    /**
     * hash is equal to the hash of the VarInfoDO id.
     */
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, as does every other null-id ref.
        return (null == getVarInfoId() ? 0 : getVarInfoId().hashCode());
    }

    /**
     * @return true if valid
     */
    public boolean isValid() {
        return this._valid;
    }

    /**
     * @return true if valid
     * @see #isValid()
     */
    public boolean getValid() {
        // Returns the same value as isValid under the getter name for the "valid" property.
        return this._valid;
    }

    /**
     * @param valid the new flag setting
     */
    public void setValid(boolean valid) {
        this._valid = valid;
    }

    /**
     * Compares attributes of the VarInfo object against
     * the attributes of the local VarRef object.
     * 
     * @param right the VarInfo object to compare to
     * @return true if they are the same.
     */
    public boolean sameAs(VarInfoDO right) {
        /*
         * a null object is never the same.
         */
        if (null == right) {
            return false;
        }

        /*
         * Check for changes to general attributes first
         */
        if (_discrete != right.isDiscrete()) {
            return false;
        }
        if (_noMetadata != right.isNoMetadata()) {
            return false;
        }

        /*
         * Not the same if any string attribute differs,
         * or either is null.
         */
        if (null == _varInfoId || null == right.getId() || !_varInfoId.equals(right.getId())) {
            // This check is stricter than equals: every attribute must match, and a null on either
            // side counts as a difference, so two null subTypes are not the same.
            return false;
        } else if (null == _varName || null == right.getName() || !_varName.equals(right.getName())) {
            return false;
        } else if (null == _type || null == right.getType() || !_type.equals(right.getType())) {
            return false;
        } else if (null == _subType || null == right.getSubType() || !_subType.equals(right.getSubType())) {
            return false;
        } else if (null == _sasFormat || null == right.getSasFormat() || !_sasFormat.equals(right.getSasFormat())) {
            return false;
        }

        //passed tests, so is the same
        return true;
    }

    /**
     * Creates a string name/id pair for display in the client.
     * 
     * @return the var name followed by the var info ID in parentheses.
     */
    public String toDisplayStringID() {
        return makeDisplayStringID(getVarName(), getVarInfoId());
    }

    /**
     * Creates a string name/id pair for display in the client.
     * 
     * @return the name followed by the id in parentheses.
     */
    public static String makeDisplayStringID(String name, String id) {
        StringBuilder buf = new StringBuilder(128);
        // A null name or id is appended as "null". For example, name "age" and id "v1" give "age
        // (v1)".
        buf.append(name).append(" (").append(id).append(')'); //$NON-NLS-1$
        return buf.toString();
    }

    /**
     * Creates a comma-separated string of name/id pairs for the
     * non-null VarRefDOs, sorted by name and then id.
     * 
     * @return the display string, or null if refs is null.
     * @see #toDisplayStringID()
     */
    public static String makeDisplayString(Collection<VarRefDO> refs) {
        if (null == refs) {
            return null;
        }
        List<VarRefDO> sortedList = new ArrayList<VarRefDO>(refs);
        // The sort works on a copy, so the caller's collection keeps its order.
        Collections.sort(sortedList, new VarRefDOComparator());
        // The capacity is only a starting guess of 20 characters per ref; the builder grows as
        // needed.
        StringBuilder buf = new StringBuilder(20 * sortedList.size());
        for (VarRefDO ref : sortedList) {
            if (null == ref) {
                continue;
            }
            // A separator goes before every entry except the first. An empty collection, or one
            // holding only nulls, gives "".
            if (buf.length() > 0) {
                buf.append(", "); //$NON-NLS-1$
            }
            buf.append(ref.toDisplayStringID());
        }
        return buf.toString();
    }

    /**
     * @return the brief description of the referenced variable, as far as the reference knows it
     *         (id, name, type and subtype, level, format, metadata flag)
     */
    public VarInfoBriefVO toVarInfoBriefVO() {
        VarInfoBriefVO vo = new VarInfoBriefVO();
        vo.id = _varInfoId;
        vo.name = _varName;
        vo.varType = _type;
        vo.varSubType = _subType;
        vo.level = _discrete ? "Nominal" : "Interval";
        vo.sasFormat = _sasFormat;
        vo.noMetadata = _noMetadata;
        return vo;
    }
}
