/*
 * Holds the source text of SAS macros, plus a few plain SAS steps, as Java string constants for
 * generated HPF controllers, and getStartMacros joins a fixed subset of them into one buffer. The
 * SAS pieces share state: the data set _project.eventrepository and the macro variables repempty,
 * exst, comb, wrkdsnam, workpath and pathsep. Order of submission matters. HPF_getworkpath and
 * HPF_newwrkds must come before HPF_odsxmlfn, which calls its own macro as soon as it is
 * submitted. DELEVENT calls chkcomb, so CHKCOMB must be submitted first. main prints the joined
 * text.
 */
package com.ralnoro.analytics.forecasting;

/**
 * This file contains strings that are SAS macros to be included in generated SAS text hpf controllers.
 */
public class MacroUtility
{
  /**
   * SAS macro invoked from SAS text controller to determine if repository data set exists and if it has data
   */
  public static final String REPCHECK = 
    "/* Checks the project event repository and sets macro variables:\n" +
    "* repempty: true if the repository does not exist or has no observations.\n" +
    "* exst: true if the repository exists and contains the event whose name is\n" +
    "* passed in. */\n" +
    "%global exst repempty;"+
    "%macro repcheck(event);\n" +
    "  %let repempty=1;\n" +
    "  %let exst=0;\n" +
    "  %if %sysfunc(exist(_project.eventrepository))\n" +
    "  %then %do;\n"+
    "  data _null_;\n"+
    "  set _project.eventrepository;\n" +
    "  if _N_ = 1\n" +
    "  then call symput(\"REPEMPTY\", \"0\");\n" +
    "  if _NAME_=\"&event\"\n" +
    "  then call symput(\"EXST\", \"1\");\n"+
    "  run;\n" +
    "  %end;\n" +
    "  %else %do;\n" +
    "    %let repempty = 1;\n" +
    "    %let exst = 0;\n" +
    "  %end;\n"+
        "%put Repcheck macro: event=&event exst=&exst repempty=&repempty;"+
    "%mend repcheck;\n";
  
  /**
   * insert the event definition if the event does not exist yet (evtexist=0) or if it is to be saved (save=1)
   */
  public static final String EVTDEF =
    "%macro evtdef(evtdef, evtexist, save);\n" +
        "%put Evtdef macro arguments: evtexst=&evtexist save=&save;"+
    "%if &evtexist=0 | &save=1\n" +
    "%then %do;\n" +
    "%unquote(&evtdef)\n" +
        "%end;\n" +
    "%else %do;\n" +
    "* eventdef omitted\n;" +
    "%end;\n" +
    "%mend evtdef;\n";


