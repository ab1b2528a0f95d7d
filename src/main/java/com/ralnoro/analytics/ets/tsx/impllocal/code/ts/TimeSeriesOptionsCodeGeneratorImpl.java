/*
 * Collects option values for a time-series procedure statement through setters and renders them as
 * one text fragment in getCode. Each setter only stores its argument and overwrites any earlier
 * call, so setters may be called in any order and any number of times before getCode. getCode
 * reads every field, skips those still null, and writes the set ones in a fixed order, ending with
 * a semicolon and newline. Nothing in the shown code throws CodeGeneratorException.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;

public class TimeSeriesOptionsCodeGeneratorImpl implements TimeSeriesOptionsCodeGenerator {
	/**
	 * Every field starts null, which means the option is left out of the generated text;
	 * primitives are boxed so that null can mark an unset value.
	 */
	private  CROSSPLOT crossplot = null;
	private  Integer maxerror = null;
	/**
	 * Each output option is kept as a library name and dataset name pair, and only the dataset
	 * name decides whether the option appears.
	 */
	private String DATAlibName = null;
	private  String DATAdatasetName = null;
	private String OUTlibName = null;
	private  String OUTdatasetName = null;
	private String OUTCORRlibName = null;
	private  String OUTCORRdatasetName = null;
	private String OUTCROSSCORRlibName = null;
	private  String OUTCROSSCORRdatasetName = null;
	private String OUTDECOMPlibName = null;
	private  String OUTDECOMPdatasetName = null;
	private String OUTSEASONlibName = null;
	private  String OUTSEASONdatasetName = null;
	private String OUTSPECTRAlibName = null;
	private  String OUTSPECTRAdatasetName = null;
	private String OUTSSAlibName = null;
	private  String OUTSSAdatasetName = null;
	private String OUTSUMlibName = null;
	private  String OUTSUMdatasetName = null;
	private String OUTTRENDlibName = null;
	private  String OUTTRENDdatasetName = null;
	/**
	 * Arrays are kept by reference, so changes the caller makes to the array before getCode show
	 * up in the output.
	 */
	private  PLOT[] plots = null;
	private  PRINT[] prints = null;
	private  Boolean printdetails = null;
	private  Integer seasonality = null;
	private  Boolean sortnames = null;
	private  BYVECTORPLOT[] byvectorplots = null;

	public void setDATAOption(String libName, String datasetName)
			throws CodeGeneratorException {
		DATAlibName = libName;
		DATAdatasetName = datasetName;
	}

	public void setCROSSPLOTOption(CROSSPLOT crossplot)
			throws CodeGeneratorException {
		this.crossplot = crossplot;

	}

	/**
	 * Boxed so that a value of 0 that was set still differs from unset and is written as
	 * MAXERROR=0.
	 */
	public void setMAXERROROption(int maxerror) throws CodeGeneratorException {
		this.maxerror = new Integer(maxerror);
	}

	public void setOUTOption(String libName, String datasetName) throws CodeGeneratorException {
		OUTlibName = libName;
		OUTdatasetName = datasetName;
	}

	public void setOUTCORROption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTCORRlibName = libName;
		OUTCORRdatasetName = datasetName;
	}

	public void setOUTCROSSCORROption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTCROSSCORRlibName= libName;
		OUTCROSSCORRdatasetName= datasetName;
	}

	public void setOUTDECOMPOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTDECOMPlibName = libName;
		OUTDECOMPdatasetName = datasetName;
	}

	public void setOUTSEASONOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTSEASONlibName = libName;
		OUTSEASONdatasetName = datasetName;
	}

	public void setOUTSPECTRAOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTSPECTRAlibName = libName;
		OUTSPECTRAdatasetName = datasetName;
	}

	public void setOUTSSAOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTSSAlibName = libName;
		OUTSSAdatasetName = datasetName;
	}

	public void setOUTSUMOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTSUMlibName = libName;
		OUTSUMdatasetName = datasetName;
	}

	public void setOUTTRENDOption(String libName, String datasetName)
			throws CodeGeneratorException {
		OUTTRENDlibName = libName;
		OUTTRENDdatasetName = datasetName;
	}

	public void setPLOTSOptions(PLOT[] plots) throws CodeGeneratorException {
		this.plots = plots;
	}

	public void setBYVECTORPLOTOptions(BYVECTORPLOT[] byvectorplots) throws CodeGeneratorException {
		this.byvectorplots = byvectorplots;
	}


	public void setPRINTOptions(PRINT[] prints) throws CodeGeneratorException {
		this.prints = prints;
	}

	public void setPRINTDETAILSOption(boolean printdetails)
			throws CodeGeneratorException {
		this.printdetails = new Boolean(printdetails);
	}

	public void setSEASONALITYOption(int seasonality)
			throws CodeGeneratorException {
		this.seasonality = new Integer(seasonality);
	}

	public void setSORTNAMESOption(boolean sortnames)
			throws CodeGeneratorException {
		this.sortnames = new Boolean(sortnames);
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();

		// Example: libName "work" and datasetName "sales" give "DATA=work.sales ". A null libName
		// gives "DATA=sales ", and a null dataset name drops the option even when a library name
		// was set.
		if ( DATAdatasetName != null) {
			sb.append("DATA=");
			if (DATAlibName != null) { sb.append(DATAlibName).append("."); }
			sb.append(DATAdatasetName).append(" ");
		}

		if (crossplot != null) {
			// The enum is written through its toString, so the constant's text form is what
			// follows CROSSPLOTS=.
			sb.append("CROSSPLOTS=").append(crossplot).append(" ");
		}

		if (maxerror != null) {
			sb.append("MAXERROR=").append(maxerror.intValue()).append(" ");
		}

		if ( OUTdatasetName != null ) {
			sb.append("OUT=");
			if (OUTlibName != null) { sb.append(OUTlibName).append("."); }
			sb.append(OUTdatasetName).append(" ");
		}

		if ( OUTCORRdatasetName != null ) {
			sb.append("OUTCORR=");
			if (OUTCORRlibName != null) { sb.append(OUTCORRlibName).append("."); }
			sb.append(OUTCORRdatasetName).append(" ");
		}

		if ( OUTCROSSCORRdatasetName != null ) {
			sb.append("OUTCROSSCORR=");
			if (OUTCROSSCORRlibName != null) { sb.append(OUTCROSSCORRlibName).append("."); }
			sb.append(OUTCROSSCORRdatasetName).append(" ");
		}

		if ( OUTDECOMPdatasetName != null ) {
			sb.append("OUTDECOMP=");
			if (OUTDECOMPlibName != null) { sb.append(OUTDECOMPlibName).append("."); }
			sb.append(OUTDECOMPdatasetName).append(" ");
		}

		if ( OUTSEASONdatasetName != null ) {
			sb.append("OUTSEASON=");
			if (OUTSEASONlibName != null) { sb.append(OUTSEASONlibName).append("."); }
			sb.append(OUTSEASONdatasetName).append(" ");
		}

		if ( OUTSPECTRAdatasetName != null ) {
			sb.append("OUTSPECTRA=");
			if (OUTSPECTRAlibName != null) { sb.append(OUTSPECTRAlibName).append("."); }
			sb.append(OUTSPECTRAdatasetName).append(" ");
		}

		if ( OUTSSAdatasetName != null ) {
			sb.append("OUTSSA=");
			if (OUTSSAlibName != null) { sb.append(OUTSSAlibName).append("."); }
			sb.append(OUTSSAdatasetName).append(" ");
		}

		if ( OUTSUMdatasetName != null ) {
			sb.append("OUTSUM=");
			if (OUTSUMlibName != null) { sb.append(OUTSUMlibName).append("."); }
			sb.append(OUTSUMdatasetName).append(" ");
		}

		if ( OUTTRENDdatasetName != null ) {
			sb.append("OUTTREND=");
			if (OUTTRENDlibName != null) { sb.append(OUTTRENDlibName).append("."); }
			sb.append(OUTTRENDdatasetName).append(" ");
		}

		// Each element is followed by a space inside the parentheses, so two plots A and B give
		// "PLOTS=(A B ) ". An empty array still gives "PLOTS=() ".
		if (plots != null) {
			sb.append("PLOTS=(");
			for (int i = 0; i < plots.length; i++) {
				sb.append(plots[i]).append(" ");
			}
			sb.append(") ");
		}

		if (byvectorplots != null) {
			sb.append("BYVECTORPLOT=(");
			for (int i = 0; i < byvectorplots.length; i++) {
				sb.append(byvectorplots[i]).append(" ");
			}
			sb.append(") ");
		}

		if (prints != null) {
			sb.append("PRINT=(");
			for (int i = 0; i < prints.length; i++) {
				sb.append(prints[i]).append(" ");
			}
			sb.append(") ");
		}

		// Boolean switches are bare keywords written only when true, so a false value produces the
		// same output as never calling the setter.
		if (printdetails != null && printdetails.booleanValue() == true) {
			sb.append("PRINTDETAILS ");
		}

		// Any int that was set, including 0 or a negative value, is written as given.
		if (seasonality != null) {
			sb.append("SEASONALITY=").append(seasonality.intValue())
					.append(" ");
		}

		if (sortnames != null && sortnames.booleanValue() == true) {
			sb.append("SORTNAMES ");
		}

		// Example: DATA set to work.sales, SEASONALITY 12 and SORTNAMES true yield
		// "DATA=work.sales SEASONALITY=12 SORTNAMES ; \n". With nothing set, the result is just ";
		// \n".
		sb.append("; \n");
		return sb.toString();

	}

}
