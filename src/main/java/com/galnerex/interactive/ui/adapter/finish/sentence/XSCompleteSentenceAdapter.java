package com.galnerex.interactive.ui.adapter.finish.sentence;

import unnamed.EmptyStateAdapter;

/**
 * Description：填词组句-addapter <BR>
 */
public class XSCompleteSentenceAdapter extends EmptyStateAdapter {
}
