/*
 * Holds an Activity and an ExecutorService for question views; its one method ignores both
 * parameters and only calls shutdownNow, which interrupts running executor tasks and leaves queued
 * ones unrun.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper.questions;

import android.app.Activity;
import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.concurrent.ExecutorService;

public class BaseQuestion {
    private Activity mActivity;
    protected ExecutorService mExecutorService;

    private void playDescribeNew(final TestPaperEntity mRootQuestionEntity, View mIdTvTpQuestionMultipleAudio) {

        mExecutorService.shutdownNow();

    }
}
