package com.ixnevel.mockexam.entity.v0.blanks;

/**
 * One blank of a fill-in-the-blanks question.
 */
public class BlanksItemEntity {
}