  /**
   * insert the code forming the data= portion of evtdata if data is to be output (save=1,) or if the repository 
   * exists and is not empty (repempty=0)
   */
  public static final String EVTDATA =
    "%macro evtdata(repempty, save);\n" +
        "%put Evtdata macro arguments: repempty=&repempty save=&save;"+
        "%if &repempty=0 | &save=1 %then %do;\n" +
        " eventdata \n" +
        " %if &repempty=0 %then %do;\n" +
        "   in=_project.eventrepository \n" +
        "%end;\n" +
        "%if &save=1 %then %do;\n" +
        " out=_project.eventrepository\n" +
    "%end;\n" +
    ";\n" +
    "%end;\n" +
    "%mend evtdata;\n";



/**
 * This is a plain DATA step rather than a macro definition, so it runs as soon as the text is
 * submitted. It scans sashelp.vlibnam for rows whose libname is WORK. If that path contains a
 * backslash, pathsep becomes a backslash; otherwise it becomes a forward slash. workpath receives
 * the trimmed path. Because call symput values exist only after the step's run boundary, any code
 * that uses &workpath or &pathsep must follow this step.
 */
public static final String HPF_getworkpath = 
    "/* Get the path assigned to libname WORK and store it in &workpath.*/\n" +
	" data _null_;\n" +
	"   set sashelp.vlibnam;\n" + 
	"   if libname = \"WORK\"\n" +
	"   then do;\n" +
    "      put 'Work path is: ' path;" +
	"      if index(path, \"\\\") > 0\n" +
	"      then call symput(\"pathsep\", \"\\\");\n" +
	"      else call symput(\"pathsep\", \"/\");\n" +
	"      call symput(\"workpath\", trim(path)) ;\n" +
	"      end;\n" +
	"   run;\n";

/**
 * Sets the global wrkdsnam to prefix + the current datetime printed with format 10. + a counter i,
 * trying i = 1, 2, … while i < 99. When exist() reports the name free, i is forced to 100, and the
 * following increment makes it 101, which ends the loop. For example, with prefix _D and a
 * datetime that prints as N, the first try is _DN1; if that exists, the next try is _DN2. If every
 * try up to 98 exists, wrkdsnam keeps the last candidate tried.
 */
public static final String HPF_newwrkds = 
    "/* Macro HPF_newwrkds gets a unique work data set name. */\n" +
    "%macro HPF_newwrkds(prefix);\n" +
    "  %global wrkdsnam;\n" +
    "  %let i=1;\n" +
    "  %let newname = %sysfunc(putn(%sysfunc(datetime()), 10.));\n" +
    "  %do %while(&i <  99);\n" +
    "   %let wrkdsnam = &prefix.&newname&i;\n" +
    "   %if %sysfunc(exist(&wrkdsnam))\n" +
    "   %then;\n" +
    "   %else %do;\n" +
    "     %let i = 100;\n" +
    "     %end;\n" +
    "  %let i = %eval(&i+1);\n" +
    "  %end;\n" +
    " %mend HPF_newwrkds;\n";    

/**
 * Defines HPF_odsxmlfn and then invokes it at once, so it depends on workpath and pathsep from
 * HPF_getworkpath and on HPF_newwrkds being defined already. Each call to HPF_newwrkds overwrites
 * wrkdsnam. For that reason GRAPHXML is assigned from the _G name before the _D call replaces it.
 * In &wrkdsnam..xml, the first period ends the macro reference and the second is literal, which
 * yields name.xml.
 */
public static final String HPF_odsxmlfn = 
    "/* Macro HPF_odsxmlfn assigns filerefs graphxml and dataxml assuming  */\n" +
    "/* the path has been assigned to macro variable &workpath. */\n" +
    "%macro HPF_odsxmlfn();\n" +
    "  %HPF_newwrkds(_G);\n" +
    "  filename GRAPHXML \"&workpath.&pathsep.&wrkdsnam..xml\";\n" +
    "  %HPF_newwrkds(_D);\n" +
    "  filename DATAXML \"&workpath.&pathsep.&wrkdsnam..xml\";\n" +
    "  %mend HPF_odsxmlfn; \n"+
    "/* Run HPF_odsxmlfn macro to assign filerefs. */\n" +
    "%HPF_odsxmlfn();\n";
    
  

