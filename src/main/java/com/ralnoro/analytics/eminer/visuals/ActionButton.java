/*
 * Makes a margin-less button from an Action that shows the action's small icon, uses the action
 * name without its mnemonic marker as the tooltip, and follows the action's enabled state.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class ActionButton extends JButton
	{
		public ActionButton(Action a)
		{
			super(a);
			setMargin(new Insets( 0, 0, 0, 0 ));
		}

		/**
		 * Replaces the default configuration, so the action name never becomes button text and
		 * only appears as the tooltip.
		 */
		protected void configurePropertiesFromAction(Action a) {
			Icon icon = (Icon)a.getValue( Action.SMALL_ICON );
			setIcon(icon);
			String name = (String)a.getValue( Action.NAME );
			name = Util.getLabelWithoutMnemonic( name );
			setToolTipText(name);
			setEnabled(a.isEnabled());
		}
	}
