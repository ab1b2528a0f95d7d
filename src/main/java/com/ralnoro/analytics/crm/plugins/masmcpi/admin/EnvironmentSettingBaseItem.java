package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

public  class  EnvironmentSettingBaseItem {
	
	/**
	 * Numeric subclasses set min, max and cols; boolean ones set the two choices.
	 */
	public static final int NUMERIC_SETTING   = 1;
	public static final int STRING_SETTING    = 2;
	public static final int BOOLEAN_SETTING   = 3;
	public static final int LIST_SETTING   	  = 4;
	public static final int SELECTION_SETTING = 5;
	
	private int    _type;
	private int    _maxValue;
	private int    _minValue;
	/**
	 * Stays -1 until setMod is called.
	 */
	private int		 _mod = -1;
	private String _choice1;
	private String _choice2;
	private String _label;
	private String[] _listItems;
	private int    _cols;
	protected EnvironmentDataDO _env;
	/**
	 * Boolean subclasses both display and parse against these localized strings, so values
	 * round-trip only through them.
	 */
	protected String yes = SMCResources.getString("EnvironmentSettings.yes.txt");
	protected String no  = SMCResources.getString("EnvironmentSettings.no.txt");
	
	public EnvironmentSettingBaseItem(String label, int type, EnvironmentDataDO env) {
	  _env     = env;
	  _type    = type;
	  _label   = label;
	}
	
	public int getType() { return _type; }
	
	public String getLabel() { return _label; }
	
	public void setChoice1(String choice1) { _choice1 = choice1; }
	
	public void setChoice2(String choice2) { _choice2 = choice2; }
	
	public String getChoice1() { return _choice1; }
	
	public String getChoice2() { return _choice2; }
	
	public String[] getListItems() { return _listItems; }
	
	public void setListItems(String[] listItems) { _listItems = listItems; }
	
	public void setMaxValue(int maxValue) { _maxValue = maxValue; }
	
	public void setMinValue(int minValue) { _minValue = minValue; }
	
	public void setCols(int cols) { _cols = cols; }
	
	public int getMaxValue() { return _maxValue; }
	
	public int getMinValue() { return _minValue; }
	
	public int getCols() { return _cols; }
	
	public EnvironmentDataDO getEnvironment() {  return _env; }
	
	public void setEnvironment(EnvironmentDataDO env) {  _env = env; }
	
	/**
	 * Needs a non-null environment.
	 */
	public boolean getIsReadOnly() { return _env.getIsReadOnly(); }
	
	public void setMod(int mod) { _mod = mod; }
	
	public int getMod() { return _mod; }
	
	/**
	 * Actual function to be overriden by derived classes, based on certain type condition
	 */
  protected String getValue() { return ""; }
  
  /**
   * The base versions do nothing useful: getValue gives "" and setValue ignores its input.
   */
  protected void setValue(String val) {}
  
  /**
   * Defaults to false; ConSubjects overrides it to report values of zero or below.
   */
  protected boolean isZero() {
	  return false;
  }
  
  /**
   * Get the selected choice for this listCombo type
   */
  public int getListComboValue() {
	  // Always 0 in the base class.
	  return 0;
  }
  
  /**
   * Create Browse call back action so that when the browse button is clicked, a file dialog
   * is opened to browse and save the selected value into the textField.  To be overriden by
   * derived classes; the base version returns no listener.
   */
  protected ActionListener browseButtonCallback(final JTextField textField) {
	  return null;
  }
}
