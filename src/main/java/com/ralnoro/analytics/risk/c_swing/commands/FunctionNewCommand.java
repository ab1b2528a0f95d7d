/*
 * Starts creation of a new SAS function at a location derived from the selected tree item.
 * canDoCommand refuses items under a C function library or inside a read-only package. doCommand
 * turns the item into four parts (library, package, function name and server group) through
 * getName and fillName. It fills a missing library or package from the current environment and
 * falls back to WORK for a read-only library. Finally it launches the new-function action on a
 * FEMEActionThread with a function viewer prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.NewFcmpFunctionAction;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionLibraryItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionTypeItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.PackageItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class FunctionNewCommand extends NewCommand {
	FunctionItem _newRiskItem = null;
	String _fullname = null;

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		boolean canDo = super.canDoCommand(event, context);
		if (!canDo) {
			return canDo;
		}
		RiskItem item = getRiskItem();
		if (item == null)
			return true;
		// Climbs toward the function library; pkg is overwritten at each PackageItem, so it ends
		// as the one closest to the library, and a C-type library blocks creation.
		RiskItem f = item;
		PackageItem pkg = null;
		while (f != null && ! (f instanceof FunctionLibraryItem)){
			if (f instanceof PackageItem){
				pkg = (PackageItem)f;
			}
			f = f.getRiskItemParent();
		}
		if (f != null && f instanceof FunctionLibraryItem ){
			FunctionLibraryItem a = (FunctionLibraryItem)f;
			if (a.getFunctionLibraryType ().equals(FunctionLibraryType.C)){
				return false;
			}
		}
		if (pkg != null && pkg.isWritable() == false)
			return false;
		return true;
	}

	/**
	 * Builds a SAS FunctionItem under the current item from the item's object source, with null
	 * name arguments, and keeps it in _newRiskItem; any failure is wrapped in a RiskException
	 * inside an unchecked exception.
	 */
	protected FunctionItem getNewFunctionItem() {
		try {
			RiskItem item = getRiskItem();
			_newRiskItem = new FunctionItem(getRiskItem().getObjectSource(), null, null, FunctionLibraryType.SAS);
			_newRiskItem.setParent(item);
			_newRiskItem.setObjectClass(Function_SAS.class);
			return _newRiskItem;
		} catch (Exception e) {
			throw new RuntimeException(new RiskException(e));
		}
	}
	protected void fillName(String iname, String[] name) {
		// change "abc.def" to "abc def"
		
		// keeps only the part before the first space
		int idx = iname.indexOf(" ");
		if (idx !=-1){
			iname = iname.substring(0, idx);
		}
		iname = iname.replace('.', ' ');
		// The parts fill the last slots first: "LIB.PKG.FN" sets slots 0 to 2, "PKG.FN" sets only
		// slots 1 and 2, and "FN" sets only slot 2. Parts after the third are ignored, and
		// untouched slots keep their earlier values.
		String[] parts = iname.split(" ");
		if (parts.length>=3){
			name[0] = parts[0];
			name[1] = parts[1];
			name[2] = parts[2];
		}else if (parts.length==2){
			name[1] = parts[0];
			name[2] = parts[1];
		}else if (parts.length==1){
			name[2] = parts[0];
		}

	}

	/**
	 * The slots are library, package, function name and server group, and the library starts as
	 * WORK. A FunctionTypeItem takes its parent's parts and adds its own translated group; a
	 * FunctionItem parses its full name and takes the group from a FunctionTypeItem parent.
	 */
	protected String[] getName(RiskItem item) {
		String[] name = { "WORK", null, null, null };
		if (item == null)
			return name;
		if (item instanceof PackageItem) {
			String iname = item.getName();
			fillName(iname, name);
		} else if (item instanceof FunctionTypeItem) {
			RiskItem pi = item.getParent();
			if (pi != null) {
				name = getName(pi);
				name[3] = ETSFunctionGroupLabels.translateDisplayGroupToServerGroup(item.getName());
			}
		} else if (item instanceof FunctionItem) {

			String iname = ((FunctionItem) item).getFullName();
			fillName(iname, name);
			RiskItem pi = item.getParent();
			if (pi instanceof FunctionTypeItem) {
				name[3] = ETSFunctionGroupLabels.translateDisplayGroupToServerGroup(pi.getName());
			}
			
		}
		// When no package part has been found, the item's object is tried as a Function_Package,
		// and its full name is parsed into the same array.
		if (name[1] == null) {
			Object obj = item.getObject();
			if (obj instanceof Function_Package) {
				Function_Package pkg = (Function_Package) obj;
				String iname = pkg.getFullName();
				fillName(iname, name);
			}
		}
		return name;
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		RiskItem item = getRiskItem();
		
		String[] nmprt = getName(item);

		Environment env = MainView.getView().getSession().getCurrentEnvironment();

		// The fallback package is the environment name plus the last four digits of the current
		// time in milliseconds, so environment ENV at a time ending in 1234 gives ENV_1234.
		String s = System.currentTimeMillis() + "";
		String envLib = env.getLibName();
		String dsLib = env.getName() + "_" + s.substring(s.length() - 4);
		// With no selected item, the environment's library replaces the WORK default.
		if (item == null)
			nmprt[0] = envLib;
		if (nmprt[1] == null)
			nmprt[1] = dsLib;

		// A read-only library other than WORK is replaced with WORK.
		if (!"WORK".equalsIgnoreCase(nmprt[0])  && getSession().isLibraryReadOnly(nmprt[0])){
			nmprt[0] = "WORK";
		}

		ToolsFCMPFunctionToolCommand.FCmpFunctionViewerPrompt prompt = new ToolsFCMPFunctionToolCommand.FCmpFunctionViewerPrompt();
		ActionEtsEntity action = new ActionFactory().createNewFunctionAction(null);
		// The location is set only when the factory returns a NewFcmpFunctionAction; any other
		// action runs with no location set.
		if (action instanceof NewFcmpFunctionAction){
			((NewFcmpFunctionAction)action).setLocation(nmprt[0], nmprt[1],nmprt[2],nmprt[3], null);
		}
		FEMEActionThread thread = new FEMEActionThread(prompt, action, null, false);
		thread.start();

	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}
}
