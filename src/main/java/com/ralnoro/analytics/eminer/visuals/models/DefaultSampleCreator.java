/*
 * Builds a SAS sampling macro call from the configured source table, result table, sizing option
 * and statistical settings, and submits it to the project's SAS workspace. Setters only store
 * values; nothing is checked or generated until createSample calls generateSASCode. Defaults give
 * a WORK.SAMPLE result sized by the default download size, with alpha and p-value 0.01 and seed
 * 12345.
 */
package com.ralnoro.analytics.eminer.visuals.models;

import com.ralnoro.analytics.eminer.MiningProject;

import java.text.MessageFormat;

public class DefaultSampleCreator implements SampleCreator{
	
	//methods
	public static final int PERCENT_METHOD = 3;
	//sizing options
	public static final int DEFAULT_DOWNLOAD_SIZE = 1;
	public static final int MAX_DOWNLOAD_SIZE = 2;
	public static final int USER_SPECIFIED = 3;	
	/**
	 * MessageFormat placeholders in order: source dataset, result table, size type, alpha,
	 * p-value, seed and sample size; generateSASCode passes all seven as strings.
	 */
	private static final String CODE_TEMPLATE =
		"%em5sample({0},{1}, sizetype={2}, alpha={3}, pvalue={4}, seed={5},samplesize={6});";
	protected String _sourceTable;
	protected String _resultTable="WORK.SAMPLE";
	protected MiningProject _project;
	protected int _method=DEFAULT_DOWNLOAD_SIZE;
	protected int _sizeConstraint=DEFAULT_DOWNLOAD_SIZE;
	protected double _alpha=0.01;
	protected double _pvalue=0.01;
	protected int _randomSeed=12345;
	protected String _password;
	protected double _sizePct= 50d;//50%
	protected int _sampleSize=2000;//sample size 2000

	public DefaultSampleCreator(MiningProject project){
		_project = project;
	}
	
	public void setSourceTable(String tableName){
		_sourceTable = tableName;
	}
	
	public String getSourceTable(){
		return _sourceTable;
	}

	public void setSourceTablePassword(String password){
		_password = password;
	}
	
	public void setResultTable(String tableName){
		_resultTable = tableName;
	}
	
	public String getResultTable(){
		return _resultTable;
	}
	public void setSampleSize(int num){
		_sampleSize = num;
	}
	
	public int getSampleSize() {
		return _sampleSize;
	}
	
	public void setMethod(int method){
		if(method != 1 &&
				method != 2)
			throw new IllegalArgumentException("no such method defined");
		
		_method = method;
	}
	
	public int getMethod(){
		return _method;
	}
	
	public int getRandomSeed(){
		return _randomSeed;
	}
	public void setSizeConstraint(int fetchSize){
		_sizeConstraint = fetchSize;
	}
	
	public int getSizeConstraint(){
		return _sizeConstraint;
	}
	
	public void setRandomSeed(int seed){
		_randomSeed = seed;
	}

	public void setSizePct(double pct){
		_sizePct = pct;
	}
	public double getSizePct(){
		return _sizePct;
	}
	protected String generateSASCode(){
		
		
		StringBuffer code = new StringBuffer();
		String sizeType="NOBS";
		String size=null;
		//dsname
		String dsname = _sourceTable;		
		// The password is added as a dataset option, so a table "A" with password "p" becomes
		// "A(PW=p)" in both generated calls.
		if(_password != null)
			dsname = dsname +"(PW="+_password+")";
		
		
		if(_method == PERCENT_METHOD){
			sizeType ="PERCENT";
			size=Double.toString(_sizePct);
		}
		else{ 
			// For the default and maximum download sizes, an %exploreObs call is emitted first and
			// the sample size is the macro variable it supplies. For example, the defaults give
			// "%exploreObs(data=T);" followed by the sampling call with
			// samplesize=&_exploreobs_def.
			if(_sizeConstraint != USER_SPECIFIED){
				code.append("%exploreObs(data="); 
				code.append(dsname);    
				code.append(");\n");
				
				if(_sizeConstraint==DEFAULT_DOWNLOAD_SIZE)
					size="&_exploreobs_def";
				else if(_sizeConstraint==MAX_DOWNLOAD_SIZE)
					size="&_exploreobs_max";
			}
			else{
				// USER_SPECIFIED uses the literal row count, for example samplesize=2000 with
				// sizetype=NOBS.
				size=Integer.toString(_sampleSize);
				}

		}
		
		String alpha = Double.toString(_alpha);
		String pvalue = Double.toString(_pvalue);
		String seed = Integer.toString(_randomSeed);
		
		code.append( MessageFormat.format(CODE_TEMPLATE, 
					dsname, _resultTable, sizeType, alpha, pvalue, seed,size));
		
		return code.toString();
	}
	
	public void createSample() throws Exception{
		// Rejects a null or empty source table before any code is generated or submitted.
		if(_sourceTable == null || _sourceTable.length() < 1)
			throw new IllegalStateException("source table has not been set");
		
		String s = generateSASCode();
		_project.getSASWorkspace().submit(s);
	}
}