  /**
   * macro to append a data set to _project.eventrepository, skipping events already in the repository. First
   * verifies that the data set has all the required column names. 
   */
  public static final String APPENDER = 
    "%macro appender(dsn);\n" +
    "%if %sysfunc(exist(&dsn))\n" +
    "%then %do;\n" +
    "%let dsid=%sysfunc(open(&dsn,i));\n" +
    "%if %sysfunc(varnum(&dsid,_NAME_))=0 %then %let msg=_NAME_; %else %let msg=;\n" +
    "%if %sysfunc(varnum(&dsid,_CLASS_))=0 %then %let msg=&msg _CLASS_;\n" +
    "%if %sysfunc(varnum(&dsid,_DATEINTRVL_))=0 %then %let msg=&msg _DATEINTRVL_;\n" +
    "%if %sysfunc(varnum(&dsid,_DTINTRVL_))=0 %then %let msg=&msg _DTINTRVL_;\n" +
    "%if %sysfunc(varnum(&dsid,_DUR_AFTER_))=0 %then %let msg=&msg _DUR_AFTER_;\n" +
    "%if %sysfunc(varnum(&dsid,_DUR_BEFORE_))=0 %then %let msg=&msg _DUR_BEFORE_;\n" +
    "%if %sysfunc(varnum(&dsid,_ENDDATE_))=0 %then %let msg=&msg _ENDDATE_;\n" +
    "%if %sysfunc(varnum(&dsid,_ENDDT_))=0 %then %let msg=&msg _ENDDT_;\n" +
    "%if %sysfunc(varnum(&dsid,_ENDOBS_))=0 %then %let msg=&msg _ENDOBS_;\n" +
    "%if %sysfunc(varnum(&dsid,_KEYNAME_))=0 %then %let msg=&msg _KEYNAME_;\n" +
    "%if %sysfunc(varnum(&dsid,_LABEL_))=0 %then %let msg=&msg _LABEL_;\n" +
    "%if %sysfunc(varnum(&dsid,_OBSINTRVL_))=0 %then %let msg=&msg _OBSINTRVL_;\n" +
    "%if %sysfunc(varnum(&dsid,_PERIOD_))=0 %then %let msg=&msg _PERIOD_;\n" +
    "%if %sysfunc(varnum(&dsid,_PULSE_))=0 %then %let msg=&msg _PULSE_;\n" +
    "%if %sysfunc(varnum(&dsid,_RULE_))=0 %then %let msg=&msg _RULE_;\n" +
    "%if %sysfunc(varnum(&dsid,_SHIFT_))=0 %then %let msg=&msg _SHIFT_;\n" +
    "%if %sysfunc(varnum(&dsid,_SLOPE_AFT_))=0 %then %let msg=&msg _SLOPE_AFT_;\n" +
    "%if %sysfunc(varnum(&dsid,_SLOPE_BEF_))=0 %then %let msg=&msg _SLOPE_BEF_;\n" +
    "%if %sysfunc(varnum(&dsid,_STARTDATE_))=0 %then %let msg=&msg _STARTDATE_;\n" +
    "%if %sysfunc(varnum(&dsid,_STARTDT_))=0 %then %let msg=&msg _STARTDT_;\n" +
    "%if %sysfunc(varnum(&dsid,_STARTOBS_))=0 %then %let msg=&msg _STARTOBS_;\n" +
    "%if %sysfunc(varnum(&dsid,_TCPARM_))=0 %then %let msg=&msg _TCPARM_;\n" +
    "%if %sysfunc(varnum(&dsid,_TYPE_))=0 %then %let msg=&msg _TYPE_;\n" +
    "%if %sysfunc(varnum(&dsid,_VALUE_))=0 %then %let msg=&msg _VALUE_;\n" +
    "%let x=%sysfunc(close(&dsid));\n" +
    "%if &msg=\n" +
    "%then %do;\n"+
    "%let newname = %sysfunc(putn(%sysfunc(datetime()), 10.));"+
    "%if %sysfunc(exist(_project.eventrepository)) %then %do;\n" +
    "proc sql;\n" +
    "create table _&newname as\n" +
    "select * from &dsn\n" +
    "where _NAME_ ^ in (select distinct _NAME_ from _project.Eventrepository);\n" +
    "%end;\n" +
    "%else %do;\n" +
    "data _&newname;\n" +
    "set &dsn;\n" +
    "run;\n" +
    "%end;\n" +
    "proc append base=_project.eventrepository data=_&newname force;\n" +
    "run;\n" +
    "%end;\n" +
    "%else %put ERROR: &msg;\n" +
    "%end;\n" +
    "%else %put ERROR &dsn not found;\n" +
    "%mend appender;\n" ;
  

  /**
   * macro to append a data set to _project.eventrepository2. First verifies that the
   * data set has columns named _NAME_ and _REQUIRED_. 
   */
  public static final String APPENDST = 
    "%macro appendst(dsn);\n" +
    "%if %sysfunc(exist(&dsn))\n" +
    "%then %do;\n" +
    "%let dsid=%sysfunc(open(&dsn,i));\n" +
    "%if %sysfunc(varnum(&dsid,_NAME_))=0 %then %let msg=_NAME_; %else %let msg=;\n" +
    "%if %sysfunc(varnum(&dsid,_REQUIRED_))=0 %then %let msg=&msg _REQUIRED_;\n" +
    "%let x=%sysfunc(close(&dsid));\n" +
    "%if &msg=\n" +
    "%then %do;\n"+
    "proc append base=_project.eventrepository2 data=&dsn force;\n" +
    "run;\n" +
    "%end;\n" +
    "%else %put ERROR: &msg;\n" +
    "%end;\n" +
    "%else %put ERROR &dsn not found;\n" +
    "%mend appendst;\n" ;

