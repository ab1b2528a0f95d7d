/*
 * Adapts the base connection panel to a RiskConnectionProfile: the constructor forces the
 * profile's connection type to "OMR" and selects the OMR choice when the base has created it.
 * getConnectionType turns the base's server-type selection into "Remote", "OMR" or "Local", and
 * the logical server getters read straight from the profile.
 */
package com.ralnoro.analytics.risk.c_swing.profile;

import com.ralnoro.analytics.cmp.ui.logon.BasicConnectionPanel;

public class RiskConnectionProfilePanel extends BasicConnectionPanel
{
    private static final long serialVersionUID = -933223608606562051L;

    private final RiskConnectionProfile _profile;

    /**
     * The panel of the build has no logical server selector, so the profile's logical server names
     * are kept as they are.
     */
    public RiskConnectionProfilePanel(final RiskConnectionProfile profile)
    {
        super(profile,false,false,false,false,false, true,false);
        _profile = profile;
        // Overwrites any connection type the profile held, such as one loaded by copyFromMetaData.
        profile.setConnectionType("OMR");
        // The null check covers a base panel that has no OMR choice.
        if (_sasServerTypeOMR != null)
        {
        	_sasServerTypeOMR.setSelected(true);
        }
    }

    public boolean isDirectConnection()
    {
        return super.isServerTypeDirect();
    }

    public String getConnectionType()
    {
        // "Local" covers every selection that is neither object spawner nor OMR, including direct;
        // object spawner is checked first, so it wins if both report selected.
        String connectionType = "Local";
        
        if (super.isServerTypeObjSpawn())
        {
        	connectionType = "Remote";
        }
        else if (super.isServerTypeOMR())
        {
        	connectionType = "OMR";
        }
        return connectionType;
    }

    public final static int FIELD_PROGRAM = 0;

    public String getOMRLogicalServer()
    {
        return _profile.getSasLogicalName();
    }

    public String getOMRSelectLogicalServer()
    {
        return _profile.getSelectSasLogicalName();
    }

    public void setOMRPort(String port)
    {
    	try
    	{
        	// Trims before parsing, so " 1234 " gives 1234; a null or non-numeric port is caught
        	// and ignored.
        	super.setOMRPort(Integer.parseInt(port.trim()));
    	}
    	catch (Exception e)
    	{
    	}
    }
}
