package com.ralnoro.ci.services.common.promptbuilder;

public class BaseGroupDefinitionVO {
}
