package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A custom detail tag that a self-learning process learns from: the tag's name, description, level
 * and data type (the type numbers of inbound variables).
 */
public class SelfLearnerCustomDetailTagInfoDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _customDetailTagName;
    private String _description;
    private String _level;
    private int _type;

    public SelfLearnerCustomDetailTagInfoDO(String customDetailTagName, String description, String level, int type) {
        _customDetailTagName = customDetailTagName;
        _description = description;
        _level = level;
        _type = type;
    }

    public String getCustomDetailTagName() {
        return _customDetailTagName;
    }

    public String getDescription() {
        return _description;
    }

    public String getLevel() {
        return _level;
    }

    public int getType() {
        return _type;
    }
}
