package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * An enumerated type for definitive classifications about a report's 
 * current state of available or current data. 
 *
 */
public class ReportStatus extends EnumeratedType
{
  private static final long serialVersionUID = 16448l;
  
	/**  
	 * The report is up to date and ready for read-access.
	 */
	public static final ReportStatus READY = 
    new ReportStatus(0, "ReportStatus.Ready.txt");
  /**
   * The report is currently being updated. 
   */
  public static final ReportStatus UPDATING = 
    new ReportStatus(1, "ReportStatus.Updating.txt");
  /**
   * An error has occurred that does not allow the completion of the output.
   * It is currently outdated.
   */
  public static final ReportStatus ERROR = 
    new ReportStatus(2, "ReportStatus.Error.txt");
  /**
   * The definition of the analysis has changed, and it should be run again. 
   */
  public static final ReportStatus OUTDATED_DEF =
    new ReportStatus(3, "ReportStatus.OutdatedDef.txt");
  
  /**
   * The data has been updated in the underlying objects, and a request to 
   * run it again might potentially return different results than before. 
   */
  public static final ReportStatus OUTDATED_DATA =
    new ReportStatus(4, "ReportStatus.OutdatedData.txt");
  
	/**
	 * Constructor.
	 *
	 * @param ord the ordinal
	 * @param strRep The prefix of the string resource 
	 */
	public ReportStatus ( int ord, String strRep )
	{
		// Each constant takes a distinct ordinal, 0 through 4, and a resource key prefix; a new
		// status needs an unused ordinal.
		super(ord, strRep);
	}
	
	@Override
	protected String getStringResource ( String rbKey, Locale loc )
	{
		// Keys are looked up directly in this package's Resources bundle, with no class name
		// prefix.
		return RB.getStringResource(rbKey, loc);
	}
}
