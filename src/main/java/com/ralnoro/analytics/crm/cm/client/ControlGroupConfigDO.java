package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Control group (hold-out) settings for a campaign. The size is read as a count or as a percentage
 * depending on the sizing type, and unused sizes stay at SIZE_UNSET.
 */
public class ControlGroupConfigDO extends BaseDO {

    private static final long serialVersionUID = 2L;

    public static final int SIZING_TYPE_PERCENT = 0;
    public static final int SIZING_TYPE_COUNT = 1;

    // if the count/percentage input is either not needed, and/or should be ignored
    public static final int SIZE_UNSET = -1;

    public static final String CG_OPTS_BC = "CG Opts at BC Level";
    public static final String CG_OPTS_CAMP = "CG Opts at Campaign Level";
    public static final String CG_OPTS_AUDIENCE = "CG Opts at Audience Level";

    /**
     * Defaults: disabled, sized by count, with both count and percentage at SIZE_UNSET (-1).
     */
    private boolean _enabled = false;
    private int _sizingType = SIZING_TYPE_COUNT;
    private long _count = SIZE_UNSET;
    private double _percentage = SIZE_UNSET;


    /*
     * field names for save & load operations in the concise load point
     */
    private static List<String> fieldsInConciseDO = Arrays.asList();

    /**
     * The local list is empty, so the result equals the superclass list. addAll requires the
     * superclass to return a list that can be modified.
     */
    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }


    // If anything new on this DO gets added or modified that might require publish,
    // it will need to be listed here
    private static List<String> fieldsToPublish = Arrays.asList();
    /**
     * Returns a fresh modifiable copy, so callers can add to it without touching the shared
     * fixed-size static list.
     */
    public static List<String> getFieldsToPublish() {
        return new ArrayList<String>(fieldsToPublish);
    }


    /**
     * Constructor
     */
    public ControlGroupConfigDO() {
        super();
    }


    public boolean isEnabled() {
        return _enabled;
    }
    public void setEnabled(boolean enabled) {
        checkFieldPublish("change publish state", _enabled, enabled);  // must be done BEFORE changing the value
        _enabled = enabled;
    }

    public void setSizingType(int sizingType) {
        _sizingType = sizingType;
    }

    public int getSizingType() {
        return _sizingType;
    }

    /**
     * set the percentage
     *
     * @param pct double
     */
    public void setPercentage(double pct) {
        _percentage = pct;
    }

    /**
     * return the control group percentage
     * @return double
     */
    public double getPercentage() {
        return _percentage;
    }

    /**
     * set the cell count
     *
     * @param count long
     */
    public void setCount(long count) {
        _count = count;
    }

    /**
     * return the control cell count
     *
     * @return long
     */
    public long getCount() {
        return _count;
    }


    /**
     * Shallow copy from the superclass. Returns null instead of throwing if cloning is refused.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }


    /**
     * Disabled configs are equal whatever their sizes. Enabled configs compare only the size that
     * matches the sizing type: two enabled count configs with count 50 are equal even if their
     * percentages differ.
     */
    @Override
    public boolean equals(Object obj){
        if (obj instanceof ControlGroupConfigDO) {
            ControlGroupConfigDO o2 = (ControlGroupConfigDO)obj;

            if (obj == null) {
                return false;
            }
            if (o2.isEnabled() != isEnabled()) {
                return false;
            }
            if (isEnabled()) {
                if (o2.getSizingType() != getSizingType()) {
                    return false;
                }
                else if (getSizingType() == SIZING_TYPE_COUNT) {
                    if (o2.getCount() != getCount()) {
                        return false;
                    }
                }
                else if (getSizingType() == SIZING_TYPE_PERCENT) {
                    if (o2.getPercentage() != getPercentage()) {
                        return false;
                    }
                }
            }

            return true;
        }
        else {
            return false;
        }
    }


    /*
     * Breakout objects that need to be tracked for PUBLISH CONTENT
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List getPublishableDOs() {

        List containedDOs = super.getPublishableDOs();

        //
        // Nothing more to add
        //

        return containedDOs;
    }


    /**
     * Enabled goes through setEnabled, so the publish check sees a change from the default false.
     * The other fields are assigned directly.
     */
    public ControlGroupConfigDO(HoldOutConfigVO holdOutConfig) {

        setEnabled(holdOutConfig.enabled);
        setPercentage(holdOutConfig.percentage);
        setCount(holdOutConfig.count);
        setSizingType(holdOutConfig.sizingType);
    }

    public HoldOutConfigVO toHoldOutConfigVO(CampaignBriefDO brief) {

        HoldOutConfigVO vo = new HoldOutConfigVO();

        vo.enabled = isEnabled();
        vo.count = getCount();
        vo.percentage = getPercentage();
        vo.sizingType = getSizingType();
        // A null brief gives tooSmallBehavior -1.
        vo.tooSmallBehavior = (null == brief) ? -1 : brief.getControlGroupTooSmallBehavior();

        return vo;
    }
}