  /**
  * Macro that applies forecast overrides to the recovered forecast data set.
  */
  public static final String MERGOVRD =
    "******************************************************;\n" +
    "* Macro to replace predicted forecasts in recovfor=  *;\n" +
    "* dataset with overrides, if corresponding overrides *;\n" +
    "* are non-missing.                                   *;\n" +
    "******************************************************;\n" +
    "%macro mergovrd(library=, byvars=, idvar=,\n" +
    "                namevar=_name_, outovrd=outovrd, override=override,\n" +
    "                recovfor=finalfor, useindex=0, indexname=," +
    "                predict=predict, prebfovr=prebfovr," +
    "                lower=lower, lowbfovr=lowbfovr," +
    "                upper=upper, uppbfovr=uppbfovr);\n" +
    "%let outovrd = %trim(%left(%bquote(&outovrd)));\n" +
    "%local outovrdExists;\n" +
    "%let outovrdExists = 1;\n" +
    "%if %length(&outovrd)=0 or %sysfunc(exist(%bquote(&library..&outovrd)))=0 %then %let outovrdExists = 0;\n" +
    "%let recovfor = %trim(%left(%bquote(&recovfor)));\n" +
    "%if %length(&recovfor)=0 or %sysfunc(exist(%bquote(&library..&recovfor)))=0 %then %goto EXIT;\n" +
    "%if &outovrdExists %then %do;\n" +
    "  proc sort data=&library..&outovrd;\n" +
    "    by &byvars &namevar &idvar;\n" +
    "  run;\n" +
    "%end;\n" +
    "%if &useindex %then %do;\n" +
    "  %if %length(%trim(%left(&indexname))) = 0 %then %do;\n" +
    "    %put ERROR: Must specify indexname= if useindex=1 is specified.;\n" +
    "    %goto EXIT;\n" +
    "  %end;\n" +
    "%end;\n" +
    "%if &useindex = 0 %then %do;\n" +
    "  %if &outovrdExists %then %do;\n" +
    "    data &library..&recovfor;\n" +
    "      merge\n" +
    "        &library..&outovrd(in=inovr keep=&byvars &namevar &idvar &override)\n" +
    "        &library..&recovfor(in=inrec);\n" +
    "      by &byvars &namevar &idvar;\n" +
    "      drop &override;\n" +
    "      if inrec then do;" +
    "        if inovr AND not(missing(&override)) then do;\n" +
    "          &lower = &lowbfovr + (&override - &prebfovr);\n" +
    "          &upper = &uppbfovr + (&override - &prebfovr);\n" +
    "          &predict = &override;\n" +
    "        end;\n" +
    "        else do;\n" +
    "          &lower = &lowbfovr;\n" +
    "          &upper = &uppbfovr;\n" +
    "          &predict = &prebfovr;\n" +
    "        end;\n" +
    "        output;\n" +
    "      end;\n" +
    "      else put \"WARNING: Override at &idvar = \" &idvar \"is not associated with a forecastable observation. This override will be ignored.\";\n" +
    "    run;\n" +
    "  %end;\n" +
    "  %else %do;\n" +
    "    data &library..&recovfor;\n" +
    "      modify &library..&recovfor;\n" +
    "      &lower = &lowbfovr;\n" +
    "      &upper = &uppbfovr;\n" +
    "      &predict = &prebfovr;\n" +
    "    run;\n" +
    "  %end;\n" +
    "%end;\n" +
    "%else %if &outovrdExists %then %do;\n" +
    "  data &library..&recovfor;\n" +
    "    set &library..&outovrd(keep=&byvars &namevar &idvar &override rename=(&idvar=_id2update_));\n" +
    "    found = 0;\n" +
    "    _iorc_ = 0;\n" +
    "    _error_ = 0;\n" +
    "    do while (1);\n" +
    "      modify &library..&recovfor key=&indexname;\n" +
    "      if _iorc_ ne %sysrc(_SOK) then leave;\n" +
    "      if (_id2update_ = &idvar) then do;\n" +
    "        if not(missing(&override)) then do;\n" +
    "          &lower = &lowbfovr + (&override - &prebfovr);\n" +
    "          &upper = &uppbfovr + (&override - &prebfovr);\n" +
    "          &predict = &override;\n" +
    "        end;\n" +
    "        found = 1;\n" +
    "        replace;\n" +
    "        leave;\n" +
    "      end;\n" +
    "      else do;\n" +
    "        if (_id2update_ < &idvar) then leave;\n" +
    "      end;\n" +
    "    end;\n" +
    "    if found = 0 then\n" +
    "      put \"WARNING: Override at &idvar = \" _id2update_ \"is not associated with a forecastable observation. This override will be ignored.\";\n" +
    "    _error_ = 0;\n" +
    "  run;\n" +
    "%end;\n" +
    "%EXIT:\n" +
    "%str(QUIT;)\n" +
    "%mend mergovrd;\n";
  
