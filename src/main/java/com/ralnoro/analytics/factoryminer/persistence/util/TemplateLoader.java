/*
 * Seeds the mining configuration catalogue once: it registers the selectable algorithms, defines
 * the master properties with their defaults and constraints, then builds named flow templates that
 * switch components on and give a few properties other values. All creation goes through the
 * injected TemplateUtility; this class only decides what is created and in what order.
 * loadTemplates is the entry point and runs the steps in a fixed sequence, so master properties
 * are created before any template entry names them. A static flag, set only after
 * TemplateUtility.flushAll returns, makes later calls return at once. Template entries reuse the
 * group, component and property strings passed in loadAllProperties, so renaming one side alone
 * leaves the two sides no longer matching.
 */
package com.ralnoro.analytics.factoryminer.persistence.util;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChoiceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ConstraintEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed component whose injected TemplateUtility performs every create call. Beyond that
 * helper and the static load flag it holds no state, and each builder keeps its template entity in
 * a local variable. The private loaders are driven from loadTemplates; the protected builders
 * assemble further templates with the same helper calls and the same string conventions.
 */
@Component
public class TemplateLoader {
	/**
	 * Log4j logger keyed to this class, used only for the creation message in the constructor.
	 */
	private static final Logger logger = Logger.getLogger(TemplateLoader.class);
	/**
	 * Read once when the class initialises, so raising the logger to DEBUG afterwards will not
	 * make the constructor log; the level is never checked again.
	 */
	private static final boolean debugEnabled = logger.isDebugEnabled();

	/**
	 * Static, so the flag belongs to the class rather than to one bean: every TemplateLoader in
	 * the same class loader sees the same value. It becomes true only at the very end of a load in
	 * which every step returned normally.
	 */
	private static boolean dataLoaded = false;
	
	/**
	 * Field injection: Spring sets this after the constructor has run, so it is still null during
	 * construction and may only be used from methods called later, such as loadTemplates.
	 */
	@Autowired
	private TemplateUtility templateUtil;
	
	/**
	 * Only logs creation, guarded by the cached debug flag so no message is built when debug is
	 * off. It does not touch templateUtil, which injection has not set yet at this point.
	 */
	public TemplateLoader() {
		if (debugEnabled) {
			logger.debug("Create TemplateLoader");
		}
	}
	

	/**
	 * Builds the whole catalogue on the first call and does nothing afterwards. The method is
	 * synchronized on this instance, so two threads calling the same bean cannot run the load at
	 * once; the second waits, then sees dataLoaded true and returns. If any step throws,
	 * dataLoaded stays false and the next call repeats the sequence from loadMiningAlgorithms
	 * onward, running again the steps that had already finished.
	 */
	public synchronized void loadTemplates() {
		// Turns every call after a completed load into a no-op; it is read under the lock, so a
		// second caller on this instance sees the value written by the first.
		if (dataLoaded) return;
		 
		// Algorithms are registered first; the Model sections created next use the same short
		// names (Baseline, BayesianNetwork, Boost, Forest, GLM, NeuralNetwork, Regression, SVM,
		// DecisionTree) as their component strings.
		loadMiningAlgorithms();
		// Master properties must be in place before the builders below, because each template
		// entry names a property by the same group, component and property strings used here.
		loadAllProperties();
		// The template builders follow; none of them reads anything another builder created, so
		// their relative order only decides the order of the createGlobalTemplate calls.
		loadBaseline();
		loadBlank();
		loadBNC();
		loadBoost();
		loadForest();
		loadGLM();
		loadNeural();
		loadRegression();
		loadSVM();
		loadTree();	
		
		// Called once, after every create call and before the flag is set, so an exception thrown
		// here also leaves dataLoaded false and permits a full retry.
		templateUtil.flushAll();
		// Set last so that it records only a load in which every step, including the flush,
		// returned normally.
		dataLoaded = true;
	}

	
	
/**
 * Defines master properties in blocks, one block per component, each by a
 * createMasterTemplateProperty call taking an order number, the group (Modify, Model or Report),
 * the component, the property name, two .txt-named strings matching the group and component, two
 * more for the property and its description, the default value, and a constraint or null. Each
 * block sets orderNo to a multiple of 100 and adds a small offset per property, so Transform's
 * properties get 300 to 304 and Impute's reach 812, still below PrinComp's 900.
 */
private void loadAllProperties() {
	// A boxed Integer reassigned by autoboxing at the start of each block; orderNo+k unboxes, adds
	// and reboxes, so with orderNo = 300 the defaultMethod call receives 301. The initial 0 is
	// never passed, since the first use follows the assignment of 100.
	Integer orderNo = new Integer(0);
	// Reused for every constrained property: each choice or range section replaces it before the
	// call that uses it, while Boolean and free-value properties pass a literal null instead of
	// reading it.
	ConstraintEntity constraint = null;
	// Rebuilt as a fresh HashSet in each choice section and filled with the ChoiceEntity objects
	// that createChoice returns for that property.
	Set<ChoiceEntity> choices = null;
	// Set once per Model section and reused for all properties of that block, so they share one
	// component string; the Modify and Report sections pass their component names as literals.
	String algorithm = null;
	
	
// Modify-Sample-_use
	orderNo = 100;
	// Each component block opens with a Boolean _use property at offset 0; every _use created in
	// this method defaults to FALSE, and the global templates turn particular components on by
	// setting _use to true.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify", "Sample", "_use","group.modify.txt","component.sample.txt",
			"sample.use.txt", "sample.use.desc.txt",Boolean.FALSE, null);

// Modify-Partition-_use
	orderNo = 200;
	// Partition takes the next hundred, 200; like Sample, its block consists of the _use switch
	// alone.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify", "Partition", "_use","group.modify.txt","component.partition.txt",
			"partition.use.txt", "partition.use.desc.txt",Boolean.FALSE, null);
	
// Modify-Transform-_use
	orderNo = 300;
	// Transform starts at 300 and continues with offsets 1 to 4 for its four settings.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","Transform","_use","group.modify.txt","component.transform.txt",
			"transform.use.txt", "transform.use.desc.txt",Boolean.FALSE, null);
	
// Modify-Transform-defaultMethod
	constraint = templateUtil.createChoiceConstraint();
	// Choice pattern used throughout: create one choice constraint, then create each allowed value
	// with a 1-based position, the value string, a .txt-named string and that same constraint
	// object, so all options of one property are created against a single constraint.
	choices = new HashSet<ChoiceEntity>();
	// Positions here run 1 to 13 in the order listed; the default argument given to
	// createMasterTemplateProperty names a value string, not a position.
	choices.add(templateUtil.createChoice(1, "LOG", "transform.default.log.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LOG10", "transform.default.log10.txt", constraint));
	choices.add(templateUtil.createChoice(3, "SQRT", "transform.default.sqrt.txt", constraint));
	choices.add(templateUtil.createChoice(4, "INVERSE", "transform.default.inverse.txt", constraint));
	choices.add(templateUtil.createChoice(5, "SQUARE", "transform.default.square.txt", constraint));
	choices.add(templateUtil.createChoice(6, "EXPONENTIAL", "transform.default.exponential.txt", constraint));
	choices.add(templateUtil.createChoice(7, "CENTER", "transform.default.center.txt", constraint));
	choices.add(templateUtil.createChoice(8, "STANDARDIZE", "transform.default.standardize.txt", constraint));
	choices.add(templateUtil.createChoice(9, "RANGE", "transform.default.range.txt", constraint));
	choices.add(templateUtil.createChoice(10, "BUCKET", "transform.default.bucket.txt", constraint));
	choices.add(templateUtil.createChoice(11, "PSEUDOPCTL", "transform.default.pseudopctl.txt", constraint));
	choices.add(templateUtil.createChoice(12, "OPTIMAL", "transform.default.optimal.txt", constraint));
	// NONE holds position 13 and is the value passed as this property's default just below.
	choices.add(templateUtil.createChoice(13, "NONE", "transform.default.none.txt", constraint));
	// Offset 1 gives order 301; the default is the String NONE, matching the last choice value
	// created above.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","Transform","defaultMethod","group.modify.txt","component.transform.txt",
			"transform.default.txt", "transform.default.desc.txt","NONE", constraint);
	
// Modify-Transform-numberOfBins
	constraint = templateUtil.createChoiceConstraint();
	choices = new HashSet<ChoiceEntity>();
	// Bin counts are created as choice strings, so the default below is the String 16, position 3
	// of 5, rather than an int.
	choices.add(templateUtil.createChoice(1, "4", "transform.numberOfBins.4.txt", constraint));
	choices.add(templateUtil.createChoice(2, "8", "transform.numberOfBins.8.txt", constraint));
	choices.add(templateUtil.createChoice(3, "16", "transform.numberOfBins.16.txt", constraint));
	choices.add(templateUtil.createChoice(4, "20", "transform.numberOfBins.20.txt", constraint));
	choices.add(templateUtil.createChoice(5, "32", "transform.numberOfBins.32.txt", constraint));
	// Offset 2 gives 302; the default String 16 matches the third of the five choices.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","Transform","numberOfBins","group.modify.txt","component.transform.txt",
			"transform.numberOfBins.txt", "transform.numberOfBins.desc.txt","16", constraint);

// Modify-Transform-missingValue
	constraint = templateUtil.createChoiceConstraint();
	// Three missing-value options, positions 1 to 3, all created against the constraint made just
	// above.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "IGNORE", "transform.missingValue.ignore.txt", constraint));
	choices.add(templateUtil.createChoice(2, "FIRST", "transform.missingValue.first.txt", constraint));
	choices.add(templateUtil.createChoice(3, "SEPARATE", "transform.missingValue.separate.txt", constraint));
	// Order 303; the default SEPARATE is position 3 of 3.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","Transform","missingValue","group.modify.txt","component.transform.txt",
			"transform.missingValue.txt", "transform.missingValue.desc.txt","SEPARATE", constraint);

// Modify-Transform-rejectVariable
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","Transform","rejectVariable","group.modify.txt","component.transform.txt",
			"transform.rejectVariable.txt", "transform.rejectVariable.desc.txt",Boolean.TRUE, null);

// Modify-Filter-_use
	orderNo = 400;
	// Filter starts at 400 and uses offsets up to 9, so its last property lands on 409.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","Filter","_use","group.modify.txt","component.filter.txt",
			"filter.use.txt", "filter.use.desc.txt",Boolean.FALSE, null);
	
// Modify-Filter-keepMissingInterval
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","Filter","keepMissingInterval","group.modify.txt","component.filter.txt",
			"filter.keepMissingInterval.txt", "filter.keepMissingInterval.desc.txt",Boolean.TRUE, null);
	
// Modify-Filter-keepMissingClass
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","Filter","keepMissingClass","group.modify.txt","component.filter.txt",
			"filter.keepMissingClass.txt", "filter.keepMissingClass.desc.txt",Boolean.TRUE, null);

