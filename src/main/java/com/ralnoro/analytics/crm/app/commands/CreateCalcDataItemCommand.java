package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcDataItemDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.ListCalcItemsPanel;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles creation of a new Calculated Data Item and refreshing the list and table
 * panels to show the newly created item. It also handles duplication of the
 * specified calculated data item. 
 */

public class CreateCalcDataItemCommand extends ThreadedCommand
{        
	/**
	 * true copies the selected item under the new id and a free name. false edits a fresh item.
	 */
	private boolean _duplicateFlag = false;
	
	public CreateCalcDataItemCommand(boolean duplicateFlag) {
		_duplicateFlag = duplicateFlag;
	}

	/**
	 * Called by framework prior to execution.  Since this dialog is modal we
	 * set the waiting state to true so that the user cannot try to duplicate the 
	 * list twice.
	 */
	protected void preExecute(Object args) throws Exception
	{
		setDialogWaitingState(args, true);
	}

	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be the ListCalcItemsPanel requested.  This method
	 * opens the Edit Calc Data Item dialog to let the user edit a new calculated data item
	 * that will be created.  After the data is edited, this method saves the new calculated data item.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		ListCalcItemsPanel listPanel = (ListCalcItemsPanel) args;                
		if(args instanceof ListCalcItemsPanel) {
			DataPatternManagerInterface dpMgr =
					DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());                	
			List dataPatterns = dpMgr.getDataPatterns(getSID());
			List subjects = dpMgr.getSubjects(getSID());
			SubjectDO defaultSubject = dpMgr.getDefaultSubject(getSID());			

			CalculatedItemManagerInterface calcItemMgrInterface =
			CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());                	
			// the create method is just used to set the id and defaultUsage, the item
			// itself is not saved in the server until the user clicks Save.
			CalculatedItemDO calcItemDO = calcItemMgrInterface.create(getSID());

			// set the default subject to be associated with the item.
			List subjectList = new ArrayList();
			// A default subject must exist; its id becomes the only valid subject. When
			// duplicating, calcItemDO is replaced below, so the copy keeps its own subjects.
			subjectList.add(defaultSubject.getId());
			calcItemDO.setValidSubjects(subjectList);

			if (_duplicateFlag) {
				// save the new item's id so we can set it on the copied item; all other object
				// attributes will remain the same.
				String newId = calcItemDO.getId();

				// Duplicating requires a selection; without one the command stops before any
				// dialog.
				CalculatedItemConciseInfoDO ciConcise = listPanel.getSelectedCalculatedItem();
				if (ciConcise == null)
					throw new IllegalStateException("No calculated item selected to edit.");

				// Query the complete item by Id.
				calcItemDO = calcItemMgrInterface.getCalculatedItem(getSID(), ciConcise.getId(), true);
				
				// Used names are "category full path\\name", or the bare name when there is no
				// category. generateNewName() checks candidates against this list.
				List<CalculatedItemConciseInfoDO> conciseDOs = calcItemMgrInterface.getCalculatedItemsConciseDO(getSID());
				
				List<String> usedNameList = new ArrayList<String>();
				for(CalculatedItemConciseInfoDO conciseDO : conciseDOs){
					if(conciseDO.getCategory()!=null)
						usedNameList.add(conciseDO.getCategory().getFullPathName()+"\\"+conciseDO.getName());
					else
						usedNameList.add(conciseDO.getName());
				}
				
				//overwrite id etc. to current one
				calcItemDO.setId(newId);
				// The copy starts unused and editable, whatever the source was.
				calcItemDO.setUsageCount(0);
				calcItemDO.setReadOnly(false);
				calcItemDO.setName(generateNewName(calcItemDO.getName(),calcItemDO.getCategory(),usedNameList));
			}				

			// display the dialog, if ok clicked then save the item and refresh the list
			CalcDataItemDialog dialog =
				new CalcDataItemDialog(getFrame(), dataPatterns, subjects, calcItemDO);				
			// Nothing is saved unless OK is clicked. The refresh runs on the worker thread.
			if (showDialog(dialog)) {
				calcItemDO = dialog.getUpdatedCalcItem();
				calcItemMgrInterface.update(getSID(), calcItemDO);
				listPanel.doRefresh();
			}
		}
		else {
			throw new IllegalArgumentException("Unknown execute argument.");
		}

	}

	/**
	 * Called by framework after executeThreaded() if no errors occurred.
	 * Nothing to do here; the list is refreshed in executeThreaded().
	 */
	protected void postExecute(Object args)
	{}

	/**
	 * Called by framework after postExecute() regardless if any errors
	 * occurred.  The main thread is used to do this portion of the execution.
	 * The args are the ListCalcItemsPanel requested.  Sets the waiting state
	 * to false on the dialog.
	 */
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}
	
	/**
	 * Drops a trailing " (n)", cuts the base to leave 5 characters for the suffix, then tries "
	 * (2)", " (3)" and so on until a name is unused. For example, "Revenue (3)" gives "Revenue",
	 * then "Revenue (2)" if that name is free.
	 */
	private String generateNewName(String oldName, FolderDO oldCategory,List<String> usedNameList) {
		
		// Needs a space before the parenthesis, so "Item(2)" keeps its suffix.
		if(oldName.matches(".* \\([0-9]+\\)"))
			oldName = oldName.substring(0,oldName.lastIndexOf(" ("));
		
		int maxNameLength = AppHelper.getMaxCINameLength();
		if(oldName.length()>maxNameLength-5)
			oldName = oldName.substring(0,maxNameLength-5);
		for(int i=2;;i++){
			String fqName;
			if(oldCategory!=null)
				fqName = oldCategory.getFullPathName()+"\\"+oldName+" ("+i+")";
			else
				fqName = oldName+" ("+i+")";

			if(!usedNameList.contains(fqName))
				return oldName+" ("+i+")";
		}
	}
}
