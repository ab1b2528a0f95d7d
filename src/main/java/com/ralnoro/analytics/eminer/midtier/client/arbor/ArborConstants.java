/*
 * Collects the integer and string codes of the arbor client in one JAXB-annotated, serializable
 * class whose fields are all public static final constants, so callers read them as
 * ArborConstants.NAME and never need an instance. The constants up to ARBOR_PROPERTY_YES are
 * property ids and marker values. The rest, after the enumerated values comment, are option codes
 * grouped by a shared name prefix. Numbers repeat both inside a group and across groups, so an int
 * alone does not tell which constant produced it, and the caller has to know which group it means.
 * Nothing here holds state or runs logic beyond constant initialization.
 */
package com.ralnoro.analytics.eminer.midtier.client.arbor;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlAccessType.FIELD makes JAXB take its mapping from fields instead of getter and setter pairs,
 * which fits a class that declares none. The XML type name is fixed to ArborConstants instead of
 * the default derived from the Java class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArborConstants")
public class ArborConstants implements Serializable {

	/**
	 * Set to 1 by hand. No instance fields exist, so a serialized instance carries no field data,
	 * and the receiving side reads the static constants from its own copy of the class, not from
	 * the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JAXB needs a public no-argument constructor to create instances. It sets nothing because the
	 * class has no instance state.
	 */
	public ArborConstants() {
	}

