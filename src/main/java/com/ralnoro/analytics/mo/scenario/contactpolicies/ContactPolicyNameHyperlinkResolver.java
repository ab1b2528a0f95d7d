package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.common.table.ITableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;

import org.eclipse.swt.widgets.TableItem;

/**
 * This class determines whether the contact policy name is a hyperlink or not.
 * The name of user defined contact policies are hyperlinked.
 *
 */
public class ContactPolicyNameHyperlinkResolver implements ITableItemHyperlinkResolver{


	/**
	 * This method determines whether the name in the table item is a hyperlink or not.
	 * It is a hyperlink if the table is enabled and it is a user defined contact policy.
	 */
	public boolean isHyperlink(TableItem tableItem) {

		// Items without a ContactPolicy in their data are never hyperlinks.
		boolean hyperlink = false;
		
		// Get the contact policy from the table item that has been passed to this method
		ContactPolicy contactPolicy = (ContactPolicy) tableItem.getData(); 

		if (contactPolicy != null) {
			
			// A disabled table shows no hyperlinks, so prepopulated and user defined policies look
			// the same there.
			boolean tableEnabled = tableItem.getParent().isEnabled();
			
			// If the table is enabled and the contact policy is user defined (non prepopulated) 
			// then the name is a hyperlink.
			hyperlink = tableEnabled && !contactPolicy.isPrepopulated();
		}
	
		return hyperlink;
	}	
}
