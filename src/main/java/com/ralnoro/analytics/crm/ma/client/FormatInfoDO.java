package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A SAS format or informat as the server lists it (MAConfigInterface.getFormatList): its name,
 * whether it is a format, its width and decimal bounds and defaults, its description and its group
 * (1 character, 2 numeric, 4, 8, 16, 32 by keyword, 64 a PROC FORMAT format, 0 none).
 */
public class FormatInfoDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;
    private boolean _format;
    private int _widthMin;
    private int _widthMax;
    private int _widthDef;
    private int _decimalMin;
    private int _decimalMax;
    private int _decimalDef;
    private String _description;
    private int _group;

    public FormatInfoDO() {
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public boolean isFormat() { return _format; }
    public void setFormat(boolean format) { _format = format; }

    public int getWidthMin() { return _widthMin; }
    public void setWidthMin(int width) { _widthMin = width; }

    public int getWidthMax() { return _widthMax; }
    public void setWidthMax(int width) { _widthMax = width; }

    public int getWidthDef() { return _widthDef; }
    public void setWidthDef(int width) { _widthDef = width; }

    public int getDecimalMin() { return _decimalMin; }
    public void setDecimalMin(int decimals) { _decimalMin = decimals; }

    public int getDecimalMax() { return _decimalMax; }
    public void setDecimalMax(int decimals) { _decimalMax = decimals; }

    public int getDecimalDef() { return _decimalDef; }
    public void setDecimalDef(int decimals) { _decimalDef = decimals; }

    public String getDescription() { return _description; }
    public void setDescription(String description) { _description = description; }

    public int getGroup() { return _group; }
    public void setGroup(int group) { _group = group; }

    public String toString() {
        return _name;
    }
}
