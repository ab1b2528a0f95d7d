package com.ralnoro.ci.services.common.persistence.serialization;

public class SerialUtil {
}
