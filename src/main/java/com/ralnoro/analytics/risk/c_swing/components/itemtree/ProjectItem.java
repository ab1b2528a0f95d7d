/*
 * Represents a project leaf that never builds children and can show a different icon when a
 * project sequence uses it. The usage flag is either set from outside, through the constructor or
 * the setter, or worked out once from the environment. It is then cached.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.util.ArrayList;
import java.util.List;

public class ProjectItem extends RiskItem {
	
	protected boolean _usedInSequences = false;
	/**
	 * Tells whether _usedInSequences already holds a known value.
	 */
	protected boolean _sequenceUsageSet = false;
	
	public ProjectItem(Object source) {
		super(source,null,null);
		setObjectClass(Project.class);
	}
	
	public List<RiskItem> createItems(){
		return new ArrayList<RiskItem>(); // build no children items
	}
	
	public ProjectItem(Object source, boolean usedInSequence) {
		super(source,null,null);
		setObjectClass(Project.class);
		_usedInSequences = usedInSequence;
		_sequenceUsageSet = true;
	}
	
	public void setUsedInAProjectSequence(boolean b){
		_usedInSequences = b;
		_sequenceUsageSet = true;
	}
	
	/**
	 * When unknown, asks for the names of sequences that use this project; a non-empty result
	 * means true. A failed lookup returns null there, which is cached as false.
	 */
	public boolean isUsedInAProjectSequence(){
		if (_sequenceUsageSet) return _usedInSequences;
		try{
			String[] seqNames = isUsedInProjectSequences();
			_usedInSequences = (seqNames == null || seqNames.length <= 0) ? false : true;
			_sequenceUsageSet = true;
		} catch( Exception e) {
			System.err.println("Could not determine sequence usage of project tree item. "+getName());
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return _usedInSequences;
	}
	
	/**
	 * Returns null on any exception, including a missing environment.
	 */
	public String[] isUsedInProjectSequences(){
		try{
			String[] seqNames = getEnvironment().getProjectSequenceNames(this.getName());
			return seqNames;
		}catch(Exception e){
			System.err.println("Could not determine sequence usage of project tree item. "+getName());
			System.err.println(e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A first call may trigger the environment lookup. The inherited key is used when the project
	 * is not in a sequence, or when the property is missing.
	 */
	public String getIconKey(){
		String iconKey = null;
		if (isUsedInAProjectSequence()){
			try{
				iconKey = MetaData.getProperty("ProjectInSequence.icon");
			}
			catch(MetaDataException mde){
				iconKey = null;
			}
		}
		if (iconKey == null) iconKey = super.getIconKey();
		return iconKey;
	}
}
