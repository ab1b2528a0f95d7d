package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;

import java.util.ArrayList;

/**
 * Persistence form of a SingleSeriesAnalysisImpl. VAR and CROSSVAR each carry the same five
 * settings: name, transform text, Box-Cox parameter, DIFF and SDIFF. The decomposition settings
 * follow them. A null field means the source had no value for it.
 */
public class SingleSeriesAnalysisImplPersistenceBean {

	/**
	 * Persistence base output File Name
	 */
	public static final String FILE_NAME = "INDIVIDUAL_ANALYSIS.XML";

	// data members
	private String name = null;
	private String plot = null;
	private String crossplot = null;
	private String print = null;

	// VAR
	private String varName = null;
	private String varTransform = null;
	/**
	 * The constructor fills this only when a VAR transform is present.
	 */
	private Double varOptionalBoxCoxParameter = null;
	private Integer varDiffOption = null;
	private Integer varSdiffOption = null;

	// CROSSVAR
	private String crossvarName = null;
	private String crossvarTransform = null;
	private Double crossvarOptionalBoxCoxParameter = null;
	private Integer crossvarDiffOption = null;
	private Integer crossvarSdiffOption = null;

	/**
	 * Decomposition settings. Each one stays null when the impl reports none.
	 */
	private ArrayList<String> decompComponents = null;
	private String decompMode = null;
	private Integer decompLambda = null;
	private Integer decompNperiods = null;
	private Boolean decompTranspose = null;

	/**
	 * default constructor
	 */
	public SingleSeriesAnalysisImplPersistenceBean() {
	};

	/**
	 * SingleSeriesAnalysisImpl Constructor
	 * 
	 * @param individualAnalysisImpl
	 * @throws AnalysisException
	 */
	public SingleSeriesAnalysisImplPersistenceBean(SingleSeriesAnalysisImpl individualAnalysisImpl)
			throws AnalysisException {
		this.name = individualAnalysisImpl.getName();

		if (individualAnalysisImpl.getPLOT() != null) {
			// PLOT and PRINT are kept only as their toString() text.
			plot = individualAnalysisImpl.getPLOT().toString();
		}

		if (individualAnalysisImpl.getPRINT() != null) {
			print = individualAnalysisImpl.getPRINT().toString();
		}
		if (individualAnalysisImpl.getVARName() != null) {
			this.varName = individualAnalysisImpl.getVARName();
		}
		if (individualAnalysisImpl.getVAR_TRANSFORM() != null) {
			// The transform is stored as text, and its Box-Cox value goes into a separate field.
			// The Box-Cox value is read only when a transform exists, so with no transform
			// varOptionalBoxCoxParameter stays null.
			varTransform = individualAnalysisImpl.getVAR_TRANSFORM().toString();
			if (individualAnalysisImpl.getVAR_TRANSFORM().getBoxCoxValue() != null) {
				this.varOptionalBoxCoxParameter = individualAnalysisImpl.getVAR_TRANSFORM().getBoxCoxValue();
			}
		}
		if (individualAnalysisImpl.getVarDiffOption() != null) {
			// A null DIFF or SDIFF option is left null, which the setters define as the NODIFF or
			// NOSDIFF case.
			this.varDiffOption = individualAnalysisImpl.getVarDiffOption();
		}
		if (individualAnalysisImpl.getVarSdiffOption() != null) {
			this.varSdiffOption = individualAnalysisImpl.getVarSdiffOption();
		}
		if (individualAnalysisImpl.getCROSSVARName() != null) {
			this.crossvarName = individualAnalysisImpl.getCROSSVARName();
		}
		if (individualAnalysisImpl.getCROSSVAR_TRANSFORM() != null) {
			// This mirrors the VAR transform handling: the Box-Cox value is taken only when a
			// CROSSVAR transform exists.
			crossvarTransform = individualAnalysisImpl.getCROSSVAR_TRANSFORM().toString();
			if (individualAnalysisImpl.getCROSSVAR_TRANSFORM().getBoxCoxValue() != null) {
				this.crossvarOptionalBoxCoxParameter = individualAnalysisImpl.getCROSSVAR_TRANSFORM().getBoxCoxValue();
			}
		}
		if (individualAnalysisImpl.getCrossvarDiffOption() != null) {
			this.crossvarDiffOption = individualAnalysisImpl.getCrossvarDiffOption();
		}
		if (individualAnalysisImpl.getCrossvarSdiffOption() != null) {
			this.crossvarSdiffOption = individualAnalysisImpl.getCrossvarSdiffOption();
		}
		if (individualAnalysisImpl.getDecompComponents() != null) {
			// The list returned by the impl is stored as is. This constructor makes no copy, so
			// later changes to that list show up here.
			this.decompComponents = individualAnalysisImpl.getDecompComponents();
		}
		if (individualAnalysisImpl.getDecompLambda() != null) {
			this.decompLambda = individualAnalysisImpl.getDecompLambda();
		}
		if (individualAnalysisImpl.getDecompMode() != null) {
			this.decompMode = individualAnalysisImpl.getDecompMode();
		}
		if (individualAnalysisImpl.getDecompNperiods() != null) {
			this.decompNperiods = individualAnalysisImpl.getDecompNperiods();
		}
		if (individualAnalysisImpl.getDecompTranspose() != null) {
			this.decompTranspose = individualAnalysisImpl.getDecompTranspose();
		}
	}

