package com.ralnoro.ci.services.common.cireport;

public interface CIReportProxy {
}
