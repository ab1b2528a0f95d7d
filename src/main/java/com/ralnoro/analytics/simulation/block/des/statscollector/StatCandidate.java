package com.ralnoro.analytics.simulation.block.des.statscollector;

import java.util.ArrayList;

/**
 * An option in the statistics candidates.  Corresponds to a stat or a 
 * group of stats
 */
public class StatCandidate {
    //name that will be displayed to the user
    private String _name;
    
    //is stat candidate selected?
    private boolean _selected = false;
    

    /**
     * The name given by the no-argument constructor.
     */
    public static final String DEFAULT_NAME = "StatCandidate";
    
    /**
     * Default Constructor
     */
    public StatCandidate() {
	this(DEFAULT_NAME);
    }

    /**
     * Constructs the candidate with the specified name.
     */
    public StatCandidate(String name) {
	this.setName(name);
    }

    public void setName(String name) {
	_name = name;
    }
    
    public String getName() {
	return _name;
    }
    
    /**
     * Candidates start unselected.
     */
    public void setSelected(boolean selected) {
	_selected = selected;
    }
    
    public boolean getSelected() {
	return _selected;
    }
    
    public String toString() {
	// The name must not be null here, or building the copy throws NullPointerException.
	return new String(_name);
    }
    
    /**
     * Adds a reference to the requested value name (which is represented
     * by this candidate) to the specified ArrayList.
     *
     * @param   names The ArrayList to which to add the value names.
     */
    public void addValueName(ArrayList<String> names) {

	// A null list is ignored and nothing is added.
	if(names == null) { return; }

	names.add(_name);
    }
}
