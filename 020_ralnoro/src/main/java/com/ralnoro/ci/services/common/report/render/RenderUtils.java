package com.ralnoro.ci.services.common.report.render;

public class RenderUtils {
}
