package com.ralnoro.bicommon.admin.services.client;

public class DAStopJob extends DAJob {
}
