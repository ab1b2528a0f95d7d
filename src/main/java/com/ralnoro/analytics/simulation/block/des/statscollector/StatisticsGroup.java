package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Maintain collection of StatsCandidates.
 * Calculate stats for a dataset based on
 * statistics selected. 
 */
public abstract class StatisticsGroup 
{
    /**
     * Filled by the subclass in populateStatCandidates, which the constructor calls.
     */
    protected ArrayList<StatCandidate> _statCandidates = null;
    
    private String _name;

	public static final String STATGROUP_NAME = "StatisticsGroup";

    public StatisticsGroup() 
    {
        this(STATGROUP_NAME);
    }
    
    public StatisticsGroup(String name) 
    {
        // A null or empty name leaves _name null; only the no-argument constructor supplies
        // STATGROUP_NAME.
        if (name != null && name.length() > 0) {
            _name = name;
        }
		// This runs inside the base constructor, before subclass field initializers. The override
		// must not rely on subclass fields, and any it assigns may be overwritten afterwards.
		populateStatCandidates();
    }

	/**
	 * Indicates if any calculations have been selected.
	 * @return true, when any calculations are selected
	 */
	public boolean anySelected()
	{
    	if (_statCandidates == null)
    		return false;
    
        for (StatCandidate s : _statCandidates) {
            if (s.getSelected())
                return true;
        }
        
        return false;
	}

	/**
	 * Recursively check stat nodes in tree to determine if
	 * any calculations have been marked as selected.
	 * @param node root of the subtree to check
	 * @return true, when any calculation in the subtree is selected
	 */
	protected boolean anySelected(DefaultMutableTreeNode node)
	{    
		// Nodes whose user object is not a StatCandidate are treated as groups and searched
		// recursively. The search stops at the first selected candidate.
		boolean selected = false;

		if (node == null)
			return selected;

		for (int i=0; i< node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			Object obj = child.getUserObject();
			if (obj instanceof StatCandidate) {
				if (((StatCandidate)obj).getSelected())
					return true;
			}
			else {
				if (anySelected(child))
					return true;
			}
		}

		return selected;
	}

    public ArrayList<String> getSelectedStatsNames() 
	{
        ArrayList<String> selectedNames = new ArrayList<String>();
        
        if (_statCandidates == null)
        	return selectedNames;
        
        for (StatCandidate s : _statCandidates) {
            if (s.getSelected())
                selectedNames.add(s.getName());
        }
        
        return selectedNames;
    }

    public void setSelectedStatsNames(ArrayList<String> names) 
	{
        // The whole previous selection is cleared first. Names that match no candidate are
        // ignored, and repeated names have no extra effect.
        clearSelectedStatsNames();

        for (String name: names) {			        
            for (StatCandidate s : _statCandidates) {
                if (Objects.equals(name, s.getName())) {
                	s.setSelected(true);
				}
            }
        }
    }

    private void clearSelectedStatsNames() 
	{
        for (StatCandidate s : _statCandidates) {
            s.setSelected(false);
        }
    }

	public void addSelectedStatsValueNames(ArrayList<String> selectedNames, 
		ArrayList<String> selectedValueNames) 
	{
		if (_statCandidates == null)
			return;

		// Value names are appended in the order of selectedNames, and this order becomes the
		// column order of the statistics table.
		for (String name: selectedNames) {			        
			for (StatCandidate s : _statCandidates) {
				if (name.equals(s.getName())) {
					s.addValueName(selectedValueNames);
				}
			}
		}
    }
	
	public CheckTree.CheckTreeNode getDisplayTree()
	{
		// Create tree grouping stats by their groups.
		CheckTree.CheckTreeNode topNode = buildDisplayTree();

		return topNode;
	}

	abstract protected void populateStatCandidates();
	abstract protected CheckTree.CheckTreeNode buildDisplayTree();
	
    /**
     * Returns statistics keyed by value name. StatsCollector looks up each selected value name and
     * skips names missing from the map.
     */
    abstract public Map<String,Number> calculate(DataModel dset, int colIndex);
    abstract public Map<String,Number> calculate(DataModel dset, int colIndex, int weightIndex);
}