	/**
	 * Property ids run without gaps from 2 for BANDRATIO up to 70 for WORTH_STEP, and no
	 * ARBOR_PROPERTY_ constant uses 0 or 1. When adding a property, pick a number no other
	 * ARBOR_PROPERTY_ constant uses, because code that compares ints cannot tell two names with
	 * one value apart.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_BANDRATIO")
	public static final int ARBOR_PROPERTY_BANDRATIO = 2;

	@XmlAttribute(name = "ARBOR_PROPERTY_BANDWIDTH")
	public static final int ARBOR_PROPERTY_BANDWIDTH = 3;

	@XmlAttribute(name = "ARBOR_PROPERTY_CRITERION")
	public static final int ARBOR_PROPERTY_CRITERION = 4;

	@XmlAttribute(name = "ARBOR_PROPERTY_DATA")
	public static final int ARBOR_PROPERTY_DATA = 5;

	@XmlAttribute(name = "ARBOR_PROPERTY_MEMSIZE")
	public static final int ARBOR_PROPERTY_MEMSIZE = 6;

	@XmlAttribute(name = "ARBOR_PROPERTY_DISCRETE")
	public static final int ARBOR_PROPERTY_DISCRETE = 7;

	@XmlAttribute(name = "ARBOR_PROPERTY_DMDBCAT")
	public static final int ARBOR_PROPERTY_DMDBCAT = 8;

	@XmlAttribute(name = "ARBOR_PROPERTY_EXHAUSTIVE")
	public static final int ARBOR_PROPERTY_EXHAUSTIVE = 9;

	@XmlAttribute(name = "ARBOR_PROPERTY_FREQ")
	public static final int ARBOR_PROPERTY_FREQ = 10;

	@XmlAttribute(name = "ARBOR_PROPERTY_GBMSHRINK")
	public static final int ARBOR_PROPERTY_GBMSHRINK = 11;

	@XmlAttribute(name = "ARBOR_PROPERTY_HIER")
	public static final int ARBOR_PROPERTY_HIER = 12;

	@XmlAttribute(name = "ARBOR_PROPERTY_INPUT")
	public static final int ARBOR_PROPERTY_INPUT = 13;

	@XmlAttribute(name = "ARBOR_PROPERTY_INMODEL")
	public static final int ARBOR_PROPERTY_INMODEL = 14;

	@XmlAttribute(name = "ARBOR_PROPERTY_KEEPDATAIN")
	public static final int ARBOR_PROPERTY_KEEPDATAIN = 15;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAFSIZE")
	public static final int ARBOR_PROPERTY_LEAFSIZE = 16;

	@XmlAttribute(name = "ARBOR_PROPERTY_MEASUREMENTLEVEL")
	public static final int ARBOR_PROPERTY_MEASUREMENTLEVEL = 17;

	@XmlAttribute(name = "ARBOR_PROPERTY_ASSESS_LIFTDEPTH")
	public static final int ARBOR_PROPERTY_ASSESS_LIFTDEPTH = 18;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXATOMS")
	public static final int ARBOR_PROPERTY_MAXATOMS = 19;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXBRANCHES")
	public static final int ARBOR_PROPERTY_MAXBRANCHES = 20;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXDEPTH")
	public static final int ARBOR_PROPERTY_MAXDEPTH = 21;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXTIME")
	public static final int ARBOR_PROPERTY_MAXTIME = 22;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXTREES")
	public static final int ARBOR_PROPERTY_MAXTREES = 23;

	@XmlAttribute(name = "ARBOR_PROPERTY_MINCATSIZE")
	public static final int ARBOR_PROPERTY_MINCATSIZE = 24;

	@XmlAttribute(name = "ARBOR_PROPERTY_MISSING")
	public static final int ARBOR_PROPERTY_MISSING = 25;

	@XmlAttribute(name = "ARBOR_PROPERTY_MISSV")
	public static final int ARBOR_PROPERTY_MISSV = 26;

	@XmlAttribute(name = "ARBOR_PROPERTY_NODESIZE")
	public static final int ARBOR_PROPERTY_NODESIZE = 27;

	@XmlAttribute(name = "ARBOR_PROPERTY_NODEVALIDMAX")
	public static final int ARBOR_PROPERTY_NODEVALIDMAX = 28;

	@XmlAttribute(name = "ARBOR_PROPERTY_NODEVALIDMIN")
	public static final int ARBOR_PROPERTY_NODEVALIDMIN = 29;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXRULES")
	public static final int ARBOR_PROPERTY_MAXRULES = 30;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXSURROGATES")
	public static final int ARBOR_PROPERTY_MAXSURROGATES = 31;

	@XmlAttribute(name = "ARBOR_PROPERTY_OPTMAXCORR")
	public static final int ARBOR_PROPERTY_OPTMAXCORR = 32;

	@XmlAttribute(name = "ARBOR_PROPERTY_OPTMAXRULES")
	public static final int ARBOR_PROPERTY_OPTMAXRULES = 33;

	@XmlAttribute(name = "ARBOR_PROPERTY_OPTWORTHRAT")
	public static final int ARBOR_PROPERTY_OPTWORTHRAT = 34;

	@XmlAttribute(name = "ARBOR_PROPERTY_ORDER")
	public static final int ARBOR_PROPERTY_ORDER = 35;

	@XmlAttribute(name = "ARBOR_PROPERTY_ORGCHART")
	public static final int ARBOR_PROPERTY_ORGCHART = 36;

	@XmlAttribute(name = "ARBOR_PROPERTY_ORGPATH")
	public static final int ARBOR_PROPERTY_ORGPATH = 37;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTAFDS")
	public static final int ARBOR_PROPERTY_OUTAFDS = 38;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTLEAF")
	public static final int ARBOR_PROPERTY_OUTLEAF = 39;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTMATRIX")
	public static final int ARBOR_PROPERTY_OUTMATRIX = 40;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTNODESTATS")
	public static final int ARBOR_PROPERTY_OUTNODESTATS = 41;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTRULES")
	public static final int ARBOR_PROPERTY_OUTRULES = 42;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTSEQUENCE")
	public static final int ARBOR_PROPERTY_OUTSEQUENCE = 43;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTTIME")
	public static final int ARBOR_PROPERTY_OUTTIME = 44;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTMODEL")
	public static final int ARBOR_PROPERTY_OUTMODEL = 45;

	@XmlAttribute(name = "ARBOR_PROPERTY_OUTIMPORTANCE")
	public static final int ARBOR_PROPERTY_OUTIMPORTANCE = 46;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUST")
	public static final int ARBOR_PROPERTY_PADJUST = 47;

	@XmlAttribute(name = "ARBOR_PROPERTY_MODELTYPE")
	public static final int ARBOR_PROPERTY_MODELTYPE = 48;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRICE")
	public static final int ARBOR_PROPERTY_PRICE = 49;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRICEPOLICY")
	public static final int ARBOR_PROPERTY_PRICEPOLICY = 50;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRICERANGE")
	public static final int ARBOR_PROPERTY_PRICERANGE = 51;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRIORNAME")
	public static final int ARBOR_PROPERTY_PRIORNAME = 52;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRIORVALUE")
	public static final int ARBOR_PROPERTY_PRIORVALUE = 53;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRUNE")
	public static final int ARBOR_PROPERTY_PRUNE = 54;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUSTVARS")
	public static final int ARBOR_PROPERTY_PADJUSTVARS = 55;

	@XmlAttribute(name = "ARBOR_PROPERTY_RAMOBS")
	public static final int ARBOR_PROPERTY_RAMOBS = 56;

	@XmlAttribute(name = "ARBOR_PROPERTY_RIPPURE")
	public static final int ARBOR_PROPERTY_RIPPURE = 57;

	@XmlAttribute(name = "ARBOR_PROPERTY_RIPSUMW")
	public static final int ARBOR_PROPERTY_RIPSUMW = 58;

	@XmlAttribute(name = "ARBOR_PROPERTY_RIPSUMWNON")
	public static final int ARBOR_PROPERTY_RIPSUMWNON = 59;

	@XmlAttribute(name = "ARBOR_PROPERTY_ROC")
	public static final int ARBOR_PROPERTY_ROC = 60;

	@XmlAttribute(name = "ARBOR_PROPERTY_SPLITSIZE")
	public static final int ARBOR_PROPERTY_SPLITSIZE = 61;

	@XmlAttribute(name = "ARBOR_PROPERTY_STEPMETHOD")
	public static final int ARBOR_PROPERTY_STEPMETHOD = 62;

	@XmlAttribute(name = "ARBOR_PROPERTY_SUBLEAVES")
	public static final int ARBOR_PROPERTY_SUBLEAVES = 63;

	@XmlAttribute(name = "ARBOR_PROPERTY_SUBTREE")
	public static final int ARBOR_PROPERTY_SUBTREE = 64;

	@XmlAttribute(name = "ARBOR_PROPERTY_TARGET")
	public static final int ARBOR_PROPERTY_TARGET = 65;

	@XmlAttribute(name = "ARBOR_PROPERTY_TESTFREQ")
	public static final int ARBOR_PROPERTY_TESTFREQ = 66;

	@XmlAttribute(name = "ARBOR_PROPERTY_UADJUST")
	public static final int ARBOR_PROPERTY_UADJUST = 67;

	@XmlAttribute(name = "ARBOR_PROPERTY_VALIDATA")
	public static final int ARBOR_PROPERTY_VALIDATA = 68;

	@XmlAttribute(name = "ARBOR_PROPERTY_WORTH")
	public static final int ARBOR_PROPERTY_WORTH = 69;

	@XmlAttribute(name = "ARBOR_PROPERTY_WORTH_STEP")
	public static final int ARBOR_PROPERTY_WORTH_STEP = 70;

	/**
	 * FIRST_END is 71, one past WORTH_STEP at 70, so the first block of ids is 2 through 70 and a
	 * test 2 <= id && id < ARBOR_PROPERTY_FIRST_END covers exactly that block.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_FIRST_END")
	public static final int ARBOR_PROPERTY_FIRST_END = 71;
	/**
	 * Equal to FIRST_END at 71. Java rejects duplicate case constants, so the two names cannot
	 * both be case labels in one switch, and a test id == ARBOR_PROPERTY_FIRST_END is also true
	 * for this property.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_MAXNVARS")
	public static final int ARBOR_PROPERTY_MAXNVARS = 71;

	/**
	 * From 72 upward the ids continue one by one without gaps, up to IACTCLEARSEARCH at 103.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_MAXGENERATIONS")
	public static final int ARBOR_PROPERTY_MAXGENERATIONS = 72;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRICEDEFAULT")
	public static final int ARBOR_PROPERTY_PRICEDEFAULT = 73;

	@XmlAttribute(name = "ARBOR_PROPERTY_ALPHA")
	public static final int ARBOR_PROPERTY_ALPHA = 74;
	@XmlAttribute(name = "ARBOR_PROPERTY_MINWORTH")
	public static final int ARBOR_PROPERTY_MINWORTH = 75;

	@XmlAttribute(name = "ARBOR_PROPERTY_STOCHASTIC")
	public static final int ARBOR_PROPERTY_STOCHASTIC = 76;

	@XmlAttribute(name = "ARBOR_PROPERTY_TRAINATONCE")
	public static final int ARBOR_PROPERTY_TRAINATONCE = 77;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXBRNHSIZE")
	public static final int ARBOR_PROPERTY_MAXBRNHSIZE = 78;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAFFRACTION")
	public static final int ARBOR_PROPERTY_LEAFFRACTION = 79;

	@XmlAttribute(name = "ARBOR_PROPERTY_NORMLEN")
	public static final int ARBOR_PROPERTY_NORMLEN = 80;

	@XmlAttribute(name = "ARBOR_PROPERTY_INTERVALDECIMALS")
	public static final int ARBOR_PROPERTY_INTERVALDECIMALS = 81;

	@XmlAttribute(name = "ARBOR_PROPERTY_WOE_ADJ_IF_0")
	public static final int ARBOR_PROPERTY_WOE_ADJ_IF_0 = 82;

	@XmlAttribute(name = "ARBOR_PROPERTY_GROUPINTERVAL")
	public static final int ARBOR_PROPERTY_GROUPINTERVAL = 83;

	@XmlAttribute(name = "ARBOR_PROPERTY_GROUPORDINAL")
	public static final int ARBOR_PROPERTY_GROUPORDINAL = 84;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUSTAFTER")
	public static final int ARBOR_PROPERTY_PADJUSTAFTER = 85;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUSTBEFORE")
	public static final int ARBOR_PROPERTY_PADJUSTBEFORE = 86;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUSTDEPTH")
	public static final int ARBOR_PROPERTY_PADJUSTDEPTH = 87;

	@XmlAttribute(name = "ARBOR_PROPERTY_PADJUSTGABRIEL")
	public static final int ARBOR_PROPERTY_PADJUSTGABRIEL = 88;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAFMAXSIZE")
	public static final int ARBOR_PROPERTY_LEAFMAXSIZE = 89;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAFMAXFRAC")
	public static final int ARBOR_PROPERTY_LEAFMAXFRAC = 90;

	@XmlAttribute(name = "ARBOR_PROPERTY_BOOSTITERATIONS")
	public static final int ARBOR_PROPERTY_BOOSTITERATIONS = 91;

	@XmlAttribute(name = "ARBOR_PROPERTY_FORESTNVARS")
	public static final int ARBOR_PROPERTY_FORESTNVARS = 92;

	@XmlAttribute(name = "ARBOR_PROPERTY_SEED")
	public static final int ARBOR_PROPERTY_SEED = 93;

	@XmlAttribute(name = "ARBOR_PROPERTY_HUBER")
	public static final int ARBOR_PROPERTY_HUBER = 94;

	@XmlAttribute(name = "ARBOR_PROPERTY_REUSEVAR")
	public static final int ARBOR_PROPERTY_REUSEVAR = 95;

	@XmlAttribute(name = "ARBOR_PROPERTY_EPSILON")
	public static final int ARBOR_PROPERTY_EPSILON = 96;

	@XmlAttribute(name = "ARBOR_PROPERTY_LAMBDA")
	public static final int ARBOR_PROPERTY_LAMBDA = 97;

	@XmlAttribute(name = "ARBOR_PROPERTY_LINEARITERATIONS")
	public static final int ARBOR_PROPERTY_LINEARITERATIONS = 98;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAFSIZEDERIVED")
	public static final int ARBOR_PROPERTY_LEAFSIZEDERIVED = 99;

	@XmlAttribute(name = "ARBOR_PROPERTY_NWAY")
	public static final int ARBOR_PROPERTY_NWAY = 100;

	@XmlAttribute(name = "ARBOR_PROPERTY_VERSION")
	public static final int ARBOR_PROPERTY_VERSION = 101;

	@XmlAttribute(name = "ARBOR_PROPERTY_MAXCANDIDATES")
	public static final int ARBOR_PROPERTY_MAXCANDIDATES = 102;

	@XmlAttribute(name = "ARBOR_PROPERTY_IACTCLEARSEARCH")
	public static final int ARBOR_PROPERTY_IACTCLEARSEARCH = 103;

	/**
	 * SECOND_END is 104, one past IACTCLEARSEARCH at 103. The second block therefore runs from
	 * MAXNVARS at 71 through 103, just below this value.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_SECOND_END")
	public static final int ARBOR_PROPERTY_SECOND_END = 104;

	/**
	 * A separate range starts at 201 and runs through DECISIONTYPE at 213, well clear of the 2 to
	 * 104 blocks. For these ids, a check id > ARBOR_PROPERTY_SECOND_END separates the two ranges,
	 * but the marker values declared after CV_SEED fall outside both ranges.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_ASSESSMEASURE")
	public static final int ARBOR_PROPERTY_ASSESSMEASURE = 201;

	@XmlAttribute(name = "ARBOR_PROPERTY_ASSESSPRIORS")
	public static final int ARBOR_PROPERTY_ASSESSPRIORS = 202;

	@XmlAttribute(name = "ARBOR_PROPERTY_ASSESSPRUNEDATA")
	public static final int ARBOR_PROPERTY_ASSESSPRUNEDATA = 203;

	@XmlAttribute(name = "ARBOR_PROPERTY_ASSESSVALID")
	public static final int ARBOR_PROPERTY_ASSESSVALID = 204;

	@XmlAttribute(name = "ARBOR_PROPERTY_DECSEARCH")
	public static final int ARBOR_PROPERTY_DECSEARCH = 205;

	@XmlAttribute(name = "ARBOR_PROPERTY_N_REDO")
	public static final int ARBOR_PROPERTY_N_REDO = 206;

	@XmlAttribute(name = "ARBOR_PROPERTY_N_UNDO")
	public static final int ARBOR_PROPERTY_N_UNDO = 207;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRIORS")
	public static final int ARBOR_PROPERTY_PRIORS = 208;

	@XmlAttribute(name = "ARBOR_PROPERTY_PRIORSSEARCH")
	public static final int ARBOR_PROPERTY_PRIORSSEARCH = 209;

	@XmlAttribute(name = "ARBOR_PROPERTY_SPLITATDATUM")
	public static final int ARBOR_PROPERTY_SPLITATDATUM = 210;

	@XmlAttribute(name = "ARBOR_PROPERTY_USEVARONCE")
	public static final int ARBOR_PROPERTY_USEVARONCE = 211;

	@XmlAttribute(name = "ARBOR_PROPERTY_VARIABLE_ROLE")
	public static final int ARBOR_PROPERTY_VARIABLE_ROLE = 212;

	@XmlAttribute(name = "ARBOR_PROPERTY_DECISIONTYPE")
	public static final int ARBOR_PROPERTY_DECISIONTYPE = 213;

	/**
	 * LEAVES and LEAVES_BEST are declared before the 215 to 219 group but take 220 and 221, so
	 * source order does not match numeric order here. No constant in this class uses 214.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_LEAVES")
	public static final int ARBOR_PROPERTY_LEAVES = 220;

	@XmlAttribute(name = "ARBOR_PROPERTY_LEAVES_BEST")
	public static final int ARBOR_PROPERTY_LEAVES_BEST = 221;

	/**
	 * QUERY_VALID through CV_SEED fill 215 to 219 in order. They come after LEAVES_BEST in the
	 * source but sit below it numerically.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_QUERY_VALID")
	public static final int ARBOR_PROPERTY_QUERY_VALID = 215;

	@XmlAttribute(name = "ARBOR_PROPERTY_CROSS_VALID")
	public static final int ARBOR_PROPERTY_CROSS_VALID = 216;

	@XmlAttribute(name = "ARBOR_PROPERTY_CV_NITER")
	public static final int ARBOR_PROPERTY_CV_NITER = 217;

	@XmlAttribute(name = "ARBOR_PROPERTY_CV_REPEAT")
	public static final int ARBOR_PROPERTY_CV_REPEAT = 218;

	@XmlAttribute(name = "ARBOR_PROPERTY_CV_SEED")
	public static final int ARBOR_PROPERTY_CV_SEED = 219;

	/**
	 * DATAAREA has 15, the same number as KEEPDATAIN in the first block. A comparison with 15
	 * matches both names, and a switch can list only one of them.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_DATAAREA")
	public static final int ARBOR_PROPERTY_DATAAREA = 15;

	/**
	 * MAX is -3, equal to ARBOR_SUBTREE_PRUNE further down. The numbered property ids above are
	 * all positive, so a negative value like this cannot collide with any of them.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_MAX")
	public static final int ARBOR_PROPERTY_MAX = -3;

	/**
	 * -123 recurs as the AUTOMATIC code of the ASSESSMEASURE, DATAAREA and MEMSIZE groups below,
	 * so all four AUTOMATIC names compare equal to each other.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_AUTOMATIC")
	public static final int ARBOR_PROPERTY_AUTOMATIC = -123;

	/**
	 * NO and YES sit at 1000 and 1001, above every other integer constant in this class, whose
	 * largest is 221. Neither value can collide with a property id or an enumerated code.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_NO")
	public static final int ARBOR_PROPERTY_NO = 1000;

	/**
	 * YES is exactly NO + 1. So ARBOR_PROPERTY_NO + (b ? 1 : 0) gives 1001 when b is true and 1000
	 * when it is false.
	 */
	@XmlAttribute(name = "ARBOR_PROPERTY_YES")
	public static final int ARBOR_PROPERTY_YES = 1001;

