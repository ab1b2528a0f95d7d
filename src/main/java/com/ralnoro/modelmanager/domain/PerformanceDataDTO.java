/*
 * Holds a total count and a list of dataset names for transfer.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class PerformanceDataDTO implements Serializable {

    public int totalNum;

    public List<String> availableDatasets;

}
