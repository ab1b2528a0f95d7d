/*
 * Stand-in for the platform workspace's WsDecimalTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of Double values.
 */
package com.ralnoro.workspace;

public class WsDecimalTableColumn extends WsAbstractTableColumn
{
    public WsDecimalTableColumn() { super(); }
    public WsDecimalTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsDecimalTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsDecimalTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsDecimalTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return super.getColumnClass() == Object.class ? Double.class : super.getColumnClass(); }
    public Object createDefaultValue() { return m_dDefault; }

    private Double m_dDefault;
    private double m_dMin = -Double.MAX_VALUE, m_dMax = Double.MAX_VALUE;
    private boolean m_bAllowNegative = true;
    private java.text.DecimalFormat m_fmt;

    public WsDecimalTableColumn(int iModelIndex, String sName, int cxWidth, double dDefault, double dMin, double dMax)
    {
        super(iModelIndex, sName, cxWidth);
        m_dDefault = new Double(dDefault);
        m_dMin = dMin;
        m_dMax = dMax;
    }

    public void setAllowNegative(boolean b) { m_bAllowNegative = b; }
    public void setFormat(java.text.DecimalFormat fmt) { m_fmt = fmt; }
    public java.text.DecimalFormat getFormat() { return m_fmt; }

    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow)
    {
        if (!(oValue instanceof Number))
            return oValue == null;
        double d = ((Number) oValue).doubleValue();
        return (m_bAllowNegative || d >= 0) && d >= m_dMin && d <= m_dMax;
    }
}
