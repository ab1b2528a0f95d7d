/*
 * Holds an inbound definition: a physical name, an integer type code, and three values (persist
 * state, force-overwrite flag and a modified-date string) that are excluded from persistence. The
 * type code is the stored value, and its text description is always derived from it through the
 * paired FlowConst type and description arrays. A description set from outside is turned back into
 * a code, except while the object is persisting or loading. recordModification stamps the user and
 * time, which isValid needs along with an id.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class InboundDO extends DefinitionDO {
    private static final long serialVersionUID = 8L;

    private String _physicalName = "";

    private int _type = 1;
    private String _typeDescription = null;

    private String _persistState = "persistStateOK";
    private boolean _forceOverwrite = false;

    private String _rdmDateModified;

    /**
     * Names of properties that getFieldsToNotPersist appends to the superclass's exclusion list.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {
        "persistState", "forceOverwrite", "rdmDateModified"
    });

    @Override
    public List<String> getFieldsToNotPersist() {
        List<String> list = super.getFieldsToNotPersist();

        list.addAll(fieldsToNotPersist);

        return list;
    }

    /**
     * Properties appended to the superclass's concise field list; physical name and type are the
     * only extra fields a concise copy gets from this class.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {
        "physicalName",
        "type"
    });

    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        _type = type;
    }

    /**
     * A null Integer is stored as 0, which getTypeDescriptionFromType then describes by whatever
     * FlowConst pairs with 0, or "integer" if nothing does.
     */
    public void setType(Integer type) {
        _type = (type == null) ? 0 : type.intValue();
    }

    public String getTypeDescription() {
        return getTypeDescriptionFromType(getType());
    }

    public void setTypeDescription(String description) {
        // Ignore if persisting or loading
        if (!isPersisting() && !isLoading())
            setType(getTypeFromTypeDescription(description));
    }

    /**
     * Scans the whole description table without stopping, so the last matching entry wins; an
     * unknown or null description yields 0.
     */
    public static int getTypeFromTypeDescription(String description) {
        int type = 0;
        for (int i = 0; i < FlowConst.VAR_TYPE_DESCS.length; i++) {
            if (FlowConst.VAR_TYPE_DESCS[i].equals(description)) {
                type = FlowConst.VAR_TYPES[i];
            }
        }
        return type;
    }

    /**
     * Falls back to "integer" when no code matches or when the two FlowConst arrays differ in
     * length; as in the reverse lookup, the last match wins.
     */
    public static String getTypeDescriptionFromType(int type) {
        String desc = "integer";

        if (FlowConst.VAR_TYPE_DESCS.length == FlowConst.VAR_TYPES.length) {
            for (int i = 0; i < FlowConst.VAR_TYPE_DESCS.length; i++) {
                if (FlowConst.VAR_TYPES[i] == type) {
                    desc = FlowConst.VAR_TYPE_DESCS[i];
                }
            }
        }
        return desc;
    }

    /**
     * Throws IllegalArgumentException when this object's own code is outside 0 to 10, but an
     * unknown argument simply returns false. Example: with this type 9, passing 5 gives true and
     * passing 8 gives false.
     */
    public boolean isCompatibleType(int type) {
        boolean rval;
        // Types 0, 2 and 3 are interchangeable, as are types 5, 7 and 9;
        // every other type is only compatible with itself.
        switch (getType()) {

            case 0:
            case 2:
            case 3:
                rval = (type == 3) || (type == 0) || (type == 2);
                break;
            case 1:
                rval = (type == 1);
                break;
            case 4:
                rval = (type == 4);
                break;
            case 5:
            case 7:
            case 9:
                rval = (type == 7) || (type == 5) || (type == 9);
                break;
            case 6:
                rval = (type == 6);
                break;
            case 8:
                rval = (type == 8);
                break;
            case 10:
                rval = (type == 10);
                break;
            default:
                throw new IllegalArgumentException("Unknown variable type: " + getType());
        }
        return rval;
    }

    /**
     * Sets who and when together, supplying two of the three values isValid checks; the id must be
     * set separately.
     */
    public void recordModification(String user) {
        setWhoModified(user);
        setDateModified(new Date());
    }

    @Override
    public boolean isValid() {
        if (this.getWhoModified() == null) {
            return false;
        }

        if (this.getDateModified() == null) {
            return false;
        }

        if (this.getId() == null) {
            return false;
        }
        return true;
    }

    public String getPhysicalName() {

        return _physicalName;
    }

    public void setPhysicalName(String name) {
        _physicalName = name;
    }

    public String getPersistState() {
        return _persistState;
    }

    public void setPersistState(String state) {
        _persistState = state;
    }

    /**
     * Fills the lockable fields through the superclass first, then the physical name and type
     * code.
     */
    public void updateInboundVO(InboundVO result) {
        super.updateLockableVO(result);
        result.physicalName = getPhysicalName();
        result.type = getType();
    }

    public boolean isForceOverwrite() {
        return _forceOverwrite;
    }

    public void setForceOverwrite(boolean forceOverwrite) {
        _forceOverwrite = forceOverwrite;
    }

    public String getRdmDateModified() {
        return _rdmDateModified;
    }

    public void setRdmDateModified(String date) {
        _rdmDateModified = date;
    }
}
