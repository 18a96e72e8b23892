package com.galnerex.task.ui.adapter.tasks;

import com.galnerex.task.R;

import unnamed.EmptyItemDelegate;

/**
 * The homework tab's empty row: the shared empty layout with the model's tip, on a clear
 * background.
 */
public class TaskEmptyDelegate extends EmptyItemDelegate {

    public TaskEmptyDelegate() {
        layoutId = R.layout.ssound_adapter_empty_layout;
        isTrans = true;
    }
}