// Modify-Filter-intervalFilterMethod
	constraint = templateUtil.createChoiceConstraint();
	// Four interval methods share the constraint created just above; the default chosen below is
	// STDDEV, position 1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "STDDEV", "filter.intervalFilterMethod.stdDev.txt", constraint));
	choices.add(templateUtil.createChoice(2, "TRIMMED", "filter.intervalFilterMethod.trimmed.txt", constraint));
	choices.add(templateUtil.createChoice(3, "WINSORIZED", "filter.intervalFilterMethod.winsorized.txt", constraint));
	choices.add(templateUtil.createChoice(4, "NONE", "filter.intervalFilterMethod.none.txt", constraint));
	// Order 403 with default STDDEV, the first value created in this section.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","Filter","intervalFilterMethod","group.modify.txt","component.filter.txt",
			"filter.intervalFilterMethod.txt", "filter.intervalFilterMethod.desc.txt","STDDEV", constraint);	
	
// Modify-Filter-classFilterMethod
	constraint = templateUtil.createChoiceConstraint();
	// Three class-filter options; the default chosen below is MINPCT, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "MINFREQ", "filter.classFilterMethod.minFreq.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MINPCT", "filter.classFilterMethod.minPct.txt", constraint));
	choices.add(templateUtil.createChoice(3, "NONE", "filter.classFilterMethod.none.txt", constraint));
	// Order 404 with default MINPCT.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","Filter","classFilterMethod","group.modify.txt","component.filter.txt",
			"filter.classFilterMethod.txt", "filter.classFilterMethod.desc.txt","MINPCT", constraint);	

// Modify-Filter-minFreq	
	constraint = templateUtil.createRangeConstraint(0, null, true, null);
	// Range pattern: createRangeConstraint receives a lower value, an upper value and two trailing
	// flags, here 0, null, true and null, and a null upper argument passes no upper value. Integer
	// arguments are used because this property's default is the int 1, which lies above the lower
	// value 0.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","Filter","minFreq","group.modify.txt","component.filter.txt",
			"filter.minFreq.txt", "filter.minFreq.desc.txt",1, constraint);	
	
// Modify-Filter-minPercent
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, null);
	// Decimal ranges use BigDecimal built from strings, so 0.0, 1.0 and the default 0.01 keep
	// their exact decimal value; new BigDecimal(double) would not represent 0.01 exactly.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","Filter","minPercent","group.modify.txt","component.filter.txt",
			"filter.minPercent.txt", "filter.minPercent.desc.txt",new BigDecimal("0.01"), constraint);	
	
// Modify-Filter-maxValues
	constraint = templateUtil.createRangeConstraint(0, null, true, null);
	// Same integer range shape as minFreq, lower value 0 and no upper value, with default 25.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","Filter","maxValues","group.modify.txt","component.filter.txt",
			"filter.maxValues.txt", "filter.maxValues.desc.txt",25, constraint);	
	
// Modify-Filter-stddevCutoff
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), null, null, null);
	// Only a lower value of 0.0 with both trailing flags null; the default 3.0 lies above it.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Modify","Filter","stddevCutoff","group.modify.txt","component.filter.txt",
			"filter.stddevCutoff.txt", "filter.stddevCutoff.desc.txt",new BigDecimal("3.0"), constraint);	
	
// Modify-Filter-pctCutoff
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("50.0"), true, true);
	// Both trailing flags are true here; the default 5.0 lies between the bounds 0.0 and 50.0.
	templateUtil.createMasterTemplateProperty(orderNo+9,"Modify","Filter","pctCutoff","group.modify.txt","component.filter.txt",
			"filter.pctCutoff.txt", "filter.pctCutoff.desc.txt",new BigDecimal("5.0"), constraint);	
	
// Modify-VariableSelection-_use
	orderNo = 500;
	// VariableSelection takes 500 and uses offsets up to 7.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","VariableSelection","_use","group.modify.txt","component.varSel.txt",
			"varSel.use.txt", "varSel.use.desc.txt",Boolean.FALSE, null);

// Modify-VariableSelection-targetModel
	constraint = templateUtil.createChoiceConstraint();
	// Three target-model options; the default chosen below is SEQUENTIAL, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "UNSUPERVISED", "varSel.targetModel.unsuper.txt", constraint));
	choices.add(templateUtil.createChoice(2, "SUPERVISED", "varSel.targetModel.super.txt", constraint));
	choices.add(templateUtil.createChoice(3, "SEQUENTIAL", "varSel.targetModel.sequen.txt", constraint));
	// Order 501 with default SEQUENTIAL; loadVarsel gives this property the value SUPERVISED,
	// position 2.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","VariableSelection","targetModel","group.modify.txt","component.varSel.txt",
			"varSel.targetModel.txt", "varSel.targetModel.desc.txt","SEQUENTIAL", constraint);	
	
// Modify-VariableSelection-maxStepsRedu
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Lower value 1 with no upper value; the default 200 lies above it.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","VariableSelection","maxStepsRedu","group.modify.txt","component.varSel.txt",
			"varSel.maxStepsRedu.txt", "varSel.maxStepsRedu.desc.txt",200, constraint);	
	
// Modify-VariableSelection-cumulativeRedu
	constraint = templateUtil.createChoiceConstraint();
	// Eighteen choices whose value strings keep their written form, such as 0.70 and 0.875;
	// positions 1 to 18 follow ascending numeric order, ending with 1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "0.70", "varSel.cumulativeRedu.0.70.txt", constraint));
	choices.add(templateUtil.createChoice(2, "0.75", "varSel.cumulativeRedu.0.75.txt", constraint));
	choices.add(templateUtil.createChoice(3, "0.80", "varSel.cumulativeRedu.0.80.txt", constraint));
	choices.add(templateUtil.createChoice(4, "0.85", "varSel.cumulativeRedu.0.85.txt", constraint));
	choices.add(templateUtil.createChoice(5, "0.875", "varSel.cumulativeRedu.0.875.txt", constraint));
	choices.add(templateUtil.createChoice(6, "0.90", "varSel.cumulativeRedu.0.90.txt", constraint));
	choices.add(templateUtil.createChoice(7, "0.91", "varSel.cumulativeRedu.0.91.txt", constraint));
	choices.add(templateUtil.createChoice(8, "0.92", "varSel.cumulativeRedu.0.92.txt", constraint));
	choices.add(templateUtil.createChoice(9, "0.93", "varSel.cumulativeRedu.0.93.txt", constraint));
	choices.add(templateUtil.createChoice(10, "0.94", "varSel.cumulativeRedu.0.94.txt", constraint));
	choices.add(templateUtil.createChoice(11, "0.95", "varSel.cumulativeRedu.0.95.txt", constraint));
	choices.add(templateUtil.createChoice(12, "0.96", "varSel.cumulativeRedu.0.96.txt", constraint));
	choices.add(templateUtil.createChoice(13, "0.97", "varSel.cumulativeRedu.0.97.txt", constraint));
	choices.add(templateUtil.createChoice(14, "0.98", "varSel.cumulativeRedu.0.98.txt", constraint));
	choices.add(templateUtil.createChoice(15, "0.99", "varSel.cumulativeRedu.0.99.txt", constraint));
	choices.add(templateUtil.createChoice(16, "0.999", "varSel.cumulativeRedu.0.999.txt", constraint));
	choices.add(templateUtil.createChoice(17, "0.9999", "varSel.cumulativeRedu.0.9999.txt", constraint));
	choices.add(templateUtil.createChoice(18, "1", "varSel.cumulativeRedu.1.txt", constraint));
	// Order 503 with default 0.99, position 15 of the list above.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","VariableSelection","cumulativeRedu","group.modify.txt","component.varSel.txt",
			"varSel.cumulativeRedu.txt", "varSel.cumulativeRedu.desc.txt","0.99", constraint);	

// Modify-VariableSelection-incrementRedu
	constraint = templateUtil.createChoiceConstraint();
	// Seventeen choices, positions 1 to 17, with value strings in ascending numeric order from
	// 0.000001 up to 0.1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "0.000001", "varSel.incrementRedu.0.000001.txt", constraint));
	choices.add(templateUtil.createChoice(2, "0.00001", "varSel.incrementRedu.0.00001.txt", constraint));
	choices.add(templateUtil.createChoice(3, "0.00005", "varSel.incrementRedu.0.00005.txt", constraint));
	choices.add(templateUtil.createChoice(4, "0.0001", "varSel.incrementRedu.0.0001.txt", constraint));
	choices.add(templateUtil.createChoice(5, "0.00025", "varSel.incrementRedu.0.00025.txt", constraint));
	choices.add(templateUtil.createChoice(6, "0.0005", "varSel.incrementRedu.0.0005.txt", constraint));
	choices.add(templateUtil.createChoice(7, "0.00075", "varSel.incrementRedu.0.00075.txt", constraint));
	choices.add(templateUtil.createChoice(8, "0.001", "varSel.incrementRedu.0.001.txt", constraint));
	choices.add(templateUtil.createChoice(9, "0.0025", "varSel.incrementRedu.0.0025.txt", constraint));
	choices.add(templateUtil.createChoice(10, "0.005", "varSel.incrementRedu.0.005.txt", constraint));
	choices.add(templateUtil.createChoice(11, "0.0075", "varSel.incrementRedu.0.0075.txt", constraint));
	choices.add(templateUtil.createChoice(12, "0.01", "varSel.incrementRedu.0.01.txt", constraint));
	choices.add(templateUtil.createChoice(13, "0.025", "varSel.incrementRedu.0.025.txt", constraint));
	choices.add(templateUtil.createChoice(14, "0.05", "varSel.incrementRedu.0.05.txt", constraint));
	choices.add(templateUtil.createChoice(15, "0.075", "varSel.incrementRedu.0.075.txt", constraint));
	choices.add(templateUtil.createChoice(16, "0.09", "varSel.incrementRedu.0.09.txt", constraint));
	choices.add(templateUtil.createChoice(17, "0.1", "varSel.incrementRedu.0.1.txt", constraint));
	// Order 504 with default 0.001, position 8.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","VariableSelection","incrementRedu","group.modify.txt","component.varSel.txt",
			"varSel.incrementRedu.txt", "varSel.incrementRedu.desc.txt","0.001", constraint);	

// Modify-VariableSelection-methodSuper
	constraint = templateUtil.createChoiceConstraint();
	// Three supervised methods; FAST, position 1, is the default below and loadVarsel gives LASSO,
	// position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "FAST", "varSel.methodSuper.fast.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LAR", "varSel.methodSuper.lar.txt", constraint));
	choices.add(templateUtil.createChoice(3, "LASSO", "varSel.methodSuper.lasso.txt", constraint));
	// Order 505 with default FAST.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","VariableSelection","methodSuper","group.modify.txt","component.varSel.txt",
			"varSel.methodSuper.txt", "varSel.methodSuper.desc.txt","FAST", constraint);	
	
// Modify-VariableSelection-maxStepsSuper
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Order 506; lower value 1 with no upper value and default 200, the same shape as
	// maxStepsRedu.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","VariableSelection","maxStepsSuper","group.modify.txt","component.varSel.txt",
			"varSel.maxStepSuper.txt", "varSel.maxStepsSuper.desc.txt",200, constraint);		
	
