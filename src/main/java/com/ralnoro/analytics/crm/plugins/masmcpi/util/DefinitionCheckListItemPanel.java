package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.campdetails.CheckListItemPanel;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaigngroups.CampaignGroupBriefDialog;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * An instance of a check list item panel for use in MASMC screens.
 * On various defins screens, other information associated with "Link" checklist item
 * should be displayed based on the type of checklist item. For example, for a "Brief" checklist item, 
 * Brief details dialog is launched.
 * The referenced dialogs are layed out with OK / CANCEL type processing.
 * This class provides a way to open after link is clicked.
 */
public class DefinitionCheckListItemPanel extends CheckListItemPanel implements ActionListener
{
	/**
	 * Parent for the details and brief dialogs opened from this panel.
	 */
	WAStandardDialog _dialog;
	/**
	 * Shared map from mapping key to item. Edits are written into these item objects, so every
	 * holder of the map sees them.
	 */
	private Map _items;
	
	/* List of original User defined properties */
	private List _originalUDFList;
	
	/* List of original Brief User defined properties */
	private List _originalBriefUDFList;
	
	/**
	 * Replaced by the updated definition when the brief dialog is accepted.
	 */
	private LockableDO _definition; 
	private boolean _isGroupDefinition; // if false, this definition is an Experiment
	
	/**
	 * Creates new instance of a definition check list item panel
	 * 
	 * @param dialog dialog to be used as parent of the item details dialog
	 * @param items map of all check list items keyed by mapping to be used on change of data
	 * @param item check list item of this panel.
	 * @param definition group / experiment definition of this item
	 * @param originalUDFList original UDF List used for revert back.
	 */
	public DefinitionCheckListItemPanel(WAStandardDialog dialog, Map items, CheckListItemDO item, LockableDO definition, List originalUDFList)
	{
		super(item);
		// The mapping key becomes the item id used to look this item up in the items map. If the
		// map has no entry under that key, the lookups in onEdit and actionPerformed get null.
		setItemId(item.getMappingKey());
		init(dialog, items, item, definition, originalUDFList, null);
	}
	
	/**
	 * Creates new instance of a definition check list item panel
	 * 
	 * @param dialog dialog to be used as parent of the item details dialog
	 * @param items map of all check list items keyed by mapping to be used on change of data
	 * @param item check list item of this panel.
	 * @param definition group / experiment definition of this item
	 * @param originalUDFList original UDF List used for revert back.
	 * @param originalBriefUDFList original Brief List used for revert back.
	 */
	public DefinitionCheckListItemPanel(WAStandardDialog dialog, Map items, CheckListItemDO item, LockableDO definition, List originalUDFList, List originalBriefUDFList)
	{
		super(item);
		setItemId(item.getMappingKey());
		init(dialog, items, item, definition, originalUDFList, originalBriefUDFList);
	}
	
	/*
	 * Initialize this panel.
	 */
	private void init(WAStandardDialog dialog, Map items, CheckListItemDO item, LockableDO definition, List originalUDFList, List originalBriefUDFList)
	{
		// Set background to white
		setBackground(Color.white);
		setOpaque(true);
		
		_dialog = dialog;
		_items = items;
		_definition = definition;
		// Anything that is not a CampaignGroupDefinitionDO, null included, is handled as an
		// experiment.
		_isGroupDefinition = _definition instanceof CampaignGroupDefinitionDO;
			
		// Null lists become empty lists, so the dialogs always receive a list to revert against.
		_originalUDFList = originalUDFList != null ? originalUDFList : new ArrayList();
		_originalBriefUDFList = originalBriefUDFList != null ? originalBriefUDFList : new ArrayList();
		
	  	// The panel listens to its own link; clicks are handled in actionPerformed.
	  	addActionListener(this);

		// Brief type link is enabled for both Group / Experiment definitions.	
		if (_isGroupDefinition)
		{
			// Groups enable the link only for "brief" items; experiments also enable it for
			// "approv". dataChanged repeats these rules and must stay in step with them.
			setLinkEnabled(item.getItemType().equals("brief"));
		}
		else
		{ // this is an experiment definition.
			setLinkEnabled(item.getItemType().equals("brief") || item.getItemType().equals("approv"));
		}
	}

