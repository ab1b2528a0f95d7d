/*
 * Named integer and string codes, held as static constants on an abstract class that declares no
 * methods, so callers read them as ArborC.NAME and never create an instance. The ARBOR_PROPERTY_
 * codes fall in three numbered runs: 2 to 70, 71 to 103 and 201 to 219. The first two runs are
 * followed by end markers. The later groups hold the values that particular properties take, and
 * most groups are headed by a comment naming the property. Because those groups reuse small
 * numbers, a code only has meaning beside the property or group it came from. For example, 4 is
 * ARBOR_PROPERTY_CRITERION, ARBOR_CRITERION_F and ARBOR_MEASUREMENTLEVEL_ASCEND.
 */
package com.ralnoro.analytics.dtree.server;

// The int values are not unique over the whole set; some values are defined more than once
// (ARBOR_PROPERTY_MAXNVARS shares its value with ARBOR_PROPERTY_FIRST_END, and so on).
public abstract class ArborC
{
   /**
    * The first property run has no gaps from 2 here to 70 at ARBOR_PROPERTY_WORTH_STEP, and
    * neither 0 nor 1 is assigned. As static final primitives these values are copied by javac into
    * each class that uses them, so a changed number reaches those classes only when they are
    * recompiled.
    */
   public static final int ARBOR_PROPERTY_BANDRATIO = 2;
   public static final int ARBOR_PROPERTY_BANDWIDTH = 3;
   public static final int ARBOR_PROPERTY_CRITERION = 4;
   public static final int ARBOR_PROPERTY_DATA = 5;
   public static final int ARBOR_PROPERTY_MEMSIZE = 6;
   public static final int ARBOR_PROPERTY_DISCRETE = 7;
   public static final int ARBOR_PROPERTY_DMDBCAT = 8;
   public static final int ARBOR_PROPERTY_EXHAUSTIVE = 9;
   public static final int ARBOR_PROPERTY_FREQ = 10;
   public static final int ARBOR_PROPERTY_GBMSHRINK = 11;
   public static final int ARBOR_PROPERTY_HIER = 12;
   public static final int ARBOR_PROPERTY_INPUT = 13;
   public static final int ARBOR_PROPERTY_INMODEL = 14;
   public static final int ARBOR_PROPERTY_KEEPDATAIN = 15;
   public static final int ARBOR_PROPERTY_LEAFSIZE = 16;
   public static final int ARBOR_PROPERTY_MEASUREMENTLEVEL = 17;
   public static final int ARBOR_PROPERTY_ASSESS_LIFTDEPTH = 18;
   public static final int ARBOR_PROPERTY_MAXATOMS = 19;
   public static final int ARBOR_PROPERTY_MAXBRANCHES = 20;
   public static final int ARBOR_PROPERTY_MAXDEPTH = 21;
   public static final int ARBOR_PROPERTY_MAXTIME = 22;
   public static final int ARBOR_PROPERTY_MAXTREES = 23;
   public static final int ARBOR_PROPERTY_MINCATSIZE = 24;
   public static final int ARBOR_PROPERTY_MISSING = 25;
   public static final int ARBOR_PROPERTY_MISSV = 26;
   public static final int ARBOR_PROPERTY_NODESIZE = 27;
   public static final int ARBOR_PROPERTY_NODEVALIDMAX = 28;
   public static final int ARBOR_PROPERTY_NODEVALIDMIN = 29;
   public static final int ARBOR_PROPERTY_MAXRULES = 30;
   public static final int ARBOR_PROPERTY_MAXSURROGATES = 31;
   public static final int ARBOR_PROPERTY_OPTMAXCORR = 32;
   public static final int ARBOR_PROPERTY_OPTMAXRULES = 33;
   public static final int ARBOR_PROPERTY_OPTWORTHRAT = 34;
   public static final int ARBOR_PROPERTY_ORDER = 35;
   public static final int ARBOR_PROPERTY_ORGCHART = 36;
   public static final int ARBOR_PROPERTY_ORGPATH = 37;
   public static final int ARBOR_PROPERTY_OUTAFDS = 38;
   public static final int ARBOR_PROPERTY_OUTLEAF = 39;
   public static final int ARBOR_PROPERTY_OUTMATRIX = 40;
   public static final int ARBOR_PROPERTY_OUTNODESTATS = 41;
   public static final int ARBOR_PROPERTY_OUTRULES = 42;
   public static final int ARBOR_PROPERTY_OUTSEQUENCE = 43;
   public static final int ARBOR_PROPERTY_OUTTIME = 44;
   public static final int ARBOR_PROPERTY_OUTMODEL = 45;
   public static final int ARBOR_PROPERTY_OUTIMPORTANCE = 46; 
   public static final int ARBOR_PROPERTY_PADJUST = 47;
   public static final int ARBOR_PROPERTY_MODELTYPE = 48;
   public static final int ARBOR_PROPERTY_PRICE = 49;
   public static final int ARBOR_PROPERTY_PRICEPOLICY = 50;
   public static final int ARBOR_PROPERTY_PRICERANGE = 51;
   public static final int ARBOR_PROPERTY_PRIORNAME = 52;
   public static final int ARBOR_PROPERTY_PRIORVALUE = 53;
   public static final int ARBOR_PROPERTY_PRUNE = 54;
   public static final int ARBOR_PROPERTY_PADJUSTVARS = 55;
   public static final int ARBOR_PROPERTY_RAMOBS = 56;
   public static final int ARBOR_PROPERTY_RIPPURE = 57;
   public static final int ARBOR_PROPERTY_RIPSUMW = 58;
   public static final int ARBOR_PROPERTY_RIPSUMWNON = 59;
   public static final int ARBOR_PROPERTY_ROC = 60;
   public static final int ARBOR_PROPERTY_SPLITSIZE = 61;
   public static final int ARBOR_PROPERTY_STEPMETHOD = 62;
   public static final int ARBOR_PROPERTY_SUBLEAVES = 63;
   public static final int ARBOR_PROPERTY_SUBTREE = 64;
   public static final int ARBOR_PROPERTY_TARGET = 65;
   public static final int ARBOR_PROPERTY_TESTFREQ = 66;
   public static final int ARBOR_PROPERTY_UADJUST = 67;
   public static final int ARBOR_PROPERTY_VALIDATA = 68;
   public static final int ARBOR_PROPERTY_WORTH = 69;
   public static final int ARBOR_PROPERTY_WORTH_STEP = 70;
   /**
    * FIRST_END is one past the last code of the first run, so the test 2 <= id && id <
    * ARBOR_PROPERTY_FIRST_END selects exactly the 69 properties above.
    */
   public static final int ARBOR_PROPERTY_FIRST_END = 71;
   /**
    * The second run has no gaps from 71 here to 103 at ARBOR_PROPERTY_IACTCLEARSEARCH, which makes
    * 33 codes.
    */
   public static final int ARBOR_PROPERTY_MAXNVARS = 71;
   public static final int ARBOR_PROPERTY_MAXGENERATIONS = 72;
   public static final int ARBOR_PROPERTY_PRICEDEFAULT = 73;
   public static final int ARBOR_PROPERTY_ALPHA = 74;
   public static final int ARBOR_PROPERTY_MINWORTH = 75;
   public static final int ARBOR_PROPERTY_STOCHASTIC = 76;
   public static final int ARBOR_PROPERTY_TRAINATONCE = 77;
   public static final int ARBOR_PROPERTY_MAXBRNHSIZE = 78;
   public static final int ARBOR_PROPERTY_LEAFFRACTION = 79;
   public static final int ARBOR_PROPERTY_NORMLEN = 80;
   public static final int ARBOR_PROPERTY_INTERVALDECIMALS = 81;
   public static final int ARBOR_PROPERTY_WOE_ADJ_IF_0 = 82;
   public static final int ARBOR_PROPERTY_GROUPINTERVAL = 83;
   public static final int ARBOR_PROPERTY_GROUPORDINAL = 84;
   public static final int ARBOR_PROPERTY_PADJUSTAFTER = 85;
   public static final int ARBOR_PROPERTY_PADJUSTBEFORE = 86;
   public static final int ARBOR_PROPERTY_PADJUSTDEPTH = 87;   
   public static final int ARBOR_PROPERTY_PADJUSTGABRIEL = 88;
   public static final int ARBOR_PROPERTY_LEAFMAXSIZE = 89;
   public static final int ARBOR_PROPERTY_LEAFMAXFRAC = 90;
   public static final int ARBOR_PROPERTY_BOOSTITERATIONS = 91;
   public static final int ARBOR_PROPERTY_FORESTNVARS = 92;
   public static final int ARBOR_PROPERTY_SEED = 93;
   public static final int ARBOR_PROPERTY_HUBER = 94;
   public static final int ARBOR_PROPERTY_REUSEVAR = 95;
   public static final int ARBOR_PROPERTY_EPSILON = 96;
   public static final int ARBOR_PROPERTY_LAMBDA = 97;
   public static final int ARBOR_PROPERTY_LINEARITERATIONS = 98;
   public static final int ARBOR_PROPERTY_LEAFSIZEDERIVED = 99;
   public static final int ARBOR_PROPERTY_NWAY = 100;
   public static final int ARBOR_PROPERTY_VERSION = 101;
   public static final int ARBOR_PROPERTY_MAXCANDIDATES = 102;
   public static final int ARBOR_PROPERTY_IACTCLEARSEARCH = 103;
   