// Modify-VariableSelection-stopSuper
	constraint = templateUtil.createChoiceConstraint();
	// Four stop options; SBC, position 1, is the default below and loadVarsel gives AICC, position
	// 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "SBC", "varSel.stopSuper.sbc.txt", constraint));
	choices.add(templateUtil.createChoice(2, "AIC", "varSel.stopSuper.aic.txt", constraint));
	choices.add(templateUtil.createChoice(3, "AICC", "varSel.stopSuper.aicc.txt", constraint));
	choices.add(templateUtil.createChoice(4, "NONE", "varSel.stopSuper.none.txt", constraint));
	// Order 507, the last property of the VariableSelection block.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","VariableSelection","stopSuper","group.modify.txt","component.varSel.txt",
			"varSel.stopSuper.txt", "varSel.stopSuper.desc.txt","SBC", constraint);	
	
	
//	Modify-ForestVarSel-_use
	orderNo = 600;
	// ForestVarSel starts at 600 and has eight further properties, offsets 1 to 8.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","ForestVarSel","_use","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.use.txt", "forestVarSel.use.desc.txt",Boolean.FALSE, null);
//	Modify-ForestVarSel-maxTrees
	constraint = templateUtil.createRangeConstraint(1, 10000, null, null);
	// Integer bounds 1 and 10000 with both trailing flags null; the default 100 lies between them.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","ForestVarSel","maxTrees","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.maxTrees.txt", "forestVarSel.maxTrees.desc.txt",100, constraint);

//	Modify-ForestVarSel-trainFraction
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, null);
	// Decimal bounds 0.0 and 1.0 with the third flag true; the default 0.6 lies between them.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","ForestVarSel","trainFraction","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.trainFraction.txt", "forestVarSel.trainFraction.desc.txt",new BigDecimal("0.6"), constraint);

//	Modify-ForestVarSel-maxDepth
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 5; Model-Forest creates its own maxDepth with the same bounds
	// but default 15, because each component keeps separate properties.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","ForestVarSel","maxDepth","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.maxDepth.txt", "forestVarSel.maxDepth.desc.txt",5, constraint);

//	Modify-ForestVarSel-vimethod
	constraint = templateUtil.createChoiceConstraint();
	// Two variable-importance methods; LOSSREDUCTION, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "LOSSREDUCTION", "forestVarSel.vimethod.lossReduction.txt", constraint));
	choices.add(templateUtil.createChoice(2, "RBA", "forestVarSel.vimethod.rba.txt", constraint));
	// Order 604 with default LOSSREDUCTION.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","ForestVarSel","vimethod","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.vimethod.txt", "forestVarSel.vimethod.desc.txt","LOSSREDUCTION", constraint);

//	Modify-ForestVarSel-rbatopnum
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Lower value 1 with no upper value, default 25.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","ForestVarSel","rbatopnum","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.rbatopnum.txt", "forestVarSel.rbatopnum.desc.txt",25, constraint);

//	Modify-ForestVarSel-rbacut
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, true);
	// Both trailing flags true on bounds 0.0 and 1.0; the default 0.01 lies between them.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","ForestVarSel","rbacut","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.rbacut.txt", "forestVarSel.rbacut.desc.txt",new BigDecimal("0.01"), constraint);

//	Modify-ForestVarSel-leafSizeMethod
	constraint = templateUtil.createChoiceConstraint();
	// Two leaf-size methods; DEFAULT, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "DEFAULT", "forestVarSel.leafSizeMethod.default.txt", constraint));
	choices.add(templateUtil.createChoice(2, "COUNT", "forestVarSel.leafSizeMethod.count.txt", constraint));
	// Order 607 with default DEFAULT.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","ForestVarSel","leafSizeMethod","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.leafSizeMethod.txt", "forestVarSel.leafSizeMethod.desc.txt","DEFAULT", constraint);

//	Modify-ForestVarSel-leafSize
	constraint = templateUtil.createRangeConstraint(1, 64, null, null);
	// Bounds 1 and 64; the default 1 equals the lower value.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Modify","ForestVarSel","leafSize","group.modify.txt","component.forestVarSel.txt",
			"forestVarSel.leafSize.txt", "forestVarSel.leafSize.desc.txt",1, constraint);
	
//	Modify-TreeVarSel-_use
	orderNo=700;
	// TreeVarSel starts at 700; several templates switch it on and give maxSelected a smaller
	// value.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","TreeVarSel","_use","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.use.txt", "treeVarSel.use.desc.txt",Boolean.FALSE, null);
//	Modify-TreeVarSel-criterionMethod
	constraint = templateUtil.createChoiceConstraint();
	// Four split criteria, positions 1 to 4; ENTROPY is position 1 here, whereas in the
	// DecisionTree list it is position 3, since positions are local to each constraint.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "ENTROPY", "treeVarSel.criterionMethod.entropy.txt", constraint));
	choices.add(templateUtil.createChoice(2, "FASTCHAID", "treeVarSel.criterionMethod.fChaid.txt", constraint));
	choices.add(templateUtil.createChoice(3, "GINI", "treeVarSel.criterionMethod.gini.txt", constraint));
	choices.add(templateUtil.createChoice(4, "CHISQUARE", "treeVarSel.criterionMethod.chiSquare.txt", constraint));
	// Order 701 with default ENTROPY.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","TreeVarSel","criterionMethod","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.criterionMethod.txt", "treeVarSel.criterionMethod.desc.txt","ENTROPY", constraint);

//	Modify-TreeVarSel-iCriterionMethod
	constraint = templateUtil.createChoiceConstraint();
	// Two interval criteria; VARIANCE, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "VARIANCE", "treeVarSel.iCriterionMethod.variance.txt", constraint));
	choices.add(templateUtil.createChoice(2, "FTEST", "treeVarSel.iCriterionMethod.fTest.txt", constraint));
	// Order 702 with default VARIANCE.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","TreeVarSel","iCriterionMethod","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.iCriterionMethod.txt", "treeVarSel.iCriterionMethod.desc.txt","VARIANCE", constraint);

//	Modify-TreeVarSel-minCatSize
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Lower value 1 with no upper value, default 5.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","TreeVarSel","minCatSize","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.minCatSize.txt", "treeVarSel.minCatSize.desc.txt",5, constraint);

//	Modify-TreeVarSel-maxBranch
	constraint = templateUtil.createRangeConstraint(2, 50, null, null);
	// Bounds 2 and 50 with default 5; loadGLM gives 4, which stays inside the range.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","TreeVarSel","maxBranch","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.maxBranch.txt", "treeVarSel.maxBranch.desc.txt",5, constraint);

//	Modify-TreeVarSel-intervalBins
	constraint = templateUtil.createRangeConstraint(2, 1000, null, null);
	// Bounds 2 and 1000 with default 100.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","TreeVarSel","intervalBins","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.intervalBins.txt", "treeVarSel.intervalBins.desc.txt",100, constraint);

//	Modify-TreeVarSel-hLeafSize
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 5.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","TreeVarSel","hLeafSize","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.hLeafSize.txt", "treeVarSel.hLeafSize.desc.txt",5, constraint);

//	Modify-TreeVarSel-maxSelected
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with a default of 50, equal to the upper value; the templates that enable
	// TreeVarSel give 20 or 4 instead.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","TreeVarSel","maxSelected","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.maxSelected.txt", "treeVarSel.maxSelected.desc.txt",50, constraint);

//	Modify-TreeVarSel-relativeImportance
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, null);
	// Decimal bounds 0.0 and 1.0 with the third flag true, default 0.05.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Modify","TreeVarSel","relativeImportance","group.modify.txt","component.treeVarSel.txt",
			"treeVarSel.relativeImportance.txt", "treeVarSel.relativeImportance.desc.txt",new BigDecimal("0.05"), constraint);

//	Modify-Impute-_use
	orderNo=800;
	// Impute starts at 800 and reaches offset 12, tied with GLM for the largest offset in this
	// method.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","Impute","_use","group.modify.txt","component.impute.txt",
			"impute.use.txt", "impute.use.desc.txt",Boolean.FALSE, null);

//	Modify-Impute-imputeNoMissing
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","Impute","imputeNoMissing","group.modify.txt","component.impute.txt",
			"impute.imputeNoMissing.txt", "impute.imputeNoMissing.desc.txt",Boolean.FALSE, null);

//	Modify-Impute-maxPctMissing
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("100.0"), true, null);
	// Decimal bounds 0.0 and 100.0 with the third flag true; the default 50.0 sits in the middle.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","Impute","maxPctMissing","group.modify.txt","component.impute.txt",
			"impute.maxPctMissing.txt", "impute.maxPctMissing.desc.txt",new BigDecimal("50.0"), constraint);

//	Modify-Impute-methodClass
	constraint = templateUtil.createChoiceConstraint();
	// Four class methods; COUNT, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "COUNT", "impute.methodClass.count.txt", constraint));
	choices.add(templateUtil.createChoice(2, "CONSTANT", "impute.methodClass.constant.txt", constraint));
	choices.add(templateUtil.createChoice(3, "DISTRIBUTION", "impute.methodClass.distribution.txt", constraint));
	choices.add(templateUtil.createChoice(4, "NONE", "impute.methodClass.none.txt", constraint));
	// Order 803 with default COUNT.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","Impute","methodClass","group.modify.txt","component.impute.txt",
			"impute.methodClass.txt", "impute.methodClass.desc.txt","COUNT", constraint);

//	Modify-Impute-methodTargetClass
	constraint = templateUtil.createChoiceConstraint();
	// Same four values as methodClass, each created against a new constraint; the default below is
	// NONE, position 4.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "COUNT", "impute.methodTargetClass.count.txt", constraint));
	choices.add(templateUtil.createChoice(2, "CONSTANT", "impute.methodTargetClass.constant.txt", constraint));
	choices.add(templateUtil.createChoice(3, "DISTRIBUTION", "impute.methodTargetClass.distribution.txt", constraint));
	choices.add(templateUtil.createChoice(4, "NONE", "impute.methodTargetClass.none.txt", constraint));
	// Order 804 with default NONE.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","Impute","methodTargetClass","group.modify.txt","component.impute.txt",
			"impute.methodTargetClass.txt", "impute.methodTargetClass.desc.txt","NONE", constraint);

//	Modify-Impute-cutoff
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("50.0"), true, true);
	// Same range shape as Filter pctCutoff: bounds 0.0 and 50.0, both flags true, default 5.0.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","Impute","cutoff","group.modify.txt","component.impute.txt",
			"impute.cutoff.txt", "impute.cutoff.desc.txt",new BigDecimal("5.0"), constraint);

//	Modify-Impute-intervalStat
	constraint = templateUtil.createChoiceConstraint();
	// Three interval statistics; DATA, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "DATA", "impute.intervalStat.data.txt", constraint));
	choices.add(templateUtil.createChoice(2, "TRIMMED", "impute.intervalStat.trimmed.txt", constraint));
	choices.add(templateUtil.createChoice(3, "WINSORIZED", "impute.intervalStat.winsorized.txt", constraint));
	// Order 806 with default DATA.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","Impute","intervalStat","group.modify.txt","component.impute.txt",
			"impute.intervalStat.txt", "impute.intervalStat.desc.txt","DATA", constraint);

