package com.ralnoro.analytics.ph.common.exp;

/**
 * Enumeration with all known function types.
 */
public enum FunctionType
{
  // Date functions
  YEAR,
  MONTH,
  DAY,
  HOUR,
  MINUTE,
  SECOND,
  WEEKDAY,
  TODAY,
  DATETIME,
  INTCK,
  INTNX,
  INTFMT,
  MDY,
  QTR,
  YYQ,
  DATDIF,
  YRDIF,
  DHMS,
  HMS,
  TIME,
  TIMEPART,
  DATEPART,

  // Array functions
  DIM,
  HBOUND,
  LBOUND,

  // String functions
  LENGTH,
  LENGTHC,
  LENGTHN,
  LEFT,
  RIGHT,
  TRIM,
  STRIP,
  LOWCASE,
  UPCASE,
  SUBSTR,
  CAT,
  CATS,
  CATT,
  CATX,
  REPEAT,
  REVERSE,
  COMPBL,
  COMPRESS,
  FIND,
  SCAN,
  COUNT,
  INDEX,

  // Aggregate functions
  MAX,
  MIN,
  N,
  RANGE,
  
  // Math functions
  ABS,
  MODZ,
  SQRT,
  CEIL,
  FLOOR,
  INT,
  TRUNC,
  ROUND,
  EXP,
  LOG,
  LOG10,
  LOG2,

  // Statistical functions
  MEAN,
  RMS,
  GEOMEAN,
  HARMEAN,
  STD,
  STDERR,
  CV,
  VAR,
  SUM,
  CSS,
  USS,
  MISSING,
  NMISS,
  SMALLEST,
  ORDINAL,
  LARGEST,
  MEDIAN,
  RANUNI,
  UNIFORM,
  RANNOR,
  NORMAL,
  IQR,
  MAD,
  FACT,
  COMB,
  PERM,
  COALESCE,
  COALESCEC,
  CHOOSEC,
  CHOOSEN,
  SKEWNESS,
  KURTOSIS,
  COS,
  ARCOS,
  COSH,
  SIN,
  ARSIN,
  SINH,
  TAN,
  ATAN,
  ATAN2,
  TANH,

  // Bitwise operations
  BAND,
  BOR,
  BXOR,
  BNOT,
  BLSHIFT,
  BRSHIFT,
  
  // Array functions
  ARRAYADD,
  ARRAYADDALL,
  ARRAYCONTAINS,
  ARRAYREMOVE,
  ARRAYCLEAR,
  ARRAYSUBLIST,
  ARRAYISEMPTY,
  ARRAYSIZE,
  ARRAYINDEX,
  ARRAYLASTINDEX,
  ARRAYCONTAINSALL, 
  ARRAYREMOVEALL,
  ARRAYRETAINALL,
  ARRAYSORT,
  ARRAYBINARYSEARCH,
  ARRAYREVERSE,
  ARRAYEQUALS,
  ARRAYDISJOINT,
  ARRAYUNIQUE,

  // String functions
  LIKE,
  TOSTRING,
  
  // Functions involved with TimeZone
  GETCLIENTTIMEZONEID,
  GETSERVERTIMEZONEID,
  GETTIMEZONEID,
  GETDATEINTIMEZONE,
  SASDATETODATETIME,
  SASDATETIMETODATETIME,
  DATETIMETOSASDATE,
  DATETIMETOSASDATETIME,
  INTCINDEX,
  INTCYCLE,
  INTINDEX,
  INTSEA,

  // Table functions
  TABLECOLUMNDATAGET,
  TABLECOLUMNDATASET,
  TABLECOLUMNDELETE,
  TABLECOLUMNRENAME,
  TABLECOLUMNEXISTS,
  TABLECOLUMNGETTYPE,
  TABLEROWFIRST,
  TABLEROWNEXT,
  TABLEROWLAST,
  TABLEROWPREVIOUS,
  TABLEROWCOLUMNGET,
  TABLEROWCOLUMNSET,
  TABLEROWDELETE,
  TABLEROWCOUNT,
  TABLESELECT,
  TABLESELECTTOPN,
  TABLESELECTBOTTOMN,
  TABLEDELETE,
  TABLEDELETETOPN,
  TABLEDELETEBOTTOMN,
  TABLESORT,
  TABLEINNERJOIN,
  TABLENEW,
  TABLECOLUMNSADD,
  TABLEROWSADD,
  TABLEBUILD,
  TABLECREATESORTEDCOPY,
  /**
   * Entries with an argument name an earlier constant as their base type. The base must be
   * declared above, because a forward reference to a later enum constant in a constructor argument
   * does not compile.
   */
  TABLEMEAN(MEAN),
  TABLERMS(RMS),
  TABLEGEOMEAN(GEOMEAN),
  TABLEHARMEAN(HARMEAN),
  TABLEVAR(VAR),
  TABLESTD(STD),
  TABLESTDERR(STDERR),
  TABLECV(CV),
  TABLESUM(SUM),
  TABLESKEWNESS(SKEWNESS),
  TABLEKURTOSIS(KURTOSIS),
  TABLECSS(CSS),
  TABLEUSS(USS),
  TABLEMEDIAN(MEDIAN),
  TABLEMAD(MAD),
  TABLESMALLEST(SMALLEST),
  TABLELARGEST(LARGEST),
  TABLEORDINAL(ORDINAL),
  TABLEMAX(MAX),
  TABLEMIN(MIN),
  TABLEN(N),
  TABLENMISS(NMISS),
  TABLEMISSING(MISSING),
  TOFLOAT,
  TOINT,
  TOBOOLEAN,
  
  // FEDPH functions
  PRINT,
  ISPRINTLEVELENABLED,
  
  DATENEW,
  
  // Consequence-specific functions
  GETEVENTSIMULATIONDATE,
  GETEVENTIDENTITY,

  // Misc functions
  MD5,
  /**
   * Constant order fixes ordinal() and compareTo, so inserting or reordering entries changes those
   * values.
   */
  IIF;

  /**
   * Base function type for functions with several type signatures that
   * share a common base signature; null if there is none.
   */
  private FunctionType _baseType = null;
  
  /**
   * Used by entries declared without an argument, which leaves _baseType null.
   */
  FunctionType()
  {
  }

  /**
   * No base constant in this list has a base of its own, so base chains are one level deep.
   */
  FunctionType(
    FunctionType baseType)
  {
    _baseType = baseType;
  }
  
  /**
   * @return The base function type (if applicable) as described above.
   */
  public FunctionType
  getBaseType()
  {
    // Null for every constant declared without a base, so callers must handle null. For example,
    // TABLEMEAN gives MEAN and MEAN gives null.
    return _baseType;
  }
}