   /**
    * This is one past 103, so ARBOR_PROPERTY_FIRST_END <= id && id < ARBOR_PROPERTY_SECOND_END
    * covers the 33 codes of the second run; the run from 201 has no such marker.
    */
   public static final int ARBOR_PROPERTY_SECOND_END = 104;

   /**
    * The third run goes from 201 to 219, but no constant has the value 214, so stepping through
    * the range meets one number with no name.
    */
   public static final int ARBOR_PROPERTY_ASSESSMEASURE = 201;
   public static final int ARBOR_PROPERTY_ASSESSPRIORS = 202;
   public static final int ARBOR_PROPERTY_ASSESSPRUNEDATA = 203;
   public static final int ARBOR_PROPERTY_ASSESSVALID = 204;
   public static final int ARBOR_PROPERTY_DECSEARCH = 205;
   public static final int ARBOR_PROPERTY_N_REDO = 206;
   public static final int ARBOR_PROPERTY_N_UNDO = 207;
   public static final int ARBOR_PROPERTY_PRIORS = 208;
   public static final int ARBOR_PROPERTY_PRIORSSEARCH = 209;
   public static final int ARBOR_PROPERTY_SPLITATDATUM = 210;
   public static final int ARBOR_PROPERTY_USEVARONCE = 211;
   public static final int ARBOR_PROPERTY_VARIABLE_ROLE = 212;
   public static final int ARBOR_PROPERTY_DECISIONTYPE = 213;
   public static final int ARBOR_PROPERTY_QUERY_VALID = 215;
   public static final int ARBOR_PROPERTY_CROSS_VALID = 216;
   public static final int ARBOR_PROPERTY_CV_NITER = 217;
   public static final int ARBOR_PROPERTY_CV_REPEAT = 218;
   public static final int ARBOR_PROPERTY_CV_SEED = 219;



