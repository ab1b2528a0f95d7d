/*
 * Builds the top-level RiskItem tree for one named root and creates individual nodes.
 * getRiskItemRoot makes an "Environment" root, picks the subgroup type names for that root and
 * builds each one through getRiskItem. getRiskItem reflectively creates a "<type>Item" class for
 * known node types and falls back to a plain RiskItem. For the configuration root, one instrument
 * type group per alias is built first and reused when the subgroups are added.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Creates the RiskItem roots and nodes within an environment.
 */
public class RiskItemFactory
{
    // enum for root names
    private static com.ralnoro.analytics.risk.c_shared.util.Enum _roots =
            new com.ralnoro.analytics.risk.c_shared.util.Enum("Analysis;Portfolios;"
            + "MarketData;RiskModels;ReportGallery;Configuration");
    // enum for node names; each maps to a class named <name>Item
    private static com.ralnoro.analytics.risk.c_shared.util.Enum _nodes =
            new com.ralnoro.analytics.risk.c_shared.util.Enum("SpecificationsLibrary;"
            + "ProjectGroup;"
            + "ResultGroup;"
            + "Results;"
            + "PortfolioDataSourceGroup;"
            + "PortfolioInputListGroup;"
            + "PortfolioFilterGroup;"
            + "PortfolioFileGroup;"
            + "MarketDataSourceGroup;"
            + "ParameterMatrixGroup;"
            + "TransformationSetGroup;"
            + "ModelSpecificationGroup;"
            + "FittedModelGroup;"
            + "ReportCategory;"
            + "VariableDefinitionGroup;"
            + "CounterpartyTypeGroup;"
            + "InstrumentTypeGroup;"
            + "MitigationTypeGroup;"
            + "FunctionLibraryGroup;"
            + "FunctionLibrary;"
            + "MethodProgramLibrary;"
            + "MethodProgramType");

    private RiskItemFactory()
    {
        // no instances
    }

    /**
     * An unknown root name throws IllegalArgumentException with no message; the Analysis,
     * Portfolios and Configuration roots are matched through MainWindowBuilder's tab names, the
     * rest by literal names.
     */
    public static RiskItem getRiskItemRoot(Environment environment, String name)
    {
        if ( !_roots.contains( name))
            throw new IllegalArgumentException();

        RiskItem root = new RiskItem(environment);
        root.setObjectType("Environment");

        // Stays null for the report gallery and for names that match no branch, giving a root with
        // no groups.
        String[] subgroups = null; // no children for default
        // alias specific instrument type groups, keyed by name
        Map aliased = new HashMap();
        if ( MainWindowBuilder.getAnalysisTabName().equals(name))
        {
            subgroups = new String[]
            {
                "SpecificationsLibrary",
                "ProjectGroup",
                "ResultGroup"
            };
        }
        else if ( MainWindowBuilder.getPortfoliosTabName().equals(name))
        {
            subgroups = new String[]
            {
                "PortfolioDataSourceGroup",
                "PortfolioInputListGroup",
                "PortfolioFilterGroup",
                "PortfolioFileGroup"
            };
        }
        else if ( "MarketData".equals(name))
        {
            subgroups = new String[]
            {
                    "MarketDataSourceGroup",
                    "ParameterMatrixGroup",
                    "TransformationSetGroup"
            };

        }
        else if ( "RiskModels".equals(name))
        {
            subgroups = new String[]
            {
                    "ModelSpecificationGroup",
                    "FittedModelGroup"
            };
        }
        else if ( "ReportGallery".equals(name))
        {
            // The report gallery sets child object types instead of adding groups.
            root.setObjectTypes( new String[] {"ReportCategory"});
        }
        else if ( MainWindowBuilder.getConfigurationTabName().equals(name))
        {
            List list = new ArrayList();
            list.add("VariableDefinitionGroup");
            list.add("CounterpartyTypeGroup");

            // create an instrument type group for each alias that has children
            InstrumentTypeAlias[] aliases = InstrumentTypeAlias.getAliases();
            // list shared by the alias groups
            List aliasList = new ArrayList();
            // collect names into a new list
            List groups = new ArrayList();
            // Skips NONE and builds one InstrumentTypeGroupItem per other alias; all share
            // aliasList, and only those with children are kept, keyed by their name.
            for (int i = 0; i < aliases.length; i++)
            {
                // skip alias NONE
                if ( aliases[i].equals( InstrumentTypeAlias.NONE))
                    continue;

                InstrumentTypeGroupItem item = (InstrumentTypeGroupItem)
                    getRiskItem(environment, "InstrumentTypeGroup");                
                item.setList( aliasList);
                item.setAlias( aliases[i]);
                
                if ( item.hasChildren())
                {
                    aliased.put( item.getName(), item);
                    groups.add( item.getName());
                }
            }
            // make sure the default group is present
            if ( !groups.contains( "InstrumentTypeGroup"))
                groups.add( "InstrumentTypeGroup");
            if ( groups.size() > 1)
                Collections.sort( groups);// alphabetized
            list.addAll( groups);

            list.add("MitigationTypeGroup");
            list.add("FunctionLibraryGroup");
            list.add("MethodProgramLibrary");

            subgroups = (String[])list.toArray(new String[ list.size()]);
        }

        for (int i = 0; subgroups != null && i < subgroups.length; i++)
        {
            RiskItem item;
            // Names built in the alias loop reuse that item; any other name, including a plain
            // "InstrumentTypeGroup" not already built, is created fresh.
            if ( aliased.containsKey( subgroups[i]))
                item = (RiskItem) aliased.get( subgroups[i]);
            else
                item = getRiskItem(environment, subgroups[i]);
            root.addGroup( item);
        }

        return root;
    }

    // creates the <type>Item class for known node types, otherwise a plain RiskItem
    public static RiskItem getRiskItem(Object source, String type)
    {
        // Known types build class name RiskItem's package + "." + type + "Item", e.g.
        // "ProjectGroup" gives "<package>.ProjectGroupItem", constructed with source as its only
        // argument.
        RiskItem item;
        if ( _nodes.contains( type))
        {
            String className =
                RiskItem.class.getPackage().getName()
                + "." + type + "Item";
            try
            {
                item = (RiskItem)ClassOp.create(className, new Object[] {source});
                item.setObjectType(type);

                // A created item with no name takes the type as its name.
                if ( item.getName() == null)
                    item.setName( type);

                return item;
            }
            catch ( Exception e)
            {
                // Any failure to create or cast the class is printed and falls through to a plain
                // RiskItem.
                e.printStackTrace();
            }
        }
        // Unknown types, and known types that failed to build, become a plain RiskItem carrying
        // the type.
        item = new RiskItem(source);
        item.setObjectType(type);

        return item;
    }

}