  /**
   * Sets comb to 1 as soon as any repository row has _KEYNAME_ equal to the upper-cased event
   * name; stop ends the step at the first match. If the repository does not exist, comb stays 0.
   * The %let creates a local comb unless a global one already exists. DELEVENT therefore declares
   * comb %global before calling, so the value it tests is the one this macro sets.
   */
  public static final String CHKCOMB = 
      "/* Set &comb=1 if evt used in any combination events.*/\n" +
      "%macro chkcomb(evt);\n" +
      "%let comb=0;\n" +
      "%if %sysfunc(exist(_project.eventrepository))\n" +
      "   %then %do;\n" +
  		"   data _null_;\n" + 
  		"   set _project.eventrepository;\n" +
  		"   if _KEYNAME_=UPCASE(" + '"' + "&evt"+'"'+")\n" +
  		"   then do;\n"+
  		"          call symput(\"COMB\", \"1\");\n"+
  		"     stop;\n"+
  		"     end;\n"+
  		"   run;\n" +
  		"   %end;\n" +
      " %mend chkcomb;\n" ;
  
  /**
   * Writes one date per row into work._periods, replacing any earlier contents. With inclusive=Y,
   * the loop starts at offset 0 and keeps outputting while the aligned date is not past end,
   * capped at 999999 rows. Any other inclusive value takes the second branch. There, intck counts
   * the interval boundaries between start and end, and only offsets 1 to n-1 are output. For
   * example, if end lies three intervals after start, n is 3 and offsets 1 and 2 give two dates.
   * In the same case, the Y branch gives offsets 0 to 3, provided each aligned date lands on or
   * before end.
   */
  public static final String HPF_getperiods =

      "%macro HPF_getperiods\n"                                                                                            + 
      "    (                /*----------------------------------------------*/\n"                
      + "    interval,        /*- I - A SAS interval                         -*/\n"                + 
      "    start,           /*- I - starting date or date-time             -*/\n"                + 
      "    end,             /*- I - ending date or date-time               -*/\n"                + 
      "    alignment,       /*- I - alignment (see INTNX). Default=BEFORE. -*/\n"                + 
      "    inclusive        /*- I - Y if the start and end dates are       -*/\n"                + 
      "                     /*-     inclusive or N to if the dates         -*/\n"           
      + "                     /*-     should not include start and end.      -*/\n"            
      + "    );               /*----------------------------------------------*/\n"       
      + "\n"                                                                                               
      + "  data work._periods;  keep date;\n"                                                                         
      + "\n"                                                                                            
      + "   %if &inclusive=Y %then %do;\n"                                                      
      + "  \tdate = intnx(&interval, &start, 0, &alignment);\n"                   
      + "    do i=1 to 999999 while(date <= &end);\n"                        
      + "  \t  output;\n"                      
      + "      date = intnx(&interval, &start, i, &alignment);\n"                                 
      + "      end;\n"                                                                                    
      + "    %end;\n"                                                                                            
      + "\n"                                                                                       
      + "    %else %do;\n"                             
      + "    n = intck(&interval, &start, &end);\n"               
      + "    do i=1 to n-1;\n"                                               
      + "      date = intnx(&interval, &start, i, &alignment);\n"   
      + "  \t  output;\n"                          
      + "      end;\n"                                                        
      + "    %end;\n"                                                                                 
      + "    run;\n"                                                                                             
      + "%mend HPF_getperiods;\n";

