/*
 * Extends the base connection profile with a trimmed connection type, a user name and the logical
 * server chosen on the sign-on panel. It moves these settings, along with the OMR host, port,
 * domain, repository and logical server name, between the profile and MetaData properties under
 * "Session." keys. copyFromMetaData reads the properties and then switches on the base OMR or
 * direct flag according to the connection type. copyToMetaData writes them back, plus
 * "Session.selectSasLogicalName", which the read side does not load. Both methods swallow MetaData
 * failures, so a failed call leaves the profile or the stored properties partly updated.
 */
package com.ralnoro.analytics.risk.c_swing.profile;

import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.io.IOException;

public class RiskConnectionProfile extends ConnectionProfile implements Cloneable
{
    // connection details
    private      String _connectionType;

    /**
     * Starts as "" and setUserName maps null to "", so getUserName never returns null.
     */
    private      String _userName = "";

    /** The logical server chosen on the sign-on panel's server list. */
    private      String _selectSasLogicalName;

//-------------------------------------------------------------------------------------------------
//
//  Constructors
//
//-------------------------------------------------------------------------------------------------

    public RiskConnectionProfile()
    {
        super();
        setSasConfigFile("");
    }

    /**
     * The base constructor takes the direct flag before the direct port and the repository before
     * the domain, so the arguments are reordered on the way up.
     */
    public RiskConnectionProfile(
        String   sasLogicalName, 
        String   sasServer, 
        int      sasRemotePort,
        int      sasDirectPort,
        String   dbPathMain,
        boolean  sasDirect, 
        String   sasProgram, 
        String   sasConfigFile, 
        String   sasParameters, 
        String   connectionType,
        String   omrHost,

        int      omrPort,
        String   omrDomain,
        String   omrRepository)

    {
        // The base only takes an OMR flag: it is true when connectionType, trimmed and ignoring
        // case, is "OMR". For example, " omr " gives true and null gives false. _connectionType
        // is then stored through setConnectionType, with the same trimming and null default.
        super(sasLogicalName, sasServer, sasRemotePort, sasDirect, sasDirectPort, sasProgram,
            sasConfigFile, sasParameters,      connectionType != null && connectionType.trim().equalsIgnoreCase("OMR")    ,
            omrHost,omrPort,omrRepository,omrDomain);
        setConnectionType(connectionType);
    }

//-------------------------------------------------------------------------------------------------
//
//  Object overrides
//
//-------------------------------------------------------------------------------------------------

    public Object clone() throws CloneNotSupportedException  //override clone to declare cloneable
    {
        RiskConnectionProfile cp = (RiskConnectionProfile) super.clone(); //throws exception
        return cp;
    }

//-------------------------------------------------------------------------------------------------
//
//  Copying to and From MetaData
//
//-------------------------------------------------------------------------------------------------

    public void copyFromMetaData()
    {
        try
        {
            // A missing or non-numeric port leaves the OMR port unchanged, because the inner catch
            // takes both the NullPointerException from trim on null and the NumberFormatException.
            // For example, " 1234 " becomes 1234, while "abc" is ignored.
            String omrPortStr = MetaData.getProperty("Session.port");
            try
            {
            	setOMRPort(Integer.parseInt(omrPortStr.trim()));
            }
            catch (Exception e)
            {
            }
            setOMRHost(MetaData.getProperty("Session.host"));

            // Goes through setConnectionType, so a missing property becomes "OMR" and the
            // equalsIgnoreCase checks below never meet null.
            setConnectionType(   MetaData.getProperty("Session.connectionType"));
            setUserName(         MetaData.getProperty("Session.userName"));
            setOMRDomain(        MetaData.getProperty("Session.omr.domain"));
            setOMRRepository(    MetaData.getProperty("Session.omr.repository"));
            // Session.selectSasLogicalName is not read back, so _selectSasLogicalName keeps its
            // current value.
            setSasLogicalName(   MetaData.getProperty("Session.sasLogicalName"));
            // The flags are only switched on: neither branch clears the other flag, and any other
            // type, such as "Remote", changes neither. "Local" takes the second branch because the
            // check ignores case.
            if (_connectionType.equalsIgnoreCase("OMR"))
            {
            	super.setOMRConnection(true);
            }
            else if (_connectionType.equalsIgnoreCase("local"))
            {
            	super.setSasDirect(true);
            }
        }
        catch (MetaDataException e)
        {
        }
    }

    public void copyToMetaData()
    {
        // The first failing setProperty skips every later write; the error is printed and not
        // passed to the caller.
        try
        {
            // The port is written as its decimal text, so 1234 becomes "1234", which
            // copyFromMetaData parses back.
            MetaData.setProperty("Session.port",           getOMRPort()+"" );
            MetaData.setProperty("Session.host",           getOMRHost()          );
            MetaData.setProperty("Session.connectionType", getConnectionType()); 
            MetaData.setProperty("Session.userName",       getUserName());

            MetaData.setProperty("Session.omr.domain",     getOMRDomain());
            MetaData.setProperty("Session.omr.repository", getOMRRepository());
            MetaData.setProperty("Session.sasLogicalName", getSasLogicalName());
            MetaData.setProperty("Session.selectSasLogicalName", getSelectSasLogicalName());
        }
        catch (MetaDataException e)
        {	
        	e.printStackTrace();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
		}

    }

//-------------------------------------------------------------------------------------------------
//
//  Connection Type
//
//-------------------------------------------------------------------------------------------------

    public void setOMRPort(String port)
    {
    	// Unlike the panel's version this does not trim, so " 1234" fails to parse; any parse
    	// failure, including a null port, leaves the port unchanged.
    	try
    	{
        	super.setOMRPort(Integer.parseInt(port));
    	}
    	catch (Exception e)
    	{
    	}
    }

    /**
     * Returns null on a profile made with the no-argument constructor until setConnectionType or
     * copyFromMetaData runs; after that it is never null.
     */
    public String getConnectionType()
    {
        return _connectionType;
    }

    public void setConnectionType(String type)
    {
        // For example, "  local " is stored as "local"; the readers compare it ignoring case.
        _connectionType=(type != null) ? type.trim() : "OMR"; // set to OMR as a default
    }

    public String getUserName()
    {
        return _userName;
    }

    public void setUserName(String userName)
    {
        _userName = (userName != null) ? userName.trim() : "";
    }

    public String getSelectSasLogicalName()
    {
        return _selectSasLogicalName;
    }

    /**
     * Stored as given, with no trimming or null default, unlike the other setters.
     */
    public void setSelectSasLogicalName(String name)
    {
        _selectSasLogicalName = name;
    }
}