//	Modify-Impute-methodInterval
	constraint = templateUtil.createChoiceConstraint();
	// Seven interval methods, positions 1 to 7; MEAN, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "MEAN", "impute.methodInterval.mean.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MAX", "impute.methodInterval.max.txt", constraint));
	choices.add(templateUtil.createChoice(3, "MIN", "impute.methodInterval.min.txt", constraint));
	choices.add(templateUtil.createChoice(4, "MIDRANGE", "impute.methodInterval.midrange.txt", constraint));
	choices.add(templateUtil.createChoice(5, "PSEUDOMEDIAN", "impute.methodInterval.pseudoMedian.txt", constraint));
	choices.add(templateUtil.createChoice(6, "CONSTANT", "impute.methodInterval.constant.txt", constraint));
	choices.add(templateUtil.createChoice(7, "NONE", "impute.methodInterval.none.txt", constraint));
	// Order 807 with default MEAN.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","Impute","methodInterval","group.modify.txt","component.impute.txt",
			"impute.methodInterval.txt", "impute.methodInterval.desc.txt","MEAN", constraint);

//	Modify-Impute-methodTargetInterval
	constraint = templateUtil.createChoiceConstraint();
	// Same seven values as methodInterval with their own constraint; the default below is NONE,
	// position 7.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "MEAN", "impute.methodTargetInterval.mean.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MAX", "impute.methodTargetInterval.max.txt", constraint));
	choices.add(templateUtil.createChoice(3, "MIN", "impute.methodTargetInterval.min.txt", constraint));
	choices.add(templateUtil.createChoice(4, "MIDRANGE", "impute.methodTargetInterval.midrange.txt", constraint));
	choices.add(templateUtil.createChoice(5, "PSEUDOMEDIAN", "impute.methodTargetInterval.pseudoMedian.txt", constraint));
	choices.add(templateUtil.createChoice(6, "CONSTANT", "impute.methodTargetInterval.constant.txt", constraint));
	choices.add(templateUtil.createChoice(7, "NONE", "impute.methodTargetInterval.none.txt", constraint));
	// Order 808 with default NONE.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Modify","Impute","methodTargetInterval","group.modify.txt","component.impute.txt",
			"impute.methodTargetInterval.txt", "impute.methodTargetInterval.desc.txt","NONE", constraint);

//	Modify-Impute-defaultChar
	templateUtil.createMasterTemplateProperty(orderNo+9,"Modify","Impute","defaultChar","group.modify.txt","component.impute.txt",
			"impute.defaultChar.txt", "impute.defaultChar.desc.txt","", null);
	
//	Modify-Impute-defaultNum
	templateUtil.createMasterTemplateProperty(orderNo+10,"Modify","Impute","defaultNum","group.modify.txt","component.impute.txt",
			"impute.defaultNum.txt", "impute.defaultNum.desc.txt","", null);
	
//	Modify-Impute-indicator
	constraint = templateUtil.createChoiceConstraint();
	// Three indicator options; the master default below is NONE, and every template that enables
	// Impute gives SINGLE, position 1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "SINGLE", "impute.indicator.single.txt", constraint));
	choices.add(templateUtil.createChoice(2, "UNIQUE", "impute.indicator.unique.txt", constraint));
	choices.add(templateUtil.createChoice(3, "NONE", "impute.indicator.none.txt", constraint));
	// Order 811 with default NONE.
	templateUtil.createMasterTemplateProperty(orderNo+11,"Modify","Impute","indicator","group.modify.txt","component.impute.txt",
			"impute.indicator.txt", "impute.indicator.desc.txt","NONE", constraint);

//	Modify-Impute-indicatorSource
	constraint = templateUtil.createChoiceConstraint();
	// Two indicator sources; IMPUTED, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "IMPUTED", "impute.indicatorSource.imputed.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MISSING", "impute.indicatorSource.missing.txt", constraint));
	// Order 812, the largest offset in the Impute block.
	templateUtil.createMasterTemplateProperty(orderNo+12,"Modify","Impute","indicatorSource","group.modify.txt","component.impute.txt",
			"impute.indicatorSource.txt", "impute.indicatorSource.desc.txt","IMPUTED", constraint);	

//	Modify-PrinComp-_use
	orderNo=900;
	// PrinComp starts at 900 and uses offsets up to 9.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Modify","PrinComp","_use","group.modify.txt","component.princomp.txt",
			"princomp.use.txt", "princomp.use.desc.txt",Boolean.FALSE, null);

//	Modify-PrinComp-eigenSource
	constraint = templateUtil.createChoiceConstraint();
	// Two eigen sources; the default below is CORR, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "COV", "princomp.eigenSource.cov.txt", constraint));
	choices.add(templateUtil.createChoice(2, "CORR", "princomp.eigenSource.corr.txt", constraint));
	// Order 901 with default CORR.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Modify","PrinComp","eigenSource","group.modify.txt","component.princomp.txt",
			"princomp.eigenSource.txt", "princomp.eigenSource.desc.txt","CORR", constraint);

//	Modify-PrinComp-useClass
	templateUtil.createMasterTemplateProperty(orderNo+2,"Modify","PrinComp","useClass","group.modify.txt","component.princomp.txt",
			"princomp.useClass.txt", "princomp.useClass.desc.txt",Boolean.TRUE, null);

//	Modify-PrinComp-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+3,"Modify","PrinComp","missAsLvl","group.modify.txt","component.princomp.txt",
			"princomp.missAsLvl.txt", "princomp.missAsLvl.desc.txt",Boolean.FALSE, null);

//	Modify-PrinComp-cumEigenCutoff
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.5"), new BigDecimal("0.99999"), false, false);
	// Both trailing flags false on bounds 0.5 and 0.99999; the default 0.99 lies between them.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Modify","PrinComp","cumEigenCutoff","group.modify.txt","component.princomp.txt",
			"princomp.cumEigenCutoff.txt", "princomp.cumEigenCutoff.desc.txt",new BigDecimal("0.99"), constraint);

//	Modify-PrinComp-eigenIncrCutoff
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("0.1"), true, false);
	// Flags true then false on bounds 0.0 and 0.1; the default 0.001 lies between them.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Modify","PrinComp","eigenIncrCutoff","group.modify.txt","component.princomp.txt",
			"princomp.eigenIncrCutoff.txt", "princomp.eigenIncrCutoff.desc.txt",new BigDecimal("0.001"), constraint);

//	Modify-PrinComp-applyMaxPrincomp
	templateUtil.createMasterTemplateProperty(orderNo+6,"Modify","PrinComp","applyMaxPrincomp","group.modify.txt","component.princomp.txt",
			"princomp.applyMaxPrincomp.txt", "princomp.applyMaxPrincomp.desc.txt",Boolean.TRUE, null);

//	Modify-PrinComp-maxPrincomp
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 20; loadRegressionPrincomp gives 10.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Modify","PrinComp","maxPrincomp","group.modify.txt","component.princomp.txt",
			"princomp.maxPrincomp.txt", "princomp.maxPrincomp.desc.txt",20, constraint);

//	Modify-PrinComp-applyFixPrincomp
	templateUtil.createMasterTemplateProperty(orderNo+8,"Modify","PrinComp","applyFixPrincomp","group.modify.txt","component.princomp.txt",
			"princomp.applyFixPrincomp.txt", "princomp.applyFixPrincomp.desc.txt",Boolean.FALSE, null);

//	Modify-PrinComp-fixPrincomp
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 5.
	templateUtil.createMasterTemplateProperty(orderNo+9,"Modify","PrinComp","fixPrincomp","group.modify.txt","component.princomp.txt",
			"princomp.fixPrincomp.txt", "princomp.fixPrincomp.desc.txt",5, constraint);


// Model-Boost-_use
	orderNo = 1000;
	// From here on each Model section stores its component in algorithm; the string matches the
	// short name registered for that algorithm in loadMiningAlgorithms.
	algorithm = "Boost";
	// Boost starts at 1000 in the Model group and uses offsets up to 8.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.boost.txt",
			"boost.use.txt", "boost.use.desc.txt",Boolean.FALSE, null);

//	Model-Boost-iterations
	constraint = templateUtil.createRangeConstraint(1, 1000, null, null);
	// Bounds 1 and 1000 with default 50.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"iterations","group.model.txt","component.boost.txt",
			"boost.iterations.txt", "boost.iterations.desc.txt",50, constraint);

//	Model-Boost-seed
	constraint = templateUtil.createRangeConstraint(0, null, null, null);
	// Lower value 0 with no upper value; the default 12345 is an ordinary int.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"seed","group.model.txt","component.boost.txt",
			"boost.seed.txt", "boost.seed.desc.txt",12345, constraint);

//	Model-Boost-shrinkage
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.001"), new BigDecimal("1.0"), null, null);
	// Decimal bounds 0.001 and 1.0 with both trailing flags null, default 0.1.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"shrinkage","group.model.txt","component.boost.txt",
			"boost.shrinkage.txt", "boost.shrinkage.desc.txt",new BigDecimal("0.1"), constraint);

//	Model-Boost-trainProportion
	constraint = templateUtil.createRangeConstraint(1, 100, null, null);
	// An integer range 1 to 100 with default 60, unlike the Forest trainFraction, which is a
	// decimal from 0.0 to 1.0 with default 0.6.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"trainProportion","group.model.txt","component.boost.txt",
			"boost.trainProportion.txt", "boost.trainProportion.desc.txt",60, constraint);

//	Model-Boost-maxDepth
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 2.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"maxDepth","group.model.txt","component.boost.txt",
			"boost.maxDepth.txt", "boost.maxDepth.desc.txt",2, constraint);

//	Model-Boost-missing
	constraint = templateUtil.createChoiceConstraint();
	// Three missing-value strategies; USEINSEARCH, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "USEINSEARCH", "boost.missing.useinsearch.txt", constraint));
	choices.add(templateUtil.createChoice(2, "BIGBRANCH", "boost.missing.bigbranch.txt", constraint));
	choices.add(templateUtil.createChoice(3, "SMALLRESIDUAL", "boost.missing.smallresidual.txt", constraint));
	// Order 1006 with default USEINSEARCH.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Model",algorithm,"missing","group.model.txt","component.boost.txt",
			"boost.missing.txt", "boost.missing.desc.txt","USEINSEARCH", constraint);

//	Model-Boost-assessMeasure
	constraint = templateUtil.createChoiceConstraint();
	// Two assessment measures; ASE, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "ASE", "boost.assessMeasure.ase.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MISC", "boost.assessMeasure.misc.txt", constraint));
	// Order 1007 with default ASE.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Model",algorithm,"assessMeasure","group.model.txt","component.boost.txt",
			"boost.assessMeasure.txt", "boost.assessMeasure.desc.txt","ASE", constraint);

//	Model-Boost-leafFraction
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, true);
	// Both flags true on bounds 0.0 and 1.0, default 0.1.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Model",algorithm,"leafFraction","group.model.txt","component.boost.txt",
			"boost.leafFraction.txt", "boost.leafFraction.desc.txt",new BigDecimal("0.1"), constraint);
	
// Model-Forest-_use
	orderNo = 1100;
	// Forest takes 1100; its six properties occupy orders 1100 to 1105.
	algorithm = "Forest";
	// The Forest _use switch at offset 0, default FALSE like every _use.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.forest.txt",
			"forest.use.txt", "forest.use.desc.txt",Boolean.FALSE, null);
	
//	Model-Forest-maxTrees
	constraint = templateUtil.createRangeConstraint(1, 10000, null, null);
	// Bounds 1 and 10000 with default 100, the same as the ForestVarSel maxTrees.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"maxTrees","group.model.txt","component.forest.txt",
			"forest.maxTrees.txt", "forest.maxTrees.desc.txt",100, constraint);	
	
