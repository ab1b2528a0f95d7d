package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Overlay holding per-box parameters for box plots: seven statistics per box, extreme and data
 * limits, the summary vectors served by getStatistics, and the drawing styles.
 */
@SuppressWarnings({"CloneableImplementsClone","PublicMethodNotExposedInInterface"})
public class QCBoxParmOverlay extends QCOverlay {

	// Symbol and Summary Loaded info
	private Variable xvalueVar;

	// Information used to determine if an observation is an extreme value
	//  extremeMax and extremeMin are sometimes also used as min and max of box
	private double [] tukeyY;
	// Parallel to tukeyY with the same seven-slot layout; a slot set to false is not drawn.
	private boolean [] graphed;
	private double [] extremeMin;
	private double [] extremeMax; 

	// Information used to determine if any warnings are issued
	private double [] dataMin;
	private double [] dataMax;
	private double [] sumWgt;
	
	private double qcBoxScale=-1;
	private double intervalBoxWidth=-1; // Width for interval plots

	// Values used to place box plots in the graph
	NumericVector minWhisker = new NumericVector();
	NumericVector quartile1= new NumericVector();
	NumericVector median= new NumericVector();
	NumericVector quartile3= new NumericVector();
	NumericVector maxWhisker= new NumericVector();
	NumericVector mean= new NumericVector();
	StringVector nob = new StringVector();
	NumericVector std= new NumericVector();
	NumericVector sumWgtPipe= new NumericVector();
	NumericVector dataMinPipe = new NumericVector();
	NumericVector dataMaxPipe= new NumericVector();
	NumericVector oocPipe= new NumericVector();
	NumericVector runstestPipe= new NumericVector();

	// Style variables

	private boolean extreme = false;
	private boolean notched = false;
	private boolean boxOut = false;
	private int capShape = 1;
	private LineAttrs capStyle = new LineAttrs(1);
	private boolean capOn=true;

	private Color medianColor = Color.black;
	private int medianSymbol = -1;
	private int medianSize = 1;
	private LineAttrs medianStyle = new LineAttrs();
	private boolean medianOn=true;

	private Color meanColor = Color.red;
	private int meanSymbol = 6;
	private int meanSize = 9;
	private int meanWeight = 0;
	private boolean meanOn=true;

	// Box Markers
	private Color markerColor = Color.black;
	private int markerSymbol = 0;
	private int markerSize = 7;
	private int markerWeight = 0;
	private boolean markersOn = true;

	// Fill and outline
	private boolean fillOn = true;
	private boolean lineOn = true;
	private boolean transparentFill = false;
	private FillAttrs fillStyle = new FillAttrs();
	private LineAttrs outlineStyle = new LineAttrs();
	private FillAttrs oocFillStyle = new FillAttrs();
	private LineAttrs oocLineStyle = new LineAttrs();

	private LineAttrs whiskerStyle = new LineAttrs();
	private boolean whiskersOn=true;

	// Connect Average
	private int orientation;
	private int connectBy = 6;
	private LineAttrs lineStyle = new LineAttrs(); 
	private boolean connectOn=false;

	// Special Label
	private boolean discreteX = true;
	private boolean labelFar = false;
	private TextStyle labelStyle = new TextStyle(); 
	private SASFormat labelFormat = null;  // Default should be none

	// Runs Test
	private FillAttrs runsTestFillStyle = new FillAttrs();
	private LineAttrs runsTestOutlineStyle = new LineAttrs();

	private boolean[] hide;

	// Information used to determine if Box stat should draw with multiple overlays
	private boolean spread = false;
	private boolean hasStatistic = false;
	private Overlay[] blockOverlays = null;



