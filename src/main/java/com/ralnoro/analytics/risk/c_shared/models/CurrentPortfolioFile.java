package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Specifies a file that contains the current portfolio information.
 */
public interface CurrentPortfolioFile extends PortfolioFile {

}
