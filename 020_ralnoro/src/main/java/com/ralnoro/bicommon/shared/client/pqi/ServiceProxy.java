package com.ralnoro.bicommon.shared.client.pqi;

public interface ServiceProxy {
}