	// enumerated values

	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_AUTOMATIC")
	public static final int ARBOR_ASSESSMEASURE_AUTOMATIC = -123;

	/**
	 * ASSESSMEASURE codes run 1 to 5, after the shared -123 AUTOMATIC. The same small numbers
	 * reappear in many groups below; for example, 1 is also ARBOR_CRITERION_CHISQ and
	 * ARBOR_PRIOR_EQUAL. A bare value therefore carries meaning only together with the group the
	 * caller has in mind.
	 */
	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_ASE")
	public static final int ARBOR_ASSESSMEASURE_ASE = 1;

	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_LIFT")
	public static final int ARBOR_ASSESSMEASURE_LIFT = 2;

	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_LIFTPROFIT")
	public static final int ARBOR_ASSESSMEASURE_LIFTPROFIT = 3;

	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_MISC")
	public static final int ARBOR_ASSESSMEASURE_MISC = 4;

	@XmlAttribute(name = "ARBOR_ASSESSMEASURE_PROFIT")
	public static final int ARBOR_ASSESSMEASURE_PROFIT = 5;

	/**
	 * Only two codes, 1 and 2, and this group has no AUTOMATIC entry.
	 */
	@XmlAttribute(name = "ARBOR_ASSESSPRUNEDATA_TRAIN")
	public static final int ARBOR_ASSESSPRUNEDATA_TRAIN = 1;

