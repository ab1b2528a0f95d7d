package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

public class ProjectGroupItem extends RiskItem {

	public ProjectGroupItem(Object source) {
		super(source,null,null);
		setName("ProjectGroup");
		setObjectClasses(new Class[] { Project.class });
	}
	
	/** Creates the ProjectItems <u>inside</u> the ProjectGroupItem and marks
	 * those that belong to a Sequence.
	 * @return the list of child items
	 */
	public List<RiskItem> createItems() {
		List<RiskItem> riskItems = super.createItems();
    	// The sequence lookup is skipped for a null or empty list.
    	if (riskItems == null || riskItems.size() == 0) return riskItems;
    	configureSequenceInfo(riskItems);
    	return riskItems;
		
	}
	
	/** Updates the sequence marks of the existing items and repaints the
	 * analysis tree. This method has no return value and is <b>only</b> for
	 * performing updates to the tree's model.
	 */
	public void updateItems(){
		List<RiskItem> riskItems = getItemsList();
		if (riskItems == null || riskItems.size() == 0) return;
		configureSequenceInfo(riskItems);
		// force repaint of the tree
		getMainWindowBuilder().getAnalysisTree().invalidate();
		getMainWindowBuilder().getAnalysisTree().repaint();
	}

	/**
	 * Marks each ProjectItem by whether its name appears, ignoring case, among projects used in
	 * sequences. If the lookup fails the list is empty, so every project is marked as unused
	 * rather than left unset.
	 */
	protected void configureSequenceInfo(List<RiskItem> riskItems){
		String[] projectsInSequence = null;
		try {
			projectsInSequence = getEnvironment().getProjectNamesUtilizedInSequences();
		} catch (RiskException re) {
			System.err.println("Unable to mark visually those projects which are utilized by a project sequence.");
			System.err.println(re.getMessage());
			re.printStackTrace();
		}
	
		CaseInsensitiveList2 insensitiveList = new CaseInsensitiveList2();
		if (projectsInSequence != null) {
			insensitiveList.addAll(Arrays.asList(projectsInSequence));
		}
	
		for(int i=0; i < riskItems.size(); i++){
			RiskItem riskItem = riskItems.get(i);
			// Items of other types are left untouched.
			if (riskItem instanceof ProjectItem){
				ProjectItem pi = (ProjectItem)riskItem;
				pi.setUsedInAProjectSequence(insensitiveList.contains(pi.getName()));
			}
		}
	}

}
