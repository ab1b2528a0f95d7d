package com.ralnoro.tap.controller.data;

import com.ralnoro.tap.controller.batch.EngineInfo;

import java.util.List;

/**
 * The engines of the cluster.
 */
public interface ClusterRepository
{
    List<EngineInfo> getAllEngineInfo();
}