	@XmlAttribute(name = "ARBOR_ASSESSPRUNEDATA_VALID")
	public static final int ARBOR_ASSESSPRUNEDATA_VALID = 2;

	/**
	 * CRITERION codes fill 1 through 10 without gaps, so a range test 1 <= c && c <= 10 accepts
	 * exactly the ten names declared here.
	 */
	@XmlAttribute(name = "ARBOR_CRITERION_CHISQ")
	public static final int ARBOR_CRITERION_CHISQ = 1;

	@XmlAttribute(name = "ARBOR_CRITERION_ENTROPY")
	public static final int ARBOR_CRITERION_ENTROPY = 2;

	@XmlAttribute(name = "ARBOR_CRITERION_ENTROPY_RATIO")
	public static final int ARBOR_CRITERION_ENTROPY_RATIO = 3;

	@XmlAttribute(name = "ARBOR_CRITERION_F")
	public static final int ARBOR_CRITERION_F = 4;

	@XmlAttribute(name = "ARBOR_CRITERION_GINI")
	public static final int ARBOR_CRITERION_GINI = 5;

	@XmlAttribute(name = "ARBOR_CRITERION_GINI_RATIO")
	public static final int ARBOR_CRITERION_GINI_RATIO = 6;

	@XmlAttribute(name = "ARBOR_CRITERION_MISCLASS")
	public static final int ARBOR_CRITERION_MISCLASS = 7;

