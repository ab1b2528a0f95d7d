package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One field of a master seed template (an entry of MasterSeedTemplateDO's field list): the
 * variable it holds, with the column name and format that a seed list shows it in.
 */
public class MasterSeedTemplateLineDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;
    private String _format;
    private String _varId;

    public MasterSeedTemplateLineDO() {
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public String getFormat() { return _format; }
    public void setFormat(String format) { _format = format; }

    public String getVarId() { return _varId; }
    public void setVarId(String varId) { _varId = varId; }
}
