/*
 * Stand-in for the platform workspace's action (com.ralnoro.workspace.WsAbstractAction), a Swing action whose
 * name (and tool tip) comes from a bundle by key; "active" actions are those the current view offers.
 */
package com.ralnoro.workspace;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class WsAbstractAction extends AbstractAction
{
    private boolean m_bActive = true;

    public WsAbstractAction() { super(); }
    public WsAbstractAction(String sName) { super(sName); }
    public WsAbstractAction(String sName, Icon icon) { super(sName, icon); }

    public WsAbstractAction(WAdminResource bundle, String sKey, boolean bEnabled)
    {
        super(text(bundle, sKey));
        putValue(Action.SHORT_DESCRIPTION, text(bundle, sKey));
        setEnabled(bEnabled);
    }

    private static String text(WAdminResource bundle, String sKey)
    {
        try
        {
            return bundle.getString(sKey);
        }
        catch (RuntimeException e)
        {
            return sKey;
        }
    }

    public boolean isActive() { return m_bActive; }
    public void setActive(boolean bActive) { m_bActive = bActive; }

    public WsAbstractAction(WAdminResource bundle, String sNameKey, String sMnemonicKey, String sToolTipKey, boolean bEnabled, String sIcon)
    {
        super(text(bundle, sNameKey));
        String mn = text(bundle, sMnemonicKey);
        if (mn.length() == 1)
            putValue(Action.MNEMONIC_KEY, new Integer(Character.toUpperCase(mn.charAt(0))));
        putValue(Action.SHORT_DESCRIPTION, text(bundle, sToolTipKey));
        if (sIcon != null)
            putValue(Action.SMALL_ICON, bundle.getImageIcon(sIcon));
        setEnabled(bEnabled);
    }

    // ---- members used by the model editor's mapping tab
    private boolean m_bHidable;
    /** Whether the action may be hidden where it does not apply. */
    public boolean isHidable() { return m_bHidable; }
    public void setHidable(boolean bHidable) { m_bHidable = bHidable; }
}
