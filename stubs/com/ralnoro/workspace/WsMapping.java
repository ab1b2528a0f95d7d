/*
 * Stand-in for the platform workspace's mapping (com.ralnoro.workspace.WsMapping): a line from a source table's model
 * row to a target table's model row.
 */
package com.ralnoro.workspace;

public class WsMapping
{
    private int m_iSource;
    private int m_iTarget;

    public WsMapping(int iSource, int iTarget)
    {
        m_iSource = iSource;
        m_iTarget = iTarget;
    }

    public int getSource() { return m_iSource; }
    public int getTarget() { return m_iTarget; }

    public boolean equals(Object o)
    {
        return o instanceof WsMapping && ((WsMapping) o).m_iSource == m_iSource && ((WsMapping) o).m_iTarget == m_iTarget;
    }

    public int hashCode() { return m_iSource * 31 + m_iTarget; }

    public String toString() { return m_iSource + "->" + m_iTarget; }

    public void setSource(int iSource) { m_iSource = iSource; }
    public void setTarget(int iTarget) { m_iTarget = iTarget; }
}
