package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * A homework result status of /student/task/result-status (no field is read).
 */
public class WorkStatusEntity {
}
