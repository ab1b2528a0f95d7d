/*
 * Text filter action that sets no label or icon and does nothing when performed; its type goes to
 * the base constructor and is not stored in m_type.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter.actions;

import java.awt.event.ActionEvent;

public class TextFilterToolsAction extends TextFilterAction
{

    private static final long serialVersionUID = 1L;

    protected TextFilterToolsAction(int type)
	{
		super(type);
	}

	/*
	 * @see com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterAction#setProperties()
	 */
	protected void setProperties()
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
	}

}
