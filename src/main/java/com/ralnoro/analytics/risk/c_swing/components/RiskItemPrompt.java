/*
 * Contract for modal risk item prompts that report a return code; OK and YES share 0, CANCEL and
 * NO share 2, so callers compare against these constants.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Container;

public interface RiskItemPrompt {

  public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 2; //JOptionPane.CANCEL_OPTION;
	
	public static final int YES_OPTION = 0; //JOptionPane.YES_OPTION;
	public static final int NO_OPTION = 2;
	
	public void setModal(boolean b);
	public void setVisible(boolean b);
	public int getReturnCode();
	public RiskItem getRiskItem();
  public Container getWindow();
}
