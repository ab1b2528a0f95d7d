package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.TreeValuePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.VarInfoComparator;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * The RefreshTreeValuePanelCommand is a threaded command that retrieves 
 * DataPattern's from the server when needed. It also processes the 
 * DataPattern's to create the tree nodes the corresponding panel will need.
 * <p>
 * The command starts by looking for the DataPattern's in the TreeValuePanel. 
 * They will be in the TreeValuePanel if they were passed in to create it. If 
 * not, they will be retrieved.
 * 
 * @see com.ralnoro.analytics.crm.app.diagram.inbound.TreeValuePanel
 * @see com.ralnoro.analytics.crm.custdata.client.DataPatternDO
 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand
 */
public class RefreshTreeValuePanelCommand extends ThreadedCommand 
{	
	
	/** holds the created nodes */
	private List _treeNodes = new ArrayList();
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) throws Exception
    {
		setDialogWaitingState((JComponent)args, true);
    }
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception 
	{

		TreeValuePanel panel = (TreeValuePanel)args;

		//get the list of DataPatterns held by the panel.  
		List dataPatterns = panel.getDataPatterns();

		//Only retrieve if need.  This would be used if the DataPattern's are optionally 
		// passed into this panel 
		if (dataPatterns.isEmpty())
		{
			// The fetched patterns are added to the panel's own list, so the panel keeps them and
			// later runs skip the server. getDataPatterns must therefore return a non-null,
			// modifiable list.
			List tmp = panel.getFlow().getDataPatterns(getSID(), new DataPatternContextDO(panel.getVarContext()));
			dataPatterns.addAll(tmp);
		}

		//Iterate over the DataPattern's and create leaf & branch nodes for
		// only those matching the type of the panel. 
		Iterator iter = dataPatterns.iterator();
		while (iter.hasNext())
		{
			// A top-level pattern yields a node only if some variable below it matches the panel
			// type; all others are dropped.
			MutableTreeNode node = createNode(iter.next(), panel.getVarType());
			if (node != null)
			{
				_treeNodes.add(node);
			}
		}
	}

	protected void postExecute(Object args) throws Exception
	{
		TreeValuePanel panel = (TreeValuePanel)args;

		// Now that all the nodes are created, hand them off to the panel 
		// and tell it to draw the tree.
		panel.setTreeNodes(_treeNodes);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args)
	{
		setDialogWaitingState((JComponent)args, false);
	}
	
	
	/**
	 * For a given DataPatternDO, create a DefaultMutableTreeNode for it. If a 
	 * DataPatternDO does not "match" it's corresponding panel, then null is 
	 * returned.
	 * <p>
	 * Since 'this' panel may be inside a another expression panel as a parameter 
	 * sub-panel, there is more than one possible match for specific VarTree types. 
	 * <p>
	 * The original DataPatternDO's are used as user-objects for each node (as 
	 * opposed to converting to specific nodes).
	 * <p>
	 * This method can be called recursively for DataPatternDO's that have 
	 * children.
	 * 
	 * @param userObj the user-object of the node to create
	 * 
	 * @param varType the panel type
	 * 
	 * @return the created node or null if one did not need to be created
	 */
	private MutableTreeNode createNode(Object userObj, int varType)
	{
		// Stays null unless a match is found. A DataPatternDO branch is created only on its first
		// matching child, so branches with no matches are pruned. For example, a pattern with
		// three variables, none matching, returns null.
		DefaultMutableTreeNode node = null;
		
		if (userObj instanceof DataPatternDO	)
		{
			DataPatternDO dp = (DataPatternDO)userObj;
			
			if (dp.getChildren() != null)
			{
				// Sorting a copy leaves the DataPatternDO's own child order untouched.
				List children = new ArrayList(dp.getChildren());

				Collections.sort(children, new VarInfoComparator());
			
				Iterator iter = children.iterator();
				while(iter.hasNext())
				{
					MutableTreeNode child = createNode(iter.next(), varType);
					if (child != null)
					{
						if (node == null) node = new DefaultMutableTreeNode(userObj);
						node.add(child);
					}
				}
			}
		}
		else if (userObj instanceof VarInfoDO)
		{
			//get the properties out for ease of use
			VarInfoDO var = (VarInfoDO)userObj;
			
			if (isMatchingType(var, varType))
			{
			    node = new DefaultMutableTreeNode(var);
			}
		}
		else
		{
			// Any other user object, null included, fails here.
			throw new IllegalArgumentException("Unknown node user object");
		}
		
		return node;
	}
	
	/**
	 * Given a VarInfoDO, determine if it's type 'matches' the current panelType
	 * for this panel. It takes into account that subpanels inside another 
	 * could inherit the panelType.
	 * 
	 * @param varInfo - the DO for which we want to determin if it matches.
	 * 
	 * @param ibVarType - the panelType from the InputBox
	 * 
	 * @return true if the panelType matches, false otherwise 
	 */
	private boolean isMatchingType(VarInfoDO varInfo, int ibVarType)
	{
		// Each branch lists the panel type codes under which a variable of that type and form may
		// appear. For example, a scalar Char matches 1 or 6, while a Char list matches only 6. A
		// Char list also matches 1 if it is single-select or is a treatment variable.
		boolean rval = false;
		
		//get the properties out for ease of use
		String type = varInfo.getType();
		boolean isList = varInfo.isArray();
		
		//This is badly suited for a polymorphic solution.  The preferred method
		// would really act like every var is a polymorphic type using 
		// inheritance and instead of resolving types, simply instantiate the 
		// type and then call a method called matches() or something
		if (type.equals("Char"))
		{
			if (isList)
			{
				rval = (ibVarType == 6) ||
					//or allowing single-select lists to be under a CHAR node
					   (ibVarType == 1 && 
					    !varInfo.isAllowMultipleValues()) ||
					   //allow treatment variables to be available as CHARs
				       (ibVarType == 1 && 
					    isTreatmentVariable(varInfo));
			}
			else
			{
				rval = (ibVarType == 1) || 
				       (ibVarType == 6);
			}
		}
		else if (type.equals("Numeric"))
		{
			if (isList)
			{
				String subtype = varInfo.getSubType();
				// A numeric list with any other subtype matches nothing. The subtype must not be
				// null, or equals throws.
				if (subtype.equals("Double"))
				{
					rval = ibVarType == 7;
				}
				else if (subtype.equals("Integer"))
				{
					rval = ibVarType == 5;
				}
				else if (subtype.equals("Boolean"))
				{
					rval = ibVarType == 9;
				}
			}
			else
			{
				// Package tag scalars match 3, 0 and 2 for any subtype, but 7, 5 and 9 only for
				// their own subtype. Other numeric scalars match all six codes.
				if ("packageTags".equals(varInfo.getSourceName()))
				{
					// need to handle things special for package tags:
					// some panel types only match the tag variable of the same subtype
					rval = (ibVarType == 3) ||
					(ibVarType == 7 && varInfo.getSubType().equals("Double")) ||
					(ibVarType == 0) ||
					(ibVarType == 5 && varInfo.getSubType().equals("Integer")) ||
					(ibVarType == 2) ||
					(ibVarType == 9 && varInfo.getSubType().equals("Boolean"));
					
				}
				else
				{
					rval = (ibVarType == 3) ||
				       (ibVarType == 7) ||
				       (ibVarType == 0) ||
				       (ibVarType == 5) ||
				       (ibVarType == 2) ||
				       (ibVarType == 9);
				}
			}
		}       
		else if (type.equals("Date"))
		{
			if (isList)
			{
				rval = (ibVarType == 8);
			}
			else
			{
				rval = (ibVarType == 4) ||
				       (ibVarType == 8);
			}
		}
		else if (type.equals("Data Grid")) 
		{
			rval = (ibVarType == 10);
		}
		else
		{
			// The type must be one of the four names above; null throws NullPointerException at
			// the first equals.
			throw new IllegalArgumentException("Unknown VarInfoDO type.");
		}
		
		return rval;
	}
	
	/**
	 * True only for variables whose source is "package" and whose id ends with one of the listed
	 * suffixes, e.g. "p.treatmentName".
	 */
	private boolean isTreatmentVariable(VarInfoDO varInfo)
	{
		boolean rval = false;
		String srcName = varInfo.getSourceName();
		if ("package".equals(srcName))
		{
			String id = varInfo.getId();
			rval = id.endsWith(".packageCode") ||
			       id.endsWith(".treatmentAsset") ||
			       id.endsWith(".treatmentCode") ||
			       id.endsWith(".treatmentDescription") ||
			       id.endsWith(".treatmentName") ||
			       id.endsWith(".treatmentTrackingCode");
		}
		return rval;
	}
}
