package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/** TODO-H5 */
public class AnswerQuestionsEntity {
}
