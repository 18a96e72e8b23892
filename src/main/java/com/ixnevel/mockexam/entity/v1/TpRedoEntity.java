package com.ixnevel.mockexam.entity.v1;

/**
 * Reply of a paper redo request (no field is read).
 */
public class TpRedoEntity {
}
