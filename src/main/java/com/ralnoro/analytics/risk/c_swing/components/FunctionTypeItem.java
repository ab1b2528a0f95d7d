/*
 * A tree item for one function type within a package. Its display name is looked up in a resource
 * bundle, falling back to the stored name. Expanding the item asks the environment for that type's
 * function names and descriptions, and each one becomes a child FunctionItem.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * An item representing a function type.
 *
 */
public class FunctionTypeItem extends RiskItem {

	private static final ResourceBundle RB = ResourceManager.getResourceBundle(FunctionTypeItem.class);
	private Function_Package _package;

	public FunctionTypeItem(Object source, Function_Package pkg, String type) {
		super(source, null, null);
		_package = pkg;
		setName(type);
		setObjectType("Function");
	}

	public String getDisplayName() {
		String	name	= super.getDisplayName();
		try {
			// The key uses the trimmed name, so " Math " gives "FunctionTypeItem.Math.txt"; if the
			// key is missing, the bundle throws and the stored name is returned unchanged.
			String	key	= "FunctionTypeItem." + name.trim() + ".txt";
			name = RB.getString(key);
		}
		catch(Exception e) {}
		return name;
	}

	public String getRealName() {
		return getName();
	}

	public String getPackageFullName() {
		// Null when the item was built without a package.
		return(_package != null) ? _package.getFullName() : null;
	}

	public String getDisplayLabel() {
		return "";
	}

	protected static void fillItemList(List createItems, String[] namesAndDescs, Function_Package pkg, Object objectSource, RiskItem parent) {
		try {
			if (namesAndDescs == null || namesAndDescs.length == 0) {
				return;
			}
			RiskItem	item;
			String[]	nameDesc;
			String		name;
			for (int i = 0; i < namesAndDescs.length; i++) {
				// Element 0 of the split pair is the function name, and element 1 becomes the
				// item's label.
				nameDesc = splitNameDesc(namesAndDescs[i]);
				name = nameDesc[0];
				
				// Now check for a fully qualified name.
				if (name.indexOf(".") == -1) {
				    //The String doesn't contain a '.', so it's not a fully qualified name.
				    name = pkg.getFullName().trim() + "." + name.trim();
				}
				
				item = new FunctionItem(objectSource, parent.getName(), name, pkg.getType());
				// Only items from SAS-type packages get the Function_SAS object class.
				if (pkg.getType().equals(FunctionLibraryType.SAS))
					item.setObjectClass(Function_SAS.class);
				item.setParent(parent);
				
				//Set the label of the FunctionItem from the description.
				item.setLabel(nameDesc[1]);
				
				createItems.add(item);
			}
		}
		catch (Exception e) {
			// Any failure ends the loop early, and items already added stay in the list.
			e.printStackTrace();
		}
	}

	@Override
	public List createItems() {
		List		createItems	= new ArrayList();
		String[]	namesAndDescs;
		try {
			// If this lookup throws a RiskException, the exception is printed and an empty list is
			// returned.
			namesAndDescs = getEnvironment().getFunction_FunctionNamesDescs(_package.getType(), _package.getFullName(), getName(), true);
			fillItemList(createItems, namesAndDescs, _package, getObjectSource(), this);
		}
		catch (RiskException e) {
			e.printStackTrace();
		}
		return createItems;
	}
}
