/*
 * Defines string keys for run options, in groups for system, simulation, market data, print,
 * output level, log, reporting, output, index, project and environment settings, plus four getters
 * that return option maps. The interface holds no state; the constants carry no behaviour, so
 * implementers supply only the four maps. Each key's value equals its field name, with one
 * exception noted below.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Map;

/**
 * Interface fields are implicitly public static final, and each of these is a compile-time
 * constant, so its literal is copied into code that uses it; changing a value requires recompiling
 * those users.
 */
public interface RiskOptions 
{
	
	// System options for Code Generation
	public static final String PCA = "PCA";
	  public static final String COMPRESS = "COMPRESS";

	  // Simulation Options
	  public static final String KERNEL = "KERNEL";
	  public static final String VARDEF = "VARDEF";
	  public static final String ALPHA  = "ALPHA";
	  public static final String EPSILON = "EPSILON";
	  public static final String HLWBND = "HLWBND";
	  public static final String BANDWIDTH = "BANDWIDTH";
	  public static final String NDENSITY = "NDENSITY";
	  public static final String NBOOT = "NBOOT";
	  public static final String EVTCUTOFF = "EVTCUTOFF";
	  public static final String VAROPTDROP = "VAROPTDROP";
	  public static final String BRUTEVAROPT = "BRUTEVAROPT";
	  public static final String PCTLDEF = "PCTLDEF";
	  public static final String PSDMETHOD = "PSDMETHOD";
	  public static final String CPTYPOSMATCH = "CPTYPOSMATCH";

	  // Market Data Options
	  public static final String MKTRATES = "MKTRATES";
	  public static final String MKTSTATE = "MKTSTATE";
	  public static final String CHOLESKY = "CHOLESKY";
	  public static final String FIXED = "FIXED";
	  public static final String COVARIANCE = "COVARIANCE";
	  public static final String STATES = "STATES";
	  public static final String SHOCKS = "SHOCKS";
	  public static final String MODCOV = "MODCOV";
	  public static final String SIMSTATE = "SIMSTATE";
	  public static final String OUTRE = "OUTRE";
	  public static final String INSTVALS = "INSTVALS";
	  public static final String INSTARRAYS = "INSTARRAYS";

	  // Print Options
	  public static final String VALUESTATS = "VALUESTATS";
	  /**
	   * A plain option key string, unrelated to Java's Error class.
	   */
	  public static final String ERROR = "ERROR";

	  // Printing methods
	  public static final String ALLPRICE = "ALLPRICE";
	  public static final String ALLCASHFLOW = "ALLCASHFLOW";
	  public static final String ALLSCORE = "ALLSCORE";
	  public static final String ALLMITIGATION = "ALLMITIGATION";
	  public static final String PRICESKIPS = "PRICESKIPS";

	  // Reduces levels supported in output levels
	  public static final String AGS = "AGS";
	  public static final String OPTVALUE = "OPTVALUE";
	  public static final String SIMVALUE = "SIMVALUE";
	  public static final String COMBINE = "COMBINE";
	  public static final String SENS2 = "SENS2";
	  
	  public static final String OPTSUM = "OPTSUM";
	  public static final String SIMSTAT = "SIMSTAT";
	  public static final String DETAILED  = "DETAILED";
	  public static final String RSKMWO = "RSKMWO";
	  
	  public static final String COMPVAR = "COMPVAR";
	  /**
	   * COMPVAR_NUM and COMPVAR_PCT are distinct strings from COMPVAR, so an equals match on
	   * COMPVAR does not pick them up.
	   */
	  public static final String COMPVAR_NUM = "COMPVAR_NUM";
	  public static final String COMPVAR_PCT = "COMPVAR_PCT";
	  