//	Model-Forest-trainFraction
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, null);
	// Decimal bounds 0.0 and 1.0 with the third flag true, default 0.6.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"trainFraction","group.model.txt","component.forest.txt",
			"forest.trainFraction.txt", "forest.trainFraction.desc.txt",new BigDecimal("0.6"), constraint);
	
//	Model-Forest-maxDepth
	constraint = templateUtil.createRangeConstraint(1, 50, null, null);
	// Bounds 1 and 50 with default 15.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"maxDepth","group.model.txt","component.forest.txt",
			"forest.maxDepth.txt", "forest.maxDepth.desc.txt",15, constraint);	
	
//	Model-Forest-leafSizeMethod
	constraint = templateUtil.createChoiceConstraint();
	// Two leaf-size methods; DEFAULT, position 1, is the default on the next call.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "DEFAULT", "forest.leafSizeMethod.default.txt", constraint));
	choices.add(templateUtil.createChoice(2, "COUNT", "forest.leafSizeMethod.count.txt", constraint));
	// Order 1104 with default DEFAULT; the call is written on one line but takes the same argument
	// order as the rest.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"leafSizeMethod","group.model.txt","component.forest.txt",	"forest.leafSizeMethod.txt", "forest.leafSizeMethod.desc.txt","DEFAULT", constraint);

//	Model-Forest-leafSize
	constraint = templateUtil.createRangeConstraint(1, 64, null, null);
	// Bounds 1 and 64; the default 1 equals the lower value.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"leafSize","group.model.txt","component.forest.txt","forest.leafSize.txt", "forest.leafSize.desc.txt",1, constraint);	

	
	
// Model-DecisionTree-_use
	orderNo = 1200;
	// The DecisionTree component string matches the registered name and the literal used in
	// loadTree and loadTreePartition.
	algorithm = "DecisionTree";
	// DecisionTree starts at 1200 and uses offsets up to 9.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.tree.txt",
			"tree.use.txt", "tree.use.desc.txt",Boolean.FALSE, null);

//	Model-DecisionTree-criterionMethod
	constraint = templateUtil.createChoiceConstraint();
	// Six criteria, positions 1 to 6; the default below is ENTROPY, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "CHAID", "tree.criterionMethod.chaid.txt", constraint));
	choices.add(templateUtil.createChoice(2, "CHISQUARE", "tree.criterionMethod.chiSquare.txt", constraint));
	choices.add(templateUtil.createChoice(3, "ENTROPY", "tree.criterionMethod.entropy.txt", constraint));
	choices.add(templateUtil.createChoice(4, "FASTCHAID", "tree.criterionMethod.fChaid.txt", constraint));
	choices.add(templateUtil.createChoice(5, "GINI", "tree.criterionMethod.gini.txt", constraint));
	choices.add(templateUtil.createChoice(6, "IGR", "tree.criterionMethod.igr.txt", constraint));
	// Order 1201 with default ENTROPY.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"criterionMethod","group.model.txt","component.tree.txt",
			"tree.criterionMethod.txt", "tree.criterionMethod.desc.txt","ENTROPY", constraint);

//	Model-DecisionTree-iCriterionMethod
	constraint = templateUtil.createChoiceConstraint();
	// Three interval criteria; the default below is VARIANCE, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "CHAID", "tree.iCriterionMethod.chaid.txt", constraint));
	choices.add(templateUtil.createChoice(2, "FTEST", "tree.iCriterionMethod.fTest.txt", constraint));
	choices.add(templateUtil.createChoice(3, "VARIANCE", "tree.iCriterionMethod.variance.txt", constraint));
	// Order 1202 with default VARIANCE.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"iCriterionMethod","group.model.txt","component.tree.txt",
			"tree.iCriterionMethod.txt", "tree.iCriterionMethod.desc.txt","VARIANCE", constraint);

//	Model-DecisionTree-maxDepth
	constraint = templateUtil.createRangeConstraint(1, 75, null, null);
	// Bounds 1 and 75 with default 10; loadTreePartition gives 7.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"maxDepth","group.model.txt","component.tree.txt",
			"tree.maxDepth.txt", "tree.maxDepth.desc.txt",10, constraint);

//	Model-DecisionTree-maxDepthRender
	constraint = templateUtil.createRangeConstraint(1, 75, null, null);
	// Same bounds 1 and 75, default 20.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"maxDepthRender","group.model.txt","component.tree.txt",
			"tree.maxDepthRender.txt", "tree.maxDepthRender.desc.txt",20, constraint);

//	Model-DecisionTree-missingValue
	constraint = templateUtil.createChoiceConstraint();
	// Three missing-value options; POPULARITY, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "POPULARITY", "tree.missingValue.popularity.txt", constraint));
	choices.add(templateUtil.createChoice(2, "SIMILARITY", "tree.missingValue.similarity.txt", constraint));
	choices.add(templateUtil.createChoice(3, "BRANCH", "tree.missingValue.branch.txt", constraint));
	// Order 1205 with default POPULARITY.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"missingValue","group.model.txt","component.tree.txt",
			"tree.missingValue.txt", "tree.missingValue.desc.txt","POPULARITY", constraint);

//	Model-DecisionTree-nSurrs
	constraint = templateUtil.createRangeConstraint(0, null, null, null);
	// Lower value 0 with no upper value; the default 0 equals the lower value.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Model",algorithm,"nSurrs","group.model.txt","component.tree.txt",
			"tree.nSurrs.txt", "tree.nSurrs.desc.txt",0, constraint);

//	Model-DecisionTree-pruningMethod
	constraint = templateUtil.createChoiceConstraint();
	// Three pruning methods; the default below is COSTCOMPLEXITY, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "ASSESSMENT", "tree.pruningMethod.assessment.txt", constraint));
	choices.add(templateUtil.createChoice(2, "C45", "tree.pruningMethod.c45.txt", constraint));
	choices.add(templateUtil.createChoice(3, "COSTCOMPLEXITY", "tree.pruningMethod.costComplexity.txt", constraint));
	// Order 1207 with default COSTCOMPLEXITY.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Model",algorithm,"pruningMethod","group.model.txt","component.tree.txt",
			"tree.pruningMethod.txt", "tree.pruningMethod.desc.txt","COSTCOMPLEXITY", constraint);

//	Model-DecisionTree-pAssessment
	constraint = templateUtil.createChoiceConstraint();
	// Two assessment options; ASE, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "ASE", "tree.passessment.ase.txt", constraint));
	choices.add(templateUtil.createChoice(2, "MISC", "tree.passessment.misc.txt", constraint));
	// Order 1208 with default ASE.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Model",algorithm,"pAssessment","group.model.txt","component.tree.txt",
			"tree.passessment.txt", "tree.passessment.desc.txt","ASE", constraint);

//	Model-DecisionTree-confidence
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, null);
	// Decimal bounds 0.0 and 1.0 with the third flag true, default 0.25.
	templateUtil.createMasterTemplateProperty(orderNo+9,"Model",algorithm,"confidence","group.model.txt","component.tree.txt",
			"tree.confidence.txt", "tree.confidence.desc.txt",new BigDecimal("0.25"), constraint);

// Model-NeuralNetwork-_use
	orderNo = 1300;
	// NeuralNetwork takes 1300; its properties occupy 1300 to 1305.
	algorithm = "NeuralNetwork";
	// The NeuralNetwork _use switch at offset 0, default FALSE.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.neuralNetwork.txt",
			"neural.use.txt", "neural.use.desc.txt",Boolean.FALSE, null);

//	Model-NeuralNetwork-architecture
	constraint = templateUtil.createChoiceConstraint();
	// Five architectures, positions 1 to 5; the default below is LAYER1, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "LOGISTIC", "neural.architecture.logistic.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LAYER1", "neural.architecture.one.txt", constraint));
	choices.add(templateUtil.createChoice(3, "LAYER1SKIP", "neural.architecture.oneDirect.txt", constraint));
	choices.add(templateUtil.createChoice(4, "LAYER2", "neural.architecture.two.txt", constraint));
	choices.add(templateUtil.createChoice(5, "LAYER2SKIP", "neural.architecture.twoDirect.txt", constraint));
	// Order 1301 with default LAYER1.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"architecture","group.model.txt","component.neuralNetwork.txt",
			"neural.architecture.txt", "neural.architecture.desc.txt","LAYER1", constraint);

//	Model-NeuralNetwork-hidden
	constraint = templateUtil.createRangeConstraint(1, 9999, null, null);
	// Bounds 1 and 9999 with default 3; loadNeuralPartition and loadNeuralVarsel give 2.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"hidden","group.model.txt","component.neuralNetwork.txt",
			"neural.hidden.txt", "neural.hidden.desc.txt",3, constraint);

//	Model-NeuralNetwork-numTries
	constraint = templateUtil.createRangeConstraint(1, 64, null, null);
	// Bounds 1 and 64 with default 2.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"numTries","group.model.txt","component.neuralNetwork.txt",
			"neural.numTries.txt", "neural.numTries.desc.txt",2, constraint);

//	Model-NeuralNetwork-maxIter
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Lower value 1 with no upper value, default 300.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"maxIter","group.model.txt","component.neuralNetwork.txt",
			"neural.maxIter.txt", "neural.maxIter.desc.txt",300, constraint);

//	Model-NeuralNetwork-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"missAsLvl","group.model.txt","component.neuralNetwork.txt",
			"neural.missAsLvl.txt", "neural.missAsLvl.desc.txt",Boolean.FALSE, null);


// Model-GLM-_use
	orderNo=1400;
	// GLM takes 1400 and reaches offset 12.
	algorithm = "GLM";
	// The GLM _use switch at offset 0, default FALSE.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.generalizedLineanModels.txt",
			"glm.use.txt", "glm.use.desc.txt",Boolean.FALSE, null);

//	Model-GLM-twoFactor
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"twoFactor","group.model.txt","component.generalizedLineanModels.txt",
			"glm.twoFactor.txt", "glm.twoFactor.desc.txt",Boolean.FALSE, null);
	
//	Model-GLM-polynomial
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"polynomial","group.model.txt","component.generalizedLineanModels.txt",
			"glm.polynomial.txt", "glm.polynomial.desc.txt",Boolean.FALSE, null);
	
//	Model-GLM-polynomialDegree
	constraint = templateUtil.createChoiceConstraint();
	// Degrees are created as the strings 2 and 3, so the default below is the String 2, position
	// 1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "2", "glm.polynomialDegree.2.txt", constraint));
	choices.add(templateUtil.createChoice(2, "3", "glm.polynomialDegree.3.txt", constraint));
	// Order 1403 with default 2.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"polynomialDegree","group.model.txt","component.generalizedLineanModels.txt",
			"glm.polynomialDegree.txt", "glm.polynomialDegree.desc.txt","2", constraint);

//	Model-GLM-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"missAsLvl","group.model.txt","component.generalizedLineanModels.txt",
			"glm.missAsLvl.txt", "glm.missAsLvl.desc.txt",Boolean.FALSE, null);