	@XmlAttribute(name = "ARBOR_CRITERION_PROB_CHISQ")
	public static final int ARBOR_CRITERION_PROB_CHISQ = 8;

	@XmlAttribute(name = "ARBOR_CRITERION_PROB_F")
	public static final int ARBOR_CRITERION_PROB_F = 9;

	@XmlAttribute(name = "ARBOR_CRITERION_VARIANCE")
	public static final int ARBOR_CRITERION_VARIANCE = 10;

	/**
	 * DATAAREA codes skip 1: AUTOMATIC is -123 and the named areas are 2, 3 and 4, so a value of 1
	 * matches no name in this group.
	 */
	@XmlAttribute(name = "ARBOR_DATAAREA_AUTOMATIC")
	public static final int ARBOR_DATAAREA_AUTOMATIC = -123;

	@XmlAttribute(name = "ARBOR_DATAAREA_NONE")
	public static final int ARBOR_DATAAREA_NONE = 2;

	@XmlAttribute(name = "ARBOR_DATAAREA_RAM")
	public static final int ARBOR_DATAAREA_RAM = 3;

	@XmlAttribute(name = "ARBOR_DATAAREA_DISK")
	public static final int ARBOR_DATAAREA_DISK = 4;

	/**
	 * DECISIONTYPE codes run 1 to 4 in alphabetical order of their suffixes. NONE is 2, not 0, so
	 * an int field left at its default of zero holds no valid code for this group.
	 */
	@XmlAttribute(name = "ARBOR_DECISIONTYPE_LOSS")
	public static final int ARBOR_DECISIONTYPE_LOSS = 1;

	@XmlAttribute(name = "ARBOR_DECISIONTYPE_NONE")
	public static final int ARBOR_DECISIONTYPE_NONE = 2;

	@XmlAttribute(name = "ARBOR_DECISIONTYPE_PROFIT")
	public static final int ARBOR_DECISIONTYPE_PROFIT = 3;

	@XmlAttribute(name = "ARBOR_DECISIONTYPE_REVENUE")
	public static final int ARBOR_DECISIONTYPE_REVENUE = 4;

	/**
	 * GROUPMETHOD codes are 1 to 4. As in most groups here, 0 is not among them.
	 */
	@XmlAttribute(name = "ARBOR_GROUPMETHOD_EQUAL")
	public static final int ARBOR_GROUPMETHOD_EQUAL = 1;

	@XmlAttribute(name = "ARBOR_GROUPMETHOD_MONOTONIC")
	public static final int ARBOR_GROUPMETHOD_MONOTONIC = 2;

	@XmlAttribute(name = "ARBOR_GROUPMETHOD_OPTIMAL")
	public static final int ARBOR_GROUPMETHOD_OPTIMAL = 3;

	@XmlAttribute(name = "ARBOR_GROUPMETHOD_QUANTILE")
	public static final int ARBOR_GROUPMETHOD_QUANTILE = 4;

	/**
	 * MEASUREMENTLEVEL codes run 1 to 8 without gaps. INTERVAL, NOMINAL and ORDINAL take 1 to 3,
	 * and the five names after them take 4 to 8.
	 */
	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_INTERVAL")
	public static final int ARBOR_MEASUREMENTLEVEL_INTERVAL = 1;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_NOMINAL")
	public static final int ARBOR_MEASUREMENTLEVEL_NOMINAL = 2;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_ORDINAL")
	public static final int ARBOR_MEASUREMENTLEVEL_ORDINAL = 3;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_ASCEND")
	public static final int ARBOR_MEASUREMENTLEVEL_ASCEND = 4;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_ASCFMT")
	public static final int ARBOR_MEASUREMENTLEVEL_ASCFMT = 5;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_DESCEND")
	public static final int ARBOR_MEASUREMENTLEVEL_DESCEND = 6;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_DESFMT")
	public static final int ARBOR_MEASUREMENTLEVEL_DESFMT = 7;

	@XmlAttribute(name = "ARBOR_MEASUREMENTLEVEL_DSORDER")
	public static final int ARBOR_MEASUREMENTLEVEL_DSORDER = 8;

	/**
	 * MEMSIZE has only the AUTOMATIC code, -123, the same number as the other AUTOMATIC names.
	 */
	@XmlAttribute(name = "ARBOR_MEMSIZE_AUTOMATIC")
	public static final int ARBOR_MEMSIZE_AUTOMATIC = -123;

	/**
	 * MISSING codes 1 through 8 are consecutive, but NOBRANCH jumps to 100. A check 1 <= m && m <=
	 * 8 would therefore reject NOBRANCH.
	 */
	@XmlAttribute(name = "ARBOR_MISSING_SMALLRESIDUAL")
	public static final int ARBOR_MISSING_SMALLRESIDUAL = 1;

	@XmlAttribute(name = "ARBOR_MISSING_BIGBRANCH")
	public static final int ARBOR_MISSING_BIGBRANCH = 2;

	@XmlAttribute(name = "ARBOR_MISSING_DISTRIBUTE")
	public static final int ARBOR_MISSING_DISTRIBUTE = 3;

	@XmlAttribute(name = "ARBOR_MISSING_USEINSEARCH")
	public static final int ARBOR_MISSING_USEINSEARCH = 4;

