/*
 * Holds four strings that together identify one variable mapping: a subject id, a variable info
 * id, a date type and a rule. Two keys are equal only when all four fields match, with two nulls
 * counting as a match, and the hash is built from the same four fields so the key works in
 * hash-based maps and sets.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import java.io.Serializable;

/**
 *This class provides a bridge between the full list of variables
 *for a particular subject and those mapped to targets.
 */
public class VariableMapKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four fields can be changed after construction, so changing one while the key is stored
     * in a hash map or set changes its hash and leaves the entry unfindable.
     */
    private String _subjectId;
    private String _varInfoId;
    private String _dateType;
    private String _rule;

    /**
     * All four fields stay null here, and any two keys made this way compare equal.
     */
    public VariableMapKey() {
    }

    public VariableMapKey(final String subjectId, final String varInfoId,
            final String dateType, final String rule)
    {
        setSubjectId(subjectId);
        setVarInfoId(varInfoId);
        setDateType(dateType);
        setRule(rule);
    }


    public String getSubjectId() {
        return _subjectId;
    }
    public void setSubjectId(final String subjectId) {
        _subjectId = subjectId;
    }


    public String getVarInfoId() {
        return _varInfoId;
    }
    public void setVarInfoId(final String varInfoId) {
        _varInfoId = varInfoId;
    }


    public String getDateType() {
        return _dateType;
    }
    public void setDateType(final String dateType) {
        _dateType = dateType;
    }


    public String getRule() {
        return _rule;
    }
    public void setRule(final String rule) {
        _rule = rule;
    }


    @Override
    public boolean equals(final Object obj) {
        boolean same = false;
        // A null argument or any object that is not a VariableMapKey fails this instanceof test
        // and yields false.
        if(obj instanceof VariableMapKey) {
            final VariableMapKey that = (VariableMapKey) obj;
            same = isSame(getSubjectId(), that.getSubjectId())
                && isSame(getVarInfoId(), that.getVarInfoId())
                && isSame(getDateType(), that.getDateType())
                && isSame(getRule(), that.getRule());
        }
        return same;
    }


    @Override
    public int hashCode() {
        // StringBuffer appends a null field as the text "null", so equal keys always give equal
        // hashes. Different splits can collide: ("ab","c",null,null) and ("a","bc",null,null) both
        // hash "abcnullnull" but are not equal, which the hash contract allows.
        final StringBuffer buf = new StringBuffer();
        buf.append(getSubjectId());
        buf.append(getVarInfoId());
        buf.append(getDateType());
        buf.append(getRule());
        return buf.toString().hashCode();
    }


    /**
     * Null-safe string comparison; two nulls are considered the same.
     */
    private boolean isSame(final String str1, final String str2) {
        boolean same = false;
        if((str1 == null && str2 == null)
            || (str1 != null && str2 != null && str1.equals(str2)))
        {
            same = true;
        }
        return same;
    }

 }
