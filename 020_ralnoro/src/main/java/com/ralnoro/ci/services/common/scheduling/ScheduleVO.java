package com.ralnoro.ci.services.common.scheduling;

public class ScheduleVO {
}