	/**
	 * get the name
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * set the name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the plot strings
	 * 
	 * @return
	 */
	public String getPlot() {
		return plot;
	}

	/**
	 * set the plots string
	 * 
	 * @param plot
	 */
	public void setPlot(String plot) {
		this.plot = plot;
	}

	/**
	 * get the crossplot strings
	 * @return
	 */
	public String getCrossplot() {
		return crossplot;
	}

	/**
	 * set crossplot string
	 * @param crossplot
	 */
	public void setCrossplot(String crossplot){
		this.crossplot = crossplot;
	}

	/**
	 * get print strings
	 * @return
	 */
	public String getPrint() {
		return print;
	}

	/**
	 * set print string
	 * @param print
	 */
	public void setPrint(String print){
		this.print = print;
	}

	/**
	 * get VARNAME
	 * 
	 * @return
	 */
	public String getVarName() {
		return this.varName;
	}

	/**
	 * set the VARNAME
	 * 
	 * @param varName
	 */
	public void setVarName(String varName) {
		this.varName = varName;
	}

	/**
	 * get VAR_TRANSFORM
	 * 
	 * @return
	 */
	public String getVarTransform() {
		return varTransform;
	}

	/**
	 * set VAR_TRANSFORM
	 * 
	 * @param varTransform
	 */
	public void setVarTransform(String varTransform) {
		this.varTransform = varTransform;
	}

	/**
	 * get VAR BoxCoxParameter
	 * 
	 * @return
	 */
	public Double getVarOptionalBoxCoxParameter() {
		return varOptionalBoxCoxParameter;
	}

	/**
	 * set VAR_TRANSFORM's BoxCoxParameter
	 * 
	 * @param optionalBoxCoxParameter
	 */
	public void setVarOptionalBoxCoxParameter(Double optionalBoxCoxParameter) {
		this.varOptionalBoxCoxParameter = optionalBoxCoxParameter;
	}

	/**
	 * get Var DiffOption
	 * 
	 * @return
	 */
	public Integer getVarDiffOption() {
		return varDiffOption;
	}

	/**
	 * set VarDiff Option
	 * 
	 * @param varDiffOption
	 *            Integer you want to get DIFF= option or null for NODIFF
	 *            option
	 */
	public void setVarDiffOption(Integer varDiffOption) {
		this.varDiffOption = varDiffOption;
	}

	/**
	 * get Var SdiffOption
	 * 
	 * @return
	 */
	public Integer getVarSdiffOption() {
		return varSdiffOption;
	}

	/**
	 * set VarSdiff Option
	 * 
	 * @param varvarSdiffOption
	 *            Integer you want toget SDIFF= option or null for NOSDIFF
	 *            option
	 */
	public void setVarSdiffOption(Integer varvarSdiffOption) {
		this.varSdiffOption = varvarSdiffOption;
	}

	/**
	 * get CROSSVARName
	 * 
	 * @return
	 */
	public String getCrossvarName() {
		return this.crossvarName;
	}

