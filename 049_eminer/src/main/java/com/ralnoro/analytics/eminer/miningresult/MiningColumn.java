package com.ralnoro.analytics.eminer.miningresult;

public class MiningColumn {
}
