package com.ralnoro.analytics.tminer.visuals;

/**
 * Exception raised by the text miner table models.
 */
public class TMModelException extends Exception {

    private String datasetName;

    public TMModelException(String msg, String dsName) {
        // The message goes through getWrappedString with 80 before it becomes the exception text;
        // the dataset name is kept apart.
        super(TextMiningUtility.getWrappedString(msg, 80));
        this.datasetName = dsName;
    }

    /**
     * Return the name of the dataset being presented in the tables.
     * 
     * @return Dataset name.
     */
    public String getDatasetName() {
        return datasetName;
    }

}
