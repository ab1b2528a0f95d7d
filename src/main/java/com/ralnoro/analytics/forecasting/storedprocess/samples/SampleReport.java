package com.ralnoro.analytics.forecasting.storedprocess.samples;

/**
 * Represents a sample report used by SamplesFactory.
 */
public class SampleReport {
	
	/**
	 * Used as the prefix for the name, description and path keys, and passed unchanged to the
	 * prompt definition generator.
	 */
	private String key; // resource bundle key prefix
	private String name;
	private String description;
	private String path;
	private String source; // SAS program file relative path
	private SamplesFactory.PromptDefinitionGenerator generator; // prompt definition generator
	private String[] keywords;
	
	/**
	 * Constructor for sample reports.
	 * @param key The resource bundle key prefix.
	 * @param source The relative path to SAS source file.
	 */
	public SampleReport(String key, String source) {
		// All three lookups throw MissingResourceException if key plus suffix is absent, so each
		// report key needs .name.txt, .description.txt and .path.txt entries; key "X" reads
		// "X.name.txt". Keywords stay null and no generator is set until the setters run.
		this.source = source;
		this.key = key;
		name = SamplesHelper.RB.getString(key + ".name.txt"); //$NON-NLS-1$
		description = SamplesHelper.RB.getString(key + ".description.txt"); //$NON-NLS-1$
		path = SamplesHelper.RB.getString(key + ".path.txt"); //$NON-NLS-1$
		generator = null;
	}
	
	/**
	 * Gets the name of the report.
	 * @return The report name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets the description of the report.
	 * @return The report description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Gets the platform path of the parent folder where the report source is deployed.
	 * @return The path string.
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Gets the relative path to the SAS program file.
	 * @return The source file path string.
	 */
	public String getSourceFile() {
		return source;
	}
	
	/**
	 * Gets metadata keywords array.
	 * @return The keywords array in string format.
	 */
	public String[] getKeywords() {
		// Returns the stored array itself, or null if it was never set; deploy skips a null array.
		return keywords;
	}
	
	/**
	 * Sets metadata keywords array.
	 * @param keywords The keywords array in string format.
	 */
	protected void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}
	
	/**
	 * Gets the prompt definition generator.
	 * @return The prompt definition generator, or <code>null</code>.
	 */
	protected SamplesFactory.PromptDefinitionGenerator getPromptDefinitionGenerator() {
		return generator;
	}
	
	/**
	 * Sets the prompt definition generator.
	 * @param generator The prompt definition generator, or <code>null</code>.
	 */
	protected void setPromptDefinitionGenerator(SamplesFactory.PromptDefinitionGenerator generator) {
		this.generator = generator;
	}
	
	protected String getKey() {
		return key;
	}
}