//	Model-GLM-dist
	constraint = templateUtil.createChoiceConstraint();
	// Eight distributions, positions 1 to 8; the master default is POISSON, position 1, and
	// loadSurvival gives GAMMA, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "POISSON", "glm.dist.poisson.txt", constraint));
	choices.add(templateUtil.createChoice(2, "NEGBIN", "glm.dist.negBin.txt", constraint));
	choices.add(templateUtil.createChoice(3, "GAMMA", "glm.dist.gamma.txt", constraint));
	choices.add(templateUtil.createChoice(4, "NORMAL", "glm.dist.normal.txt", constraint));
	choices.add(templateUtil.createChoice(5, "IGAUSSIAN", "glm.dist.iGaussian.txt", constraint));
	choices.add(templateUtil.createChoice(6, "TWEEDIE", "glm.dist.tweedie.txt", constraint));
	choices.add(templateUtil.createChoice(7, "ZINB", "glm.dist.zinb.txt", constraint));
	choices.add(templateUtil.createChoice(8, "ZIP", "glm.dist.zip.txt", constraint));
	// Order 1405 with default POISSON.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"dist","group.model.txt","component.generalizedLineanModels.txt",
			"glm.dist.txt", "glm.dist.desc.txt","POISSON", constraint);

//	Model-GLM-link
	constraint = templateUtil.createChoiceConstraint();
	// Eight link functions; LOG, position 1, is the default below and is also the value
	// loadSurvival gives.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "LOG", "glm.link.log.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LOGIT", "glm.link.logit.txt", constraint));
	choices.add(templateUtil.createChoice(3, "LOGLOG", "glm.link.logLog.txt", constraint));
	choices.add(templateUtil.createChoice(4, "CLOGLOG", "glm.link.cLogLog.txt", constraint));
	choices.add(templateUtil.createChoice(5, "IDENTITY", "glm.link.identity.txt", constraint));
	choices.add(templateUtil.createChoice(6, "POWER_NEGONE", "glm.link.powerNegOne.txt", constraint));
	choices.add(templateUtil.createChoice(7, "POWER_NEGTWO", "glm.link.powerNegTwo.txt", constraint));
	choices.add(templateUtil.createChoice(8, "PROBIT", "glm.link.probit.txt", constraint));
	// Order 1406 with default LOG.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Model",algorithm,"link","group.model.txt","component.generalizedLineanModels.txt",
			"glm.link.txt", "glm.link.desc.txt","LOG", constraint);

//	Model-GLM-binLink
	constraint = templateUtil.createChoiceConstraint();
	// Four binary links, each of which also appears in the link list above, created against their
	// own constraint.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "LOGIT", "glm.binlink.logit.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LOGLOG", "glm.binlink.loglog.txt", constraint));
	choices.add(templateUtil.createChoice(3, "CLOGLOG", "glm.binlink.cloglog.txt", constraint));
	choices.add(templateUtil.createChoice(4, "PROBIT", "glm.binlink.probit.txt", constraint));
	// Order 1407 with default LOGIT, position 1.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Model",algorithm,"binLink","group.model.txt","component.generalizedLineanModels.txt",
			"glm.binlink.txt", "glm.binlink.desc.txt","LOGIT", constraint);
	
//	Model-GLM-selectMethod
	constraint = templateUtil.createChoiceConstraint();
	// Four selection methods; the master default is NONE, position 1, and loadGLM gives BACKWARD,
	// position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "NONE", "glm.selectMethod.none.txt", constraint));
	choices.add(templateUtil.createChoice(2, "BACKWARD", "glm.selectMethod.backward.txt", constraint));
	choices.add(templateUtil.createChoice(3, "FORWARD", "glm.selectMethod.forward.txt", constraint));
	choices.add(templateUtil.createChoice(4, "STEPWISE", "glm.selectMethod.stepwise.txt", constraint));
	// Order 1408 with default NONE.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Model",algorithm,"selectMethod","group.model.txt","component.generalizedLineanModels.txt",
			"glm.selectMethod.txt", "glm.selectMethod.desc.txt","NONE", constraint);

//	Model-GLM-stopCriterion
	constraint = templateUtil.createChoiceConstraint();
	// Six stop criteria; DEFAULT, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "DEFAULT", "glm.stopCriterion.default.txt", constraint));
	choices.add(templateUtil.createChoice(2, "AIC", "glm.stopCriterion.aic.txt", constraint));
	choices.add(templateUtil.createChoice(3, "AICC", "glm.stopCriterion.aicc.txt", constraint));
	choices.add(templateUtil.createChoice(4, "SBC", "glm.stopCriterion.sbc.txt", constraint));
	choices.add(templateUtil.createChoice(5, "SL", "glm.stopCriterion.sl.txt", constraint));
	choices.add(templateUtil.createChoice(6, "NONE", "glm.stopCriterion.none.txt", constraint));
	// Order 1409 with default DEFAULT.
	templateUtil.createMasterTemplateProperty(orderNo+9,"Model",algorithm,"stopCriterion","group.model.txt","component.generalizedLineanModels.txt",
			"glm.stopCriterion.txt", "glm.stopCriterion.desc.txt","DEFAULT", constraint);

//	Model-GLM-slEntry
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), null, null);
	// Decimal bounds 0.0 and 1.0 with both trailing flags null, default 0.05.
	templateUtil.createMasterTemplateProperty(orderNo+10,"Model",algorithm,"slEntry","group.model.txt","component.generalizedLineanModels.txt",
			"glm.slEntry.txt", "glm.slEntry.desc.txt",new BigDecimal("0.05"), constraint);
	
//	Model-GLM-slStay
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), null, null);
	// Same range and default as slEntry, at order 1411.
	templateUtil.createMasterTemplateProperty(orderNo+11,"Model",algorithm,"slStay","group.model.txt","component.generalizedLineanModels.txt",
			"glm.slStay.txt", "glm.slStay.desc.txt",new BigDecimal("0.05"), constraint);
		
//	Model-GLM-maxSteps
	constraint = templateUtil.createRangeConstraint(0, null, null, null);
	// Lower value 0 with default 0; offset 12 gives order 1412, the last in the GLM block.
	templateUtil.createMasterTemplateProperty(orderNo+12,"Model",algorithm,"maxSteps","group.model.txt","component.generalizedLineanModels.txt",
			"glm.maxSteps.txt", "glm.maxSteps.desc.txt",0, constraint);


// Model-Regression-_use
	orderNo = 1500;
	// Regression takes 1500 and uses offsets up to 10.
	algorithm = "Regression";
	// Its first five properties mirror the GLM block: _use, twoFactor, polynomial,
	// polynomialDegree and missAsLvl.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.regression.txt",
			"regression.use.txt", "regression.use.desc.txt",Boolean.FALSE, null);
	
//	Model-Regression-twoFactor
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"twoFactor","group.model.txt","component.regression.txt",
			"regression.twoFactor.txt", "regression.twoFactor.desc.txt",Boolean.FALSE, null);
	
//	Model-Regression-polynomial
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"polynomial","group.model.txt","component.regression.txt",
			"regression.polynomial.txt", "regression.polynomial.desc.txt",Boolean.FALSE, null);
	
//	Model-Regression-polynomialDegree
	constraint = templateUtil.createChoiceConstraint();
	// Degree choices 2 and 3 as strings; default 2, position 1.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "2", "regression.polynomialDegree.2.txt", constraint));
	choices.add(templateUtil.createChoice(2, "3", "regression.polynomialDegree.3.txt", constraint));
	// Order 1503 with default 2.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"polynomialDegree","group.model.txt","component.regression.txt",
			"regression.polynomialDegree.txt", "regression.polynomialDegree.desc.txt","2", constraint);

//	Model-Regression-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"missAsLvl","group.model.txt","component.regression.txt",
			"regression.missAsLvl.txt", "regression.missAsLvl.desc.txt",Boolean.FALSE, null);
	
//	Model-Regression-linkFunction
	constraint = templateUtil.createChoiceConstraint();
	// Four link functions; the default below is LOGIT, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "CLOGLOG", "regression.linkFunction.cLogLog.txt", constraint));
	choices.add(templateUtil.createChoice(2, "LOGIT", "regression.linkFunction.logit.txt", constraint));
	choices.add(templateUtil.createChoice(3, "LOGLOG", "regression.linkFunction.logLog.txt", constraint));
	choices.add(templateUtil.createChoice(4, "PROBIT", "regression.linkFunction.probit.txt", constraint));
	// Order 1505 with default LOGIT.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"linkFunction","group.model.txt","component.regression.txt",
			"regression.linkFunction.txt", "regression.linkFunction.desc.txt","LOGIT", constraint);
	
//	Model-Regression-selectMethod
	constraint = templateUtil.createChoiceConstraint();
	// Seven selection methods; the master default is NONE, position 1, and loadRegression and
	// loadRegressionPrincomp give BACKWARD, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "NONE", "regression.selectMethod.none.txt", constraint));
	choices.add(templateUtil.createChoice(2, "BACKWARD", "regression.selectMethod.backward.txt", constraint));
	choices.add(templateUtil.createChoice(3, "FASTBACKWARD", "regression.selectMethod.fastbackward.txt", constraint));
	choices.add(templateUtil.createChoice(4, "FORWARD", "regression.selectMethod.forward.txt", constraint));
	choices.add(templateUtil.createChoice(5, "STEPWISE", "regression.selectMethod.stepwise.txt", constraint));
	choices.add(templateUtil.createChoice(6, "LAR", "regression.selectMethod.lar.txt", constraint));
	choices.add(templateUtil.createChoice(7, "LASSO", "regression.selectMethod.lasso.txt", constraint));
	// Order 1506 with default NONE.
	templateUtil.createMasterTemplateProperty(orderNo+6,"Model",algorithm,"selectMethod","group.model.txt","component.regression.txt",
			"regression.selectMethod.txt", "regression.selectMethod.desc.txt","NONE", constraint);

//	Model-Regression-stopCriterion
	constraint = templateUtil.createChoiceConstraint();
	// Six stop criteria; DEFAULT, position 1, is the default below.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "DEFAULT", "regression.stopCriterion.default.txt", constraint));
	choices.add(templateUtil.createChoice(2, "AIC", "regression.stopCriterion.aic.txt", constraint));
	choices.add(templateUtil.createChoice(3, "AICC", "regression.stopCriterion.aicc.txt", constraint));
	choices.add(templateUtil.createChoice(4, "SBC", "regression.stopCriterion.sbc.txt", constraint));
	choices.add(templateUtil.createChoice(5, "SL", "regression.stopCriterion.sigLvl.txt", constraint));
	choices.add(templateUtil.createChoice(6, "NONE", "regression.stopCriterion.none.txt", constraint));
	// Order 1507 with default DEFAULT.
	templateUtil.createMasterTemplateProperty(orderNo+7,"Model",algorithm,"stopCriterion","group.model.txt","component.regression.txt",
			"regression.stopCriterion.txt", "regression.stopCriterion.desc.txt","DEFAULT", constraint);	
 
//	Model-Regression-slEntry
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), null, null);
	// Decimal bounds 0.0 and 1.0 with null flags, default 0.05.
	templateUtil.createMasterTemplateProperty(orderNo+8,"Model",algorithm,"slEntry","group.model.txt","component.regression.txt",
			"regression.slEntry.txt", "regression.slEntry.desc.txt",new BigDecimal("0.05"), constraint);
	