	@XmlAttribute(name = "ARBOR_MISSING_FIRSTBRANCH")
	public static final int ARBOR_MISSING_FIRSTBRANCH = 5;

	@XmlAttribute(name = "ARBOR_MISSING_LASTBRANCH")
	public static final int ARBOR_MISSING_LASTBRANCH = 6;

	@XmlAttribute(name = "ARBOR_MISSING_SEPARATE")
	public static final int ARBOR_MISSING_SEPARATE = 7;

	@XmlAttribute(name = "ARBOR_MISSING_SEPARATEIFANY")
	public static final int ARBOR_MISSING_SEPARATEIFANY = 8;

	@XmlAttribute(name = "ARBOR_MISSING_NOBRANCH")
	public static final int ARBOR_MISSING_NOBRANCH = 100;

	/**
	 * NODE_OUTPUT is -125, close to but not equal to the -123 AUTOMATIC value, so the two stay
	 * distinct in any comparison.
	 */
	@XmlAttribute(name = "ARBOR_NODE_OUTPUT")
	public static final int ARBOR_NODE_OUTPUT = -125;

	/**
	 * NODESIZE_ALL uses -1, which is also the value of ARBOR_PADJUST_ALLVARS and
	 * ARBOR_SUBTREE_BEST.
	 */
	@XmlAttribute(name = "ARBOR_NODESIZE_ALL")
	public static final int ARBOR_NODESIZE_ALL = -1;

	/**
	 * NODESTATS codes run from 1 to 22 without gaps. Name pairs with and without a V prefix are
	 * not at a fixed offset: N at 4 and VN at 13 differ by 9, while PROPORTION at 19 and
	 * VPROPORTION at 20 differ by 1. So no formula maps one name of a pair to the other.
	 */
	@XmlAttribute(name = "ARBOR_NODESTATS_DECISION")
	public static final int ARBOR_NODESTATS_DECISION = 1;

	@XmlAttribute(name = "ARBOR_NODESTATS_LOSS")
	public static final int ARBOR_NODESTATS_LOSS = 2;

	@XmlAttribute(name = "ARBOR_NODESTATS_LOSS_PER_DEC")
	public static final int ARBOR_NODESTATS_LOSS_PER_DEC = 3;

	@XmlAttribute(name = "ARBOR_NODESTATS_N")
	public static final int ARBOR_NODESTATS_N = 4;

	@XmlAttribute(name = "ARBOR_NODESTATS_NPRIORS")
	public static final int ARBOR_NODESTATS_NPRIORS = 5;

	@XmlAttribute(name = "ARBOR_NODESTATS_PREDICTION")
	public static final int ARBOR_NODESTATS_PREDICTION = 6;

	@XmlAttribute(name = "ARBOR_NODESTATS_PROBABILITY")
	public static final int ARBOR_NODESTATS_PROBABILITY = 7;

	@XmlAttribute(name = "ARBOR_NODESTATS_PROFIT")
	public static final int ARBOR_NODESTATS_PROFIT = 8;

	@XmlAttribute(name = "ARBOR_NODESTATS_PROFIT_PER_DEC")
	public static final int ARBOR_NODESTATS_PROFIT_PER_DEC = 9;

	@XmlAttribute(name = "ARBOR_NODESTATS_RASE")
	public static final int ARBOR_NODESTATS_RASE = 10;

	@XmlAttribute(name = "ARBOR_NODESTATS_VCLASS")
	public static final int ARBOR_NODESTATS_VCLASS = 11;

	@XmlAttribute(name = "ARBOR_NODESTATS_VLOSS_PER_DEC")
	public static final int ARBOR_NODESTATS_VLOSS_PER_DEC = 12;

	@XmlAttribute(name = "ARBOR_NODESTATS_VN")
	public static final int ARBOR_NODESTATS_VN = 13;

	@XmlAttribute(name = "ARBOR_NODESTATS_VNPRIORS")
	public static final int ARBOR_NODESTATS_VNPRIORS = 14;

	@XmlAttribute(name = "ARBOR_NODESTATS_VPREDICTION")
	public static final int ARBOR_NODESTATS_VPREDICTION = 15;

	@XmlAttribute(name = "ARBOR_NODESTATS_VPROBABILITY")
	public static final int ARBOR_NODESTATS_VPROBABILITY = 16;

	@XmlAttribute(name = "ARBOR_NODESTATS_VPROFIT_PER_DEC")
	public static final int ARBOR_NODESTATS_VPROFIT_PER_DEC = 17;

	@XmlAttribute(name = "ARBOR_NODESTATS_VRASE")
	public static final int ARBOR_NODESTATS_VRASE = 18;

	@XmlAttribute(name = "ARBOR_NODESTATS_PROPORTION")
	public static final int ARBOR_NODESTATS_PROPORTION = 19;

	@XmlAttribute(name = "ARBOR_NODESTATS_VPROPORTION")
	public static final int ARBOR_NODESTATS_VPROPORTION = 20;

	@XmlAttribute(name = "ARBOR_NODESTATS_TREEBOOST_GAMMA")
	public static final int ARBOR_NODESTATS_TREEBOOST_GAMMA = 21;

	@XmlAttribute(name = "ARBOR_NODESTATS_TARGET")
	public static final int ARBOR_NODESTATS_TARGET = 22;

	/**
	 * PADJUST codes are not consecutive: ALLVARS is -1, then 13, 15, 16, 18 and 19. This leaves 14
	 * and 17 with no name in this group.
	 */
	@XmlAttribute(name = "ARBOR_PADJUST_ALLVARS")
	public static final int ARBOR_PADJUST_ALLVARS = -1;

	@XmlAttribute(name = "ARBOR_PADJUST_DEPTH")
	public static final int ARBOR_PADJUST_DEPTH = 13;

	@XmlAttribute(name = "ARBOR_PADJUST_KASSAFTER")
	public static final int ARBOR_PADJUST_KASSAFTER = 15;

	@XmlAttribute(name = "ARBOR_PADJUST_KASSBEFORE")
	public static final int ARBOR_PADJUST_KASSBEFORE = 16;