   /**
    * This is the same number as ARBOR_PROPERTY_KEEPDATAIN (15), so the two cannot be told apart
    * once passed as an int, and a switch cannot give them separate cases because duplicate case
    * labels do not compile.
    */
   public static final int ARBOR_PROPERTY_DATAAREA = 15;
   /**
    * -3 is also ARBOR_SUBTREE_PRUNE, and being negative it lies outside all three property runs.
    */
   public static final int ARBOR_PROPERTY_MAX = -3;
   /**
    * -123 is also the value of ARBOR_ASSESSMEASURE_AUTOMATIC, ARBOR_DATAAREA_AUTOMATIC and
    * ARBOR_MEMSIZE_AUTOMATIC, so comparing a value against any one of them gives the same result.
    */
   public static final int ARBOR_PROPERTY_AUTOMATIC = -123;
   /**
    * 1000 and 1001 are above every other code in the class, so neither equals any property id or
    * any listed value.
    */
   public static final int ARBOR_PROPERTY_NO = 1000;
   public static final int ARBOR_PROPERTY_YES = 1001;
   
   

/* ------------ Values ------------ */
   /* Used: ARBOR_PROPERTY_ASSESSMEASURE */
   public static final int ARBOR_ASSESSMEASURE_AUTOMATIC = -123;
   /**
    * The measures count up from 1 to 5, while the AUTOMATIC choice uses the shared -123 instead of
    * a number in this run.
    */
   public static final int ARBOR_ASSESSMEASURE_ASE       = 1;
   public static final int ARBOR_ASSESSMEASURE_LIFT      = 2;
   public static final int ARBOR_ASSESSMEASURE_LIFTPROFIT= 3;
   public static final int ARBOR_ASSESSMEASURE_MISC      = 4;
   public static final int ARBOR_ASSESSMEASURE_PROFIT    = 5;