	// Checks each box's seven tukeyY slots (min, q1, median, q3, max, mean, n at 7*i to 7*i+6) and
	// returns one hide flag per box. Missing optional statistics become 0 with graphed cleared,
	// and inconsistent boxes get a NaN in one slot and are hidden. At most one warning is printed
	// for the whole call.
	private boolean[] validateTukeyBoxData(
		int numBox,
		double [] stdVal
	)
	{
		boolean [] hide = new boolean[numBox];
		int i, idx;
		double min, q1, median, q3, max, mean, n;
		double  boxMin = Double.MAX_VALUE;
		// Both limits are reset to q1 and q3 for each box before use, so these starting values
		// only matter for boxes skipped early.
		double  boxMax = -Double.MAX_VALUE;
		boolean logOn = false;

		for (i=0; i<numBox; i++){
			min = tukeyY[idx=7*i];
			q1 = tukeyY[++idx];
			median = tukeyY[++idx];
			q3 = tukeyY[++idx];
			max = tukeyY[++idx];
			mean = tukeyY[++idx];
			n = tukeyY[++idx];
			// idx is reset so a quartile failure writes NaN into the q1 slot (7*i+1), not the n
			// slot reached by the reads above.
			idx=7*i+1;

			// Quartile1 and Quartile3 are used as default for min and max here.
			if( Double.isNaN(q1)  ||  Double.isNaN(q3)  ||
			   (!Double.isNaN(q1) && !Double.isNaN(q1) && (q1 > q3)) )
			{
				hide[i] = true;
				tukeyY[idx] = Double.NaN;
				logOn = true;
				// Any continue leaves the remaining slots of this box unchecked and unchanged.
				continue;  // Leave boxPlot alone
			}

			boxMin = q1;
			boxMax = q3;

			// A missing min is zeroed in the array, but the local min stays NaN, so the later max
			// < min test is false and never hides the box.
			if( Double.isNaN(min) ){
				tukeyY[7*i] = (double) (0);
				graphed[7*i] = false;
			}else{
				boxMin = Math.min(boxMin, min);
				boxMax = Math.max(boxMax, min);
			}

			if( Double.isNaN(median) ){
				tukeyY[7*i+2] = (double) (0);
				graphed[7*i+2] = false;
			}else if( (median > q3) || (median < q1) ){
				hide[i] = true;
				tukeyY[7*i+2] = Double.NaN;
				logOn = true;
				continue;  // Leave boxPlot alone
			}

			if( Double.isNaN(max) ){
				tukeyY[7*i+4] = (double) (0);
				graphed[7*i+4] = false;
			}else if( max < min ){
				hide[i] = true;
				tukeyY[7*i+4] = Double.NaN;
				logOn = true;
				continue;    // Leave boxPlot alone
			}else{
				boxMin = Math.min(boxMin, max);
				boxMax = Math.max(boxMax, max);
			}


			if( Double.isNaN(mean) ){
				tukeyY[7*i+5] = (double) (0);
				graphed[7*i+5] = false;
			}else{
				boxMin = Math.min(boxMin, mean);
				boxMax = Math.max(boxMax, mean);
			}

			// If an extreme limit is NaN, Math.min and Math.max return NaN, and the dataMin and
			// dataMax comparisons below are then false.
			boxMin = Math.min(boxMin, extremeMin[i]);
			boxMax = Math.max(boxMax, extremeMax[i]);

			if( Double.isNaN(n) ){
				tukeyY[7*i+6] = (double) (0);
				graphed[7*i+6] = false;
			}else if( n <= 0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
				continue;  // Leave boxPlot alone
			}

			// std  dataMin  dataMax
			if( !Double.isNaN(stdVal[i]) && stdVal[i]<0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(sumWgt[i]) && sumWgt[i]<=0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(dataMin[i]) && dataMin[i]>boxMin ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(dataMax[i]) && dataMax[i]<boxMax ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}
		} //  End of for-LOOP

		//If any of the data was invalid, print an appropriate message about the box(es) being skipped
		if(logOn){
			// Only the wording depends on the box count, not on how many boxes were hidden.
			if(numBox==1)
				StatGraph.printWarning(RB.getStringResource("QCBoxParmOverlay.", "missingbox.txt"));
			else
				StatGraph.printWarning(RB.getStringResource("QCBoxParmOverlay.", "missingboxes.txt"));
		}

		return(hide);
	}


	private int getValueIndex(double value){
		return(getValueIndex(value, false));
	}

