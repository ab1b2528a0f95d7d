/*
 * Carries the data for one sample report: a key, a source file name given by the caller, and a
 * name, description and path read from SamplesHelper.RB under the key plus ".name.txt",
 * ".description.txt" and ".path.txt". Keywords and the prompt definition generator start null and
 * are filled in later through the protected setters.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

/**
 * Representation of a sample report
 */
public class SampleReport {

    private String key;
    private String name;
    private String description;
    private String path;
    private String source;
    private SamplesFactory.PromptDefinitionGenerator generator;
    private String[] keywords;

    /**
     * @param key
     * @param source
     */
    public SampleReport(String key, String source) {
        super();

        this.source = source;
        this.key = key;

        // getString throws MissingResourceException if an entry is missing, so a key "Foo" needs
        // Foo.name.txt, Foo.description.txt and Foo.path.txt in the bundle.
        this.name = SamplesHelper.RB.getString(key + ".name.txt");
        this.description = SamplesHelper.RB.getString(key + ".description.txt");
        this.path = SamplesHelper.RB.getString(key + ".path.txt");

        this.generator = null;

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public String getSourceFile() {
        return source;
    }

    /**
     * Returns the stored array itself, so it is null until setKeywords runs, and changes to its
     * elements are seen by this report.
     */
    public String[] getKeywords() {
        return keywords;
    }

    protected void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    protected SamplesFactory.PromptDefinitionGenerator getPromptDefinitionGenerator() {
        return generator;
    }

    protected void setPromptDefinitionGenerator(SamplesFactory.PromptDefinitionGenerator generator) {
        this.generator = generator;
    }

    protected String getKey() {
        return key;
    }
}