//	Model-Regression-slStay
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), null, null);
	// Same range and default as slEntry, at order 1509.
	templateUtil.createMasterTemplateProperty(orderNo+9,"Model",algorithm,"slStay","group.model.txt","component.regression.txt",
			"regression.slStay.txt", "regression.slStay.desc.txt",new BigDecimal("0.05"), constraint);
	
//	Model-Regression-maxSteps
	constraint = templateUtil.createRangeConstraint(0, 20000, null, false);
	// Bounds 0 and 20000 with the fourth flag false; the default 0 equals the lower value.
	templateUtil.createMasterTemplateProperty(orderNo+10,"Model",algorithm,"maxSteps","group.model.txt","component.regression.txt",
			"regression.maxSteps.txt", "regression.maxSteps.desc.txt",0, constraint);
	
// Model-Bayesian Network-_use
	orderNo = 1600;
	// The component string is written without a space, matching the registered name, while the
	// marker comments spell it with one.
	algorithm = "BayesianNetwork";
	// BayesianNetwork takes 1600; its properties occupy 1600 to 1606.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.use.txt", "bayesianNetwork.use.desc.txt",Boolean.FALSE, null);

//	Model-Bayesian Network-netModel
	constraint = templateUtil.createChoiceConstraint();
	// Four network models; the default below is TAN, position 2.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "NAIVE", "bayesianNetwork.netModel.naiveBayes.txt", constraint));
	choices.add(templateUtil.createChoice(2, "TAN", "bayesianNetwork.netModel.tan.txt", constraint));
	choices.add(templateUtil.createChoice(3, "BAN", "bayesianNetwork.netModel.ban.txt", constraint));
	choices.add(templateUtil.createChoice(4, "BN", "bayesianNetwork.netModel.bayesianNetwork.txt", constraint));
	// Order 1601 with default TAN.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"netModel","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.netModel.txt", "bayesianNetwork.netModel.desc.txt","TAN", constraint);

//	Model-Bayesian Network-varSelect
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"varSelect","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.varSelect.txt", "bayesianNetwork.varSelect.desc.txt",Boolean.TRUE, null);

//	Model-Bayesian Network-indepTestStat
	constraint = templateUtil.createChoiceConstraint();
	// Three test statistics; the default below is CHIGSQUARE, position 3.
	choices = new HashSet<ChoiceEntity>();
	choices.add(templateUtil.createChoice(1, "CHISQUARE", "bayesianNetwork.indepTestStat.chiSquare.txt", constraint));
	choices.add(templateUtil.createChoice(2, "GSQUARE", "bayesianNetwork.indepTestStat.gsquare.txt", constraint));
	choices.add(templateUtil.createChoice(3, "CHIGSQUARE", "bayesianNetwork.indepTestStat.chiAndGSquare.txt", constraint));
	// Order 1603 with default CHIGSQUARE.
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"indepTestStat","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.indepTestStat.txt", "bayesianNetwork.indepTestStat.desc.txt","CHIGSQUARE", constraint);

//	Model-Bayesian Network-alpha
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), null, null);
	// Decimal bounds 0.0 and 1.0 with null flags, default 0.05; loadBNC gives 0.08.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"alpha","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.alpha.txt", "bayesianNetwork.alpha.desc.txt",new BigDecimal("0.05"), constraint);

//	Model-Bayesian Network-nBin
	constraint = templateUtil.createRangeConstraint(2, 100, null, null);
	// Bounds 2 and 100 with default 5; loadBNC gives 10.
	templateUtil.createMasterTemplateProperty(orderNo+5,"Model",algorithm,"nBin","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.nBin.txt", "bayesianNetwork.nBin.desc.txt",5, constraint);

//	Model-Bayesian Network-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+6,"Model",algorithm,"missAsLvl","group.model.txt","component.bayesianNetwork.txt",
			"bayesianNetwork.missAsLvl.txt", "bayesianNetwork.missAsLvl.desc.txt",Boolean.TRUE, null);


// Model-Support Vector Machine-_use
	orderNo = 1700;
	// SVM takes 1700; its properties occupy 1700 to 1704.
	algorithm = "SVM";
	// The SVM _use switch at offset 0, default FALSE.
	templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.supportVectorMachine.txt",
			"svm.use.txt", "svm.use.desc.txt",Boolean.FALSE, null);
	
//	Model-SVM-penalty
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.000001"), null, null, null);
	// Only a lower value, 0.000001, and no upper value; the default 1.0 lies above it.
	templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"penalty","group.model.txt","component.supportVectorMachine.txt",
			"svm.penalty.txt", "svm.penalty.desc.txt",new BigDecimal("1.0"), constraint);
	
//	Model-SVM-maxtIter
	constraint = templateUtil.createRangeConstraint(1, null, null, null);
	// Lower value 1 with no upper value, default 25.
	templateUtil.createMasterTemplateProperty(orderNo+2,"Model",algorithm,"maxtIter","group.model.txt","component.supportVectorMachine.txt",
			"svm.maxtIter.txt", "svm.maxtIter.desc.txt",25, constraint);

//	Model-SVM-missAsLvl
	templateUtil.createMasterTemplateProperty(orderNo+3,"Model",algorithm,"missAsLvl","group.model.txt","component.supportVectorMachine.txt",
			"svm.missAsLvl.txt", "svm.missAsLvl.desc.txt",Boolean.FALSE, null);
	
//	Model-SVM-tolerance
	constraint = templateUtil.createRangeConstraint(new BigDecimal("0.000000000001"), new BigDecimal("1.0"), null, null);
	// The string constructor keeps the twelve-decimal lower value exact; the default 0.000001 lies
	// between it and 1.0.
	templateUtil.createMasterTemplateProperty(orderNo+4,"Model",algorithm,"tolerance","group.model.txt","component.supportVectorMachine.txt",
			"svm.tolerance.txt", "svm.tolerance.desc.txt",new BigDecimal("0.000001"), constraint);

	
	
// Model-Baseline-_use
orderNo = 1800;
// Baseline takes 1800 and holds only two properties.
algorithm = "Baseline";
// The Baseline _use switch at offset 0, default FALSE like the other algorithms.
templateUtil.createMasterTemplateProperty(orderNo+0,"Model",algorithm,"_use","group.model.txt","component.baseline.txt","baseline.use.txt",
		"baseline.use.desc.txt",Boolean.FALSE,	null);
	
// Model-Baseline-applyDecisions
templateUtil.createMasterTemplateProperty(orderNo+1,"Model",algorithm,"applyDecisions","group.model.txt","component.baseline.txt",
		"baseline.applyDecisions.txt","baseline.applyDecisions.desc.txt",Boolean.TRUE,	null);

// Report-Score-_use
orderNo = 1900;
// The only Report block, Score at 1900, with four properties up to 1903; it is the last block
// created.
templateUtil.createMasterTemplateProperty(orderNo+0,"Report","Score","_use","group.report.txt","component.score.txt",
		"score.use.txt", "score.use.desc.txt",Boolean.FALSE, null);

// Report-Score-optimizedCode
templateUtil.createMasterTemplateProperty(orderNo+1,"Report","Score","optimizedCode","group.report.txt","component.score.txt",
		"score.optimizedCode.txt", "score.optimizedCode.desc.txt",Boolean.TRUE,	null);

// Report-Score-cutoffMethod
constraint = templateUtil.createChoiceConstraint();
// Two cutoff methods; the master default is PRIOR, position 1, and loadBNC gives USERINPUT,
// position 2.
choices = new HashSet<ChoiceEntity>();
choices.add(templateUtil.createChoice(1, "PRIOR", "score.cutoffMethod.prior.txt", constraint));
choices.add(templateUtil.createChoice(2, "USERINPUT", "score.cutoffMethod.userInput.txt", constraint));
// Order 1902 with default PRIOR.
templateUtil.createMasterTemplateProperty(orderNo+2,"Report","Score","cutoffMethod","group.report.txt","component.score.txt",
		"score.cutoffMethod.txt", "score.cutoffMethod.desc.txt","PRIOR", constraint);	

// Report-Score-cutoffUserInput
constraint = templateUtil.createRangeConstraint(new BigDecimal("0.0"), new BigDecimal("1.0"), true, true);
// Both flags true on bounds 0.0 and 1.0; the default 0.5 sits in the middle.
templateUtil.createMasterTemplateProperty(orderNo+3,"Report","Score","cutoffUserInput","group.report.txt","component.score.txt",
		"score.cutoffUserInput.txt", "score.cutoffUserInput.desc.txt",new BigDecimal("0.5"), constraint);	

}

/**
 * Registers nine algorithms, each as a .txt-named string plus the short name used as the Model
 * component in loadAllProperties; the builders pass the same .txt-named strings as the fourth
 * argument of createGlobalTemplate.
 */
private void loadMiningAlgorithms() {
	templateUtil.createMiningAlgorithm("algorithmName.baseline.txt", "Baseline");
	templateUtil.createMiningAlgorithm("algorithmName.bayesianNetwork.txt", "BayesianNetwork");
	templateUtil.createMiningAlgorithm("algorithmName.boost.txt", "Boost");
	templateUtil.createMiningAlgorithm("algorithmName.forest.txt", "Forest");
	templateUtil.createMiningAlgorithm("algorithmName.generalizedLinearModels.txt", "GLM");
	templateUtil.createMiningAlgorithm("algorithmName.neuralNetwork.txt", "NeuralNetwork");
	templateUtil.createMiningAlgorithm("algorithmName.regression.txt", "Regression");
	templateUtil.createMiningAlgorithm("algorithmName.supportVectorMachine.txt", "SVM");
	templateUtil.createMiningAlgorithm("algorithmName.tree.txt", "DecisionTree");
	
}

/**
 * Builds the only template without a Model entry: Sample, Partition and Score are switched on at
 * positions 1 to 3. It passes an empty string where the other builders pass an algorithm .txt
 * string, and its three trailing flags are false, true, true.
 */
private void loadBlank() {
	// The returned GlobalFlowEntity is passed as the last argument of each entry below, so every
	// entry is created against this template.
	GlobalFlowEntity template =
	 templateUtil.createGlobalTemplate("Blank Template", "PredictiveModeling", 
				"template.blank.txt","", "template.blank.desc.txt",false, true, true);
	// Numbered entries set a component's _use to true; in every builder the numbers run 1, 2, 3
	// and so on without gaps, with Sample at 1 and Partition at 2.
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Report", "Score", "_use", true, template);
}

/**
 * Builds a four-step template enabling Sample, Partition, the Baseline model and Score; apart from
 * loadBlank it is the only builder whose last flag is true.
 */
private void loadBaseline() {
	GlobalFlowEntity template =
	 templateUtil.createGlobalTemplate("Baseline Template", "PredictiveModeling", 
				"template.baseline.txt","algorithmName.baseline.txt", "template.baseline.desc.txt",true, true, true);
	// Holds the Model component string, the same Baseline name registered in loadMiningAlgorithms
	// and used in loadAllProperties.
	final String algorithm = "Baseline";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	// The model step at position 3 sits between the Modify steps and the Report step, the same
	// layout every builder with a model uses.
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Model", algorithm, "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Report", "Score", "_use", true, template);
}

/**
 * Builds a five-step template; besides enabling components it gives four properties values that
 * differ from their master defaults. Worked through: Impute at 3 gets indicator SINGLE, the
 * BayesianNetwork model at 4 gets alpha 0.08 and nBin 10, and Score at 5 gets cutoffMethod
 * USERINPUT.
 */
