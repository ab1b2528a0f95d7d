package com.ralnoro.analytics.crm.modelmgr.model;

/**
 * A model of the model manager as its list of models sends it.
 */
public class MMModelConcise implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String _name;

    private String _scoreCodeType;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getScoreCodeType() {
        return _scoreCodeType;
    }

    public void setScoreCodeType(String scoreCodeType) {
        _scoreCodeType = scoreCodeType;
    }
}
