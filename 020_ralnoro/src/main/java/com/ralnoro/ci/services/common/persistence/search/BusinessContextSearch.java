package com.ralnoro.ci.services.common.persistence.search;

public class BusinessContextSearch {
}
