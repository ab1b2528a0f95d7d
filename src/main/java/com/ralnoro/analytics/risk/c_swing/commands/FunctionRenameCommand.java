/*
 * Renames an SAS function from the item tree. getAllocatedNames lists the names already taken for
 * the function's library type and package. canDoCommand requires a FunctionItem and a writable
 * outermost package. doCommand shows a rename helper's panel in an OK/Cancel dialog and submits
 * only on OK, and getAction builds the editor's rename action for a selection.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_swing.components.FEMERenameHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.PackageItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;

public class FunctionRenameCommand extends RenameDefaultCommand {
	/**
	 * Returns an empty list for non-Function objects. If the name lookup throws, the error is
	 * rethrown as an unchecked exception.
	 */
	protected List getAllocatedNames() {
		RiskItem item = getRiskItem();
		Environment env = item.getEnvironment();
		Object o = item.getObject();
		if( !(o instanceof Function)){
			return new ArrayList();
		}
		
		Function f = (Function) o;
		String[] names = new String[0];
		try {
			// The lookup goes through the item's environment, keyed by the function's library type
			// and package full name.
			names = env.getFunction_FunctionNamesDescs(f.getFunctionLibraryType(), f.getPackageFullName(), null, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A null result from the lookup is returned as null, not as an empty list.
		return names != null ? Arrays.asList(names) : null;
	}

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		
		if (!super.canDoCommand(event, context)){
			return false;
		}
		
		RiskItem item = getRiskItem();
		if (item == null)
			return false;
		// Unlike the delete command, this loop does not stop at the first package, so pkg ends as
		// the outermost PackageItem ancestor and only that package's writability is checked.
		RiskItem lookup = item;
		PackageItem pkg = null;
		while (lookup != null) {
			if (lookup instanceof PackageItem) {
				pkg = (PackageItem) lookup;
			}
			lookup = lookup.getParent();
		}
		if (pkg != null && pkg.isWritable() == false) {
			return false;
		}
		// Only function nodes can be renamed; a package or type node is refused here even when its
		// package is writable.
		if (!(item instanceof FunctionItem))
			return false;
		return true;
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		Object riskObject = getRiskItem().getObject();
		if (riskObject == null  || ! (riskObject instanceof Function_SAS))
			return;

		FCmpRename renameUtil = new FEMERenameHelper (  ((Function_SAS)riskObject).getETSFunctionEntity(),MainView.getView().getComponent()  );
		 // Any answer other than OK leaves the function unchanged; the helper is also passed to
		 // the dialog as its last argument.
		 int ret = UserMessage.showConfirmationDialog(MainView.getView().getComponent(),renameUtil.getJPanel(),renameUtil.getTitle(),JOptionPane.OK_CANCEL_OPTION,-1,false,renameUtil);
		if (ret==JOptionPane.OK_OPTION){
			renameUtil.submit();
		}
	}

	public ActionEtsEntity getAction(Object selected) {
		ActionEtsEntity a = new ActionFactory().createRenameAction(null);
		a.setSelected(selected, false);
		return a;
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

}
