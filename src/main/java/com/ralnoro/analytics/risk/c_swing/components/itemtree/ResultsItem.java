package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class extends RiskItem. It is a folder like icon that displays results.
 */
public class ResultsItem extends RiskItem {

	/**
	 * The resource bundle.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(ResultGroupItem.class);

	/**
	 * The key prefix for program based resource bundle keys.
	 */
	public static final String RBKEY = "ResultGroupItem."; //$NON-NLS-1$
	/**
	 * The timestamp when the result is run.
	 */
	protected Date _runDateTime = null;
	/**
	 * The label as passed to setLabel, before formatting; kept so the display label can be
	 * rebuilt.
	 */
	String _originalLabel;

	String _sequenceName = null;

	String _projectName = null;
	String _displayName = null;

	/**
	 * The format specifies the label of the Result Item in the tree.
	 */
	protected static MessageFormat format = null;

	static {
		// Falls back to a built-in pattern when the bundle lacks the key.
		try {
			format = new MessageFormat(RB.getString(RBKEY + "label.results")); //$NON-NLS-1$
		} catch (MissingResourceException re) {
			format = new MessageFormat("run of {0} - {1}    {2}"); // $NON-NLS-1$
		}
	}

	/**
	 * The constructor. The method setObjectClass is called with Results.class.
	 * 
	 * @param source
	 *            The source from which this item is to be derived.
	 */
	public ResultsItem(Object source) {
		super(source, null, null);
		setObjectClass(Results.class);
	}

	/**
	 * An object is equal if the parent class considers it equal and it has the same run time.
	 * 
	 * @param o
	 *            The object to compare with this object.
	 * @return If they are equal.
	 */
	public boolean equals(Object o) {
		// The parent's test decides first; only then are the class and the run time checked.
		boolean parentEqual = super.equals(o);
		if (!parentEqual) {
			return parentEqual;
		}
		if (!(o instanceof ResultsItem)) {
			return false;
		}
		if (o == this) {
			return true;
		}
		ResultsItem ri = (ResultsItem) o;
		if (ri.getRunTime() == null ? getRunTime() != null : !ri.getRunTime().equals(getRunTime())) {
			return false;
		}
		return true;
	}

	/**
	 * Creates the data files, reports and JMP items under this item.
	 */
	public List<RiskItem> createItems() {
		// Always the same three children, in the order data files, reports, JMP.
		Environment env = getEnvironment();
		List<RiskItem> items = new ArrayList<>();
		if (env == null) {
			return items;
		}
		RiskItem datafiles = new ResultsDatafilesItem(env);
		datafiles.setParent(this);

		RiskItem reports = new ResultsReportsItem(env);
		reports.setParent(this);

		RiskItem jmpItem = new ResultsJMPItem(env);
		jmpItem.setParent(this);

		items.add(datafiles);
		items.add(reports);
		items.add(jmpItem);

		return items;
	}

	/**
	 * Sets the name label and the original label.
	 * 
	 * @param nameLabel
	 *            The name label.
	 */
	public void setNameLabel(String nameLabel) {
		super.setNameLabel(nameLabel);
		// An empty label is passed through setLabel again so the display label is still built from
		// the name and the run time.
		if (getLabel() == null || getLabel().length() == 0) {
			setLabel("");
		}
	}

	protected String getProjectName() {
		return _projectName;
	}

	protected String getSequenceName() {
		return _sequenceName;
	}

	protected void setProjectName(String projectName) {
		_projectName = projectName;
	}

	protected void setSequenceName(String sequenceName) {
		_sequenceName = sequenceName;
	}

	/**
	 * Sets the label of this item. The label is built with the format from the resource bundle (based on the
	 * locale) from the project or item name, the run datetime and the given label.
	 * <p>
	 * A missing label is replaced by an empty string. If there is no run datetime the label is empty.
	 * 
	 * @param label The label text
	 */
	public void setLabel(String label) {
		String newLabel = label;
		_originalLabel = label;
		try {

			Object[] args = new Object[3];
			// When the sequence name equals the item name, ignoring case, the item name is used;
			// otherwise the project name if set, else the item name.
			if (getSequenceName() != null && StringUtility.compareIgnoreCase(getSequenceName(), getName()) == 0) {
				args[0] = getName();
			} else {
				if (StringUtility.isNullOrEmpty(getProjectName())) {
					args[0] = getName();
				} else {
					args[0] = getProjectName();
				}
			}
			if (!StringUtility.isNullOrEmpty(label)) {
				args[2] = label;
			} else {
				args[2] = "";
			}

			Format datetimeFormat = UIUtilities.getGlobalDateTimeFormat();
			Date d = getRunTime();
			// With the default pattern, args {"P1", date, ""} give "run of P1 - date", with the
			// trailing blanks trimmed. Without a run time the label is empty.
			if (d != null) {
				args[1] = datetimeFormat.format(d);
				newLabel = format.format(args).trim();
			} else {
				newLabel = ""; //$NON-NLS-1$
			}
		} catch (Exception e) {
		}
		super.setLabel(newLabel);
	}

	public String getOriginalLabel() {
		return _originalLabel;
	}

	/**
	 * Returns the run datetime.
	 * 
	 * @return The datetime when the scenario was executed.
	 */
	public Date getRunTime() {
		return _runDateTime;
	}

	/**
	 * Sets the run datetime of this Results item.
	 * 
	 * @param runTime
	 *            The datetime when the scenario was run.
	 */
	public void setRunTime(Date runTime) {
		_runDateTime = runTime;
	}

	public String getDisplayName() {
		// Results inside a sequence show their project name.
		if (!StringUtility.isNullOrEmpty(_sequenceName) && !StringUtility.isNullOrEmpty(_projectName)) {
			return _projectName;
		}
		return super.getDisplayName();
	}

	/**
	 * Sets the sequence name, project name and run time from the index properties and then applies the
	 * original label again.
	 */
	public void setRiskItemValues(RiskObjectIdxProperties properties) {
		super.setRiskItemValues(properties);
		// The label is applied again after the sequence, project and run time are set, so the
		// formatted label uses the new values.
		String oldLabel = getOriginalLabel();
		
		setSequenceName(properties.getAdd4Column());
		setProjectName(properties.getAdd2Column());
		
		Date runDate = null;
		String runDateText = properties.getAdd1Column();
		// Add1 holds a numeric SAS datetime; null or unparsable text leaves the run time null and
		// so the label empty.
		try {
			double datenum = Double.valueOf(runDateText.trim()).doubleValue();
			runDate = SASDate.fromSASDateTime(datenum);
		} catch (Exception e) {
		}
		setRunTime(runDate);
		setLabel(oldLabel);
	}
}
