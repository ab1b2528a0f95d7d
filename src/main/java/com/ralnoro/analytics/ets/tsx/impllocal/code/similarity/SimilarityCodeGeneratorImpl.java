/*
 * Generates similarity analysis code in one of two forms. If by variables have been set (even an
 * empty array), it writes a call to the %TSX_PanelSeriesSimilarity macro with arguments taken from
 * the options (input and outsum names), the analysis variable, the by variables, the measure and
 * the index prefix. Otherwise it writes a PROC SIMILARITY step with the options text, an id
 * statement built from the time ID, and INPUT and TARGET statements. Setters only store values,
 * and getCode reads them when called.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.similarity.SimilarityCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.similarity.SimilarityOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.IDCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import org.apache.log4j.Logger;

public class SimilarityCodeGeneratorImpl implements SimilarityCodeGenerator {

	private SimilarityOptionsCodeGenerator options;
	private SimilarityCodeGenerator.Measure measure;
	private TimeID timeID;
	private String[] byVars;
	private String[] inputVars;
	private String[] targetVars;
	private String analysisVar;
	private String indexPrefix;

	private static final Logger logger = Logger
			.getLogger(SimilarityCodeGeneratorImpl.class);

	/**
	 * For code gen to be based on ByVar or non-ByVar.
	 */
	public void setByVariables(String[] byVars) {
		this.byVars = byVars;

	}

	public void setAnalysisVariable(String var) {
		this.analysisVar = var;
	}

	public void setInputVariables(String[] vars) {
		this.inputVars = vars;
	}

	public void setTargetVariables(String[] vars) {
		this.targetVars = vars;
	}

	public void setMeasure(SimilarityCodeGenerator.Measure measure) {
		this.measure = measure;
	}

	public void setOptions(SimilarityOptionsCodeGenerator options) {
		this.options = options;
	}

	public void setIDVariable(TimeID timeID) {
		this.timeID = timeID;
	}

	public void setIndexPrefix(String prefix) {
		this.indexPrefix = prefix;
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder codeBuilder = new StringBuilder();
		// In this branch the options object is read for the input and outsum names, so it must
		// already be set. The analysis, input and target variables are used only by the other
		// branch.
		if(byVars!=null){		
			logger.debug("\nByvar based processing...");
			codeBuilder.append(SasComment.getMajor("Macro for Similariy Analyis"));
			codeBuilder.append("%TSX_PanelSeriesSimilarity(");
			// The libname and dataset are always joined with '.', even when the libname is null.
			// The options' own getCode handles that case differently.
			codeBuilder.append(" dataset=").append(this.options.getInputLibname()).append('.').append(this.options.getInputDataset());
			codeBuilder.append(',').append("\n");
			codeBuilder.append("\toutset=").append(this.options.getOutsumLibname()).append('.').append(this.options.getOutsumDataset());
			codeBuilder.append(',').append("\n");
			codeBuilder.append("\tvar=").append(this.analysisVar);
			if (byVars!=null){
				StringBuilder bvBuilder = new StringBuilder();
				// The names are joined by spaces and the trailing space is trimmed, so {"a","b"}
				// gives "byvars=a b".
				for (String bv:byVars){
					bvBuilder.append(bv).append(" ");
				}
				codeBuilder.append(',').append("\n");
				codeBuilder.append("\tbyvars=").append(bvBuilder.toString().trim());
				}
			codeBuilder.append(',').append("\n");
			codeBuilder.append("\tmeasure=").append(this.measure);
			codeBuilder.append(',').append("\n");
			codeBuilder.append("\tbasename=").append(this.indexPrefix);
			codeBuilder.append(',').append("\n");
			// Both flags are always passed as 1, and this line closes the macro call.
			codeBuilder.append("\tlog=1, debug=1);").append("\n");

		}else{
			logger.debug("No By variables...generate similarity code for a non-hierachical dataset");
			codeBuilder.append(SasComment.getMajor("similarity analysis"));
			codeBuilder.append("PROC SIMILARITY ");
			if (options != null) {
				codeBuilder.append(this.options.getCode());
			} else {
				codeBuilder.append(";\n");
			}
			// The id statement is built by IDCodeGeneratorImpl from the time ID's name, interval
			// name and format. An unknown interval surfaces as a CodeGeneratorException that wraps
			// the cause.
			if (timeID != null) {
				IDCodeGenerator id = new IDCodeGeneratorImpl();
				id.setID(timeID.getName());
				try {
					id.setINTERVAL(timeID.getTimeIntervalName());
				} catch (TimeIntervalException e) {
					throw new CodeGeneratorException(e);
				}
				String timeIDFormat = timeID.getFormat();
				id.setFORMATOption(timeIDFormat);

				codeBuilder.append(" id ").append(id.getCode()).append(";\n");
			}

			// Each input name is preceded by a space, so {"x1","x2"} gives "\tINPUT x1 x2;".
			if (this.inputVars != null && inputVars.length > 0) {
				codeBuilder.append("\tINPUT");
				for (String var : this.inputVars)
					codeBuilder.append(" ").append(var);
				codeBuilder.append(";\n");
			}
			if (this.targetVars != null && targetVars.length > 0) {
				codeBuilder.append("\tTARGET");
				for (String var : this.targetVars)
					codeBuilder.append(" ").append(var);
				// In this branch the measure appears only as a TARGET option, so it is dropped
				// when there are no target variables. For example, targets {"y"} give "\tTARGET y
				// / measure=" followed by the measure.
				if (measure != null)
					codeBuilder.append(" / ").append("measure=")
							.append(this.measure);
				codeBuilder.append(";\n");
			}
			codeBuilder.append("RUN;\n");

		}

		return codeBuilder.toString();
	}

}
