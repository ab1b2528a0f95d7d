package com.ralnoro.ci.services.common.attachment;

public class OperationsQueue {
}