private void loadBNC() {
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Bayesian Network Template", "PredictiveModeling", 
				"template.bayesianNetwork.txt","algorithmName.bayesianNetwork.txt", "template.bayesianNetwork.desc.txt",false, true, false);
	
	// Component string for the model entries below, matching the registered BayesianNetwork name.
	final String algorithm = "BayesianNetwork";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "Impute", "_use", true, template);
	// A null order marks a value-only entry: it gives the indicator property of the Impute
	// component, enabled just above, the value SINGLE where the master default is NONE.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(4), "Model", algorithm, "_use", true, template);
	// 0.08 lies within the master range 0.0 to 1.0 and replaces the master default 0.05.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "alpha", new BigDecimal("0.08"), template);
	// 10 lies within the master range 2 to 100, where the master default is 5.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "nBin", Integer.valueOf(10), template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Report", "Score", "_use", true, template);
	// USERINPUT is position 2 of the cutoffMethod choices, where the master default is PRIOR.
	templateUtil.createGlobalTemplateProperty(null, "Report", "Score", "cutoffMethod", "USERINPUT", template);

}

/**
 * Builds a six-step template: Sample, Partition, TreeVarSel with maxSelected 20, Impute with
 * indicator SINGLE, the NeuralNetwork model, then Score. The model keeps all its master defaults;
 * only the two Modify components receive values.
 */
private void loadNeural() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Neural Template", "PredictiveModeling", 
				"template.neural.txt","algorithmName.neuralNetwork.txt", "template.neural.desc.txt",true, true, false);
	// Component string for the model entry, matching the registered NeuralNetwork name.
	final String algorithm = "NeuralNetwork";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
	// 20 lies within the master range 1 to 50, where the master default is 50.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 20, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	// Same value-only entry as in the other builders that enable Impute.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Builds the same six steps as loadNeural and additionally gives the model a hidden value of 2;
 * its trailing flags are false, true, false where loadNeural passes true, true, false.
 */
protected void loadNeuralPartition() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Neural Partition Template", "PredictiveModeling", 
				"template.neuralPartition.txt","algorithmName.neuralNetwork.txt", "template.neuralPartition.desc.txt",false, true, false);
	// Component string for the model entries, matching the registered NeuralNetwork name.
	final String algorithm = "NeuralNetwork";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 20, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);
	// 2 lies within the master range 1 to 9999, where the master default is 3.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "hidden", 2, template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Enables five components, Sample, Partition, TreeVarSel, Impute and NeuralNetwork, at positions 1
 * to 5, with maxSelected 20, indicator SINGLE and hidden 2 as value entries.
 */
protected void loadNeuralVarsel() {
	GlobalFlowEntity template =
			templateUtil.createGlobalTemplate("Neural Varsel Template", "PredictiveModeling", 
					"template.neuralVarsel.txt","algorithmName.neuralNetwork.txt", "template.neuralVarsel.desc.txt",false, true, false);
		// Component string for the model entries, matching the registered NeuralNetwork name.
		final String algorithm = "NeuralNetwork";
		templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
		templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
		templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
		// Same maxSelected value, 20, as the other neural builders.
		templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 20, template);
		templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
		templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

		templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);
		// hidden 2, the same value that loadNeuralPartition gives.
		templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "hidden", 2, template);
}

/**
 * Builds a six-step template like loadNeural but with the Regression model, whose selectMethod is
 * given BACKWARD.
 */
private void loadRegression() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Regression Template", "PredictiveModeling", 
				"template.regression.txt","algorithmName.regression.txt", "template.regression.desc.txt",true, true, false);
	
	// Component string for the model entries, matching the registered Regression name.
	final String algorithm = "Regression";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 20, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);
	// BACKWARD is position 2 of the Regression selectMethod choices, where the master default is
	// NONE.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "selectMethod", "BACKWARD", template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Builds a seven-step template; PrinComp is inserted at position 5 with maxPrincomp 10, which
 * moves the Regression model to 6 and Score to 7.
 */
protected void loadRegressionPrincomp() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Regression Princomp Template", "PredictiveModeling", 
				"template.regressionPrincomp.txt","algorithmName.regression.txt", "template.regressionPrincomp.desc.txt",false, true, false);
	
	// Component string for the model entries, matching the registered Regression name.
	final String algorithm = "Regression";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 20, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);
	templateUtil.createGlobalTemplateProperty(new Integer(5), "Modify", "PrinComp", "_use", true, template);
	// 10 lies within the master range 1 to 50, where the master default is 20.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "PrinComp", "maxPrincomp", 10, template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Model", algorithm, "_use", true, template);
	// Same BACKWARD value as in loadRegression.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "selectMethod", "BACKWARD", template);

	templateUtil.createGlobalTemplateProperty(new Integer(7), "Report", "Score", "_use", true, template);
}

/**
 * Builds a six-step template with the SVM model; TreeVarSel gets maxSelected 4, a smaller value
 * than the 20 used by the neural and regression builders.
 */
private void loadSVM() {
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Support Vector Machine Template", "PredictiveModeling", 
				"template.supportVectorMachine.txt","algorithmName.supportVectorMachine.txt", "template.supportVectorMachine.desc.txt",false, true, false);
	
	// Component string for the model entry, matching the registered SVM name.
	final String algorithm = "SVM";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true, template);
	// 4 lies within the master range 1 to 50.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 4, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);
	

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Builds a four-step template that passes the DecisionTree component as a literal rather than
 * through a local variable; the string matches the registered name.
 */
private void loadTree() {

	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Tree Template", "PredictiveModeling", 
				"template.tree.txt","algorithmName.tree.txt", "template.tree.desc.txt",true, true, false);
	
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Model", "DecisionTree", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Report", "Score", "_use", true, template);
}

/**
 * Builds the same four-step layout as loadTree with the Forest model and no value entries.
 */
private void loadForest() {

	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Forest Template", "PredictiveModeling", 
				"template.forest.txt","algorithmName.forest.txt", "template.forest.desc.txt",true, true, false);
	// Component string for the model entry, matching the registered Forest name.
	final String algorithm = "Forest";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Model", algorithm, "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Report", "Score", "_use", true, template);
}

/**
 * Builds a six-step DecisionTree template: TreeVarSel with maxSelected 4 and Impute with indicator
 * SINGLE precede the model, and the model's maxDepth gets 7.
 */
protected void loadTreePartition() {

	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Tree Partition Template", "PredictiveModeling", 
				"template.treePartition.txt","algorithmName.tree.txt", "template.treePartition.desc.txt",false, true, false);
	
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);

	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "TreeVarSel", "_use", true,  template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxSelected", 4, template);

	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", "DecisionTree", "_use", true, template);
	// 7 lies within the master range 1 to 75, where the master default is 10.
	templateUtil.createGlobalTemplateProperty(null, "Model", "DecisionTree", "maxDepth", 7, template);

	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Builds a five-step template around the VariableSelection component, giving seven of its
 * properties values, then enables the Regression model with twoFactor set to true, and finally
 * Score.
 */
protected void loadVarsel() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Variable Selection Template", "PredictiveModeling", 
				"template.varSel.txt","algorithmName.regression.txt", "template.varSel.desc.txt",false, true, false);
	
	// Component string for the model entries, matching the registered Regression name.
	final String algorithm = "Regression";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "VariableSelection", "_use", true, template);
	// SUPERVISED is position 2 of the targetModel choices, where the master default is SEQUENTIAL.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "targetModel", "SUPERVISED", template);
	// 20 lies above the master lower value 1, where the master default is 200.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "maxStepsRedu", 20, template);
	// LASSO is position 3 of the methodSuper choices, where the master default is FAST.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "methodSuper", "LASSO", template);
	// 5 lies above the master lower value 1, where the master default is 200.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "maxStepsSuper", 5, template);
	// AICC is position 3 of the stopSuper choices, where the master default is SBC.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "stopSuper", "AICC", template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "cumulativeRedu", "0.9", template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "VariableSelection", "incrementRedu", "0.11", template);
	
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Model", algorithm, "_use", true, template);
	// The literal true is autoboxed to Boolean, like the _use entries, where the master default
	// for twoFactor is FALSE.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "twoFactor", true, template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Report", "Score", "_use", true, template);
}
/**
 * Builds a six-step GLM template; it enables Impute at 3 and TreeVarSel at 4, the reverse of the
 * order in loadNeural, loadRegression, loadSVM and loadTreePartition.
 */
private void loadGLM() {

	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Generalized Linear Model Template", "PredictiveModeling",
				"template.glm.txt","algorithmName.generalizedLinearModels.txt", "template.glm.desc.txt",false, true, false);
	// Component string for the model entries, matching the registered GLM name.
	final String algorithm = "GLM";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(4), "Modify", "TreeVarSel", "_use", true,  template);
	// 4 lies within the master range 2 to 50, where the master default is 5.
	templateUtil.createGlobalTemplateProperty(null, "Modify", "TreeVarSel", "maxBranch", Integer.valueOf(4), template);

	templateUtil.createGlobalTemplateProperty(new Integer(5), "Model", algorithm, "_use", true, template);
	// BACKWARD is position 2 of the GLM selectMethod choices, where the master default is NONE.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "selectMethod", "BACKWARD", template);
	templateUtil.createGlobalTemplateProperty(new Integer(6), "Report", "Score", "_use", true, template);
}

/**
 * Builds the same four-step layout as loadTree and loadForest with the Boost model and no value
 * entries.
 */
private void loadBoost() {

	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("Gradient Boosting Template", "PredictiveModeling", 
				"template.boost.txt","algorithmName.boost.txt", "template.boost.desc.txt",false, true, false);
	// Component string for the model entry, matching the registered Boost name.
	final String algorithm = "Boost";

	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Model", algorithm, "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(4), "Report", "Score", "_use", true, template);
}

/**
 * Builds a five-step GLM template under the category Ratemaking, where every other builder passes
 * PredictiveModeling; the model gets dist GAMMA and link LOG.
 */
protected void loadSurvival() {
	
	GlobalFlowEntity template =
		templateUtil.createGlobalTemplate("GLM Survival Template", "Ratemaking", 
				"template.survival.txt","algorithmName.generalizedLinearModels.txt", "template.survival.desc.txt",false, true, false);
	
	// Component string for the model entries, matching the registered GLM name.
	final String algorithm = "GLM";
	templateUtil.createGlobalTemplateProperty(new Integer(1), "Modify", "Sample", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(2), "Modify", "Partition", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(new Integer(3), "Modify", "Impute", "_use", true, template);
	templateUtil.createGlobalTemplateProperty(null, "Modify", "Impute", "indicator", "SINGLE", template);

	templateUtil.createGlobalTemplateProperty(new Integer(4), "Model", algorithm, "_use", true, template);

	// GAMMA is position 3 of the dist choices, where the master default is POISSON.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "dist", "GAMMA", template);
	// LOG is also the master default for link, so this entry gives the same value as the default.
	templateUtil.createGlobalTemplateProperty(null, "Model", algorithm, "link", "LOG", template);
	templateUtil.createGlobalTemplateProperty(new Integer(5), "Report", "Score", "_use", true, template);
}
}