	//  When x is BY varable, useFormat can be used to get value instead of formatted value index
	private int getValueIndex(double value, boolean useFormat){

		GTKFormat fmt = xvalueVar.getFormat();

		// Get value required
		if( !useFormat ) xvalueVar.setFormat(null);

		NumericPipe np = ((NumericVariable)xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();

		int index = -1;
		try{
			for(int i=0; i<num; i++){
				// Matches by exact double equality. Returns -1 when nothing matches, or when a
				// MissingValueException stops the scan before a match.
				if(value == np.getValue(i)){
					if( !useFormat ) xvalueVar.setFormat(fmt);
					return(i);
				}
			}
		}catch(MissingValueException mve){}

		// Get formatted value index
		if( !useFormat ) xvalueVar.setFormat(fmt);

		return(index);
	}

	// Matches after trimming both sides, so "A " matches "A". A null value throws
	// NullPointerException, and -1 means no match before the end or a missing value.
	private int getValueIndex(String value){

		StringPipe sp = ((StringVariable)xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();

		int index = -1;
		try{
			for(int i=0; i<num; i++){
				if(value.trim().equals(sp.getValue(i).trim())){
					return(i);
				}
			}
		}catch(MissingValueException mve){}

		return(index);
	}

	protected void makeElements(){}



	public Encoder getEncoder(byte dimension){
		// Dimension 1 is x and 2 is y; any other value returns null.
		switch(dimension){
		case 1:
			return xEncoder;
		case 2:
			return yEncoder;
		}
		return null;
	}

	public boolean isExtreme(){   // When true, outer markers are extreme value markers,
		return(extreme);          // When false, outer markers are outlier markers
	}
	public void setExtreme(boolean b){
		this.extreme = b;
	}

	public boolean isNotched(){
		return(notched);
	}
	public void setNotched(boolean b){
		this.notched = b;
	}

	public void setBoxOut(boolean b){
		this.boxOut = b;
	}

	public boolean isMarkersOn(){
		return(markersOn);
	}
	public void setMarkersOn(boolean b){
		markersOn = b;
	}

	public boolean isSpread(){
		return(spread);
	}
	public void setSpread(boolean b){
		this.spread = b;
	}

	public double getBoxWidthScale(){
		return(qcBoxScale);
	}
	public void setBoxWidthScale(double d){
		qcBoxScale = d;
	}

	public double getIntervalBoxWidth(){
		return(intervalBoxWidth);
	}
	public void setIntervalBoxWidth(double w){
		// The stored width is already scaled, so passing getIntervalBoxWidth back in scales it
		// again. For example, w=10 with factors 2 and 1.5 stores 30.
		intervalBoxWidth = w * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
	}
	
	/**
	 * Gets the cap shape
	 * @return The cap shape
	 */
	public int getCapShape() {
		return capShape;
	}

	/**
	 * Sets the cap shape
	 * @param shape
	 */
	public void setCapShape(int shape) {
		this.capShape = shape;
	}

	/**
	 * Is the cap on
	 * @return True if cap is on, False if cap is off
	 */
	public boolean isCapOn() {
		return capOn;
	}

	/**
	 * Sets whether the cap is on
	 * @param on True if cap should be on, False if cap should be off
	 */
	public void setCapOn(boolean on) {
		capOn = on;
	}

	/**
	 * The median marker color
	 * @return The median color
	 */
	public Color getMedianColor() {
		return medianColor;
	}

	/**
	 * Sets the median marker color
	 */
	public void setMedianColor(Color c) {
		medianColor = c;
	}

	/**
	 * @return the medianSymbol
	 */
	public int getMedianSymbol() {
		return medianSymbol;
	}

	/**
	 * @param s medianSymbol to set
	 */
	public void setMedianSymbol(int s) {
		this.medianSymbol = s;
	}

	/**
	 * The median marker size
	 * @return The median size
	 */
	public int getMedianSize() {
		return medianSize;
	}

	/**
	 * Sets the median marker size
	 */
	public void setMedianSize(int s) {
		medianSize = s;
	}

	/**
	 * The median line style
	 * @return The median style
	 */
	public LineAttrs getMedianStyle() {
		return medianStyle;
	}

	/**
	 * Sets the median line style
	 */
	public void setMedianStyle(LineAttrs ls) {
		medianStyle = ls;
	}

	/**
	 * Is the median on
	 * @return True if median is on, False if median is off
	 */
	public boolean isMedianOn() {
		return medianOn;
	}

	/**
	 * Sets whether the median is on
	 */
	public void setMedianOn(boolean on) {
		medianOn = on;
	}

	/**
	 * The mean marker color
	 * @return The mean color
	 */
	public Color getMeanColor() {
		return meanColor;
	}

	/**
	 * Sets the mean marker color
	 */
	public void setMeanColor(Color c) {
		meanColor = c;
	}

	/**
	 * @return the symbol
	 */
	public int getMeanSymbol() {
		return meanSymbol;
	}

	/**
	 * @param s symbol to set
	 */
	public void setMeanSymbol(int s) {
		this.meanSymbol = s;
	}

	/**
	 * @return the size
	 */
	public int getMeanSize() {
		return meanSize;
	}

	/**
	 * @param s size to set
	 */
	public void setMeanSize(int s) {
		this.meanSize = s;
	}

	/**
	 * @return the meanWeight
	 */
	public int getMeanWeight() {
		return meanWeight;
	}

	/**
	 * @param w the meanWeight to set
	 */
	public void setMeanWeight(int w) {
		this.meanWeight = w;
	}

	/**
	 * Is the mean on
	 * @return True if mean is on, False if mean is off
	 */
	public boolean isMeanOn() {
		return meanOn;
	}

	/**
	 * Sets whether the mean is on
	 */
	public void setMeanOn(boolean on) {
		meanOn = on;
	}

	/**
	 * The box marker color
	 * @return The marker color
	 */
	public Color getMarkerColor() {
		return markerColor;
	}

	/**
	 * Sets the box marker color
	 */
	public void setMarkerColor(Color c) {
		markerColor = c;
	}

	/**
	 * @return the symbol
	 */
	public int getMarkerSymbol() {
		return markerSymbol;
	}

	/**
	 * @param s symbol to set
	 */
	public void setMarkerSymbol(int s) {
		this.markerSymbol = s;
	}

	/**
	 * @return the size
	 */
	public int getMarkerSize() {
		return markerSize;
	}

	/**
	 * @param s size to set
	 */
	public void setMarkerSize(int s) {
		this.markerSize = s;
	}

	/**
	 * @return the markerWeight
	 */
	public int getMarkerWeight() {
		return markerWeight;
	}

	/**
	 * @param w the markerWeight to set
	 */
	public void setMarkerWeight(int w) {
		this.markerWeight = w;
	}

	/**
	 * Is outline on
	 * @return True if outline is on, False if outline is off
	 */
	public boolean getLineOn() {
		return lineOn;
	}

	/**
	 * Sets whether the outline is on
	 */
	public void setLineOn(boolean on) {
		lineOn = on;
	}

	/**
	 * Returns whether the box plot is filled or not
	 * @return Whether the box plot is filled or not
	 */
	public boolean getFillOn() {
		return fillOn;
	}

	/**
	 * Sets whether the box plot is filled or not
	 */
	public void setFillOn(boolean on) {
		fillOn = on;
	}

	/**
	 * Sets whether the box plot is transparent
	 */
	public void setTransparentFill(boolean tf) {
		transparentFill = tf;
	}

	/**
	 * Returns whether the box plot is transparent
	 */
	public boolean getTransparentFill() {
		return(transparentFill);
	}

	/**
	 * Sets the fill style
	 * @param fs The fill style to set
	 */
	public void setFillStyle(FillAttrs fs) {
		fillStyle = fs;
	}

	/**
	 * Gets the fill style
	 * @return The fill style
	 */
	public FillAttrs getFillStyle(){
		return fillStyle;
	}

	/**
	 * Gets the outline style
	 * @return The outline style
	 */
	public LineAttrs getOutlineStyle(){
		return outlineStyle;
	}

	/**
	 * Sets the outline style
	 * @param ls  The line style to set
	 */
	public void setOutlineStyle(LineAttrs ls){
		outlineStyle = ls;
	}

	/**
	 * Sets the OOC fill style
	 * @param fs The fill style to set
	 */
	public void setOOCFillStyle(FillAttrs fs) {
		oocFillStyle = fs;
	}

	/**
	 * Gets the OOC fill style
	 * @return The ooc fill style
	 */
	public FillAttrs getOOCFillStyle(){
		return oocFillStyle;
	}

	/**
	 * Gets the out-of-control line style
	 * @return The out-of-control line style
	 */
	@Override
	public LineAttrs getOOCLineStyle(){
		return oocLineStyle;
	}

	/**
	 * Sets the out-of-control line style
	 * @param ls The line style to set
	 */
	@Override
	public void setOOCLineStyle(LineAttrs ls){
		oocLineStyle = ls;
	}

	/**
	 * Gets the runs test fill style
	 * @return The runs test fill style
	 */
	public FillAttrs getRunsTestFillStyle(){
		return runsTestFillStyle;
	}

	/**
	 * Sets the runs test fill style
	 * @param fs The fill style to set
	 */
	public void setRunsTestFillStyle(FillAttrs fs) {
		runsTestFillStyle = fs;
	}

	/**
	 * Gets the runs test line style
	 * @return The runs test line style
	 */
	public LineAttrs getRunsTestOutlineStyle(){
		return runsTestOutlineStyle;
	}

	/**
	 * Sets the runs test line style
	 * @param ls The line style to set
	 */
	public void setRunsTestOutlineStyle(LineAttrs ls){
		runsTestOutlineStyle = ls;
	}

	/**
	 * Gets the whisker style
	 * @return The whisker style
	 */
	public LineAttrs getWhiskerStyle(){
		return whiskerStyle;
	}

	/**
	 * Sets the whisker style
	 * @param ls  The line style to set
	 */
	public void setWhiskerStyle(LineAttrs ls){
		whiskerStyle = ls;
	}

	/**
	 * Are whiskers on
	 * @return True if whiskers are on, false otherwise
	 */
	public boolean isWhiskersOn(){
		return whiskersOn;
	}

	/**
	 * Sets whether whiskers are on or not
	 */
	public void setWhiskersOn(boolean b){
		whiskersOn = b;
	}

	/**
	 * Gets the cap style
	 * @return The cap style
	 */
	public LineAttrs getCapStyle() {
		return capStyle;
	}

	/**
	 * Sets the cap style
	 * @param ls cap style to set
	 */
	public void setCapStyle(LineAttrs ls) {
		capStyle = ls;
	}

	/**
	 * Gets the orientation
	 * @return The orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Sets the orientation
	 * @param orient The orientation to use
	 */
	public void setOrientation(int orient) {
		orientation = orient;
	}

	/**
	 * Gets the Connect By variable
	 * @return The Connect By value
	 */
	public int getConnectBy() {
		return connectBy;
	}

	/**
	 * Sets the Connect By variable
	 * @param by The connect by value to use
	 */
	public void setConnectBy(int by) {
		connectBy = by;
	}

	/**
	 * Gets the line style
	 * @return The line style
	 */
	public LineAttrs getLineStyle() {
		return lineStyle;
	}

	/**
	 * Sets the line style
	 * @param ls line style to set
	 */
	public void setLineStyle(LineAttrs ls) {
		lineStyle = ls;
	}

	/**
	 * Is the mean or median lines on
	 * @return True if On, False if off
	 */
	public boolean isConnectOn() {
		return connectOn;
	}

	/**
	 * Sets whether the mean/median lines is on
	 */
	public void setConnectOn(boolean on) {
		connectOn = on;
	}

	/**
	 * Is x-value discrete.
	 * @return True when discrete
	 */
	@Override
	public boolean isDiscreteX(){
		return discreteX;
	}

	/**
	 * Sets whether x-value is discrete.
	 */
	@Override
	public void setDiscreteX(boolean b){
		discreteX = b;
	}

	/**
	 * Is label to be far
	 * @return True if far
	 */
	public boolean isLabelFar() {
		return labelFar;
	}

	/**
	 * Sets whether the label is far or not
	 * @param far True to have far
	 */
	public void setLabelFar(boolean far) {
		labelFar = far;
	}

	/**
	 * Gets the label style
	 * @return The label style
	 */
	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	/**
	 * Sets the label style
	 * @param ts label style to set
	 */
	public void setLabelStyle(TextStyle ts) {
		labelStyle = ts;
	}

	/**
	 * Gets the label format
	 * @return The label format
	 */
	public SASFormat getLabelFormat() {
		return labelFormat;
	}

	/**
	 * Sets the label format
	 * @param format The label format to use
	 */
	public void setLabelFormat(SASFormat format) {
		labelFormat = format;
	}

	public String[] getXValues(){
		// With no x variable, a single placeholder label is returned, matching the single box
		// counted elsewhere when xvalueVar is null.
		if(xvalueVar == null){
			return new String[]{"a"};
		}

		int num = (numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount();
		String [] values = new String[num];

		// Numeric x uses formatted values and character x uses the raw unique values. A missing
		// value stops the loop and leaves the later entries null.
		StringPipe uniqueValues = (numericX) ? ((NumericVariable)xvalueVar).formattedValue : ((StringVariable)xvalueVar).uniqueValue;

		try{
			for(int i=0; i<num; i++){
				values[i] = uniqueValues.getValue(i);
			}
		}catch(MissingValueException mve){}

		return(values);
	}

	// Requires a NumericVariable. The result is sorted ascending, and if a missing value ends the
	// loop early the array is shorter than the unique-value count.
	public double[] getDoubleXValues(){
		int num = ((NumericVariable)xvalueVar).getUniqueValueCount();
		ArrayList<Double> al = new ArrayList<Double>();
		try{
			for(int i=0; i<num; i++){
				al.add(Double.valueOf(((NumericVariable)xvalueVar).uniqueValue.getValue(i)));
			}
		}catch(MissingValueException mve){}
		Collections.sort(al);

		// Place back in array
		num = al.size();
		double [] values = new double[num];
		for(int i=0; i<num; i++){
			values[i] = al.get(i).doubleValue();
		}
		return(values);
	}

	public boolean isContinuousBox(){
		return(xvalueVar != null  &&  xvalueVar instanceof NumericVariable);
	}

	public String[] getNumberOfObservations(){
		// One entry per unique x value, or one when there is no x variable. A missing count
		// becomes ".".
		int num = ((xvalueVar == null) ? 1 : ((numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount()));

		StringPipe sp = nob;

		String [] values = new String[num];
		for(int i=0; i<num; i++){
			try{
				values[i] = sp.getValue(i);
			}catch(MissingValueException mve){
				values[i] = ".";
			}
		}
		return(values);
	}

	// Names are matched case-insensitively, and an unknown name returns null. The result always
	// has one entry per box, and absent or missing entries are NaN.
	public double[] getStatistics(String statName){

		NumericPipe np = null;

		if( statName.equalsIgnoreCase("MIN")   ){
			np = minWhisker;
		}else if( statName.equalsIgnoreCase("Q1")    ){
			np = quartile1;
		}else if( statName.equalsIgnoreCase("MEDIAN")    ){
			np = median;
		}else if( statName.equalsIgnoreCase("Q3")    ){
			np = quartile3;
		}else if( statName.equalsIgnoreCase("MAX")    ){
			np = maxWhisker;
		}else if( statName.equalsIgnoreCase("MEAN")    ){
			np = mean;
		}else if( statName.equalsIgnoreCase("STD")    ){
			np = std;
		}else if( statName.equalsIgnoreCase("SUMWGT")    ){
			np = sumWgtPipe;
		}else if( statName.equalsIgnoreCase("DATAMIN")    ){
			np = dataMinPipe;
		}else if( statName.equalsIgnoreCase("DATAMAX")    ){
			np = dataMaxPipe;
		}else if( statName.equalsIgnoreCase("RANGE")    ){
			// RANGE is built per box as max minus min; if either side is missing, that entry is
			// NaN. For example, min=2 and max=9 give 7.
			np = new NumericVector();
			for(int i=0; i<minWhisker.size(); i++){
				double r;
				try{
					r = maxWhisker.getValue(i) - minWhisker.getValue(i);
				}catch(MissingValueException mve){
					r = Double.NaN;
				}
				((NumericVector)np).addValue(r);
			}
		}else if( statName.equalsIgnoreCase("IQR")    ){
			// IQR is q3 minus q1 per box. For example, q1=3 and q3=8 give 5.
			np = new NumericVector();
			for(int i=0; i<quartile1.size(); i++){
				double r;
				try{
					r = quartile3.getValue(i) - quartile1.getValue(i);
				}catch(MissingValueException mve){
					r = Double.NaN;
				}
				((NumericVector)np).addValue(r);
			}
		}else if( statName.equalsIgnoreCase("OOC")    ){
			np = oocPipe;
		}else if( statName.equalsIgnoreCase("RUNSTEST")    ){
			np = runstestPipe;
		}else{
			return null;
		}

		// The length comes from the x variable, not the vector, so a shorter vector yields
		// trailing NaN values through MissingValueException.
		int num = ((xvalueVar == null) ? 1 : ((numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount()));
		double [] values = new double[num];

		for(int i=0; i<num; i++){
			try{
				values[i] = np.getValue(i);
			}catch(MissingValueException mve){
				values[i] = Double.NaN;
			}
		}
		return(values);
	}

	public void setBlockOverlays(Overlay[] b){
		blockOverlays = b;
		// Set on every call, including a null array.
		hasStatistic = true;
	}
	public Overlay[] getBlockOverlays(){
		return(blockOverlays);
	}

	@Override
	public String getLegendLabel(){
		return legendLabel;
	}
}
