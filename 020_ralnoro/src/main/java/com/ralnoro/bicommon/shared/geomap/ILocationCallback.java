package com.ralnoro.bicommon.shared.geomap;

public interface ILocationCallback {
}
