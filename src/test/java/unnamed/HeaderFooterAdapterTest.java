/*
 * Checks, under Robolectric, that HeaderFooterAdapter passes a move made in the adapter it wraps
 * to its own observers. The move must arrive as one move with the same positions and count, not as
 * range changes. A five-row inner adapter is wrapped, an observer logs what the wrapper reports,
 * and the log is compared after the inner adapter announces the move.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    /** A row the inner list moves is reported by the wrapper as that same move. */
    @Test
    public void innerMoveIsPassedOnAsAMove() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Five rows so that both positions 3 and 1 exist in the inner list. The holders
                // wrap bare Views because no row is ever bound or shown.
                return 5;
            }
        };
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(inner);
        List<String> seen = new ArrayList<>();
        // Only range changes and moves are logged. If the wrapper turned the move into changed
        // ranges, "changed" entries would appear and the assertion would fail.
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                seen.add("moved " + fromPosition + " " + toPosition + " " + itemCount);
            }
        });
        // Announces on the inner adapter that one row went from position 3 to position 1. The
        // wrapper has to notice this and report it to the observer registered above.
        inner.notifyItemMoved(3, 1);
        // The log must hold exactly one entry with from 3, to 1 and count 1. That means no extra
        // events were sent, and for this wrapper the positions come through unchanged.
        assertEquals("[moved 3 1 1]", seen.toString());
    }
}
