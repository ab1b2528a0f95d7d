package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.InformationMapViewer;
import com.ralnoro.analytics.risk.c_swing.components.JRiskException;
import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;
import com.ralnoro.analytics.risk.c_swing.components.PromptManager;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.CubeRiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

/**
 * The Command paradigm implementation OLAPTableView tool that pops up the
 * InformationMap contents for a CubeDefinition. That is, this Command gets
 * the informationMap associated with a CubeDefinition and will show the
 * contents of the InformationMap (if it does not already exist, that is,
 * only one InformationMapViewer will ever be open for a given InformationMap).
 */
public abstract class OLAPTableViewCommand extends OpenCommand
{
    /**
     * Do the CubeDefinition OLAPTableView Command. 
     */
    @Override
    protected final void doCommand(EventObject e, Object context) throws Exception
    {
        InformationMap infoMap = getInformationMap();
        if (infoMap != null)
        {
            // A null map means the lookup failed and the user has already seen an error, so
            // nothing opens.
            doOLAPTableViewCommand(infoMap);
        }
    }

    /**
     * Can do the CubeDefinition OLAPTableView Command.
     *
     */
    @Override
    protected final boolean canDoCommand(EventObject e,
                                Object context) throws Exception
    {
        // IF WE CAN'T DO A GENERIC COMMAND CHECK THEN REJECT
        boolean retval = super.canDoCommand(e, context);
        if (!retval)
        {
            return retval;
        }
        // IF THE ITEM ISN'T A CUBE REJECT
        RiskItem item = getRiskItem();
        // Exact, case-sensitive match on "Cube"; a null type is rejected too.
        String type = item.getObjectType();
        if (!"Cube".equals(type))
        {
            return false;
        }
        // OK
        return true;
    }

    /**
     * Get the InformationMap associated with the CubeDefinition for the currently
     * selected RiskItem.
     *
     * @return The InformationMap for the CubeDefinition for the currently selected
     *         RiskItem or null if it can't be found
     */
    public InformationMap getInformationMap() throws RiskException
    {
        // The cast depends on canDoCommand accepting only "Cube" items; any other item type throws
        // ClassCastException.
        CubeRiskItem cube = (CubeRiskItem)getRiskItem();
        try
        {
            InformationMap map = cube.getInformationMap();
            return map;
        }
        catch(Exception x)
        {
        	// Lookup failures are shown to the user here, not thrown, so callers only see null.
        	UIUtilities.showMessageDialog(getView().getComponent(), new JRiskException(x));
        }
        return null;
    }

    /**
     * Returns the open viewer of exactly this class for the same map, matched by entity URL, or
     * creates one, so there is at most one per map and class.
     */
    public OLAPTableViewPrompt getOLAPTableViewPrompt(InformationMap map, Class classToLookFor)
    {
        OLAPTableViewPrompt olapPrompt = null;
        List viewers = OLAPTableViewPrompt.getOLAPPrompts();
        Iterator itr = viewers.iterator();
        while (itr.hasNext())
        {
            Object o = itr.next();
            OLAPTableViewPrompt olapViewer = (OLAPTableViewPrompt)o;
            try
            {
                // Any failure while comparing URLs stops the search and is rethrown unchecked.
                if (olapViewer.getInformationMap().getBriefMap().getEntityURL().equals(map.getBriefMap().getEntityURL()))
                {
                    // Class equality is exact, so a subclass of the requested viewer is not a
                    // match.
                    if (olapViewer.getClass().equals(classToLookFor))
                    {
                        olapPrompt = olapViewer;
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        if (olapPrompt == null)
        {
            // Only OlapViewer and InformationMapViewer can be created; any other class gives null
            // when nothing matches.
            if (classToLookFor.equals(OlapViewer.class))
            {
                olapPrompt = new OlapViewer(map);
            }
            else if (classToLookFor.equals(InformationMapViewer.class))
            {
                olapPrompt = new InformationMapViewer(map);
            }
        }
        // Reused prompts are passed to the PromptManager as well as new ones.
        if (olapPrompt != null)
        {
            ((PromptManager)PromptManager.getInstance()).addPrompt(olapPrompt);
        }
        return olapPrompt;
    }

    /**
     * Create a RiskItemPrompt. A CubeDefinition's OLAPTableView Command does
     * not require that a RiskItemPrompt is opened.
     *
     * @return null - signals that the Command does not need a Prompt
     */
    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }

    /**
     * Shows the map; only called with a non-null map.
     */
    protected abstract void doOLAPTableViewCommand(InformationMap map) throws Exception;
}
