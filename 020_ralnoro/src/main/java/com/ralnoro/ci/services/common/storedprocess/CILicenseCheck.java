package com.ralnoro.ci.services.common.storedprocess;

public class CILicenseCheck {
}