	@XmlAttribute(name = "ARBOR_PADJUST_NOGABRIEL")
	public static final int ARBOR_PADJUST_NOGABRIEL = 18;

	@XmlAttribute(name = "ARBOR_PADJUST_NONE")
	public static final int ARBOR_PADJUST_NONE = 19;

	/**
	 * PRIOR codes run 1 to 3 without gaps.
	 */
	@XmlAttribute(name = "ARBOR_PRIOR_EQUAL")
	public static final int ARBOR_PRIOR_EQUAL = 1;

	@XmlAttribute(name = "ARBOR_PRIOR_DATA")
	public static final int ARBOR_PRIOR_DATA = 2;

	@XmlAttribute(name = "ARBOR_PRIOR_USER")
	public static final int ARBOR_PRIOR_USER = 3;

	/**
	 * PROC codes are out of numeric order in the source: CREDITGROUPING 7, FOREST 8, TREE 4,
	 * TREEBOOST 1, with 2, 3, 5 and 6 unnamed. An array indexed by these codes would need length 9
	 * and leave five of its slots unused.
	 */
	@XmlAttribute(name = "ARBOR_PROC_CREDITGROUPING")
	public static final int ARBOR_PROC_CREDITGROUPING = 7;

	@XmlAttribute(name = "ARBOR_PROC_FOREST")
	public static final int ARBOR_PROC_FOREST = 8;

	@XmlAttribute(name = "ARBOR_PROC_TREE")
	public static final int ARBOR_PROC_TREE = 4;

	@XmlAttribute(name = "ARBOR_PROC_TREEBOOST")
	public static final int ARBOR_PROC_TREEBOOST = 1;

	/**
	 * RULEROLE codes 1 to 4 are consecutive.
	 */
	@XmlAttribute(name = "ARBOR_RULEROLE_CANDIDATE")
	public static final int ARBOR_RULEROLE_CANDIDATE = 1;

	@XmlAttribute(name = "ARBOR_RULEROLE_COMPETITOR")
	public static final int ARBOR_RULEROLE_COMPETITOR = 2;

	@XmlAttribute(name = "ARBOR_RULEROLE_PRIMARY")
	public static final int ARBOR_RULEROLE_PRIMARY = 3;

	@XmlAttribute(name = "ARBOR_RULEROLE_SURROGATE")
	public static final int ARBOR_RULEROLE_SURROGATE = 4;

	/**
	 * RULESTAT codes cover 1 to 14 with no gaps. A table indexed directly by code needs 15 slots,
	 * with index 0 unused.
	 */
	@XmlAttribute(name = "ARBOR_RULESTAT_AGREEMENT")
	public static final int ARBOR_RULESTAT_AGREEMENT = 1;

	@XmlAttribute(name = "ARBOR_RULESTAT_BRANCH")
	public static final int ARBOR_RULESTAT_BRANCH = 2;

	@XmlAttribute(name = "ARBOR_RULESTAT_BRANCHES")
	public static final int ARBOR_RULESTAT_BRANCHES = 3;

	@XmlAttribute(name = "ARBOR_RULESTAT_DECIMALS")
	public static final int ARBOR_RULESTAT_DECIMALS = 4;

	@XmlAttribute(name = "ARBOR_RULESTAT_INFINITE")
	public static final int ARBOR_RULESTAT_INFINITE = 5;

	@XmlAttribute(name = "ARBOR_RULESTAT_INTERVAL")
	public static final int ARBOR_RULESTAT_INTERVAL = 6;

	@XmlAttribute(name = "ARBOR_RULESTAT_LABEL")
	public static final int ARBOR_RULESTAT_LABEL = 7;

	@XmlAttribute(name = "ARBOR_RULESTAT_MISSING")
	public static final int ARBOR_RULESTAT_MISSING = 8;

	@XmlAttribute(name = "ARBOR_RULESTAT_NEWNODE")
	public static final int ARBOR_RULESTAT_NEWNODE = 9;

	@XmlAttribute(name = "ARBOR_RULESTAT_NOMINAL")
	public static final int ARBOR_RULESTAT_NOMINAL = 10;

	@XmlAttribute(name = "ARBOR_RULESTAT_ORDER")
	public static final int ARBOR_RULESTAT_ORDER = 11;

	@XmlAttribute(name = "ARBOR_RULESTAT_ORDINAL")
	public static final int ARBOR_RULESTAT_ORDINAL = 12;

	@XmlAttribute(name = "ARBOR_RULESTAT_WORTH")
	public static final int ARBOR_RULESTAT_WORTH = 13;

	@XmlAttribute(name = "ARBOR_RULESTAT_VARIABLE")
	public static final int ARBOR_RULESTAT_VARIABLE = 14;

	/**
	 * SCORE names that differ only by a NO prefix have unrelated numbers: DECISION 1 and
	 * NODECISION 101, DUMMY 25 and NODUMMY 102, LEAFID 3 and NOLEAFID 26, RESIDUAL 4 and
	 * NORESIDUAL 27. No arithmetic turns one into the other, and 2 has no name here.
	 */
	@XmlAttribute(name = "ARBOR_SCORE_DECISION")
	public static final int ARBOR_SCORE_DECISION = 1;

	@XmlAttribute(name = "ARBOR_SCORE_DUMMY")
	public static final int ARBOR_SCORE_DUMMY = 25;

	@XmlAttribute(name = "ARBOR_SCORE_LEAFID")
	public static final int ARBOR_SCORE_LEAFID = 3;

	@XmlAttribute(name = "ARBOR_SCORE_RESIDUAL")
	public static final int ARBOR_SCORE_RESIDUAL = 4;

	@XmlAttribute(name = "ARBOR_SCORE_NODECISION")
	public static final int ARBOR_SCORE_NODECISION = 101;

	@XmlAttribute(name = "ARBOR_SCORE_NODUMMY")
	public static final int ARBOR_SCORE_NODUMMY = 102;

	@XmlAttribute(name = "ARBOR_SCORE_NOLEAFID")
	public static final int ARBOR_SCORE_NOLEAFID = 26;

