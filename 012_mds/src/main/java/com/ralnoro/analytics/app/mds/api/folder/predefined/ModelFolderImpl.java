/*
 * Predefined folder holding models, whose available actions depend on whether the version above it
 * is frozen. isFrozen casts the remote object to a model stub and asks that stub's parent version
 * stub. updateActions applies the base restrictions, then sets the model and import actions from
 * that answer.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.folder.Model_Stub;
import com.ralnoro.analytics.modelmanager.metadata.folder.Version_Stub;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ModelFolderImpl extends AbstractPredefinedFolder implements
		ModelFolder {

	public ModelFolderImpl(Object serverObject) {
		super(serverObject);
	}

	public String getType() {
		return "Model";
	}

	public JMenu getMenu() {
		return UIFactory.createMenu("model-folder-popup");
	}

	public boolean isFrozen() {
		try {
			// Assumes the remote object is a Model_Stub whose parent is a Version_Stub; a failed
			// cast is a Throwable and lands in the second handler.
			return ((Version_Stub) ((Model_Stub) getRemoteObject()).getParent()).isFrozen();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		// On any failure the error is reported and the version is treated as not frozen, so
		// updateActions takes the unfrozen branch.
		return false;
	}
	

	/**
	 * Special case disable some commands depending on status of parent version.
	 */
	public void updateActions() {
		super.updateActions();
		isFrozen();
		if (isFrozen()) {
			setDefault.setEnabled(false);
			modelAdvView.setEnabled(false);
			regModel.setEnabled(false);
			importPMML.setEnabled(false);
		} else {
			importEM.setEnabled(true);
			importGeneral.setEnabled(true);
			importEMSPK.setEnabled(true);
			importPMML.setEnabled(true);
		}
	}

	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_models_folder.icon");
	}
	
	public String getName() { 
		return RB.getString("Project_tree_models.txt");
	}
}