	/**
	 * Called when edit link is clicked in this panel.
	 * Retrieves the item and displays item details dialog
	 * If accepted, updates the item with new values.
	 */
	protected void onEdit()
	{
		// Get the item
		CheckListItemDO item = (CheckListItemDO)_items.get(getItemId());
		
		// Open the dialog with the label, description, and user defined fields.
		CheckListItemDetailsDialog dlg =
			new CheckListItemDetailsDialog(_dialog, getUpdatedItemLabel(),
				item.getDescription(), item.getUserDefinedFields(), 
				_originalUDFList);
		
		// Show the dialog
		dlg.show();
		
		// A return value of 1 means the dialog was accepted. Only then are the fields and
		// description copied into the shared item; otherwise the item is left untouched.
		if (dlg.getReturnValue() == 1)
		{
			item.setUserDefinedFields(dlg.getUserDefinedFields());
			item.setDescription(dlg.getDescription());
			dlg.dispose();
		}					
	}
	
	/**
	 * Returns true, we always want to allow editing on this panel
	 */
	protected boolean alwaysShowEdit()
	{
		return true;
	}
	
	/**
	 * Enables or disables the link.
	 */
	protected void setLinkEnabled(boolean enabled)
	{
		super.setLinkEnabled(enabled);
	}
	
	/**
	 * Set the link enabled based on the type of item.
	 */
	protected void	dataChanged (CheckListItemDO item)
	{
		super.dataChanged(item);
		
		// Re-applies the same link rules as init, because the item's type may have changed.
		if (_isGroupDefinition)
			setLinkEnabled(item.getItemType().equals("brief"));
		else
			setLinkEnabled(item.getItemType().equals("brief") || item.getItemType().equals("approv"));		}
	
	/**
	 * Set the link enabled based on the type of item.
	 */
	public void	setDataChanged (CheckListItemDO item)
	{
		// Public entry to the protected dataChanged for callers outside the class hierarchy.
		dataChanged(item);
	}
	
	/**
	 * Override no-op implementaiton from super class.
	 */
	protected void	addStatusComponent(JPanel parent)
	{
	}
	
	/**
	 * Override no-op implementaiton from super class.
	 */
	public void	setComplete(boolean complete)
	{
	}
	
	/**
	 * Override implementation to return true.
	 * Instead of a drop down list, we have a text field here.
	 */
	protected boolean	useTextFieldForUserDefinedItems()
	{
		return true;
	}

	/**
	 * Listen when the link is clicked.
	 * Launches brief details dialog based on the current defination for now.
	 */
	public void	actionPerformed(ActionEvent evt)
	{
		// The command only gates the placeholder message below.
		String cmd = evt.getActionCommand();
		
		// The item is looked up by the id of the panel that fired the event, which need not be
		// this panel.
		if (evt.getSource() instanceof DefinitionCheckListItemPanel)
		{
			DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel) evt.getSource();
			String itemId = panel.getItemId();
			CheckListItemDO item = (CheckListItemDO)_items.get(itemId); 

			if (_isGroupDefinition)
			{
				if (item.getItemType().equals("brief"))
				{
					// Launch brief details dialog.
					CampaignGroupBriefDialog dlg =
						new CampaignGroupBriefDialog(_dialog, (CampaignGroupDefinitionDO)_definition,
								_originalBriefUDFList);
					
					dlg.show();
					
					// Only an accepted dialog replaces the definition; cancelling keeps the
					// previous one.
					if (dlg.getReturnValue() == 1)
					{
						_definition = dlg.getUpdatedGroupDefinition();
						dlg.dispose();
					}         
				}
				else
				{
					// Group items other than briefs only show a placeholder, and only for the
					// "linkSelected" command.
					if (cmd.equals("linkSelected"))
						MessageUtil.displayMessage("Not implemented yet.");
				}
			}
		}
		
		
	}
}