	  public static final String EVTSTATS = "EVTSTATS";
      public static final String SIMDENS = "SIMDENS";
      public static final String SIMRFIM = "SIMRFIM";
      public static final String SIMRFS = "SIMRFS";
      /**
       * The only key whose value differs from its field name: it holds "EXPMEAS", not
       * "SIMEXPMEAS".
       */
      public static final String SIMEXPMEAS = "EXPMEAS";

	  // Log Options
	  public static final String RUNSUMMARY = "RUNSUMMARY";
	  public static final String ARCHIVELIB = "ARCHIVELIB";
	  public static final String DETAILTIME = "DETAILTIME";
	 
	  // Reporting Options
	  public static final String FMTDATE = "FMTDATE";
	  public static final String FMTTIME = "FMTTIME";
	  public static final String FMTDATETIME = "FMTDATETIME";
	  public static final String FMTVALUE = "FMTVALUE";
	  public static final String FMTPERCENT = "FMTPERCENT";
	  public static final String FMTNUMERIC = "FMTNUMERIC";
	  public static final String FMTCFNOTE = "FMTCFNOTE";
	  public static final String CUBE = "CUBE";
	  /**
	   * A different string from CUBE, so the two are separate keys.
	   */
	  public static final String CUBE_NAME = "CUBE_NAME";
	  public static final String OUTMETALIB = "OUTMETALIB";
	  public static final String OLAPSCHEMA = "OLAPSCHEMA";
	  public static final String OUTFOLDER = "OUTFOLDER";
	  public static final String METASUFFIX = "METASUFFIX";
	  public static final String KEEPLIB = "KEEPLIB";

	  // Output Options
	  public static final String AUTOSAVE = "AUTOSAVE";
	  public static final String AUTORES = "AUTORES";
	  public static final String BACKSAVE = "BACKSAVE";
	  public static final String SEARCH = "SEARCH";
	  public static final String PRGSNOTE = "PRGSNOTE";
	  
	  // valid INDEX entry
	  public static final String OPT_RF_TRANS  = "OPT_RF_TRANS";
	  public static final String OPT_DROP_RFS  = "OPT_DROP_RFS";
	  public static final String OPT_CP_TO_OUT = "OPT_CP_TO_OUT";
	  public static final String OPT_DROP_OUT = "OPT_DROP_OUT";
	  public static final String OPT_CACHE_OUT = "OPT_CACHE_OUT";



	  public static final String TRDSUBGRPSIZE = "TRDSUBGRPSIZE";
	  public static final String FORMATS = "FORMATS";
	  public static final String OUTALL = "OUTALL";

	  // valid INDEX entry for a project table
	  // property names that can currently be updated
	  
	  public static final String OLAP_PROPERTY = "OLAP_PROPERTY";
	  public static final String AUTH_DOMAIN = "AUTH_DOMAIN";
	  public static final String CUBE_DATALIB = "CUBE_DATALIB";
	  public static final String CUBE_METAREF = "CUBE_METAREF";
	  public static final String CUBE_PATH = "CUBE_PATH";
	


	  // valid INDEX entry for an environment	  
	  public static final String ENVCOPY = "ENVCOPY";    // is n env copied (boolean)
	  public static final String MAXTHREADS = "MAXTHREADS";
	  public static final String MDDB = "MDDB";
	  public static final String OLAP_HOST = "OLAP_HOST";
	  public static final String SIMADJUST = "SIMADJUST";
	  public static final String STATS = "STATS";
	  public static final String POSNEG = "POSNEG";
	  
	  
	  	/**
	  	 * Returns the analysis options as a raw Map with no declared key or value types, so
	  	 * callers must cast entries; whether the map may be empty, null or a copy is left to the
	  	 * implementer.
	  	 */
	  	public Map getAnalysisOptions();	
		/**
		 * The output, system and optimization maps are likewise raw and untyped, and nothing here
		 * ties a given key constant to a particular map.
		 */
		public Map getOutputOptions();
		public Map getSystemOptions();
		public Map getOptimizationOptions();
  
  
}
