package com.ralnoro.ci.services.common.persistence;

public class Errors {
}
