package com.ralnoro.analytics.crm.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Finds loops in source-to-target linkages between ids handed out by addIdentifier(), marks the
 * nodes involved and writes the result as a GraphViz digraph.
 */
public class LoopFinder
//****************************************************************************
{
    //
    // Helper for finding loops in linkages between generic entities.
    //
    // Usage flow:
    // 1)  addIdentifier()       (Call many times)
    //           Optional call:
    //               addAdditionalIdentifiers()
    // 2)  addMapping()          (Call many times)
    // 3)  findLoops()
    // 4)  pruneSelection()      Optional call
    // 5)  logDot()
    //
    // The "map"ings are considered simple linkages between two entities.
    //
    // The output of logDot() is a GraphViz digraph that can be rendered
    // with dot.
    //

    /////////////////////////////////////////////////////////////////////////
    // member variables

    // Unique identifier count
    private long _identifierCount = 0;

    //  DOT graphing information
    private Map<Long, String>       _dotDisplayString      = new HashMap<Long, String>();

    // Identifier mappings
    private Map<Long, String>       _idToUniqueIdentifier  = new HashMap<Long, String>();
    private Map<String, Long>       _uniqueIdentifierToId  = new HashMap<String, Long>();

    // Source id to its target ids
    private Map<Long, List<Long>>   _linkageMappings       = new HashMap<Long, List<Long>>();

    // Nodes found to be corrupt or part of a loop
    private Set<Long>               _corruptNodes          = new HashSet<Long>();
    private Set<Long>               _loopNodes             = new HashSet<Long>();

    private Log _logDot = null;
    private static final String STYLE_LOOPLINE = "[color=red]";
    private static final String STYLE_LOOPNODE = ",style=filled,fillcolor=cyan";
    private static final String STYLE_CORRUPTLINE = "[color=red]";
    private static final String STYLE_CORRUPTNODE = ",style=filled,fillcolor=green";
    
    /**
     * With a null log file name, every line from output() goes to standard output instead.
     */
    public LoopFinder(String destLogFile)
    {
	if (null != destLogFile)
            _logDot = Log.getInstance(destLogFile);
    }
    
    /**
     * A repeated identifier keeps the id it was first given, and only its display string is
     * replaced. With errIfNotUnique set, a repeat throws instead and nothing changes.
     */
    public synchronized Long addIdentifier(String identifier, String dotDisplayString, boolean errIfNotUnique)
    //***********************
    {

	Long rv = _uniqueIdentifierToId.get(identifier);
	if (errIfNotUnique && null != rv)
	    throw new IllegalStateException (identifier + " is not unique");

	if (null == rv)
	{
	    // Ids start at 1 and only count up, so 0 is never handed out.
	    rv = ++_identifierCount;
	    _idToUniqueIdentifier.put(rv, identifier);
	    _uniqueIdentifierToId.put(identifier, rv);
	}

	if (null != _dotDisplayString)
	    _dotDisplayString.put(rv, dotDisplayString);

	return rv;
    }

    public synchronized Long getIdentifier(String identifier)
    //***********************
    {
	return _uniqueIdentifierToId.get(identifier);
    }

    /**
     * Aliases resolve to an existing id through getIdentifier() but are not added to
     * _idToUniqueIdentifier, so pruneSelection() and logDot() only know the first name. An alias
     * equal to a name already present is rebound to this id.
     */
    public synchronized void addAdditionalIdentifiers(long id, String... extraIds)
    //***********************
    {
	for (String idStr : extraIds)
            _uniqueIdentifierToId.put(idStr, id);
    }

    /**
     * Targets keep insertion order and a repeated source/dest pair is stored once. A self link
     * (source == dest) is kept.
     */
    public synchronized void addMapping(long source, long dest)
    //***********************
    {
	List<Long> mappings = _linkageMappings.get(source);
	
	if (null == mappings)
	{
	    mappings = new ArrayList<Long>(2);
	    _linkageMappings.put(source, mappings);
	}
	
	// Skip duplicate mappings
	if (!mappings.contains(dest))
            mappings.add(dest);
    }
    
    
    /**
     * _corruptNodes and _loopNodes are never cleared, so a second call adds to the results of the
     * first.
     */
    public void findLoops()
    //*********************
    {
	// Walk every source node; the checked node cache is shared so each
	// node is only drilled into once.
	Set<Long> checkedNodes = new HashSet<Long>(); 
	
	for (Long key : _linkageMappings.keySet() )
	{
	    List<Long> loopStops = new ArrayList<Long>();
	    loopHelper(key,  checkedNodes, loopStops);
	}
    }	// public void findLoops()

    
    /**
     * Removes all identifiers that are not reachable from a corrupt node.
     * 
     */
    public void pruneSelection()
    //**************************
    {
	
	// Reads _corruptNodes, so findLoops() must run first, and with no corrupt nodes every id is
	// removed. Round one takes each corrupt source that has targets, plus those targets. Each
	// later round adds the targets of nodes added in the round before. For example, 1->2, 2->1,
	// 2->3, 3->4 keeps 1, 2 and 3 in round one and 4 in round two.
	Set<Long>               entityLineParticipants      = new HashSet<Long>();
	Set<Long>               entityAddedLastRound        = new HashSet<Long>();
	boolean                 bAddedEntries               = false;
	
	
	do
	{
	    bAddedEntries = false;
	    Set<Long> entityAddedThisRound = new HashSet<Long>();
	    
	    // Iterate through the mappings to find and collect all connected 
	    // entities.
	    for (Map.Entry<Long, List<Long>> entry : _linkageMappings.entrySet())
	    {
		
		List<Long> targets = entry.getValue();
		if ((null == targets) || targets.isEmpty())
		    continue;
		
		if (_corruptNodes.contains(entry.getKey()))
		{
		    // Add the node and its targets if it has not been added
		    if (!entityLineParticipants.contains(entry.getKey()))
		    {
			bAddedEntries = true;
			entityAddedThisRound.add(entry.getKey());
			entityAddedThisRound.addAll(targets);
		    }
		}
		else if (entityAddedLastRound.contains(entry.getKey()))
		{
		    // Add target if the target has not been added
		    for (Long t : targets)
		    {
			if (!entityLineParticipants.contains(t))
			{
			    bAddedEntries = true;
			    entityAddedThisRound.add(t);
			}
		    }
		}
	    }

	    // Drill down loop
	    entityLineParticipants.addAll(entityAddedThisRound);
	    // Only nodes not yet collected set bAddedEntries, so the loop ends once nothing new is
	    // reachable.
	    entityAddedLastRound = entityAddedThisRound;
	    
	}	while (bAddedEntries);
	

	// Keys are gathered first and removed afterwards, because removing from the map while
	// iterating its keySet would throw ConcurrentModificationException. Only the id-to-name map
	// shrinks, so logDot() still draws edges from kept nodes to pruned ones.
	Set<Long> cleanupTargets = new HashSet<Long>(entityLineParticipants.size() * 2);
	
	//
	// Final cleanup to drop ignored entity / name maps.
	for (Long key : _idToUniqueIdentifier.keySet())
	{
	    if (!entityLineParticipants.contains(key))
		cleanupTargets.add(key);
	}
	// Drop the entity/name maps
	for (Long key : cleanupTargets)
	    _idToUniqueIdentifier.remove(key);
	
    }	// pruneSelection

        /**
         * Recursively drills down the mappings of a node, recording loop and
         * corrupt nodes.
         * 
         * @param curNode
         * @param checkedNodes
         * @param loopStops  Collects the already visited nodes reached along the path.
         * @return true if a path from this node reaches a node still marked corrupt
         */
        public boolean loopHelper(long curNode, Set<Long> checkedNodes, List<Long> loopStops)
        //***********************************************************************************
        {
            // A node reached again is still in _corruptNodes only while its own call is
            // unfinished, that is, while it is on the current path. So true here means the path
            // closed a cycle. Only such a node is recorded in loopStops; one finished on another
            // branch is not.
            if (checkedNodes.contains(curNode))
            {
                boolean onPath = _corruptNodes.contains(curNode);
                if (onPath)
                    loopStops.add(curNode);
                return onPath;
            }
            // Mark as corrupt while its targets are being checked.
            _corruptNodes.add(curNode);
            checkedNodes.add(curNode);
    
            List<Long> targets = _linkageMappings.get(curNode);

            // Set if ANY of the linkages leads back to a corrupt node.
            boolean rv = false;
    
            if ((null != targets) && (!targets.isEmpty()))
            {
                for (Long dest : targets)
                {
                    List<Long> newLoopStops = new ArrayList<Long>();
                    if (loopHelper(dest, checkedNodes, newLoopStops))
                        rv = true;
                    if (!newLoopStops.isEmpty())
                        loopStops.addAll(newLoopStops);
                }
            }
            // A node stays corrupt only if some path below it closed a cycle. For 1->2, 2->1 both
            // 1 and 2 stay corrupt; for 1->2 alone neither does.
            if (!rv)
                _corruptNodes.remove(curNode);

            // Dropping this node's own entry stops propagation at the cycle entry. For 0->1, 1->2,
            // 2->1 the stop [1] is removed at node 1, so 0 does not become a loop node.
            if (!loopStops.isEmpty())
            {
                _loopNodes.add(curNode);
                loopStops.remove(curNode);
            }
            return rv;
        }	// loopHelper
    
    
    /**
     * Only ids still in _idToUniqueIdentifier get a node line and their outgoing edges. Display
     * strings go between the quotes as given. Loop styling takes precedence over corrupt styling.
     */
    public void logDot()
    //*****************
    {
	StringBuilder outBld = new StringBuilder(256);
	output("/* Execute with dot -Tpng {thisfile} -o {outpic}.png */");
	output("digraph A {");
	for (Long source : _idToUniqueIdentifier.keySet())
	{
	    outBld.setLength(0);
	    outBld.append("   ").append(source).append(" [label=\"").
		append(_dotDisplayString.get(source)).append('"');

	    // Flag loop and corrupt nodes
	    if (_loopNodes.contains(source))
		outBld.append(STYLE_LOOPNODE);
	    else if (_corruptNodes.contains(source))
		outBld.append(STYLE_CORRUPTNODE);

	    // Close out the open bracket + end the line
	    outBld.append(']');
	    output(outBld.toString());

	    
	    //
	    // Now do the drill down
	    List<Long> destinations  =_linkageMappings.get(source);
	    if (null == destinations)
		continue;
	    // An edge is red when both ends are loop nodes or the target is corrupt, since both styles
	    // use the same colour.
	    for (Long dest : destinations)
	    {
		outBld.setLength(0);
		outBld.append(source).append("->").append(dest);
		
		// Color red the connections for illustration
		if (_loopNodes.contains(source) && _loopNodes.contains(dest))
		    outBld.append(STYLE_LOOPLINE);
		else if (_corruptNodes.contains(dest))
		    outBld.append(STYLE_CORRUPTLINE);
		
		// Terminate line
		outBld.append(';');
		output(outBld.toString());
		
	    }
	}	// for (Long source :
	output("}");

    }
    
    public void output(String line)
    //*************************
    {
	if(null ==  _logDot)
	    System.out.println(line);
	else
	    _logDot.log(line, Level.INFO);
    }

} // class LoopFinder
