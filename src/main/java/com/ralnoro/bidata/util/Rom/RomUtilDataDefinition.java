package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomPluggableQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing static utility methods related to RomDataDefinition objects.
 * 
 */
public class RomUtilDataDefinition {

    /**
     * Searches data definitions in tree, and returns a list of all that have a multidimensional,
     * pluggable or relational query.
     * 
     * @param romDataDefinition  the root of the tree to search in
     * @param includeParentInList  if true, the romDataDefinition object is also included in the
     *                             output list
     * 
     * @return A list of RomDataDefinitions in the tree with any query (can be an 
     *     empty list)
     */
    public static List<RomDataDefinition> findDataDefinitionsWithQueries(RomDataDefinition romDataDefinition,
            boolean includeParentInList) {
        // The flag is passed down the recursion, so it applies to every parent node in the tree,
        // not only the root. With false, no parent node is ever listed, but leaf nodes with a
        // query always are. The root must not be null, because the query checks call methods on
        // it.
        List<RomDataDefinition> dataDefinitionList = new ArrayList<RomDataDefinition>();
        if (romDataDefinition instanceof RomParentDataDefinition) {
            // The parent is added before its children, so the list is in pre-order: the node
            // first, then each child subtree in child-list order.
            if (hasAnyQuery(romDataDefinition) && includeParentInList) {
                dataDefinitionList.add(romDataDefinition);
            }
            List<RomDataDefinition> childDefinitionList = ((RomParentDataDefinition) romDataDefinition)
                    .getDataDefinitionList();
            // A parent with a null child list is treated like one with no children.
            if (childDefinitionList != null) {
                for (RomDataDefinition childDataDefinition : childDefinitionList) {
                    dataDefinitionList.addAll(findDataDefinitionsWithQueries(childDataDefinition, includeParentInList));
                }
            }
        } else if (hasAnyQuery(romDataDefinition)) {
            dataDefinitionList.add(romDataDefinition);
        }
        return dataDefinitionList;
    }

    
    /**
     * Searches data definitions in tree, and returns a list of all that have a multidimensional,
     * or relational query, but exclude data definitions with only a pluggable query.
     * 
     * @param romDataDefinition  the root of the tree to search in
     * @param includeParentInList  if true, the romDataDefinition object is also included in the
     *                             output list
     * 
     * @return A list of RomDataDefinitions in the tree with a (non-pluggable) multidimensional 
     *     or relational query (can be an empty list)
     */
    public static List<RomDataDefinition> findDataDefinitionsWithNonPluggableQueries(RomDataDefinition romDataDefinition,
            boolean includeParentInList) {
        List<RomDataDefinition> dataDefinitionList = new ArrayList<RomDataDefinition>();
        if (romDataDefinition instanceof RomParentDataDefinition) {
            // Only this node's own queries are checked. A node with both a pluggable and a
            // relational or multidimensional query still qualifies; a node with only a pluggable
            // query does not.
            if (nonRecursiveHasAnyNonPluggableQuery(romDataDefinition) && includeParentInList) {
                dataDefinitionList.add(romDataDefinition);
            }
            List<RomDataDefinition> childDefinitionList = ((RomParentDataDefinition) romDataDefinition)
                    .getDataDefinitionList();
            if (childDefinitionList != null) {
                for (RomDataDefinition childDataDefinition : childDefinitionList) {
                    dataDefinitionList.addAll(findDataDefinitionsWithNonPluggableQueries(childDataDefinition, includeParentInList));
                }
            }
        } else if (nonRecursiveHasAnyNonPluggableQuery(romDataDefinition)) {
            dataDefinitionList.add(romDataDefinition);
        }
        return dataDefinitionList;
    }


    /**
     * Searches data definitions in tree, and returns a list of all that have a pluggable query.
     * 
     * @param romDataDefinition  the root of the tree to search in
     * 
     * @return A list of RomDataDefinitions in the tree with a pluggable query (can be an 
     *     empty list)
     */
    public static List<RomDataDefinition> findDataDefinitionsWithPluggableQueries(RomDataDefinition romDataDefinition) {
        List<RomDataDefinition> dataDefinitionList = new ArrayList<RomDataDefinition>();
        if (romDataDefinition instanceof RomParentDataDefinition) {
            // This search has no flag, so parent nodes with a pluggable query are always listed,
            // in pre-order ahead of their children.
            if (hasPluggableQuery(romDataDefinition)) {
                dataDefinitionList.add(romDataDefinition);
            }
            List<RomDataDefinition> childDefinitionList = ((RomParentDataDefinition) romDataDefinition)
                    .getDataDefinitionList();
            if (childDefinitionList != null) {
                for (RomDataDefinition childDataDefinition : childDefinitionList) {
                    dataDefinitionList.addAll(findDataDefinitionsWithPluggableQueries(childDataDefinition));
                }
            }
        } else if (hasPluggableQuery(romDataDefinition)) {
            dataDefinitionList.add(romDataDefinition);
        }
        return dataDefinitionList;
    }

    
    /**
     * Gets the relationship of the childs data definitions to the parent node. If the data
     * definition is not a parent node, then returns null.
     * 
     * @param romDataDefinition  the RomDataDefinition to check
     * 
     * @return the relationship type of the childs data definitions to the parent node, or null
     */
    public static String getChildRelationshipOnParentDataDefinition(RomDataDefinition romDataDefinition) {
        String result = null;
        // A null argument fails the instanceof test and yields null, the same as a non-parent
        // node.
        if (romDataDefinition instanceof RomParentDataDefinition) {
            RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
            result = romParentDataDefinition.getChildQueryRelationshipType();
        }
        return result;
    }


