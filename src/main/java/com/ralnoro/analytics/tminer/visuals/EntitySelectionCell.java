/*
 * Dialog cell whose editable launcher opens an EntitySelectionDialog; init sets both the editable
 * flag and the dialog class.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.DialogCell;

public class EntitySelectionCell extends DialogCell
{
	public EntitySelectionCell()
	{
		super();
	}

	@Override
	public void init()
	{
		super.init();
		dialogLauncher.setEditable(true);
		dialogClass = EntitySelectionDialog.class;
	}

	@Override
	public void setValue(Object a)
	{
		super.setValue(a);
	}
}