   /* Used: ARBOR_PROPERTY_ASSESSPRUNEDATA */
   public static final int ARBOR_ASSESSPRUNEDATA_TRAIN = 1;
   /**
    * TRAIN and VALID are 1 and 2, the same numbers as ARBOR_PRIOR_EQUAL and ARBOR_PRIOR_DATA, so
    * only the property being set tells them apart.
    */
   public static final int ARBOR_ASSESSPRUNEDATA_VALID = 2;

   /* Used: ARBOR_PROPERTY_CRITERION */
   public static final int ARBOR_CRITERION_CHISQ      =         1;
   /**
    * Criterion codes run with no gaps from 1 to 10, so a code outside that range matches none of
    * them.
    */
   public static final int ARBOR_CRITERION_ENTROPY    =         2;
   public static final int ARBOR_CRITERION_ENTROPY_RATIO =      3;
   public static final int ARBOR_CRITERION_F   =                4;
   public static final int ARBOR_CRITERION_GINI   =             5;
   public static final int ARBOR_CRITERION_GINI_RATIO  =        6;
   public static final int ARBOR_CRITERION_MISCLASS   =         7;
   public static final int ARBOR_CRITERION_PROB_CHISQ  =        8;
   public static final int ARBOR_CRITERION_PROB_F   =           9;
   public static final int ARBOR_CRITERION_VARIANCE  =          10;

   /* Used:  ARBOR_PROPERTY_DATAAREA */
   public static final int ARBOR_DATAAREA_AUTOMATIC = -123;
   /**
    * Apart from the shared -123, the area codes start at 2, so 1 matches no named area.
    */
   public static final int ARBOR_DATAAREA_NONE      =          2;
   public static final int ARBOR_DATAAREA_RAM       =          3;
   public static final int ARBOR_DATAAREA_DISK      =          4;

   /* Used: ARBOR_PROPERTY_DECISIONTYPE */
   public static final int ARBOR_DECISIONTYPE_LOSS       =    1;
   /**
    * The decision types run from 1 to 4 with no gaps.
    */
   public static final int ARBOR_DECISIONTYPE_NONE       =    2;
   public static final int ARBOR_DECISIONTYPE_PROFIT     =    3;
   public static final int ARBOR_DECISIONTYPE_REVENUE    =    4;
   
   /* Grouping methods */
   public static final int ARBOR_GROUPMETHOD_EQUAL      = 1;
   /**
    * The grouping methods run from 1 to 4, and no comment here ties them to a property.
    */
   public static final int ARBOR_GROUPMETHOD_MONOTONIC  = 2;
   public static final int ARBOR_GROUPMETHOD_OPTIMAL    = 3;
   public static final int ARBOR_GROUPMETHOD_QUANTILE   = 4;

