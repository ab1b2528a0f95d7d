package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * A decision as the decision service gives it: its signature (the terms it reads and sets) and its vocabulary.
 */
public class Decision extends Concise {

    private static final long serialVersionUID = 1L;

    private String version;
    private Vocabulary vocabulary;
    private Signature[] signature;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Vocabulary getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(Vocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    public Signature[] getSignature() {
        return signature;
    }

    public void setSignature(Signature[] signature) {
        this.signature = signature;
    }
}
