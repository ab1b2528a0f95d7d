package com.ralnoro.ci.services.common.bctx;

public interface BusinessContextComponent {
}
