package com.ralnoro.analytics.dtree.visuals.avp;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;

/**
 * The BaseDialog class provides an abstract class for all Dialogs displayed by the Application.
 * 
 * It has support around window placement, and also hooks for enabling/disabling components
 * 
 */
public abstract class BaseDialog extends JDialog
{

	public BaseDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		// Only the Frame-owned constructor sets DISPOSE_ON_CLOSE. Dialog-owned dialogs keep
		// JDialog's default close behaviour.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public BaseDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public void updateEnabledState()
	{
	}

	/**
	 * Utility method that can be used from within subclasses if desired to center the dialog on the parent
	 * component.
	 * 
	 * To trigger, simply call this method before setVisible is called on the dialog.
	 * 
	 */
	protected void center()
	{

		Rectangle rectOwner = getParent().getBounds();
		Rectangle rectDialog = getBounds();

		// With owner x=100, width=800 and dialog width=200, x = 100+400-100 = 400. The dialog must
		// already be sized, otherwise its top-left corner lands at the owner's center.
		setLocation(rectOwner.x + ((rectOwner.width) / 2) - (rectDialog.width / 2), rectOwner.y
				+ ((rectOwner.height) / 2) - (rectDialog.height / 2));

	}

	/**
	 * Disposes the dialog when it is hidden.
	 */
	@Override
	public void setVisible(boolean isVisible)
	{
		// Any hide disposes the dialog, so hiding it releases its native resources rather than
		// keeping it for reuse.
		super.setVisible(isVisible);
		if (!isVisible)
			dispose();
	}
	
}
