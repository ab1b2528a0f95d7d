// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.clientGDStatus): the delivery state of a published block.
package com.ralnoro.esp.api.pubsub;

public enum clientGDStatus { ESP_GD_ACK, ESP_GD_NACK }
