/*
 * Dialog prompt built on PromptBuilder and parented to the frame holding the given view, keeping
 * that view and its risk item.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;

import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;

public class SetupSearchPathPrompt extends PromptBuilder
{

	private View _view;

	private RiskItem _item;

	private JList _paths;

	private JTextField _path;

	private AbstractButton _remove;

	private AbstractButton _browse;

	private AbstractButton _up;

	private AbstractButton _down;

	/**
	 * The only constructor
	 */
	public SetupSearchPathPrompt(View view, RiskItem item)
	{
		// The window found for the view's component is cast to Frame, so a view hosted in a
		// non-Frame window throws ClassCastException here.
		super((Frame)getTopLevelWindow(view.getComponent()));
		_view = view;
		_item = item;
	}

	public RiskItem getRiskItem()
	{
		// Returns the constructor's item unchanged; the field is never reassigned.
		return _item;
	}

	/**
	 * Always null; the prompt works from the RiskItem given at construction.
	 */
	public RiskObject getRiskObject()
	{
		return null;
	}
}