    /**
     * Gets the data definitions that belong to a pluggable result.
     * 
     * If the parent node has any query of its own, all of its direct children are returned.
     * Otherwise all data definitions below it that have any query are returned. A node that
     * is not a parent node is returned itself if it has any query.
     * 
     * @param romDataDefinition  the root of the tree to search in
     * 
     * @return A list of RomDataDefinitions (can be an empty list)
     */
    public static List<RomDataDefinition> findDataDefinitionsDefinedForPluggableResult(RomDataDefinition romDataDefinition) {
        List<RomDataDefinition> dataDefinitionList = new ArrayList<RomDataDefinition>();
        // Unlike the find methods above, a null root gives an empty list instead of failing.
        if (romDataDefinition != null) {
            if (romDataDefinition instanceof RomParentDataDefinition) {
                List<RomDataDefinition> childDefinitionList = ((RomParentDataDefinition) romDataDefinition)
                        .getDataDefinitionList();
                // When the parent has its own query, its direct children are taken as they are,
                // whether or not they have queries, and nothing below them is visited.
                if (hasAnyQuery(romDataDefinition)) {
                    if (childDefinitionList != null) {
                        for (RomDataDefinition childDataDefinition : childDefinitionList) {
                            dataDefinitionList.add(childDataDefinition);
                        }
                    }
                } else if (childDefinitionList != null) {
                    for (RomDataDefinition childDataDefinition : childDefinitionList) {
                        // Passing true here also lists nested parent nodes that have a query,
                        // followed by their query-bearing descendants.
                        dataDefinitionList.addAll(findDataDefinitionsWithQueries(childDataDefinition, true));
                    }
                }
            } else if (hasAnyQuery(romDataDefinition)) {
                dataDefinitionList.add(romDataDefinition);
            }
        }
        return dataDefinitionList;
    }
    
    
    /**
     * Is this definition pluggable?
     * 
     * @param romDataDefinition  the RomDataDefinition to check
     * 
     * @return true if the query object in this node is pluggable
     */
    public static boolean isPluggable(RomDataDefinition romDataDefinition) {
        // This is the same test as hasPluggableQuery, except that null gives false instead of
        // failing.
        boolean result = false;
        if (romDataDefinition != null) {
            RomPluggableQuery romPluggableQuery = romDataDefinition.getPluggableQuery();
            if (romPluggableQuery != null) {
                result = true;
            }
        }
        return result;
    }
    
    
    /**
     * Gets the pluggable resource in this node, if there is one. Otherwise returns null.
     * 
     * @param romDataDefinition  the RomDataDefinition to read the pluggable query from
     * 
     * @return pluggable resource in this node, or null
     */
    public static String getPluggableResource(RomDataDefinition romDataDefinition) {
        String result = null;
        if (romDataDefinition != null) {
            RomPluggableQuery romPluggableQuery = romDataDefinition.getPluggableQuery();
            if (romPluggableQuery != null) {
                result = romPluggableQuery.getResource();
            }
        }
        return result;
    }
    
    
    /**
     * Gets the pluggable directive of the object in this node, if there is one. Otherwise returns null.
     * 
     * @param romDataDefinition  the RomDataDefinition to read the pluggable query from
     * 
     * @return the directive from the pluggable object in this node, or null
     */
    public static String getPluggableDirective(RomDataDefinition romDataDefinition) {
        String result = null;
        if (romDataDefinition != null) {
            RomPluggableQuery romPluggableQuery = romDataDefinition.getPluggableQuery();
            if (romPluggableQuery != null) {
                result = romPluggableQuery.getDirective();
            }
        }
        return result;
    }


