/*
 * Drives the practice tab end to end under Robolectric against an in-process server that is
 * started again for each test. Each test opens the tab as home does, finds a child page by its
 * type, then reads its RecyclerView's adapter items and clicks rows to check lists, started
 * intents and posted events. Small helpers pull unit or lesson names out of a PracticeAdapter and
 * find the first item of a given entity type, so assertions follow the adapter's list rather than
 * the drawn rows. Some tests first change what the server holds or call the practice service
 * directly, so the tab loads that state.
 */
package com.galnerex.practive.ui;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static android.os.Looper.getMainLooper;
import static com.galnerex.caidou.ServerTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.caidou.ui.LoginTestSupport;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.IntentUtils;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.adapter.PhoneEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextPicEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.EmptyStateAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * The practice tab against the backend replacement: the current book's units and lessons, a
 * lesson opening its exercise, choosing another book, practice by type, the phonetic symbols and
 * the practice records.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    /**
     * Started before and stopped after every test; tests reach into its store to change what the
     * next request returns.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
    }

    /**
     * JUnit runs this after every test, a failing one included, so each test starts with its own
     * server.
     */
    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    /** Waits for work on other threads (HttpsUtils) that posts back to the main thread. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds in all, running the main
        // looper after each sleep so posted results are delivered; when time runs out it returns
        // without failing, and the caller's assertion then reports the problem.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static <T extends Fragment> T page(XSNPracticeFragment tab, Class<T> type) {
        // Searches only the child fragments the tab has already added and returns the first one of
        // the requested type.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing here with the type's name makes a missing page read as a clear assertion failure
        // instead of a null pointer later.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static List<String> unitNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // The cast means only lists backed by a PracticeAdapter work; items of other kinds, such
        // as lessons or the book chooser row, are skipped.
        for (Object item : ((PracticeAdapter) rv.getAdapter()).getList()) {
            if (item instanceof TextUnitsEntity) {
                names.add(((TextUnitsEntity) item).unitsName);
            }
        }
        return names;
    }

    private static List<String> lessonNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (Object item : ((PracticeAdapter) rv.getAdapter()).getList()) {
            if (item instanceof TextDetailLessonEntity) {
                names.add(((TextDetailLessonEntity) item).lessonsBean.getAname());
            }
        }
        return names;
    }

    /**
     * Returns the index of the first item of that type, or -1 when there is none; callers pass the
     * result straight on, so a missing item fails later in row or in List.get rather than here.
     */
    private static int indexOf(RecyclerView rv, Class<?> type) {
        List<?> items = ((PracticeAdapter) rv.getAdapter()).getList();
        for (int i = 0; i < items.size(); i++) {
            if (type.isInstance(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The practice tab, tapped on home as a signed-in student opens it. */
    private static XSNPracticeFragment openTab() {
        return LoginTestSupport.homeTab(1, XSNPracticeFragment.class);
    }

    @Test
    public void tabShowsCurrentBookUnitsAndALessonOpensItsExercises() {
        XSNPracticeFragment tab = openTab();
        SynClassFragment syn = page(tab, SynClassFragment.class);
        RecyclerView rv = list(syn.getView(), R.id.id_practice_recycle_view);
        assertEquals(Arrays.asList("Unit 1 Hello", "Unit 2 Colours"), unitNames(rv));

        // a unit opens into its lessons
        int unit = indexOf(rv, TextUnitsEntity.class);
        // The click goes to the unit row's inner layout; after idle the unit's lessons are
        // inserted into the same adapter list directly after it, so the first lesson sits at unit
        // + 1.
        row(rv, unit).findViewById(R.id.practice_item_position_rl).performClick();
        idle();
        assertEquals(Arrays.asList("Part A", "Part B"), lessonNames(rv));
        // a lesson opens its exercises
        row(rv, unit + 1).performClick();
        // The three ids nest, each one extending its parent's: book, then unit, then lesson.
        Intent started = LoginTestSupport.nextStarted();
        assertEquals("210111", started.getStringExtra("task_detail.lesson_id"));
        assertEquals("2101", started.getStringExtra("task_detail.book_id"));
        assertEquals("21011", started.getStringExtra("task_detail.unit_id"));

        // no extra book is chosen yet: that page asks for one
        ExpandFragment expand = page(tab, ExpandFragment.class);
        // The extra-book page lives in the same tab and shows its empty prompt because the seeded
        // student has chosen no extra book.
        assertEquals(View.VISIBLE, expand.getView().findViewById(R.id.id_practice_empty_content).getVisibility());
    }

    @Test
    public void choosingAnotherBookReloadsTheTab() {
        XSNPracticeFragment tab = openTab();
        SynClassFragment syn = page(tab, SynClassFragment.class);
        RecyclerView rv = list(syn.getView(), R.id.id_practice_recycle_view);
        // The chooser row's button starts the newer picker screen.
        row(rv, indexOf(rv, ChooseTextBookEntity.class)).findViewById(R.id.id_practice_choose_text_book).performClick();
        Intent picker = LoginTestSupport.nextStarted();
        assertEquals(NewChooseTextBookActivity.class.getName(), picker.getComponent().getClassName());

        // Robolectric only records started activities, so the test opens the recorded intent
        // itself.
        NewChooseTextBookActivity activity = LoginTestSupport.open(NewChooseTextBookActivity.class, picker);
        idle();
        RecyclerView grades = list(activity.getWindow().getDecorView(), R.id.gradeRv);
        // the current book is marked; the other book of the version is chosen and confirmed
        row(grades, 1).performClick();
        // Confirming in the latest dialog saves the choice; idle then lets the picker finish and
        // the sync page reload.
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();

        assertTrue(activity.isFinishing());
        // rv is the sync page's list fetched before the picker opened; it now holds the new book's
        // single unit, so the page reloaded in place.
        assertEquals(Collections.singletonList("Unit 1 Welcome back"), unitNames(rv));
    }

    @Test
    public void oldPickerOpensTheGivenBooksStageAndItsChoiceReloadsTheSyncPage() {
        XSNPracticeFragment tab = openTab();
        SynClassFragment syn = page(tab, SynClassFragment.class);
        RecyclerView rv = list(syn.getView(), R.id.id_practice_recycle_view);
        ChooseTextBookActivity picker = openOldPicker(rv);

        // the current book's stage (primary) is open with its versions
        RecyclerView books = list(picker.getWindow().getDecorView(), R.id.id_practice_choose_text_book_rv);
        // Item 0 is not a version here; the open stage's versions follow it at positions 1 and 2.
        List<?> items = ((ChooseTextBookAdapter) books.getAdapter()).getList();
        assertTrue(items.get(1) instanceof TextBookSelectInfo);
        assertEquals("人教版", ((TextBookSelectInfo) items.get(1)).getAname());
        assertEquals("外研版", ((TextBookSelectInfo) items.get(2)).getAname());

        // versions taken out and put back are reported to the list as removed and inserted rows
        ChooseTextBookAdapter adapter = (ChooseTextBookAdapter) books.getAdapter();
        List<TextBookSelectInfo> versions = Arrays.asList((TextBookSelectInfo) items.get(1), (TextBookSelectInfo) items.get(2));
        // rows[0] starts at the current count and changes only through the removal and insertion
        // notices the adapter sends, so it matches getItemCount only if every change was announced
        // with the right count.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }
        });
        adapter.removeAll(versions);
        assertEquals(adapter.getItemCount(), rows[0]);
        // Putting the two versions back at index 1 restores the list as it was before they were
        // removed.
        adapter.addAll(1, versions);
        assertEquals(adapter.getItemCount(), rows[0]);
        idle();

        // another version's book, confirmed, becomes the synchronous book and the page reloads
        row(books, 2).findViewById(R.id.id_practice_choose_sub_text_book_title).performClick();
        idle();
        row(books, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();
        // The picker finishes after the confirmation, and the sync list fetched earlier now shows
        // the other version's single module.
        assertTrue(picker.isFinishing());
        assertEquals(Collections.singletonList("Module 1 Hello"), unitNames(rv));
    }

    /** A failed request for a version's books does not keep the picker from asking again. */
    @Test
    public void oldPickerOpensAVersionsBooksAfterItsRequestFailedOnce() {
        XSNPracticeFragment tab = openTab();
        SynClassFragment syn = page(tab, SynClassFragment.class);
        RecyclerView rv = list(syn.getView(), R.id.id_practice_recycle_view);
        ChooseTextBookActivity picker = openOldPicker(rv);
        RecyclerView books = list(picker.getWindow().getDecorView(), R.id.id_practice_choose_text_book_rv);

        // the server cannot read its books once: the version's request fails
        JsonObject practice = server.store().section("practice");
        // remove hands back the seeded element, so the very same books can be put back; while the
        // key is missing the server cannot answer the version's request.
        JsonElement seeded = practice.remove("books");
        row(books, 1).findViewById(R.id.id_practice_choose_sub_text_book_title).performClick();
        idle();
        // Restored only after idle, so the failed request has completed before the data is back.
        practice.add("books", seeded);

        // the next tap on the version opens its books
        row(books, 1).findViewById(R.id.id_practice_choose_sub_text_book_title).performClick();
        idle();
        List<?> items = ((ChooseTextBookAdapter) books.getAdapter()).getList();
        // An exact class check: the first row must be a book of the version, not a stage or
        // version row.
        assertEquals(TextBookSelectInfoDetail.class, items.get(0).getClass());
        assertEquals("三年级上册", ((TextBookSelectInfoDetail) items.get(0)).getAname());
    }

    /** The old picker, opened with the sync page's current book as the tab opens it. */
    private static ChooseTextBookActivity openOldPicker(RecyclerView rv) {
        // If the sync page has no chooser row, indexOf gives -1 and get(-1) throws, failing the
        // test here.
        Object current = ((PracticeAdapter) rv.getAdapter()).getList().get(indexOf(rv, ChooseTextBookEntity.class));
        // the extra is what the tab puts under "practice_period"
        Intent intent = new Intent().putExtra("practice_period", (ChooseTextBookEntity) current);
        ChooseTextBookActivity picker = LoginTestSupport.open(ChooseTextBookActivity.class, intent);
        idle();
        return picker;
    }

    @Test
    public void extraBookUnitsAreLockedWithoutVip() {
        // the student chooses an extra book through the service the pickers use
        Api.instance().getPracticeService().setUseTextBookVersion("1", "2", "9", "2901").subscribe();
        XSNPracticeFragment tab = openTab();
        ExpandFragment expand = page(tab, ExpandFragment.class);
        RecyclerView rv = list(expand.getView(), R.id.id_practice_recycle_view);
        assertEquals(Collections.singletonList("Story 1 The cat"), unitNames(rv));

        // not a VIP: the unit stays closed and the payment event is posted
        List<Integer> events = new ArrayList<>();
        // The listener is registered only around the click, so events sent while the page loaded
        // are not counted.
        EventBusManager.SubscriberListener listener = e -> events.add(e.eventType);
        EventBusManager.getInstance().register(listener);
        int unit = indexOf(rv, TextUnitsEntity.class);
        row(rv, unit).findViewById(R.id.practice_item_position_rl).performClick();
        EventBusManager.getInstance().unRegister(listener);
        // Exactly one event, of the payment type, comes from the click.
        assertEquals(Collections.singletonList(70000101), events);
        // A size of unit + 1 means the unit is still the last item and nothing was inserted after
        // it, so its lessons stayed closed.
        assertEquals(unit + 1, ((PracticeAdapter) rv.getAdapter()).getList().size());
    }

    @Test
    public void phoneticPageListsSymbolGroupsFromTheDataHost() throws Exception {
        XSNPracticeFragment tab = openTab();
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // Selecting the third page and idling lets the pager create the phonetic fragment before
        // page() searches for it.
        idle();
        PhoneFragment phone = page(tab, PhoneFragment.class);
        RecyclerView rv = phone.getView().findViewById(R.id.rvPhone);
        // The groups arrive from another thread, so the test polls until the adapter holds at
        // least one item.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (Object item : ((EmptyStateAdapter) rv.getAdapter()).getList()) {
            titles.add(((PhoneEntity) item).title);
        }
        assertEquals(Arrays.asList("前元音", "中元音", "后元音", "合口双元音"), titles);

        // not a VIP: a symbol asks for payment instead of opening its skill page
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = e -> events.add(e.eventType);
        EventBusManager.getInstance().register(listener);
        // Each group row holds its own nested list of symbols; the first symbol of the first group
        // is clicked.
        RecyclerView symbols = row(rv, 0).findViewById(R.id.rvPhone2);
        row(symbols, 0).performClick();
        EventBusManager.getInstance().unRegister(listener);
        assertEquals(Collections.singletonList(70000101), events);
    }

    @Test
    public void practiceByTypeListsOnlyUnitsWithThatType() {
        XSNPracticeFragment tab = openTab();
        SynClassFragment syn = page(tab, SynClassFragment.class);
        RecyclerView rv = list(syn.getView(), R.id.id_practice_recycle_view);
        // The first picture-type row's text entry starts the practice-by-type screen with the
        // extras the tab chose.
        row(rv, indexOf(rv, TextPicEntity.class)).findViewById(R.id.textLl).performClick();
        Intent intent = LoginTestSupport.nextStarted();
        assertEquals(SynPracticeActivity.class.getName(), intent.getComponent().getClassName());

        SynPracticeActivity activity = LoginTestSupport.open(SynPracticeActivity.class, intent);
        idle();
        // Only units that contain the chosen practice type are listed.
        RecyclerView units = list(activity.getWindow().getDecorView(), R.id.id_interactive_job_detail_rv);
        // text reading: unit 2 has no text, so it is left out
        assertEquals(Collections.singletonList("Unit 1 Hello"), unitNames(units));
    }

    @Test
    public void practiceByTypeOpensPaymentOnlyWhileInFront() {
        // Built by hand with the extras the screen reads and driven through its lifecycle by the
        // controller, so the test can pause it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynPracticeActivity.class)
                .putExtra("versionName", "人教版").putExtra("contentName", "三年级上册")
                .putExtra("bookId", "2101").putExtra("type", "1");
        ActivityController<SynPracticeActivity> controller =
                Robolectric.buildActivity(SynPracticeActivity.class, intent).setup();
        SynPracticeActivity activity = controller.get();
        // a locked unit of this page asks for payment
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000101));
        idle();
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // starts made after the pause.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // the exercises post the same type while this page is behind them: no payment
        controller.pause();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000101));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Stopping and destroying ends the activity before the next test runs.
        controller.stop().destroy();
    }

    @Test
    public void recordsListWhatWasSavedAndOpenTheirDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("lessons_id", "210111");
        params.put("category", 1);
        params.put("aname", "人教版 三年级上册-Unit 1 Hello");
        params.put("answer", "[{\"content_id\":\"pw11\",\"score\":\"90\"},{\"content_id\":\"pw12\",\"score\":\"71\"}]");
        // Submitted before the tab opens so the record list finds it; the two answers score 90 and
        // 71.
        Api.instance().getPracticeService().submitPractice(params).subscribe();

        // the tab's 练习记录 opens the native list (the config degrades its Flutter route)
        LoginTestSupport.returningStart();
        XSNPracticeFragment tab = openTab();
        tab.getView().findViewById(R.id.toolbar_item_practice_history).performClick();
        Intent intent = LoginTestSupport.nextStarted();
        assertEquals(XSPracticeRecordActivity.class.getName(), intent.getComponent().getClassName());
        XSPracticeRecordActivity records = LoginTestSupport.open(XSPracticeRecordActivity.class, intent);
        idle();
        RecyclerView rv = list(records.getWindow().getDecorView(), R.id.id_interactive_job_detail_rv);
        TextView score = row(rv, 0).findViewById(R.id.overTv);
        // The two submitted scores average 80.5, and the first row is expected to begin with 81.
        assertTrue(score.getText().toString().startsWith("81"));

        // a record opens the answer details of its id
        row(rv, 0).performClick();
        // The record's click stores a JobCacheEntity through IntentUtils; the test reads it back
        // to check the result id and the practice flag.
        JobCacheEntity cached = IntentUtils.getInstance(RuntimeEnvironment.getApplication()).getEntity(JobCacheEntity.class);
        assertEquals("9001", cached.resultId);
        assertTrue(cached.isPractice);
    }
}