   /* Used: ARBOR_PROPERTY_MEASUREMENTLEVEL */
   public static final int ARBOR_MEASUREMENTLEVEL_INTERVAL =    1;
   /**
    * The levels run with no gaps from 1 at INTERVAL to 8 at DSORDER.
    */
   public static final int ARBOR_MEASUREMENTLEVEL_NOMINAL  =    2;
   public static final int ARBOR_MEASUREMENTLEVEL_ORDINAL  =    3;
   public static final int ARBOR_MEASUREMENTLEVEL_ASCEND   =    4;
   public static final int ARBOR_MEASUREMENTLEVEL_ASCFMT   =    5;
   public static final int ARBOR_MEASUREMENTLEVEL_DESCEND  =    6;
   public static final int ARBOR_MEASUREMENTLEVEL_DESFMT   =    7;
   public static final int ARBOR_MEASUREMENTLEVEL_DSORDER  =    8;

   /* Used:  ARBOR_PROPERTY_RAMOBS */
   public static final int ARBOR_MEMSIZE_AUTOMATIC =    -123;

   /* Used: ARBOR_PROPERTY_MISSING */
   public static final int ARBOR_MISSING_SMALLRESIDUAL  =   1;
   /**
    * The missing-value choices run with no gaps from 1 at SMALLRESIDUAL to 8 at SEPARATEIFANY.
    */
   public static final int ARBOR_MISSING_BIGBRANCH  =   2;
   public static final int ARBOR_MISSING_DISTRIBUTE  =   3;
   public static final int ARBOR_MISSING_USEINSEARCH  =   4;
   public static final int ARBOR_MISSING_FIRSTBRANCH  =   5;
   public static final int ARBOR_MISSING_LASTBRANCH  =   6;
   public static final int ARBOR_MISSING_SEPARATE  =   7;
   public static final int ARBOR_MISSING_SEPARATEIFANY  =   8;

   /**
    * This stands apart at 100, above the run from 1 to 8, so a range test over 1 to 8 does not
    * include it.
    */
   public static final int ARBOR_MISSING_NOBRANCH  =   100;

   /**
    * This is negative like the -1, -2, -3 and -123 used elsewhere, but it is a different number
    * from all of them.
    */
   public static final int ARBOR_NODE_OUTPUT = -125;

   /**
    * -1 is also ARBOR_PADJUST_ALLVARS and ARBOR_SUBTREE_BEST.
    */
   public static final int ARBOR_NODESIZE_ALL =   -1;

   /* Node statistics */
   public static final int ARBOR_NODESTATS_DECISION =   1;
   /**
    * Node statistic codes run with no gaps from 1 to 22, ending at ARBOR_NODESTATS_TARGET.
    */
   public static final int ARBOR_NODESTATS_LOSS =   2;
   public static final int ARBOR_NODESTATS_LOSS_PER_DEC =   3;
   public static final int ARBOR_NODESTATS_N =   4;
   public static final int ARBOR_NODESTATS_NPRIORS =   5;
   public static final int ARBOR_NODESTATS_PREDICTION =   6;
   public static final int ARBOR_NODESTATS_PROBABILITY =   7;
   public static final int ARBOR_NODESTATS_PROFIT =   8;
   public static final int ARBOR_NODESTATS_PROFIT_PER_DEC =   9;
   public static final int ARBOR_NODESTATS_RASE =   10;
   public static final int ARBOR_NODESTATS_VCLASS =   11;
   public static final int ARBOR_NODESTATS_VLOSS_PER_DEC =   12;
   public static final int ARBOR_NODESTATS_VN =   13;
   public static final int ARBOR_NODESTATS_VNPRIORS =   14;
   public static final int ARBOR_NODESTATS_VPREDICTION =   15;
   public static final int ARBOR_NODESTATS_VPROBABILITY =   16;
   public static final int ARBOR_NODESTATS_VPROFIT_PER_DEC =   17;
   public static final int ARBOR_NODESTATS_VRASE =   18;
   public static final int ARBOR_NODESTATS_PROPORTION = 19;
   public static final int ARBOR_NODESTATS_VPROPORTION = 20;
   public static final int ARBOR_NODESTATS_TREEBOOST_GAMMA = 21;
   public static final int ARBOR_NODESTATS_TARGET = 22;
   
   
   /* Used: ARBOR_PROPERTY_PADJUST */
   public static final int ARBOR_PADJUST_ALLVARS =   -1;
   /**
    * These values are not one run: they are -1, 13, 15, 16, 18 and 19, with 14 and 17 unused. They
    * cannot be checked by a single range test or used directly as array indexes.
    */
   public static final int ARBOR_PADJUST_DEPTH =   13;
   public static final int ARBOR_PADJUST_KASSAFTER =   15;
   public static final int ARBOR_PADJUST_KASSBEFORE =   16;
   public static final int ARBOR_PADJUST_NOGABRIEL =   18;
   public static final int ARBOR_PADJUST_NONE =   19;