      /**
       * The %if chooses only the DO header; both branches share the intnx/output body and its end.
       * inclusive=Y uses offsets 0 to number-1, and any other value uses 1 to number. With
       * number=3, Y yields offsets 0, 1 and 2 from start, and N yields 1, 2 and 3. Output goes to
       * work._periods, overwriting what HPF_getperiods or HPF_periodsbefore wrote.
       */
      public static final String HPF_periodsafter=

      "%macro HPF_periodsafter\n"                                                                  +
      "    (                /*----------------------------------------------*/ \n"               +
      "    interval,        /*- I - A SAS interval                         -*/\n"               +
      "    start,           /*- I - starting date or date-time             -*/\n"               +
      "    number,          /*- I - the number of periods to generate      -*/\n"               + 
      "    alignment,       /*- I - alignment (see INTNX). Default=BEFORE. -*/\n"               +
      "    inclusive        /*- I - Y if the start date is inclusive or    -*/\n"               +
      "                     /*-     N is not.                              -*/\n"               +
      "    );               /*----------------------------------------------*/ \n"              +
      "    \n"                                                                                  +
      "  data work._periods;  keep date;\n"                                                               +
      "    \n"                                                                                  +
      "    %if &inclusive=Y %then %do;\n"                                                            +
      "    do i=0 to &number-1;\n"                                                                   +
      "    %end;\n"                                                                                  +
      "    \n"                                                                                  +
      "    %else %do;\n"                                                                             +
      "    do i=1 to &number;\n"                                                                     +
      "    %end;\n"                                                                                  +
      "    \n"                                                                                  +
      "      date = intnx(&interval, &start, i, &alignment); output;\n"                                +
      "      end;\n"                                                                                   +
      "    run;\n"                                                                                     +
      "%mend HPF_periodsafter;\n";

    	 /**
    	  * Mirrors HPF_periodsafter, counting back from end. Here the test is on N, so any value
    	  * other than N gets the inclusive range. With number=3, N yields offsets -3, -2 and -1,
    	  * so end itself is left out. Y yields -2, -1 and 0, which keeps the interval aligned on
    	  * end. Both ranges produce exactly number rows in work._periods.
    	  */
    	 public static final String HPF_periodsbefore =
    		      "%macro HPF_periodsbefore \n"                                         			                   +
    		      "    (                /*----------------------------------------------*/ \n"               +
    		      "    interval,        /*- I - A SAS interval                         -*/\n"		          + 
    		      "    end,             /*- I - ending date or date-time               -*/\n"               +
    		      "    number,          /*- I - the number of periods to generate      -*/\n"               +
    		      "    alignment,       /*- I - alignment (see INTNX). Default=BEFORE. -*/\n"               +
    		      "    inclusive        /*- I - Y if the start date is inclusive or    -*/\n"              +
    		      "                     /*-     N is not.                              -*/\n"               +
    		      "    );               /*----------------------------------------------*/\n"               +
    		      "  data work._periods;  keep date;\n"                                                               +
    		      "      \n"                                                                    +
    		      "    %if &inclusive=N %then %do;\n"                                                            +
    		      "    do i = -&number to -1;\n"                                                                 +
    		      "    %end;\n"                                                                                  +
    		      "    %else %do;\n"                                                                             +
    		      "    do i = 1-&number to 0;\n"                                                                 +
    		      "    %end;\n"                                                                                  +
    		      "    \n"                                                                                  +
    		      "      date = intnx(&interval, &end, i, &alignment); output;\n"                                +
    		      "\t  end;\n"                                                                                     +
    		      "    run;\n"                                                                                     +
    		      "%mend HPF_periodsbefore;\n";	 
    	 
    	 /**
    	  * Emits the code argument only when CEXIST finds the catalog given in cat. Otherwise it
    	  * emits a SAS comment statement, so the generated program still has a valid statement in
    	  * that spot. The code is placed as macro text without being run first, so it executes
    	  * wherever the macro call sits in the program.
    	  */
    	 public static final String HPF_SubmitIfExists =
      		      "%macro HPF_SubmitIfExists(\n"                                         			                   +
      		      "\t\tcat,    /*- I - Two-level catalog name                 -*/\n"               +
      		      "\t\tcode    /*- I - SAS statements                         -*/\n"               +
      		      "\t\t);\n"              +
      		      "\t\t%if %sysfunc(CEXIST(%bquote(&cat)))>0 %then %do;\n"               +
      		      "\t\t&code\n"                                                                                     +
      		      "\t\t%end;\n"                                                                                  +
    		      "   %else %do;\n"                                                                             +
    		      "   * NOTE: Code not submitted because repository not found.\n"                                                              +
      		      "   %end;\n"                                                              +
      		      "\t\t%mend HPF_SubmitIfExists;\n";
          
