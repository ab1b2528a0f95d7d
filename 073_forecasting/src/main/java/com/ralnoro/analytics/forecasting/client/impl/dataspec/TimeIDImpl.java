/*
 * Represents a data variable that serves as the time ID. It keeps the variable's interval, start
 * and end dates, seasonality and display format. Interval detection and validation go through the
 * owning DataSpecificationImpl. Each result is cached in tidInfo and then copied into the
 * interval, the dates and the seasonality. Changing the interval or seasonality clears the owner's
 * saved flag and winds a project past stage 1 back to stage 1, while a format change winds a
 * project at stage 4 or later back to stage 4. A static helper generates SAS DATA step code that
 * builds and checks a time ID from separate date and time part variables.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIDException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.TimeIntervalImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

public class TimeIDImpl extends DataVariableImpl implements TimeID, Serializable {
	private static final long serialVersionUID = 1L;

	public TimeIDImpl() {
		super();
	}

	public TimeIDImpl(DataVariable dataVariable) throws DataVariableException {
		super(dataVariable);
	}

	public TimeIDImpl(VariableMetaData variableMetaData) throws DataVariableException {
		super();
		setVariableMetaData(variableMetaData);
	}

	/**
	 * Both dates stay NaN until a detection or validation result is applied or a setter is called.
	 */
	private double startDate = Double.NaN;
	private double endDate = Double.NaN;

	private String customFormat;

	/**
	 * Holds the result of getFormat. Every setter that can change how the format resolves sets it
	 * back to null, so the next getFormat recomputes it. setFormat also reads it as the current
	 * format when no custom format is set.
	 */
	private String cachedFormat = null;

	private TimeInterval timeInterval;

	/**
	 * Starts at 1, and setSeasonality accepts only values from 1 to 10000.
	 */
	private int seasonality=1;

	@Override
	public TimeInterval getTimeInterval() {
		// The owner is attached again on each read, so a caller always gets an interval owned by
		// this time ID.
		if (timeInterval != null) {
			timeInterval.setOwner(this);
		}
		return timeInterval;
	}

	/**
	 * Builds the interval from detection data through the factory. Unlike the public setter, it
	 * does not invalidate the owner, reset the project stage or clear cachedFormat, and an equal
	 * interval keeps the existing instance.
	 */
	private void setTimeInterval(TimeIdIntervalData tidInfo) throws TimeIntervalException {
		TimeInterval timeInterval = TimeIntervalFactory.createInstance(tidInfo, this);
		if (timeInterval.equals(this.timeInterval)) {
			return;
		}
		this.timeInterval = timeInterval;
	}

	@Override
	public String getTimeIntervalName() {
		String intervalName = "";
		TimeInterval ti = null;
		ti = getTimeInterval();
		// Gives null when there is no interval, whereas getBaseIntervalName gives an empty string.
		intervalName = ti == null ? null : ti.getName();
		return intervalName;
	}

	@Override
	public String getBaseIntervalName() {
		String intervalName = "";
		TimeInterval ti = null;
		ti = getTimeInterval();
		intervalName = ti == null ? "" : ti.getBaseInterval().getName();
		return intervalName;
	}

	/**
	 * Cached information about a detected interval.
	 */
	private TimeIdIntervalData tidInfo = null;

	/**
	 * Get cached information about a detected interval.
	 *
	 * @return information about a detected interval for this variable, or
	 *         null if there is no such information cached
	 */
	public TimeIdIntervalData getTidInfo() {
		return tidInfo;
	}

	/**
	 * Set cached information about a detected interval.
	 */
	public void setTidInfo(TimeIdIntervalData tidInfo) {
		this.tidInfo = tidInfo;
	}

	/**
	 * A cached result is returned without calling the owner. Otherwise the owner, which must be a
	 * DataSpecificationImpl, detects by systemName. The result is cached only after it has been
	 * applied without error, so a failed call leaves the cache empty and the next call tries
	 * again.
	 */
	public TimeIdIntervalData detectTimeInterval() throws IntervalDetectionException{

		if (tidInfo != null)
			return tidInfo;
		tidInfo = null;
		TimeIdIntervalData detected = ((DataSpecificationImpl)owner).detectTimeInterval(this.systemName);

		try {
			setFromTidinfo(detected);
		} catch (TimeIntervalException e) {
			throw new IntervalDetectionException("", 71 ,new String[]{},e);
		}
		tidInfo = detected;
		return tidInfo;
	}

	/**
	 * Always asks the owner, whatever is cached, and replaces the cache only when applying the
	 * result succeeds. The local tidInfo shadows the field.
	 */
	public TimeIdIntervalData validateIntervalAgainstData(TimeInterval timeInterval) throws ForecastingException {
		String intervalName = timeInterval.getName();
		TimeIdIntervalData tidInfo = ((DataSpecificationImpl)owner).validateIntervalAgainstData(intervalName);
		try {
			setFromTidinfo(tidInfo);
			this.tidInfo = tidInfo;
			return tidInfo;
		} catch (TimeIntervalException e) {
			throw new IntervalDetectionException("", 71 ,new String[]{},e);
		}
	}


	/**
	 * The interval is set first, then the dates, then the seasonality. A seasonality outside 1 to
	 * 10000 throws IllegalArgumentException after the interval and dates have already changed.
	 */
	private void setFromTidinfo(TimeIdIntervalData tidInfo) throws TimeIntervalException {
		setTimeInterval(tidInfo);
		setStartDate(tidInfo.getTimeIdMinimumValue());
		setEndDate(tidInfo.getTimeIdMaximumValue());
		setSeasonality(tidInfo.getSeasonality());
	}

	@Override
	public double getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(double date) {
		this.startDate = date;
	}

	@Override
	public double getEndDate() {
		return endDate;
	}

	@Override
	public void setEndDate(double date) {
		this.endDate = date;
	}

	// **** DataVariableImpl methods ****

	@Override
	public void setVariableMetaData(VariableMetaData variableMetaData) throws DataVariableException {
		super.setVariableMetaData(variableMetaData);
		// New metadata can carry a different format, so the resolved format must be recomputed.
		cachedFormat = null;
	}


	@Override
	public void setTimeInterval(TimeInterval timeInterval) throws TimeIntervalException {
		// Both null counts as unchanged, both set compares with equals, and a change from null or
		// to null counts as changed.
		boolean changed = true;
		if (this.timeInterval == null) {
			if (timeInterval == null) {
				changed = false;
			}
		} else {
			if (timeInterval != null) {
				changed = !timeInterval.equals(this.timeInterval);
			}
		}
		if (!changed) {
			return;
		}
		this.timeInterval = timeInterval;
		if (timeInterval != null) {
			((TimeIntervalImpl)timeInterval).setOwner(this);
		}
		// An interval whose DateTime kind is unknown takes DATETIME or DATE from the cached
		// detection data. If that cannot be set, the failure is ignored and the new interval stays
		// assigned.
		if (this.timeInterval != null && this.timeInterval.getDateTime() == TimeIntervalUtility.DateTime.UNKNOWN && tidInfo != null) {
			try {
				if (tidInfo.isDateTime()) {
					this.timeInterval.setDateTime(TimeIntervalUtility.DateTime.DATETIME);
				} else {
					this.timeInterval.setDateTime(TimeIntervalUtility.DateTime.DATE);
				}
			} catch (TimeIntervalException ignored) {
			}
		}
		// Owner failures are rethrown as TimeIntervalException, but by then the new interval is
		// already stored.
		if (owner != null) {
			try {
				owner.invalidate();
			} catch (DataSpecificationException e) {
				throw new TimeIntervalException(e);
			}
		}
		try {
			updateOwner();
		} catch (DataSpecificationException e) {
			throw new TimeIntervalException(e);
		}
		cachedFormat = null;
	}

	/**
	 * Clears the owner's saved flag. A project past stage 1 goes back to stage 1 with unit updates
	 * enabled and a non-destructive diagnose; for example, stage 3 becomes stage 1, while stage 1
	 * is left alone.
	 */
	private void updateOwner() throws DataSpecificationException {
		DataSpecificationImpl owner = (DataSpecificationImpl)getOwner();
		if (owner != null) {
			owner.clearSavedFlag();
			ForecastingProjectImpl project = owner.getCurrentProject();
			if (project != null) {
				try {
					int projectStage = project.getStage();
					if (projectStage > 1) {
               boolean isUpdateUnitsEnabled = true;
               boolean destructiveDiagnose = false;
						project.setStages(new int[] {1}, isUpdateUnitsEnabled, destructiveDiagnose);
					}
				} catch (ForecastingProjectException e) {
					throw new DataSpecificationException(e);
				}
			}
		}
	}

	@Override
	public void setType(int type) throws DataVariableException {
		// The type is checked before it is passed to the superclass, so type 0 is never stored.
		// type 0 is a character variable
		if (type == 0) {
			throw new DataVariableException("TimeID can not be character variable", 141,null);
		}
		super.setType(type);
	}

	// **** TimeID methods *****

	@Override
	public String getFormat() {
		// The custom format comes first when it is non-empty. Otherwise the metadata format is
		// used if it parses as a SASDateTimeFormat, and if not, the interval's format is used when
		// an interval is set and is not none. For example, metadata "BEST12." is not a date-time
		// format, so a monthly interval's format is returned instead. When no interval applies,
		// the metadata format itself stays.
		if (cachedFormat != null) {
			return cachedFormat;
		}
		String f = getCustomFormat();
		if (f == null || f.length() <= 0) {
			VariableMetaData variableMetaData = getVariableMetaData();
			if (variableMetaData != null) {
				boolean useIntervalFormat = false;
				f = variableMetaData.getFormat();
				if (f != null && f.trim().length() > 0) {
					SASFormat fmt = SASFormat.getInstance(f);
					if (!(fmt instanceof SASDateTimeFormat)) {
						useIntervalFormat = true;
					}
				} else {
					useIntervalFormat = true;
				}
				if (useIntervalFormat) {
					TimeInterval ti = getTimeInterval();
					if (ti != null && !ti.isNone()) {
						f = ti.getIntervalFormat();
					}
				}
			}
		}
		cachedFormat = f;
		return f;
	}

	@Override
	public void setFormat(String format) throws TimeIDException {
		// The current value is the custom format, or else the resolved cached one. The new value
		// is trimmed and compared without case, so setting "date9." while "DATE9." is in effect
		// changes nothing and stores no custom format.
		boolean changed = true;
		String currentFormat = customFormat;
		if (currentFormat == null) {
			currentFormat = cachedFormat;
		}
		if (currentFormat == null) {
			if (format == null) {
				changed = false;
			}
		} else {
			if (format != null) {
				changed = !currentFormat.equalsIgnoreCase(format.trim());
			}
		}
		if (!changed) {
			return;
		}
		// The format is stored trimmed, and the cache is reset so getFormat resolves again.
		customFormat = (format == null ? null : format.trim());
		cachedFormat = null;
		if (owner != null) {
			DataSpecificationImpl ownerRmi = (DataSpecificationImpl)owner;
			ownerRmi.clearSavedFlag();
			ForecastingProjectImpl project = ownerRmi.getCurrentProject();
			if (project != null) {
				try {
					int projectStage = project.getStage();
					// Only a project at stage 4 or later is sent back to stage 4; earlier stages
					// are untouched.
					if (projectStage >= 4) {
                  boolean isUpdateUnitsEnabled = true;
                  boolean destructiveDiagnose = false;
						project.setStages(new int[] {4}, isUpdateUnitsEnabled, destructiveDiagnose);
					}
				} catch (ForecastingProjectException e) {
					throw new TimeIDException(e);
				}
			}
		}
	}

	@Override
	public int getNumOfPeriods() {
		return 0;
	}

	@Override
	public double getValueAt(int index) {
		return 0.0;
	}

	@Override
	public boolean isCustomTimeID() {
		return getVariableMetaData().getXtype().equals("computed tid");
	}

	/**
	 * Returns SAS program text and runs nothing itself. The first DATA step reads dataIn into
	 * _idtemp_, copies each non-null part variable into a helper variable, builds newVariableName
	 * and checks it. The second step writes dataOut with the format applied. All names are
	 * inserted verbatim.
	 */
	public static String timeIDfromParts(String dataIn, String dataOut, String newVariableName,
			String intervalName, String format,
			String yearVariable, String qtrVariable, String monthVariable, String weekVariable, String dayVariable,
			String hourVariable, String minuteVariable, String secondVariable) {
		// With no format given, the new variable uses date9.
		String idFormat = (format == null? "date9.": format);
		StringBuffer sb = new StringBuffer("data _idtemp_;\nlength ");
		sb.append(newVariableName);
		sb.append(" 8;\nset ");
		sb.append(dataIn);
		sb.append(";\n");
		if (yearVariable != null) {
			datePart(sb,"year",yearVariable);
		}
		if (qtrVariable != null) {
			sb.append("length _qtr_ 8;\n_qtr_ = ");
			sb.append(qtrVariable);
			sb.append(";\nif _qtr_ = . then do;\nselect( upcase(");
			sb.append(qtrVariable);
			sb.append(" ) );");
			sb.append(	"  when( 'I'   ) _qtr_ = 1;\n" +
					"  when( 'II'  ) _qtr_ = 2;  " +
					"  when( 'III' ) _qtr_ = 3;\n" +
					"  when( 'IV'  ) _qtr_ = 4;  " +
					"otherwise;");
			sb.append(	"  end;  end;" +
					"drop _qtr_;" );
		}
		if (monthVariable != null) {
			// Text months are matched on their first three letters in upper case, so "March"
			// becomes "MAR" and then 3.
			sb.append("length _month_ 8;\n_month_ = ");
			sb.append(monthVariable);
			sb.append(";\nif _month_ = . then do;\n");
			sb.append(	"  select( upcase( substr(");
			sb.append(	monthVariable);
			sb.append(", 1, 3 ) ) );\n" );
			sb.append(	"    when( 'JAN' ) _month_ = 1;\n" +
					"    when( 'FEB' ) _month_ = 2;\n");
			sb.append(	"    when( 'MAR' ) _month_ = 3;\n" +
					"    when( 'APR' ) _month_ = 4;\n");
			sb.append(	"    when( 'MAY' ) _month_ = 5;\n" +
					"    when( 'JUN' ) _month_ = 6;\n");
			sb.append(	"    when( 'JUL' ) _month_ = 7;\n" +
					"    when( 'AUG' ) _month_ = 8;\n");
			sb.append(	"    when( 'SEP' ) _month_ = 9;\n" +
					"    when( 'OCT' ) _month_ = 10;\n");
			sb.append(	"    when( 'NOV' ) _month_ = 11;\n" +
					"    when( 'DEC' ) _month_ = 12;\n" );
			sb.append(	"    otherwise;\n    end;\n   end;\ndrop _month_;\n");
		}
		if (weekVariable != null) {
			datePart(sb,"week",weekVariable);
		}
		if (dayVariable != null) {
			datePart(sb,"day",dayVariable);
		}
		if (hourVariable != null) {
			datePart(sb,"hour",hourVariable);
		}
		if (minuteVariable != null) {
			datePart(sb,"min",minuteVariable);
		}
		if (secondVariable != null) {
			datePart(sb,"sec",secondVariable);
		}
// build the date or datetime value
		if (weekVariable != null) {
			sb.append(newVariableName);
			sb.append(" = mdy( 1, 1, _year_ );" );
			sb.append(newVariableName);
			sb.append(" = intnx( 'WEEK', " );
			sb.append(newVariableName);
			sb.append(", _week_ );" );
		}
		sb.append(newVariableName);
		String moreCode = null;
		// Quarter wins over day, day over month, month over week, and year alone is the last case.
		// For example, year, month and day give mdy(_month_, _day_, _year_), and year with quarter
		// gives yyq.
		if (qtrVariable != null) moreCode = "yyq( _year_, _qtr_ );\n";
		else if (dayVariable != null) moreCode = "mdy( _month_, _day_, _year_ );\n";
		else if (monthVariable != null) moreCode = "mdy( _month_, 1, _year_ );\n";
		else if (weekVariable != null) moreCode = "intnx( 'WEEK', mdy( 1, 1, _year_ ), _week_ );\n";
		else moreCode = "mdy( 1, 1, _year_ );\n";
		sb.append(" = ");
		sb.append(moreCode);
		// An hour part turns the date into a datetime with DHMS, and a missing minute or second
		// part counts as 0.
		if (hourVariable != null) {
			sb.append(newVariableName);
			sb.append(" = DHMS( ");
			sb.append(newVariableName);
			sb.append(", ");
			if (secondVariable != null) 
				sb.append(" _hour_, _min_, _sec_ );\n");
			else if (minuteVariable != null) 
				sb.append(" _hour_, _min_, 0 );\n");
			else 
				sb.append(" _hour_, 0, 0 );\n");
		}
// build validation code
		sb.append(	"if _n_ = 1 then call symput( '_timeid_', 'OK' );\n" +
				"if nmiss(" );
		sb.append(newVariableName);
		sb.append(") then do;\n");
		sb.append(	"   call symput( '_timeid_', 'MISSING' );\n" +
				"   stop;\n" +
				"   end;\n");
		sb.append(	"if _lagid_ >= ");
		sb.append(newVariableName);
		sb.append(" then do;\n");
		sb.append(	"   call symput( '_timeid_', 'SORT' );\n" +
				"   stop;\n" +
				"   end;\n");
		sb.append(	"if _n_ > 1 then\n" +
				"  if intck( ");
		sb.append(intervalName);
		sb.append(", _lagid_, ");
		sb.append(newVariableName);
		sb.append(") ^= 1 then do;\n");
		sb.append(	"   call symput( '_timeid_', 'BADINT' );\n" +
				"   stop;\n" +
				"   end;\n");
		sb.append(	"_lagid_ = ");
		sb.append(newVariableName);
		sb.append(";\nretain _lagid_;\n");
		sb.append(	"drop _lagid_;\n" +
				"_error_ = 0;\n" +
				"run;\n" +
				"/*- copy to output data set and add format to new ID var ------*/\n" +
				"data ");
		sb.append(dataOut);
		sb.append(";\n  length ");
		sb.append(newVariableName);
		sb.append(" 8;\n  format ");
		sb.append(newVariableName);
		sb.append(" ");
		sb.append(idFormat);
		sb.append(";\n  set _idtemp_;\n" +
				"run;\n" );
		return sb.toString();
	}

	/**
	 * Emits the length, assignment and drop for a helper variable, so helpers never reach the
	 * output. For example, ("year", "yr") gives "length _year_ 8; _year_ = yr; drop _year_;".
	 */
	private static void datePart(StringBuffer sb, String partName, String partVariable) {
		sb.append("length _");
		sb.append(partName);
		sb.append("_ 8;\n_");
		sb.append(partName);
		sb.append("_ = ");
		sb.append(partVariable);
		sb.append(";\ndrop _");
		sb.append(partName);
		sb.append("_;\n");
	}

	@Override
	public int getSeasonality() {
		return seasonality;
	}

	/**
	 * An unchanged value returns before the owner is touched. The owner update runs before
	 * assignment, so if it fails the old value stays.
	 */
	public void setSeasonality(int seasonality) throws IllegalArgumentException {
		if (this.seasonality == seasonality) {
			return;
		}
		if (seasonality < 1 || seasonality > 10000) {
			throw new IllegalArgumentException();
		}
		try {
			updateOwner();
		} catch (DataSpecificationException e) {
			throw new IllegalArgumentException(e);
		}
		this.seasonality = seasonality;
	}

	@Override
	public String getCustomFormat() {
		return customFormat;
	}

	@Override
	public void setCustomFormat(String format) {
		// Unlike setFormat, this stores the value untrimmed, skips the change check and leaves the
		// owner and project stage alone.
		customFormat = format;
		cachedFormat = null;
	}

}
