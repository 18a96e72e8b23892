package com.ixnevel.corelib.entity.my;

/**
 * Reply of /student/info/changeclass (the class change; no field is read).
 */
public class ChangeClassEntity {
}
