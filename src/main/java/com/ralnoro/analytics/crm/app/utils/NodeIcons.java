/*
 * Holds a fixed list of icon resource paths and loads any such path as a Swing icon on request.
 * getIconPaths exposes the path list. getIcon turns a path into an ImageIcon by searching two
 * class locations in turn, and fails if neither has the resource.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.ResourceLocator;
import com.ralnoro.visuals.SASIcons;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NodeIcons
{

    /**
     * The paths are relative names, so Class.getResource resolves them against the package of the
     * class used in getIcon, not against the classpath root.
     */
    private static final String[] ICON_PATHS =
    {
        "res/Filter2.gif",  // Filter, Selection
        "res/ClusterAnalysis.gif", // Process, Clustering
        "res/VennDiagramAnd.gif", // Venn Diagram And
        "res/VennDiagramOr.gif", // Venn Diagram Or
        "res/Parsing.gif", // Parsing
        "res/ContactGroupLimit.gif", // Contact Group, Limit
        "res/ContactGroup.gif", // Contact Group
        "res/ContactGroupLink.gif", // Contact Group, Linked
        "res/Process.gif", // Process
        "res/ContactGroupMap.gif",  // Contact Group, Mapping
        "res/ExportTable.gif", // Export Table?
        "res/Prioritize.gif", // Prioritization
        "res/ResponseDirect.gif", // Response, direct?
        "res/ResultsTableGraph.gif", // Results Table with Graph
        "res/Filters2.gif",  // Filters
        "res/Communication.gif",    // Communication, Note
        "res/StartNode.gif",  // Start Node
        "res/Filter.gif",  // Filter
        "res/Branch.gif",   // Branch
        "res/ResponseStandard.gif", // Response, Standard ?
        "res/User.gif", // User ?
        "res/Filters.gif",  // Filter, Selection 2
        "res/Link.gif", // Link
        "res/ScoringModel.gif", // Scoring Model ?
        "res/ContactHistory.gif",
        "res/ResponseHistory.gif",
        "res/Newspaper.gif",
        "res/ATM.gif",
        "res/Date.gif",
        "res/CatalogBook.gif",
        "res/CreditCards.gif",
        "res/Email.gif",
        "res/Event.gif",
        "res/Fax.gif",
        "res/MagazineInsert.gif",
        "res/InboundCallCenter.gif",
        "res/Mail.gif",
        "res/MobilePhone.gif",
        "res/MultiChannel.gif",
        "res/OffThePage.gif",
        "res/PagerMail.gif",
        "res/Phone.gif",
        "res/PhoneMail.gif",
        "res/POSBranch.gif",
        "res/POSSalesForce.gif",
        "res/Radio.gif",
        "res/SalesPromotion.gif",
        "res/StatementInsert.gif",
        "res/StatementMessage.gif",
        "res/Television.gif",
        "res/Web.gif",
        "res/AllocationRule.gif",
        "res/Broadcast.gif",
        "res/Concatenate.gif",
        "res/DataSetConsolidate.gif",
        "res/DataSetRun.gif",
        "res/Gear.gif",
        "res/GenericDetailTable.gif",
        "res/GenericTable.gif",
        "res/GenericTables.gif",
        "res/GraphOnly.gif",
        "res/Joins.gif",
        "res/LineGraph.gif",
        "res/ManageScheduledJobs.gif",
        "res/OrgChart.gif",
        "res/ResultBase.gif",
        "res/ResultComposite.gif"
    };

    /**
     * Returns the array itself rather than a copy, so a caller that writes into it changes the
     * paths every later caller sees.
     */
    public static String[] getIconPaths()
    {
        return ICON_PATHS;
    }

    public static Icon getIcon(String iconPath)
    {
        // The lookup starts beside ResourceLocator: res/Gear.gif resolves to
        // com/ralnoro/analytics/crm/app/res/Gear.gif.
        URL iconUrl = ResourceLocator.class.getResource(iconPath);
        if (iconUrl == null)
        {
            iconUrl = SASIcons.class.getResource(iconPath);
        }
        // The method throws only after both lookups return null, so a path missing from both
        // packages fails at once instead of yielding an empty icon.
        if (iconUrl == null)
        {
            throw new IllegalArgumentException("Icon not found for path: " + iconPath);
        }

        // A new ImageIcon is built on each call, and nothing is cached.
        return new ImageIcon(iconUrl);
    }
}
