package com.ralnoro.ci.services.common.bctx;

public class BcUtil {
}