	/**
	 * set the CROSSVARName
	 * 
	 * @param crossvarName
	 */
	public void setCrossvarName(String crossvarName) {
		this.crossvarName = crossvarName;
	}

	/**
	 * get CROSSVAR_TRANSFORM
	 * 
	 * @return
	 */
	public String getCrossvarTransform() {
		return crossvarTransform;
	}

	/**
	 * set CROSSVAR_TRANSFORM
	 * 
	 * @param crossvarTransform
	 */
	public void setCrossvarTransform(String crossvarTransform) {
		this.crossvarTransform = crossvarTransform;
	}

	/**
	 * get CROSSVAR BoxCoxParameter
	 * 
	 * @return
	 */
	public Double getCrossvarOptionalBoxCoxParameter() {
		return crossvarOptionalBoxCoxParameter;
	}

	/**
	 * set CROSSVAR_TRANSFORM's BoxCoxParameter
	 * 
	 * @param crossvarOptionalBoxCoxParameter
	 */
	public void setCrossvarOptionalBoxCoxParameter(Double crossvarOptionalBoxCoxParameter) {
		this.crossvarOptionalBoxCoxParameter = crossvarOptionalBoxCoxParameter;
	}

	/**
	 * get CROSSVAR DiffOption
	 * 
	 * @return
	 */
	public Integer getCrossvarDiffOption() {
		return crossvarDiffOption;
	}

	/**
	 * set CROSSVARDiff Option
	 * 
	 * @param crossvarDiffOption
	 *            Integer you want to get DIFF= option or null for NODIFF
	 *            option
	 */
	public void setCrossvarDiffOption(Integer crossvarDiffOption) {
		this.crossvarDiffOption = crossvarDiffOption;
	}

	/**
	 * get CROSSVAR SdiffOption
	 * 
	 * @return
	 */
	public Integer getCrossvarSdiffOption() {
		return crossvarSdiffOption;
	}

	/**
	 * set CROSSVARSdiff Option
	 * 
	 * @param crossvarSdiffOption
	 *            Integer you want toget SDIFF= option or null for NOSDIFF
	 *            option
	 */
	public void setCrossvarSdiffOption(Integer crossvarSdiffOption) {
		this.crossvarSdiffOption = crossvarSdiffOption;
	}
	/**
	 * get the Decomp Components
	 * @return Decomposition Components as a list of strings
	 */
	public ArrayList<String> getDecompComponents() {
		// Returns the stored list itself, not a copy. A caller that modifies it changes this
		// bean's state.
		return decompComponents;
	}

	/**
	 * set the Decomposition Components
	 * @param decompComponents
	 */
	public void setDecompComponents(ArrayList<String> decompComponents) {
		// The given list is kept by reference, so later changes made by the caller are seen here.
		this.decompComponents = decompComponents;
	}

	/**
	 * get the Decomposition Mode
	 * @return Decomposition Mode
	 */
	public String getDecompMode() {
		return decompMode;
	}

	/**
	 * Set the Decomposition Mode
	 * @param decompMode
	 */
	public void setDecompMode(String decompMode) {
		this.decompMode = decompMode;
	}

	/**
	 * Get the Decomposition Lambda
	 * @return Decomposition Lambda
	 */
	public Integer getDecompLambda() {
		return decompLambda;
	}

	/**
	 * Set the Decomposition Lambda
	 * @param decompLambda
	 */
	public void setDecompLambda(Integer decompLambda) {
		this.decompLambda = decompLambda;
	}

	/**
	 * Get the Decompostion Number of the Periods
	 * @return
	 */
	public Integer getDecompNperiods() {
		return decompNperiods;
	}

	/**
	 * Set the number of the Periods
	 * @param decompNperiods
	 */
	public void setDecompNperiods(Integer decompNperiods) {
		this.decompNperiods = decompNperiods;
	}

	/**
	 * get the Decompostion transpose
	 * @return
	 */
	public Boolean getDecompTranspose() {
		return decompTranspose;
	}

	/**
	 * Set the transpose
	 * @param decompTranspose
	 */
	public void setDecompTranspose(Boolean decompTranspose) {
		this.decompTranspose = decompTranspose;
	}
}