   /* Used: ARBOR_PROPERTY_ASSESSPRIORS, ARBOR_PROPERTY_PRIORS, ARBOR_PROPERTY_PRIORSSEARCH  */
   public static final int ARBOR_PRIOR_EQUAL =   1;
   /**
    * The three priors properties named above all take these same three codes, so one switch on 1
    * to 3 handles any of them.
    */
   public static final int ARBOR_PRIOR_DATA =   2;
   public static final int ARBOR_PRIOR_USER =   3;

   /* Used: ARBOR_PROPERTY_MODELTYPE  */
   public static final int ARBOR_PROC_CREDITGROUPING  =  7;
   /**
    * The model types are not in numeric order: TREEBOOST is 1, TREE 4, CREDITGROUPING 7 and FOREST
    * 8, and 2, 3, 5 and 6 have no name.
    */
   public static final int ARBOR_PROC_FOREST =  8;
   public static final int ARBOR_PROC_TREE          =    4;
   public static final int ARBOR_PROC_TREEBOOST     =    1;

   /* Used: ARBOR_PROPERTY_OUTRULES */
   public static final int ARBOR_RULEROLE_CANDIDATE      =   1;
   /**
    * Rule roles run with no gaps from 1 at CANDIDATE to 4 at SURROGATE.
    */
   public static final int ARBOR_RULEROLE_COMPETITOR     =   2;
   public static final int ARBOR_RULEROLE_PRIMARY        =   3;
   public static final int ARBOR_RULEROLE_SURROGATE      =   4;

   /* Used: ARBOR_PROPERTY_OUTRULES */
   public static final String RULESTAT_MISSING_VALUES_ONLY = "MISSING VALUES ONLY";
   /**
    * This is declared as double, unlike the int codes around it, so comparing an int against it
    * promotes the int and compares in floating point.
    */
   public static final double RULESTAT_MISSING_VALUES_BRANCHES_TWO = 2;
   /**
    * These are String values rather than int codes, so matching them with equals is
    * case-sensitive, and text in lower case or with padding does not match.
    */
   public static final String RULESTAT_DISTRIBUTION = "DISTRIBUTION";
   public static final String RULESTAT_DISTRIBUTE = "DISTRIBUTE";
   public static final String RELATION_ISMISSING = "ISMISSING";
   public static final String RELATION_ISNOTMISSING = "ISNOTMISSING";

   
   
