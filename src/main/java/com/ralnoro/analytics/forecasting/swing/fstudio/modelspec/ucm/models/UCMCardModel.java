/*
 * Backs the UCM specification card of a Swing model editor. It reads and writes the irregular,
 * level, slope, autoregressive, transform and dependent-lag settings of the UCMModelSpecification
 * held by a ModelContext, and it exposes three Swing table models for seasonal, block-seasonal and
 * cycle components. No copy of the specification is kept: each specification accessor fetches it
 * from the context again, so edits land in the context's current specification. The only cached
 * setting is the Box-Cox parameter, which getTransformType fills and setTransformType uses.
 * Dependent-lag text is parsed into degrees first and then into coefficients matched to them, and
 * the specification's lag object is replaced only after parsing and building succeed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.client.api.model.support.SimplePolynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDeplag;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.table.TableModel;

public class UCMCardModel {
	/**
	 * Source of the model specification and series facts; it is set in the constructor before init
	 * reads through it.
	 */
	private ModelContext context;

	/**
	 * Box-Cox lambda shared by getTransformType, setBoxCoxParamter and setTransformType; it is 0.0
	 * until one of them writes it.
	 */
	private double boxcoxParam;
	/**
	 * Created by init and kept for the card's lifetime; the get*CardTableModel methods return
	 * these same instances.
	 */
	private SeasonalCardTableModel seasonalCardTableModel;
	private BlockSeasonalCardTableModel blockSeasonalCardTableModel;
	private CycleComponentsCardTableModel cycleComponentsCardTableModel;

	/**
	 * Loaded once when the class initialises, and read by the static blocks below, so a missing
	 * key fails class initialisation rather than a later call.
	 */
	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.resources");

	private static final Object[] SEASONAL_TABLE_COLUMN_NAMES = new Object[4];
	static {
		SEASONAL_TABLE_COLUMN_NAMES[0] = rb.getString("UCMCardModel.SeasonalComponents.Type.column.txt");
		SEASONAL_TABLE_COLUMN_NAMES[1] = rb.getString("UCMCardModel.SeasonalComponents.Length.column.txt");
		SEASONAL_TABLE_COLUMN_NAMES[2] = rb.getString("UCMCardModel.SeasonalComponents.Variance.column.txt");
		SEASONAL_TABLE_COLUMN_NAMES[3] = rb.getString("UCMCardModel.SeasonalComponents.NoEst.column.txt");
	}
	/**
	 * Column indexes into SEASONAL_TABLE_COLUMN_NAMES; each must match the slot filled in the
	 * static block above.
	 */
	private static final int SEASONAL_TABLE_TYPE_COLUMN = 0;
	private static final int SEASONAL_TABLE_LENGTH_COLUMN = 1;
	private static final int SEASONAL_TABLE_VARIANCE_COLUMN = 2;
	private static final int SEASONAL_TABLE_NOEST_COLUMN = 3;

	private static final Object[] BLOCK_SEASONAL_TABLE_COLUMN_NAMES = new Object[6];
	static {
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[0] = rb.getString("UCMCardModel.BlockSeasonalComponents.Type.column.txt");
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[1] = rb.getString("UCMCardModel.BlockSeasonalComponents.Size.column.txt");
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[2] = rb.getString("UCMCardModel.BlockSeasonalComponents.Number.column.txt");
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[3] = rb.getString("UCMCardModel.BlockSeasonalComponents.Offset.column.txt");
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[4] = rb.getString("UCMCardModel.BlockSeasonalComponents.Variance.column.txt");
		BLOCK_SEASONAL_TABLE_COLUMN_NAMES[5] = rb.getString("UCMCardModel.BlockSeasonalComponents.NoEst.column.txt");
	}
	/**
	 * Column indexes into BLOCK_SEASONAL_TABLE_COLUMN_NAMES, in the same order as the static block
	 * above.
	 */
	private static final int BLOCK_SEASONAL_TABLE_TYPE_COLUMN = 0;
	private static final int BLOCK_SEASONAL_TABLE_SIZE_COLUMN = 1;
	private static final int BLOCK_SEASONAL_TABLE_NUMBER_COLUMN = 2;
	private static final int BLOCK_SEASONAL_TABLE_OFFSET_COLUMN = 3;
	private static final int BLOCK_SEASONAL_TABLE_VARIANCE_COLUMN = 4;
	private static final int BLOCK_SEASONAL_TABLE_NOEST_COLUMN = 5;

	private static final Object[] CYCLE_TABLE_COLUMN_NAMES = new Object[7];
	static {
		CYCLE_TABLE_COLUMN_NAMES[0] = rb.getString("UCMCardModel.CycleComponents.Cycle.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[1] = rb.getString("UCMCardModel.CycleComponents.Period.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[2] = rb.getString("UCMCardModel.CycleComponents.PeriodNoEst.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[3] = rb.getString("UCMCardModel.CycleComponents.Damping.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[4] = rb.getString("UCMCardModel.CycleComponents.DampingNoEst.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[5] = rb.getString("UCMCardModel.CycleComponents.Variance.column.txt");
		CYCLE_TABLE_COLUMN_NAMES[6] = rb.getString("UCMCardModel.CycleComponents.VarianceNoEst.column.txt");
	}
	/**
	 * Column indexes into CYCLE_TABLE_COLUMN_NAMES, in the same order as the static block above.
	 */
	private static final int CYCLE_TABLE_CYCLE_COLUMN = 0;
	private static final int CYCLE_TABLE_PERIOD_COLUMN = 1;
	private static final int CYCLE_TABLE_PERIOD_NOEST_COLUMN = 2;
	private static final int CYCLE_TABLE_DAMPING_COLUMN = 3;
	private static final int CYCLE_TABLE_DAMPING_NOEST_COLUMN = 4;
	private static final int CYCLE_TABLE_VARIANCE_COLUMN = 5;
	private static final int CYCLE_TABLE_VARIANCE_NOEST_COLUMN = 6;

	/**
	 * Characters the dependent-lag parser treats specially. Close parentheses are rewritten to
	 * MARKER during parsing, so an x typed in the lag text is handled as if it were a close
	 * parenthesis.
	 */
	private static final String OPEN_BRACE = "(";
	private static final String SEPERATOR = ",";
	private static final String CLOSE_BRACE = ")";
	private static final String BLANK_SPACE = " ";
	private static final String MARKER = "x";

	/**
	 * Builds the three table models from the specification's current lists. The seasonal and
	 * block-seasonal models get this card model as a back reference, while the cycle model does
	 * not. The list getters read through context, so this must run after context is set, as the
	 * constructor does.
	 */
	protected void init()  {
		seasonalCardTableModel = new SeasonalCardTableModel(
				SEASONAL_TABLE_COLUMN_NAMES,getSeasons(),this);

		blockSeasonalCardTableModel = new BlockSeasonalCardTableModel(
				BLOCK_SEASONAL_TABLE_COLUMN_NAMES,getBlockSeasons(),this);

		cycleComponentsCardTableModel = new CycleComponentsCardTableModel(
				CYCLE_TABLE_COLUMN_NAMES,getCycles());
	}

	public UCMCardModel(ModelContext context) {
		this.context = context;
		init();
	}

	@SuppressWarnings("unchecked")
	protected List getSeasons() {
		// The table model receives whatever list the specification returns; no copy is made here.
		List seasons = null;
		UCMModelSpecification ucm = getModelSpecification();
		seasons = ucm.getSeasons();
		return seasons;
	}

	@SuppressWarnings("unchecked")
	protected List getBlockSeasons() {
		List blockSeasons = null;
		UCMModelSpecification ucm = getModelSpecification();
		blockSeasons = ucm.getBlockSeasons();
		return blockSeasons;
	}

	@SuppressWarnings("unchecked")
	protected List getCycles() {
		List cycles = null;
		UCMModelSpecification ucm = getModelSpecification();
		cycles = ucm.getCycles();
		return cycles;
	}

	public TableModel getSeasonalCardTableModel() {
		return seasonalCardTableModel;
	}

	public TableModel getBlockSeasonalCardTableModel() {
		return blockSeasonalCardTableModel;
	}

	public TableModel getCycleCardTableModel() {
		return cycleComponentsCardTableModel;
	}

	/**
	 * Row indexes are those of the matching table model, and lookup and deletion are delegated to
	 * it.
	 */
	public UcmAbstractSeasonalComponent getSeasonalComponent(int selectedRow) {
		return seasonalCardTableModel.getSeason(selectedRow);
	}

	public void deleteSeasonalComponent(int row) {
		seasonalCardTableModel.deleteRow(row);
	}

	public UcmAbstractSeasonalComponent getBlockSeasonalComponent(int selectedRow) {
		return blockSeasonalCardTableModel.getSeason(selectedRow);
	}

	public void deleteBlockSeasonalComponent(int row) {
		blockSeasonalCardTableModel.deleteRow(row);
	}

	public UcmCycle getCycleComponent(int selectedRow) {
		return cycleComponentsCardTableModel.getCycleComponent(selectedRow);
	}

	public void deleteCycleComponent(int row) {
		cycleComponentsCardTableModel.removeCycleComponent(row);
	}

	/**
	 * Has a side effect: when the dependent's transform is Box-Cox, its parameter is copied into
	 * boxcoxParam. A later setTransformType("BOXCOX") then rebuilds the transform with the same
	 * value unless setBoxCoxParamter changes it first.
	 */
	public String getTransformType() {
		Transform transform = getTransform();
		String transformType = transform.getTransformType();
		if (transform.isBoxcoxTransform()) {
			boxcoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
		}
		return transformType;
	}

	/**
	 * Installs a new transform object on the dependent. Matching is exact and case-sensitive, so
	 * any other string leaves the current transform in place, and a null string throws
	 * NullPointerException from equals. BOXCOX takes the cached boxcoxParam, so set that first.
	 */
	public void setTransformType(String transformType) {
		TSUCMDependent dep = getModelSpecification().getDependent();
		if (transformType.equals("BOXCOX")) {
			dep.setTransform(Transform.createBoxCoxTransform(boxcoxParam));
		} else if (transformType.equals("LOG")) {
			dep.setTransform(Transform.createLogTransform());
		} else if (transformType.equals("SQRT")) {
			dep.setTransform(Transform.createSqrtTransform());
		} else if (transformType.equals("LOGISTIC")) {
			dep.setTransform(Transform.createLogisticTransform());
		} else if (transformType.equals("NONE")) {
			dep.setTransform(Transform.createNoneTransform());
		}
	}

	/**
	 * Goes through the specification's own getTransform, not through the dependent as getTransform
	 * below does.
	 */
	public String getAveragingOption() {
		return getModelSpecification().getTransform().getAveragingOption();
	}

	public void setAveragingOption(String option) {
		getModelSpecification().getTransform().setAveragingOption(option);
	}
	
	public double getBoxCoxParamter() {
		return boxcoxParam;
	}

	public void setBoxCoxParamter(double boxcoxParam) {
		this.boxcoxParam = boxcoxParam;
	}

	public  boolean isIrregularComponentPresent(){
		UcmIrregular irregular = getIrregular();
		return  irregular.isPresent();
	}
	public  void setIrregularComponentPresent(boolean isPresent){
		UcmIrregular irregular = getIrregular();
		irregular.setPresent(isPresent);
	}
	public  double getIrregularInitialVariance(){
		UcmIrregular irregular = getIrregular();
		return irregular.getVariance();
	}
	public  void setIrregularInitialVariance(Double variance){
		UcmIrregular irregular = getIrregular();
		irregular.setVariance(variance);
	}
	public  boolean isIrregularNoEstimationPerformed(){
		UcmIrregular irregular = getIrregular();
		return irregular.isNoestVariance();
	}
	/**
	 * Turning the no-estimation flag on is accepted only when a variance is set; with a NaN
	 * variance the request is silently ignored and the flag keeps its old value. Turning it off
	 * always takes effect. The level, slope and autoregressive-variance setters below follow the
	 * same rule.
	 */
	public  void setIrregularNoEstimationPerformed(boolean isPerformed) throws ModelValidationException{
		UcmIrregular irregular = getIrregular();
		if(isPerformed){
			if (!Double.isNaN(irregular.getVariance())) {
				irregular.setNoestVariance(isPerformed);
			}
		}else{
			irregular.setNoestVariance(isPerformed);
		}
	}

	public  boolean isLevelComponentPresent(){
		return getLevel().isPresent();
	}
	public  void setLevelComponentPresent(boolean isPresent){
		getLevel().setPresent(isPresent);
	}
	public  double getLevelInitialVariance(){
		return getLevel().getVariance();
	}
	public  void setLevelInitialVariance(Double variance){
		getLevel().setVariance(variance);
	}
	public  boolean isLevelNoEstimationPerformed(){
		return getLevel().isNoestVariance();
	}
	public  void setLevelNoEstimationPerformed(boolean isPerformed) throws ModelValidationException{
		if(isPerformed){
			if (!Double.isNaN(getLevel().getVariance())) {
				getLevel().setNoestVariance(isPerformed);
			}
		}else{
			getLevel().setNoestVariance(isPerformed);
		}
	}

	public  boolean isSlopeComponentPresent(){
		return getSlope().isPresent();
	}
	public  void setSlopeComponentPresent(boolean isPresent){
		getSlope().setPresent(isPresent);
	}
	public  double getSlopeInitialVariance(){
		return getSlope().getVariance();
	}
	public  void setSlopeInitialVariance(Double variance){
		getSlope().setVariance(variance);
	}
	public  boolean isSlopeNoEstimationPerformed(){
		return getSlope().isNoestVariance();
	}
	public  void setSlopeNoEstimationPerformed(boolean isPerformed) throws ModelValidationException{
		if(isPerformed){
			if (!Double.isNaN(getSlope().getVariance())) {
				getSlope().setNoestVariance(isPerformed);
			}
		}else{
			getSlope().setNoestVariance(isPerformed);
		}
	}

	public boolean isAutoRegressiveComponentPresent(){
		return getAutoregression().isPresent();
	}
	public  void setAutoRegressiveComponentPresent(boolean isPresent){
		getAutoregression().setPresent(isPresent);
	}
	public double getAutoRegInitialDamping(){
		return getAutoregression().getRho();
	}
	/**
	 * No check is made here; any validation of rho is left to UcmAutoregression.
	 */
	public  void setAutoRegInitialDamping(double rho) throws ModelValidationException{
		getAutoregression().setRho(rho);
	}
	public boolean isAutoRegDampingNoEst(){
		return getAutoregression().isNoestRho();
	}
	public void setAutoRegDampingNoEst(boolean noEst) throws ModelValidationException{
		getAutoregression().setNoestRho(noEst);
	}

	public double getAutoRegVariance(){
		return getAutoregression().getVariance();
	}
	/**
	 * The autoregressive variance can be unset through setNoAutoRegVariance, so check this before
	 * relying on getAutoRegVariance.
	 */
	public boolean isAutoRegVarianceSpecified(){
		return getAutoregression().isVarianceSpecified();
	}
	public  void setAutoRegVariance(double variance) throws ModelValidationException{
		getAutoregression().setVariance(variance);
	}
	public  void setNoAutoRegVariance(){
		getAutoregression().setNoVariance();
	}
	public  boolean isAutoRegVarianceNoEst() {
		return getAutoregression().getNoestVariance();
	}

	public  void setAutoRegVarianceNoEst(boolean noEst) throws ModelValidationException {
		if(noEst){
			if (!Double.isNaN(getAutoregression().getVariance())) {
				getAutoregression().setNoestVariance(noEst);
			}
		}else{
			getAutoregression().setNoestVariance(noEst);
		}
	}
	/**
	 * Component getters re-read the specification on each call, so they follow whatever
	 * specification the context currently holds.
	 */
	protected UcmAutoregression getAutoregression() {
		UCMModelSpecification ucm = getModelSpecification();
		UcmAutoregression autoreg = ucm.getAutoreg();
		return autoreg;
	}
	protected UcmSlope getSlope(){
		UCMModelSpecification ucm = getModelSpecification();
		return ucm.getSlope();
	}
	protected UcmLevel getLevel(){
		UCMModelSpecification ucm = getModelSpecification();
		return ucm.getLevel();
	}
	protected  UcmIrregular getIrregular(){
		UCMModelSpecification ucm = getModelSpecification();
		UcmIrregular irregular = ucm.getIrregular();
		return irregular;
	}

	protected Transform getTransform() {
		Transform transform = getModelSpecification().getDependent()
		.getTransform();
		return transform;
	}

	/**
	 * Casts the context's specification, so a non-UCM specification throws ClassCastException here
	 * and in each method that goes through this one.
	 */
	protected UCMModelSpecification getModelSpecification() {
		return (UCMModelSpecification) context.getModelSpecification();
	}

	/**
	 * Any Throwable from the specification, Errors included, is rethrown as a plain Exception that
	 * carries only the message; the original cause and stack trace are dropped.
	 */
	public void addSeasons(UcmSeason season) throws Exception {
		UCMModelSpecification ucm = getModelSpecification();
		try {
			ucm.addSeason(season);
		} catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}

	public void addBlockSeasons(UcmBlockSeason blockSeason) throws Exception {
		UCMModelSpecification ucm = getModelSpecification();
		try {
			ucm.addBlockSeason(blockSeason);
		} catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}

	public void removeSeasons(UcmSeason season) {
		UCMModelSpecification ucm = getModelSpecification();
		ucm.removeSeason(season);
	}

	public void removeBlockSeasons(UcmBlockSeason blockSeason) {
		UCMModelSpecification ucm = getModelSpecification();
		ucm.removeBlockSeason(blockSeason);
	}

	private void setDeplag(TSUCMDeplag depLag) {
		UCMModelSpecification ucm = getModelSpecification();
		ucm.setDeplag(depLag);
	}

	private TSUCMDeplag getDeplag() {
		UCMModelSpecification ucm = getModelSpecification();
		return ucm.getDeplag();
	}

	/**
	 * Results of the latest setDependentSpecCardLagValues parse; that method clears them at its
	 * start and is the only code that reads them.
	 */
	private ArrayList degreeList;
	private ArrayList coeffList;

	/**
	 * Parses the lag-degree text and optional initial-phi text into a fresh TSUCMDeplag and
	 * installs it on the specification. Degrees are parsed first because coefficient parsing needs
	 * the per-group degree counts. When isLagPresent is false, both texts are ignored and an empty
	 * deplag marked absent replaces the old one. Errors are thrown before setDeplag, so the
	 * previous deplag stays in place.
	 */
	public void setDependentSpecCardLagValues(String depLagVal, String phiVal,
			boolean isEst, boolean isLagPresent) throws Error,Exception {

		degreeList = null;
		coeffList = null;
		TSUCMDeplag deplag = new TSUCMDeplag();

		if (isLagPresent) {
			if ((depLagVal != null) && (depLagVal.trim().length() >= 0)) {
				degreeList = setPolynomialDegree(depLagVal);
			}
			// Needs the degreeList from the step above, because the phis are dealt out by its
			// group sizes.
			if (phiVal != null) {
				coeffList = setPolynomimalCoeff(degreeList, phiVal);

			}
			// degreeList stays null only when depLagVal is null; in that case no polynomial is
			// added.
			if (degreeList != null) {
				setPolyToDepLag(deplag, degreeList, coeffList);
			}
			// isEst is written as the deplag's noest setting, and only when true; a false value
			// leaves the fresh object's default.
			if (isEst) {
				setNoEst(deplag, isEst);
			}
		}
		setDepLagPresent(deplag, isLagPresent);
		setDeplag(deplag);
	}

	/**
	 * Turns lag text into a list of Integer arrays, one per parenthesised group. A plain number n
	 * means lags 1 to n, so "3" gives [[1,2,3]]. The grouped text "(1,2)(12)" gives
	 * [[1,2],[12],[]], where the trailing empty array comes from the piece left after the last
	 * close parenthesis. A number after a group multiplies that group, so "(1,2)12" gives
	 * [[12,24],[]].
	 */
	private ArrayList setPolynomialDegree(String polynomial) throws Exception {
		ArrayList list = new ArrayList();
		boolean isParan = false;

		if (polynomial.length() == 0) {
			throw new Exception(rb.getString("UCMCardModel.DepLag.nolagSpeciied.msg.txt"));
		}

		// Without parentheses, an inner space means several numbers were typed, such as "1 2", and
		// the text is rejected.
		if ((polynomial.length() > 0)
				&& (polynomial.indexOf(OPEN_BRACE) < 0)
				&& (polynomial.indexOf(BLANK_SPACE) > 0)) {
			throw new Exception(rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
		}

		// Removes each space outside parentheses, restarting the scan after each removal because
		// the string shrinks. Spaces inside parentheses survive and become commas later, so "(1 2)
		// (12)" reads as "(1,2)(12)".
		for (int size = 0; size < polynomial.length(); size++) {
			String strToken = polynomial.substring(size, size + 1);
			if (strToken.equals(OPEN_BRACE)) {
				isParan = true;
			} else if (strToken.equals(CLOSE_BRACE)) {
				isParan = false;
			}
			// filter extra spaces
			if (strToken.equals(BLANK_SPACE) && !isParan) {
				String tmpStr1 = polynomial.substring(0, size).trim();
				String tmpStr2 = polynomial.substring(size + 1, polynomial
						.length()).trim();
				polynomial = tmpStr1 + tmpStr2;
				size = -1;
			}
		}

		// The first open parenthesis, if any, must be the first character, so text such as "1(2)"
		// is rejected.
		StringTokenizer initTest = new StringTokenizer(polynomial, OPEN_BRACE);
		if ((polynomial.indexOf(OPEN_BRACE, 0) > 0)
				&& (initTest.countTokens() > 0)) {
			throw new Exception( rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
		}

		// Text with no parentheses must be a single integer n, which is expanded to "1 2 ... n".
		// An n of 0 or less gives an empty string and therefore an empty result list. Commas and
		// any s are refused in this form.
		if ((polynomial.indexOf(OPEN_BRACE) == -1)
				&& (polynomial.indexOf(CLOSE_BRACE) == -1)) {
			if (polynomial.equals("s") || polynomial.indexOf("ss") >= 0
					|| (polynomial.indexOf(SEPERATOR) >= 0)) {
				throw new Exception(rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
			} else {
				int num = 0;
				String numStr = "";
				try {
					num = Integer.parseInt(polynomial.trim());
				} catch (NumberFormatException ex) {
					throw new Exception(rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
				}
				for (int i = 1; i <= num; i++) {
					numStr = numStr + i + " ";
				}
				polynomial = numStr.trim();
			}
		}

		String result = null;
		// Encodes the text for pass 1: each s gains its own close parenthesis, each close
		// parenthesis becomes the marker followed by *, and open parentheses and spaces become
		// commas. For example, "(1,2)12" becomes ",1,2x*12".
		polynomial = polynomial.replaceAll("s", "s)");
		polynomial = polynomial.replace(CLOSE_BRACE.charAt(0), MARKER
				.charAt(0));

		polynomial = polynomial.replaceAll(MARKER, "x*");
		result = polynomial.replace(OPEN_BRACE.charAt(0), SEPERATOR
				.charAt(0));
		result = result.replace(BLANK_SPACE.charAt(0), SEPERATOR.charAt(0));

		// Pass 1
		StringTokenizer firstPass = new StringTokenizer(result, MARKER);
		// convert to string array
		String[] values = new String[firstPass.countTokens()];
		// Pass 1 splits on the marker, so each piece is either a group's numbers or the text after
		// a close parenthesis, prefixed by *. A piece equal to "*s" is appended to the previous
		// piece as ",s" and its own slot stays null; such a piece with nothing before it is
		// rejected. For example, ",1,2x*12" yields [",1,2", "*12"].
		int count = 0;
		while (firstPass.hasMoreTokens()) {
			String pass = firstPass.nextToken().trim();
			if (pass.equals("*s")) {
				int numCnt = count - 1;
				if (numCnt == -1) {
					throw new Exception(rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
				}
				values[numCnt] = values[numCnt] + SEPERATOR + "s";
			} else {
				values[count] = new String(pass);
			}
			count++;
		}

		// Pass 2
		for (int index = 0; index < values.length; index++) {

			// Pass 2 looks for an integer right after the *. If one is found, each number of the
			// previous piece is multiplied by it, so "*12" turns ",1,2" into ",12,24". A
			// multiplier of zero or less is rejected, while a bare * or a non-number after it is
			// ignored. Numbers that follow the multiplier, as in "*12,1" from "(1)12(1)", become
			// this piece's group, which gives [[12],[1],[]].
			if (values[index] != null) {
				StringTokenizer interPass = new StringTokenizer(
						values[index], SEPERATOR);
				int val = 0;
				boolean isMarked = false;
				String oldStr = "";
				while (interPass.hasMoreTokens()) {

					String bit = interPass.nextToken();
					if (bit.indexOf("*") >= 0) {
						String multiplier = bit.substring(bit.indexOf("*") + 1);
						try {
							val = Integer.parseInt(multiplier);
							if (val <= 0) {
								throw new Exception(
												rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
							}
							isMarked = true;
						} catch (NumberFormatException ex) {
							isMarked = false;
						}
					} else {
						oldStr = oldStr + SEPERATOR + bit;
					}
				}

				int myVal = 0;
				if (isMarked) {
					if (!(oldStr.equals(""))) {
						if (oldStr.length() > 0) {
							values[index] = oldStr;
						}
					}
					String vals = "";
					String myStr = values[index - 1];
					if (myStr == null) {
						throw new Exception(rb.getString("UCMCardModel.Deplag.InvalidInput.txt"));
					}
					StringTokenizer myPass = new StringTokenizer(myStr,
							SEPERATOR);

					while (myPass.hasMoreTokens()) {
						try {
							myVal = Integer.parseInt(myPass.nextToken()) * val;
						} catch (NumberFormatException ex) {

						}
						if (myVal > 0) {
							vals = vals + SEPERATOR + myVal;
						}
					}
					values[index - 1] = vals;
				}
			}
		}

		// Final Pass
		StringTokenizer secondPass = null;
		for (int index = 0; index < values.length; index++) {

			// The final pass turns each non-null piece into an Integer array. A token that ends in
			// s after a number keeps only the number. A bare s, or any token that does not parse,
			// such as a leftover "*12", leaves a null slot that is dropped below.
			if (values[index] != null) {
				boolean isSeasonal = false;
				secondPass = new StringTokenizer(values[index], SEPERATOR);
				Integer[] tokens = new Integer[secondPass.countTokens()];
				int i = 0;
				while (secondPass.hasMoreTokens()) {
					String ployPass = secondPass.nextToken().trim();

					if (ployPass.equals("s")) {
						isSeasonal = true;
					} else {
						if (ployPass.indexOf("s") >= 1) {
							ployPass = ployPass.substring(0, ployPass
									.indexOf("s"));
							isSeasonal = true;
						}
						try {
							tokens[i] = new Integer(ployPass);
						} catch (NumberFormatException ex) {
						}
					}
					i++;
				}

				// Null slots are compacted. A group with no
				// numbers becomes an empty array.
				if(tokens.length>0) {
					// drop the null entries left by non-numeric tokens

					int toknNum = 0;
					for(int q=0; q < tokens.length; q++) {
						if(tokens[q] != null) {
							toknNum++;
						}
					}
					Integer[] tokenTmp = new Integer[toknNum];
					int cnt = 0;
					for(int q=0; q < tokens.length; q++) {
						if(tokens[q] != null) {
							tokenTmp[cnt] = tokens[q];
							cnt++;
						}
					}

					tokens = tokenTmp;
				}

				// Each non-null piece adds one array, even an empty one; null slots from seasonal
				// tags add nothing.
				list.add(tokens);
			}
		}

		return (list);
	}

	/**
	 * Splits the phi text on parentheses, spaces and commas into a flat list, then deals the
	 * values out by the group sizes in degreeList, so any grouping in the phi text is ignored.
	 * With degrees [[1,2],[12],[]], both "(0.5,0.2)(0.3)" and "0.5 0.2 0.3" give
	 * [[0.5,0.2],[0.3],[]]. A token that is not a Double lets NumberFormatException escape.
	 */
	private ArrayList setPolynomimalCoeff(ArrayList degreeList,
			String polynomial) throws Exception {
		ArrayList mainList = new ArrayList(); // main list containing all poly
		// coeffs
		String result = null;
		String polyVal = "";
		Double doub = null;

		result = polynomial.replace(OPEN_BRACE.charAt(0), BLANK_SPACE
				.charAt(0));
		result = result.replace(CLOSE_BRACE.charAt(0), BLANK_SPACE
				.charAt(0));
		result = result
		.replace(BLANK_SPACE.charAt(0), SEPERATOR.charAt(0));

		StringTokenizer stringTok = new StringTokenizer(result, SEPERATOR);

		ArrayList list = new ArrayList();

		while (stringTok.hasMoreTokens()) {
			polyVal = stringTok.nextToken();
			doub = new Double(polyVal);
			// Kept in Double's own string form so the removal below can match entries by equals.
			polyVal = doub + "";

			list.add(polyVal);
		}

		int degreeListCnt = 0;
		for (int i = 0; i < degreeList.size(); i++) {
			Integer[] degrees = (Integer[]) degreeList.get(i);
			degreeListCnt = degreeListCnt + degrees.length;
		}
		// The total number of degrees across all groups must equal the number of phis; for
		// example, three degrees with two phis is an error.
		if(degreeListCnt != list.size()) {
			throw new Exception(rb.getString("UCMCardModel.DepLag.invalid.NumberofPhis.msg.txt"));
		}

		Double[] doubleTokens = null;
		for (int i = 0; i < degreeList.size(); i++) {
			Integer[] arr = (Integer[]) degreeList.get(i);
			int arrSize = arr.length;
			int listSize = list.size();

			// Takes this group's values from the front of the list; the count check above ensures
			// enough remain.
			if (listSize > arr.length) {
				doubleTokens = new Double[arrSize];
			} else {
				doubleTokens = new Double[listSize];
			}

			for (int j = 0; j < doubleTokens.length; j++) {
				doubleTokens[j] = new Double((String) list.get(j));
			}

			// list.remove(Object) drops the first equal string. Because every value taken came
			// from the front, this removes exactly those front entries, even when values repeat.
			for (int k = 0; k < doubleTokens.length; k++) {
				String token = doubleTokens[k] + "";
				list.remove(token);
			}
			mainList.add(doubleTokens);
		}
		return (mainList);
	}

	/**
	 * Adds one SimplePolynomial per non-empty degree group, pairing degree j with coefficient j of
	 * the group at the same index. Empty groups, such as the trailing one from "(1,2)(12)", are
	 * skipped, so they never become empty polynomials. With coeffList null, the terms carry
	 * degrees only.
	 */
	private void setPolyToDepLag(TSUCMDeplag deplag, ArrayList degreeList,
			ArrayList coeffList) throws Exception {

		Double[] coeffs = null;

		for (int i = 0; i < degreeList.size(); i++) {
			Integer[] degrees = (Integer[]) degreeList.get(i);

			if (coeffList != null) {
				if(coeffList.size()==0) {
					throw new Exception(rb.getString("UCMCardModel.DepLag.invalid.NumberofPhis.msg.txt"));
				}

				if (i < coeffList.size()) {
					coeffs = (Double[]) coeffList.get(i);
				}
			}

			if (degrees.length > 0) {
				if ((coeffs != null) && (coeffs.length != degrees.length)) {
					throw new Exception(rb.getString("UCMCardModel.DepLag.invalid.NumberofPhis.msg.txt"));
				}

				Polynomial poly = new SimplePolynomial();
				for (int j = 0; j < degrees.length; j++) {
					PolynomialTerm term = null;
					if (coeffs == null) {
						term = new PolynomialTerm(degrees[j].intValue());
					} else {
						term = new PolynomialTerm(degrees[j].intValue(),
								coeffs[j].doubleValue());
					}
					poly.addTerm(term);

				}
				deplag.addPolynomial(poly);
			}
		}
	}

	public void setDepLagPresent(TSUCMDeplag deplag, boolean isPresent) {
		deplag.setPresent(isPresent);
	}

	public boolean isDepLagPresent() {
		return getDeplag().isPresent();
	}

	/**
	 * Returns the stored degrees as text such as "(1,2),(12)"; setPolynomialDegree reads that text
	 * back into the same groups plus its trailing empty one.
	 */
	public String getDependentLagValue() {
		return getDependentLagPolynomial("Degrees");
	}

	/**
	 * Formats each polynomial of the current deplag as a parenthesised, comma-separated group,
	 * with groups joined by commas. In Coeffs mode NaN coefficients are left out of the text, and
	 * when the last term visited has a NaN coefficient the result is the empty string. Any other
	 * val produces only the parentheses and commas.
	 */
	private String getDependentLagPolynomial(String val) {
		StringBuffer buffer = new StringBuffer();
		Polynomial poly = null;
		boolean isNull = false;
		ArrayList list = getDeplag().getPolynomials();
		int size = list.size();
		for (int index = 0; index < size; index++) {
			poly = (Polynomial) list.get(index);
			PolynomialTerm[] term = (PolynomialTerm[]) poly.getCoefficients()
			.toArray(new PolynomialTerm[0]);
			buffer.append("(");
			for (int termIndex = 0; termIndex < term.length; termIndex++) {
				if (val.equals("Degrees")) {
					buffer.append(term[termIndex].getDegree());
				} else if (val.equals("Coeffs")) {
					double coeffVal = term[termIndex].getCoefficient();
					if (Double.isNaN(coeffVal)) {
						isNull = true;
					} else {
						isNull = false;
						buffer.append(coeffVal);
					}
				}
				if (termIndex != term.length - 1) {
					buffer.append(",");
				}
			}
			buffer.append(")");
			if (index != size - 1) {
				buffer.append(",");
			}
		}

		if (isNull) {
			return "";
		} else {
			return buffer.toString();
		}
	}

	public void setPhiValFlag(boolean isSelected) {
	}

	public boolean isPhiValFlag() {
		return true;
	}

	/**
	 * Returns the initial phis in the same grouped layout, for example "(0.5,0.2),(0.3)", or an
	 * empty string as described above.
	 */
	public String getInitPhiValue() {
		return getDependentLagPolynomial("Coeffs");
	}

	public void setNoEst(TSUCMDeplag deplag, boolean noEst) throws Error {
		deplag.setNoest(noEst);
	}

	public boolean isNoEst() {
		return getDeplag().isNoest();
	}

	public boolean isSeriesPositive() throws ForecastingException{
		return context.isSeriesPositive();
	}

	public int getSeasonality() {
		return this.context.getSeasonalLength();
	}

	/**
	 * A series is treated as seasonal only when the context's season length is at least 2: a
	 * length of 12 gives true, and 1 or 0 gives false.
	 */
	public boolean isSeasonal() {
		boolean isSeasonal = true;
		if (getSeasonality() < 2) {
			isSeasonal = false;
		}
		return isSeasonal;
	}

}