	@XmlAttribute(name = "ARBOR_SCORE_NORESIDUAL")
	public static final int ARBOR_SCORE_NORESIDUAL = 27;

	/**
	 * ROLE codes 201 to 204 reuse the numbers of ARBOR_PROPERTY_ASSESSMEASURE through ASSESSVALID,
	 * so a bare 201 does not say whether it is a score role or a property id.
	 */
	@XmlAttribute(name = "ARBOR_SCORE_ROLE_SCORE")
	public static final int ARBOR_SCORE_ROLE_SCORE = 201;

	@XmlAttribute(name = "ARBOR_SCORE_ROLE_TEST")
	public static final int ARBOR_SCORE_ROLE_TEST = 202;

	@XmlAttribute(name = "ARBOR_SCORE_ROLE_TRAIN")
	public static final int ARBOR_SCORE_ROLE_TRAIN = 203;

	@XmlAttribute(name = "ARBOR_SCORE_ROLE_VALID")
	public static final int ARBOR_SCORE_ROLE_VALID = 204;

	/**
	 * SUBTREE codes are all negative, from -1 to -3. PRUNE at -3 equals ARBOR_PROPERTY_MAX.
	 */
	@XmlAttribute(name = "ARBOR_SUBTREE_BEST")
	public static final int ARBOR_SUBTREE_BEST = -1;

	@XmlAttribute(name = "ARBOR_SUBTREE_LARGEST")
	public static final int ARBOR_SUBTREE_LARGEST = -2;

	@XmlAttribute(name = "ARBOR_SUBTREE_PRUNE")
	public static final int ARBOR_SUBTREE_PRUNE = -3;

	/**
	 * FIRST and LAST bound the role codes: FIRST equals COST at 1 and LAST equals DEFAULT_Y at 7.
	 * A loop from FIRST to LAST inclusive therefore visits 1 through 7, each of the seven named
	 * roles once.
	 */
	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_FIRST")
	public static final int ARBOR_VARIABLE_ROLE_FIRST = 1;

	/**
	 * COST shares 1 with FIRST, so a switch may list only one of the two names.
	 */
	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_COST")
	public static final int ARBOR_VARIABLE_ROLE_COST = 1;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_DECISION")
	public static final int ARBOR_VARIABLE_ROLE_DECISION = 2;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_FREQUENCY")
	public static final int ARBOR_VARIABLE_ROLE_FREQUENCY = 3;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_INPUT")
	public static final int ARBOR_VARIABLE_ROLE_INPUT = 4;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_TARGET")
	public static final int ARBOR_VARIABLE_ROLE_TARGET = 5;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_TREATMENT")
	public static final int ARBOR_VARIABLE_ROLE_TREATMENT = 6;

	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_DEFAULT_Y")
	public static final int ARBOR_VARIABLE_ROLE_DEFAULT_Y = 7;

	/**
	 * LAST shares 7 with DEFAULT_Y. A role added after DEFAULT_Y falls outside the FIRST to LAST
	 * range unless LAST is raised along with it.
	 */
	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_LAST")
	public static final int ARBOR_VARIABLE_ROLE_LAST = 7;

	/**
	 * ANY is 123, outside the 1 to 7 role range, so a loop from FIRST to LAST never reaches it. It
	 * is positive, so it differs from the -123 AUTOMATIC code.
	 */
	@XmlAttribute(name = "ARBOR_VARIABLE_ROLE_ANY")
	public static final int ARBOR_VARIABLE_ROLE_ANY = 123;

	/**
	 * VARIMP_COL codes number from 1 to 4. A zero-based array lookup needs code - 1, which maps
	 * NODES to index 0 and VALID to index 3.
	 */
	@XmlAttribute(name = "ARBOR_VARIMP_COL_NODES")
	public static final int ARBOR_VARIMP_COL_NODES = 1;

	@XmlAttribute(name = "ARBOR_VARIMP_COL_SURR")
	public static final int ARBOR_VARIMP_COL_SURR = 2;

	@XmlAttribute(name = "ARBOR_VARIMP_COL_TRAIN")
	public static final int ARBOR_VARIMP_COL_TRAIN = 3;

	@XmlAttribute(name = "ARBOR_VARIMP_COL_VALID")
	public static final int ARBOR_VARIMP_COL_VALID = 4;

	/**
	 * The only int among the closing constants. It equals 2, the same value as
	 * ARBOR_RULESTAT_BRANCH.
	 */
	@XmlAttribute(name = "RULESTAT_MISSING_VALUES_BRANCHES_TWO")
	public static final int RULESTAT_MISSING_VALUES_BRANCHES_TWO = 2;

	/**
	 * The string constants from here on must be compared by text, with equals rather than ==. The
	 * == operator matches only when both sides are the same String object; compile-time constants
	 * like these are interned, but strings built at runtime are not.
	 */
	@XmlAttribute(name = "RULESTAT_MISSING_VALUES_ONLY")
	public static final String RULESTAT_MISSING_VALUES_ONLY = "MISSING VALUES ONLY";

	@XmlAttribute(name = "RULESTAT_DISTRIBUTION")
	public static final String RULESTAT_DISTRIBUTION = "DISTRIBUTION";

	/**
	 * DISTRIBUTE and DISTRIBUTION differ only in their endings, so a startsWith test on their
	 * common beginning matches both. Only exact equals keeps them apart.
	 */
	@XmlAttribute(name = "RULESTAT_DISTRIBUTE")
	public static final String RULESTAT_DISTRIBUTE = "DISTRIBUTE";

	/**
	 * Both relation strings start with IS and contain MISSING, so a startsWith or contains test on
	 * those fragments matches either one. Only an exact equals tells them apart.
	 */
	@XmlAttribute(name = "RELATION_ISMISSING")
	public static final String RELATION_ISMISSING = "ISMISSING";

	@XmlAttribute(name = "RELATION_ISNOTMISSING")
	public static final String RELATION_ISNOTMISSING = "ISNOTMISSING";
}
