/*
 * Replaces true Swing modality with a pseudo mode. A pseudo-modal dialog is shown non-modal and
 * instead marks its owner busy through UIUtilities.setBusy while it is visible. setModal is
 * redirected to setPseudoModal, so asking for modality, whether through a constructor or
 * setModal(true), yields a non-blocking dialog that busies its owner.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.swing.JDialog;

public class JPseudoModalDialog extends JDialog {
	
	/**
	 * Starts false, matching JDialog's default non-modal state, so the change check in
	 * setPseudoModal behaves correctly from the first call.
	 */
	private boolean _pseudo_modal;
	
	public JPseudoModalDialog() {
		setPseudoModal(true);
	}
	
	public JPseudoModalDialog(Dialog owner) {
		super(owner);
		setPseudoModal(true);
	}
	
	public JPseudoModalDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		setPseudoModal(modal);
	}
	
	public JPseudoModalDialog(Dialog owner, String title) {
		super(owner, title);
		setPseudoModal(true);
	}
	
	public JPseudoModalDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		setPseudoModal(modal);
	}
	
	public JPseudoModalDialog(Dialog owner, String title, boolean modal,
	GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		setPseudoModal(modal);
	}
	
	public JPseudoModalDialog(Frame owner) {
		super(owner);
		setPseudoModal(true);
	}
	
	public JPseudoModalDialog(Frame owner, boolean modal) {
		super(owner, modal);
		setPseudoModal(modal);
	}
	
	public JPseudoModalDialog(Frame owner, String title) {
		super(owner, title);
		setPseudoModal(true);
	}
	
	public JPseudoModalDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setPseudoModal(modal);
	}
	
	public JPseudoModalDialog(Frame owner, String title, boolean modal,
	GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		setPseudoModal(modal);
	}
	
	protected void dialogInit() {
		super.dialogInit();
	}
	
	public void setVisible(boolean b) {
		// Acting only on a real visibility change means setBusy is called once per show or hide,
		// not on repeated calls with the same value.
		if (isVisible()!=b) {
			if (isPseudoModal()) UIUtilities.setBusy(getOwner(), b);
			super.setVisible(b);
		}
	}
	
	public void dispose() {
		// The busy state is cleared here only while still showing; a dialog hidden earlier through
		// setVisible(false) already cleared it.
		if (isPseudoModal() && isVisible()) UIUtilities.setBusy(getOwner(), false);
		super.dispose();
	}
	
	public void setModal(boolean b) {
		// Callers asking for real modality get pseudo modality instead, so the dialog never blocks
		// through this path.
		setPseudoModal(b);
	}
	
	public void setPseudoModal(boolean pseudo_modal) {
		if (_pseudo_modal != pseudo_modal) {
			_pseudo_modal = pseudo_modal;
			// Real modality is kept as the inverse, e.g. setPseudoModal(true) makes the underlying
			// JDialog non-modal.
			super.setModal(!pseudo_modal);
		}
	}
	
	public boolean isPseudoModal() { return (_pseudo_modal); }	
	
}
