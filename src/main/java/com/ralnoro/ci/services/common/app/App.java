package com.ralnoro.ci.services.common.app;

import java.util.Properties;

/** A program that AppLauncher starts: it runs on the settings given on the command line. */
public interface App {

	void execute(Properties startupVals) throws Exception;
}