    	 /**
    	  * Rewrites _project.eventrepository without the rows whose _NAME_ exactly equals the
    	  * argument; the match is case-sensitive, unlike the upper-casing in chkcomb. The deletion
    	  * is skipped when chkcomb finds the event referenced as a _KEYNAME_. The %global comb
    	  * line must come before the chkcomb call, so that chkcomb's %let and symput write the
    	  * variable tested here.
    	  */
    	 public static final String DELEVENT = 
    		      "/* Delete named event if not used in any combination events.*/\n" +
    		      "%macro delevent(event);\n"                                         			        
    		      +

    			      "%global comb;\n"                                                                                  +
    			      "%let comb=0;\n"                                                                          +
    			      "%chkcomb(&event)\n"                   
    			      +
    			       "%if &comb ^= 1\n"    
    			      +
    			       "%then %do;\n"                 
    			      +
    			       "data _project.eventrepository;\n"               
    			      +
    			       "set _project.eventrepository;\n"  
    			      +
    			       "if _NAME_ NE \"&event\";\n"   
    			      +
    			       "run;\n"    
    			      +   
    			       "%end;\n"                   
    			      +
    		      	"%mend delevent;\n"; 	    	
    	 
    	 /**
    	  * Removes every row where the upper-cased _NAME_ or _KEYNAME_ equals the argument, so
    	  * both the event and any combination rows that reference it go. The argument itself is
    	  * not upper-cased, so only an upper-case name matches. The step reads the repository
    	  * without first checking that it exists.
    	  */
    	 public static final String DELEVALL = 
    			      "/* Delete named event including references in combination events.*/\n" +
    			      "%macro delevall(name);\n"                                                                                  +
    			      "data _project.eventrepository;\n"          
    			      +
    			      "set _project.eventrepository;\n"            
    			      +
    			      "if ( upcase(_NAME_) = \"&name\") | ( upcase(_KEYNAME_) = \"&name\")\n"
    			      +
    			      "then delete;\n"                                                                          
    			      +
    			      "run;\n"  + 
    			      "%mend delevall;\n";
    	 


  /**
   * Returns a new mutable buffer holding the chosen macro texts in submission order, so callers
   * can keep appending controller code to it. CHKCOMB, DELEVENT and DELEVALL are not part of this
   * set.
   */
  public static StringBuffer getStartMacros()
  {
    // Seeding the buffer with REPCHECK places the %global exst repempty declaration ahead of
    // everything else.
    StringBuffer retval = new StringBuffer(REPCHECK);
    retval.append(EVTDEF);
    retval.append(EVTDATA);
    // The WORK path step has to come before HPF_odsxmlfn, which reads &workpath and &pathsep as
    // soon as it runs.
    retval.append(HPF_getworkpath);
    // HPF_newwrkds has to be defined before HPF_odsxmlfn, which calls it twice.
    retval.append(HPF_newwrkds);
    // Appending this text also appends the call to HPF_odsxmlfn, so the GRAPHXML and DATAXML
    // filerefs get assigned wherever this preamble is submitted.
    retval.append(HPF_odsxmlfn);
    // APPENDER copies to the repository only when every listed column exists. When the repository
    // already exists, it first filters out rows whose _NAME_ is already present.
    retval.append(APPENDER);
    retval.append(APPENDST);
    retval.append(MERGOVRD);
    // The three period macros all write work._periods, so whichever one runs last decides its
    // contents.
    retval.append(HPF_getperiods);
    retval.append(HPF_periodsbefore);
    retval.append(HPF_periodsafter);
    retval.append(HPF_SubmitIfExists);
    // The caller receives the same buffer that was filled here, not a copy.
    return retval;
    }

  public static void main(String[] args)
  {
    // Prints the full preamble text to standard output, so it can be inspected or pasted into a
    // SAS session.
    System.out.println(getStartMacros());
  }
}