    /**
     * Recursively checks to see if this RomDataDefinition, or any of its children have a pluggable query.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for pluggable queries in children
     * 
     * @return true if there is any pluggable query in the RomDataDefinition tree
     */
    public static boolean hasAnyPluggableQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // The full list of matches is built only to test whether it is empty, so the whole tree is
        // walked on every call.
        List<RomDataDefinition> dataDefinitionList = findDataDefinitionsWithPluggableQueries(romDataDefinition); 
        if (dataDefinitionList != null && dataDefinitionList.size() > 0) {
            result = true;
        }
        return result;
    }


    /**
     * Recursively checks to see if this RomDataDefinition, or any of its children have a non pluggable query.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for non pluggable queries in children
     * 
     * @return true if there is any non pluggable query in the RomDataDefinition tree
     */
    public static boolean hasAnyNonPluggableQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // Passing true means parent nodes with their own non-pluggable query count as well, not
        // only leaves.
        List<RomDataDefinition> dataDefinitionList = findDataDefinitionsWithNonPluggableQueries(romDataDefinition, true); 
        if (dataDefinitionList != null && dataDefinitionList.size() > 0) {
            result = true;
        }
        return result;
    }


    /**
     * Non-recursively checks to see if this RomDataDefinition has a non pluggable query.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for non pluggable queries
     * 
     * @return true if there is any non pluggable query defined at the current node. Does not
     *      check children.
     */
    public static boolean nonRecursiveHasAnyNonPluggableQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // Plain |= does not short-circuit, so both checks always run. A null argument fails in the
        // first one.
        result |= hasMultidimensionalQuery(romDataDefinition);
        result |= hasRelationalQuery(romDataDefinition);
        return result;
    }


    /**
     * Non-recursively checks to see if the RomDataDefinition has any query in it.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for queries
     * 
     * @return true if the RomDataDefinition has any query defined
     */
    public static boolean hasAnyQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // All three checks always run. A node with only a pluggable query counts here but not in
        // nonRecursiveHasAnyNonPluggableQuery.
        result |= hasMultidimensionalQuery(romDataDefinition);
        result |= hasPluggableQuery(romDataDefinition);
        result |= hasRelationalQuery(romDataDefinition);
        return result;
    }


    /**
     * Non-recursively checks to see if the RomDataDefinition has a multidimensional query in it.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for multidimensional queries
     * 
     * @return true if the RomDataDefinition has a multidimensional query defined
     */
    public static boolean hasMultidimensionalQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList(); 
        // An empty query list counts the same as a missing one.
        if (romMultidimensionalQueryList != null && romMultidimensionalQueryList.size() > 0) {
            result = true;
        }
        return result;
    }


    /**
     * Non-recursively checks to see if the RomDataDefinition has a pluggable query in it.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for pluggable queries
     * 
     * @return true if the RomDataDefinition has a pluggable query defined
     */
    public static boolean hasPluggableQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // romDataDefinition must not be null; isPluggable is the null-tolerant form of this check.
        RomPluggableQuery romPluggableQuery = romDataDefinition.getPluggableQuery(); 
        if (romPluggableQuery != null) {
            result = true;
        }
        return result;
    }


    /**
     * Non-recursively checks to see if the RomDataDefinition has a relational query in it.
     * 
     * @param romDataDefinition  the RomDataDefinition to search for relational queries
     * 
     * @return true if the RomDataDefinition has a relational query defined
     */
    public static boolean hasRelationalQuery(RomDataDefinition romDataDefinition) {
        boolean result = false;
        List<RomRelationalQuery> romQueryList = romDataDefinition.getRelationalQueryList();
        if (romQueryList != null && romQueryList.size() > 0) {
            result = true;
        }
        return result;
    }
    

    /**
     * Gets a list, in business item order, of all relational and multidimensional data item
     * identifiers included in the RomDataDefinition. Only gets the data item identifiers for the
     * RomDataDefinition object, and not for non multidimensional and relational data items, or
     * for any children.
     * 
     * @param romDataDefinition  the RomDataDefinition to extract the identifiers from
     * 
     * @return a list of all relational or multidimensional data item identifiers included in
     *     the RomDataDefinition. Disregards non multidimensional and relational data items and 
     *     any children.
     */
    public static List<String> getOrderedListOfDataItemIdentifiers(RomDataDefinition romDataDefinition) {
        List<String> dataItemIdentifierList = new ArrayList<String>();
        if (romDataDefinition != null) {
            RomBusinessItems businessItems = romDataDefinition.getBusinessItems();
            if (businessItems != null) {
                List<RomBusinessItemsContentInterface> businessItemList = businessItems.getBusinessItemsContentList();
                if (businessItemList != null) {
                    // Identifiers follow business item list order. Items of other types and null
                    // references are skipped, and repeated references are kept as they appear.
                    for (RomBusinessItemsContentInterface businessItem : businessItemList) {
                        if (businessItem instanceof RomRelationalDataItem) {
                            String reference = ((RomRelationalDataItem) businessItem).getReference();
                            if (reference != null) {
                                dataItemIdentifierList.add(reference);
                            }
                        }
                        // This is a separate if, not an else-if, so an item that is an instance of
                        // both types contributes its reference twice, relational first.
                        if (businessItem instanceof RomMultidimensionalDataItem) {
                            String reference = ((RomMultidimensionalDataItem) businessItem).getReference();
                            if (reference != null) {
                                dataItemIdentifierList.add(reference);
                            }
                        }
                    }
                }
            }
        }
        return dataItemIdentifierList;
    }
}
