package com.ralnoro.analytics.eminer;

public class MiningResultsDeleteException extends Exception {
}
