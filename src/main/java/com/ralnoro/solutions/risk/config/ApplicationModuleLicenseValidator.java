package com.ralnoro.solutions.risk.config;

/**
 * Validates the licence of the application's modules. The configuration resolver is handed one and holds it; nothing
 * in the suite calls it, so it declares no member (the licence is never taken as valid through it).
 */
public interface ApplicationModuleLicenseValidator
{
}
