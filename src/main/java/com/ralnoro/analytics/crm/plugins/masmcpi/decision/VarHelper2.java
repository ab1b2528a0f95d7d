/*
 * Static checks on lists of IBVariableDO objects: validateVars checks name formats and shows a
 * message for the first failure, the validateUnique* and validate*Names methods look for clashing
 * identifiers, display names or physical names, and isLevelValid matches a level string to a
 * variable type. No state is kept between calls. Each uniqueness check compares every variable
 * with every other one, so its cost grows with the square of the list size.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;
import java.util.List;

public class VarHelper2 
{
    /**
     * Validates the names of the variables, stopping at the first invalid one.
     * @param varList the variables to be validated.
     * @param type the type that selects which name checks apply.
     * @return true if valid, false if invalid.
     */
    public static boolean validateVars(List varList, int type)
    {
    	// rval is also the loop guard, so the loop ends at the first failing variable and at most
    	// one message is shown; an empty list returns true.
    	boolean	rval=true;
    	Iterator iter = varList.iterator();
    	while(iter.hasNext() && rval)
        {
    		IBVariableDO variable = (IBVariableDO)iter.next();
			String name = variable.getPhysicalName();
    		String displayName = variable.getName();
			// Every type first needs both the physical name and the display name to be non-empty.
			if(AppUtil.isEmpty(name) || AppUtil.isEmpty(displayName))
			{
				MessageUtil.displayMessage(SMCResources.getString("VarHelper.noNameMsg.txt"));
				rval=false;
			}
			else if(type==2 || type==4 || 
				type==3)
			{
				// For types 2, 3 and 4 the display name, not the physical name, must pass the SAS
				// variable-name rule; types other than -1, 0, 2, 3 and 4 get only the emptiness
				// check.
				if(!isValidDataProcessVariableName( displayName	))
				{
					MessageUtil.displayMessage(SMCResources.getString("VarHelper.invalidDisplayNameMsg.txt"));
					rval=false;
				}				
			}
			else if(type==0 && !isValidSASProcessVariableName(name))
			{
					// Type 0 applies the same SAS rule to the physical name instead.
					MessageUtil.displayMessage(SMCResources.getString("VarHelper.invalidNameMsg.txt"));
					rval=false;
			}
			else if(type==-1 && !isValidEventVariableName(name))
			{
				// Type -1 checks the physical name with SMCUtil.isValidRdmName rather than the SAS
				// rule.
				MessageUtil.displayMessage(SMCResources.getString("VarHelper.invalidNameMsg.txt"));
				rval=false;
			}
        }
        return rval;
    }
    
    									


	private static boolean isValidDataProcessVariableName(String name)
	{
		boolean	rval=true;
		if(AppUtil.isEmpty(name))
			rval=false;
		else
			rval=SMCUtil.isValidSASVariableName( name );
		return rval;
	}
	
	private static boolean	isValidEventVariableName(String name)
	{
		boolean	rval=true;
		if(AppUtil.isEmpty(name))
			rval=false;
		else
			rval=SMCUtil.isValidRdmName(name);
		return rval;
	}
	
	private static boolean	isValidSASProcessVariableName(String name)
	{
		boolean	rval=true;
		if(AppUtil.isEmpty(name))
			rval=false;
		else 
			rval=SMCUtil.isValidSASVariableName( name );
		return rval;
	}
	
	/**
	 * Returns false as soon as two distinct variables have equal identifiers; variables whose
	 * identifier is null are not used as the left side of a comparison.
	 */
	public static boolean validateUniqueIdentifiers(List varList)
	{
		Iterator iter = varList.iterator();
		while(iter.hasNext())
		{
			IBVariableDO variable = (IBVariableDO)iter.next();
			IdentifierDO varIdent = variable.getIdentifier();
			if (varIdent != null)
			{
				Iterator iter2 = varList.iterator();
				while(iter2.hasNext())
				{
					IBVariableDO otherVar = (IBVariableDO)iter2.next();
					// The comparison is by reference, so the same object listed twice is never
					// reported as clashing with itself.
					if (otherVar != variable)
					{
						if (varIdent.equals(otherVar.getIdentifier()))
							return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Name comparison uses String.equals, so it is case-sensitive; for example, "Age" and "age" do
	 * not clash.
	 */
	public static boolean validateUniqueNames(List varList)
	{
		Iterator iter = varList.iterator();
		while(iter.hasNext())
		{
			IBVariableDO variable = (IBVariableDO)iter.next();
			String name = variable.getName();
			if (name != null)
			{
				Iterator iter2 = varList.iterator();
				while(iter2.hasNext())
				{
					IBVariableDO otherVar = (IBVariableDO)iter2.next();
					if (otherVar != variable && name.equals(otherVar.getName()))
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Applies the same pairwise test to physical names; null physical names are skipped as the
	 * left side.
	 */
	public static boolean validateUniquePhysicalNames(List varList)
	{
		Iterator iter = varList.iterator();
		while(iter.hasNext())
		{
			IBVariableDO variable = (IBVariableDO)iter.next();
			String name = variable.getPhysicalName();
			if (name != null)
			{
				Iterator iter2 = varList.iterator();
				while(iter2.hasNext())
				{
					IBVariableDO otherVar = (IBVariableDO)iter2.next();
					if (otherVar != variable && name.equals(otherVar.getPhysicalName()))
						return false;
				}
			}
		}
		return true;
	}
    
    /**
     * level must be non-null. For example, type 1 with "Interval" gives false, type 10 accepts
     * only "None", and any other type accepts Binary, Interval, Nominal, Ordinal or Unary.
     */
    public static boolean isLevelValid(int varType, String level)
    {
        if (varType == 1 || varType == 6)
        {
        	return (level.equals("Binary") || level.equals("Nominal") || level.equals("Unary"));
        }
        else if (varType == 10)
        {
        	return level.equals("None");
        }
        else
        {
            return (level.equals("Binary") || level.equals("Interval") || level.equals("Nominal") || level.equals("Ordinal") || level.equals("Unary"));
        }
    }

	/**
	 * Gives the same result as validateUniquePhysicalNames for the same list.
	 */
	public static boolean validateNames(List varList)
	{
		Iterator iter = varList.iterator();
		while(iter.hasNext())
		{
			IBVariableDO variable = (IBVariableDO)iter.next();
			String varName = variable.getPhysicalName();
			if (varName != null)
			{
				Iterator iter2 = varList.iterator();
				while(iter2.hasNext())
				{
					IBVariableDO otherVar = (IBVariableDO)iter2.next();
					if (otherVar != variable)
					{
						if (varName.equals(otherVar.getPhysicalName()))
							return false;
					}
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Gives the same result as validateUniqueNames for the same list.
	 */
	public static boolean validateDisplayNames(List varList)
	{
		Iterator iter = varList.iterator();
		while(iter.hasNext())
		{
			IBVariableDO variable = (IBVariableDO)iter.next();
			String varName = variable.getName();
			if (varName != null)
			{
				Iterator iter2 = varList.iterator();
				while(iter2.hasNext())
				{
					IBVariableDO otherVar = (IBVariableDO)iter2.next();
					if (otherVar != variable)
					{
						if (varName.equals(otherVar.getName()))
							return false;
					}
				}
			}
		}
		return true;
	}

}
