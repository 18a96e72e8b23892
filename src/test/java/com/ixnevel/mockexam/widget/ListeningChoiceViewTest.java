/*
 * Builds a ListeningChoiceView inside a bare Robolectric activity from a two-choice entity. The
 * entity's presenter wraps a proxy of the paper's option view. The proxy logs each method name it
 * receives into calls, so the tests can check the order of the paging lock and unlock. The view's
 * children are the title at index 0, then one row per choice: A at 1 and B at 2.
 */
package com.ixnevel.mockexam.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A listening choice question: picking a choice, and playing a choice's audio, which locks paging
 * through the paper's presenter until the playback ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningChoiceViewTest {

    /**
     * Choice B's audio. The audio test registers a 300 ms length for this source.
     */
    private static final String AUDIO = "http://127.0.0.1/mockaudio/mq101.wav";
    /**
     * Method names the proxy receives, in call order.
     */
    private final List<String> calls = new ArrayList<>();

    private ChoiceItemEntity item(String flag, String audio) {
        ChoiceItemEntity item = new ChoiceItemEntity();
        item.flag = flag;
        item.name = "choice " + flag;
        item.audioUrl = audio;
        return item;
    }

    private ListeningChoiceView view() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ITPUIOptionView ui = (ITPUIOptionView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ITPUIOptionView.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? false : null;
                });
        ChoiceEntity choice = new ChoiceEntity();
        choice.title = "Where are they going?";
        choice.presenter = new TPCorePresenter(ui);
        choice.choiceItems = new ArrayList<>();
        // Choice A has no audio; choice B plays AUDIO.
        choice.choiceItems.add(item("A", ""));
        choice.choiceItems.add(item("B", AUDIO));
        ListeningChoiceView view = new ListeningChoiceView(activity);
        view.udpateView(choice);
        return view;
    }

    @Test
    public void pickingAChoiceMovesTheSelection() {
        ListeningChoiceView view = view();
        // Tapping A and then B must leave only B selected.
        view.getChildAt(1).performClick();
        view.getChildAt(2).performClick();
        assertEquals("B", view.getCurrentItemEntity().flag);
        assertFalse(view.getChoiceEntity().choiceItems.get(0).isSelect);
        assertTrue(view.getChoiceEntity().choiceItems.get(1).isSelect);
    }

    @Test
    public void pickingAChoiceClearsOneThatCameSelected() {
        ListeningChoiceView view = view();
        // Marking B selected and updating the view again means B arrives selected before A is
        // tapped.
        view.getChoiceEntity().choiceItems.get(1).isSelect = true;
        view.udpateView(view.getChoiceEntity());
        view.getChildAt(1).performClick();
        assertEquals("A", view.getCurrentItemEntity().flag);
        assertFalse(view.getChoiceEntity().choiceItems.get(1).isSelect);
    }

    @Test
    public void choiceAudioLocksPagingUntilPlaybackEnds() {
        ListeningChoiceView view = view();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(300, 0));
        // The voice button in B's row starts its 300 ms clip, and the first call it makes locks
        // paging.
        view.getChildAt(2).findViewById(R.id.mockVoiceView).performClick();
        assertEquals("makeUnScrollable", calls.get(0));
        // At 100 ms the clip is still playing, so paging stays locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(calls.contains("makeCanScrollable"));
        // Once the clip has ended, the view unlocks paging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("makeCanScrollable"));
    }
}