   /**
    * These rule statistic codes are ints that run with no gaps from 1 to 14, apart from the String
    * constants just above them.
    */
   public static final int ARBOR_RULESTAT_AGREEMENT = 1;
   public static final int ARBOR_RULESTAT_BRANCH = 2;
   public static final int ARBOR_RULESTAT_BRANCHES = 3;
   public static final int ARBOR_RULESTAT_DECIMALS = 4;
   public static final int ARBOR_RULESTAT_INFINITE = 5;
   public static final int ARBOR_RULESTAT_INTERVAL = 6;
   public static final int ARBOR_RULESTAT_LABEL= 7;
   public static final int ARBOR_RULESTAT_MISSING = 8;
   public static final int ARBOR_RULESTAT_NEWNODE = 9;
   public static final int ARBOR_RULESTAT_NOMINAL = 10;
   public static final int ARBOR_RULESTAT_ORDER = 11;
   public static final int ARBOR_RULESTAT_ORDINAL = 12;
   public static final int ARBOR_RULESTAT_WORTH = 13;
   public static final int ARBOR_RULESTAT_VARIABLE = 14;

   /* Score options */
   public static final int ARBOR_SCORE_DECISION =   1;
   /**
    * Each option has a NO-prefixed counterpart with its own number: DECISION 1 and NODECISION 101,
    * DUMMY 25 and NODUMMY 102, LEAFID 3 and NOLEAFID 26, RESIDUAL 4 and NORESIDUAL 27. No two of
    * these share a value, so the int alone identifies either form.
    */
   public static final int ARBOR_SCORE_DUMMY =   25;
   public static final int ARBOR_SCORE_LEAFID =   3;
   public static final int ARBOR_SCORE_RESIDUAL =   4;
   public static final int ARBOR_SCORE_NODECISION =  101;
   public static final int ARBOR_SCORE_NODUMMY =  102;
   public static final int ARBOR_SCORE_NOLEAFID =   26;
   public static final int ARBOR_SCORE_NORESIDUAL =   27;

   /**
    * The roles use 201 to 204, the same numbers as ARBOR_PROPERTY_ASSESSMEASURE through
    * ARBOR_PROPERTY_ASSESSVALID, and they do not overlap the score options above.
    */
   public static final int ARBOR_SCORE_ROLE_SCORE =  201;
   public static final int ARBOR_SCORE_ROLE_TEST  =  202;
   public static final int ARBOR_SCORE_ROLE_TRAIN =  203;
   public static final int ARBOR_SCORE_ROLE_VALID =  204;
   
   /* Used:  ARBOR_PROPERTY_SUBTREE */
   public static final int ARBOR_SUBTREE_BEST     =    -1;
   /**
    * The three choices are -1, -2 and -3, so any value of zero or more given for
    * ARBOR_PROPERTY_SUBTREE differs from all of them.
    */
   public static final int ARBOR_SUBTREE_LARGEST  =    -2;
   public static final int ARBOR_SUBTREE_PRUNE    =    -3;

   /* Used: ARBOR_PROPERTY_VARIABLE_ROLE */
   public static final int ARBOR_VARIABLE_ROLE_FIRST        =    1;
   public static final int ARBOR_VARIABLE_ROLE_COST         =    1;
   public static final int ARBOR_VARIABLE_ROLE_DECISION     =    2;
   public static final int ARBOR_VARIABLE_ROLE_FREQUENCY    =    3;
   public static final int ARBOR_VARIABLE_ROLE_INPUT        =    4;
   public static final int ARBOR_VARIABLE_ROLE_TARGET       =    5;
   public static final int ARBOR_VARIABLE_ROLE_TREATMENT    =    6;
   public static final int ARBOR_VARIABLE_ROLE_DEFAULT_Y    =    7;
   public static final int ARBOR_VARIABLE_ROLE_LAST         =    7;
   /**
    * 123 lies outside the range from 1 to 7, so the FIRST to LAST loop never reaches it.
    */
   public static final int ARBOR_VARIABLE_ROLE_ANY          =   123;

   /* Variable importance columns */
   public static final int ARBOR_VARIMP_COL_NODES   =   1;
   /**
    * The column codes start at 1 with NODES and run with no gaps to 4 with VALID.
    */
   public static final int ARBOR_VARIMP_COL_SURR   =   2;
   public static final int ARBOR_VARIMP_COL_TRAIN  =   3;
   public static final int ARBOR_VARIMP_COL_VALID  =   4;

}
