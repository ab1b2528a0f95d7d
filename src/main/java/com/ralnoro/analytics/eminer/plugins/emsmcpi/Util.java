/*
 * Static helpers for the plugin. safeCopy creates a new metadata object in a fresh editable object
 * store, with the same name, type and id as the given root, and loads every attribute except ID
 * into it to depth 8 through the workspace metadata factory. setupAction sets an Action's display
 * name and mnemonic key from a label string, using the swing Util helpers to strip and locate the
 * mnemonic.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.Workspace;

import java.awt.event.InputEvent;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class Util {
	
	// ensure this is set whenever you use it
	private static final char[] achar = new char[1];

	// loads all attributes except ID for the given object
	private static Root _setAttrsAndAssocs(Root root) {
		Vector attribs = new Vector();
		Map metaAttrs = null;		
		try {
			metaAttrs = root.getAttrs();
		} catch (RemoteException re) {
			Workspace.getDefaultLogger().error( re.getLocalizedMessage());
			return null;
		}

		Set attrSet = metaAttrs.keySet();
		Iterator iter = attrSet.iterator();
		while (iter.hasNext()) {
			String strNext = (String)iter.next();	
			// The ID check ignores case, so "id" and "Id" are skipped too. The id is already set
			// when the object is created.
			if(strNext.equalsIgnoreCase("ID")) {
				// skip the ID attribute
			}
			else {
				attribs.add(strNext);			
			}
		}

		// load the attributes to all depths
		try {
			// Loads the listed attributes down to a depth of 8. On failure null is returned.
			root = (Root)Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(root, attribs, null, "", 8);
		} catch (MdException e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			return null;
		} catch (RemoteException re) {
			Workspace.getDefaultLogger().error(re.getLocalizedMessage());
			return null;
		}
		
		return root;
	}
	
	
	public static Root safeCopy(Root root) throws RemoteException {

		// Every call creates a new object store.
		MdObjectStore objectStore = Workspace.getMdFactory().createObjectStore(Workspace.getMdFactory().getStore(), "EnterpriseMinerPlugin - Editable Object Store");

		// The copy keeps the original's name, metadata type and id, so the load below fills it
		// from the stored object.
		Root editableObject = (Root)Workspace.getMdFactory().createComplexMetadataObject(objectStore, null, root.getName(),  root.getCMetadataType(),  root.getId());

		editableObject = _setAttrsAndAssocs(editableObject);
		// A null from the loader becomes a RemoteException that names the object.
		if (editableObject == null) {
			throw new RemoteException("Could not load the attributes of " + root.getName());
		}
		
		return editableObject;
	}
	
	public static void setupAction(Action action, String s) {
      action.putValue(Action.NAME, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s));
      int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);
      // An index of -1 means the label has no mnemonic, so only NAME is set and any existing
      // MNEMONIC_KEY is left as it is.
      if (index > -1) {
         int mnemonic = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s);
         KeyStroke ks = KeyStroke.getKeyStroke(mnemonic, InputEvent.CTRL_DOWN_MASK);
         char c = ks.getKeyChar();
         achar[0] = c;
         s = new String(achar);
         action.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));                            
         	
      }
   }

	
}
