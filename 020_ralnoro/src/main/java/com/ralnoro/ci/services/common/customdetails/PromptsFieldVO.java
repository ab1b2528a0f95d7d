package com.ralnoro.ci.services.common.customdetails;

public class PromptsFieldVO {
}
