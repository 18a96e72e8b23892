/*
 * Single-choice list of popup entries in which each row shows its title and a marker icon that is
 * visible only on the selected entry. selectedPosition tracks the marked row. Tapping another row
 * marks it, clears the previous entry's flag, rebinds that row and then reports the tap to the
 * listener. Tapping the row that is already selected does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ui.R;
import com.example.ui.entity.PopupEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

public class PopupEntityAdapter extends RefreshStateAdapter {
    private OnItemClickListener onItemClickListener;
    private int viewType;
    private int selectedPosition = -1;

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        bindPopupEntity(baseViewHolder, (PopupEntity) o);
    }

    protected void bindPopupEntity(BaseViewHolder baseHolder, PopupEntity entity) {
        // The position is captured at bind time and used by the click lambda, so it is not updated
        // if rows shift before the tap.
        int adapterPosition = baseHolder.getAdapterPosition();
        baseHolder.setText(R.id.title, entity.title);
        ImageView iconView = baseHolder.getView(R.id.icon);
        iconView.setVisibility(entity.isSelect ? View.VISIBLE : View.INVISIBLE);
        // Only a selected entry moves selectedPosition; with several flagged entries, the last one
        // bound wins.
        selectedPosition = entity.isSelect ? adapterPosition : selectedPosition;
        ViewGroup viewGroup = baseHolder.getView(R.id.base_layout);
        viewGroup.setOnClickListener(v -> {
            if (selectItem(iconView, entity, adapterPosition)) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, viewType, entity, adapterPosition);
                }
            }
        });
    }

    private boolean selectItem(ImageView iconView, PopupEntity entity, int adapterPosition) {
        if (selectedPosition != adapterPosition) {
            entity.isSelect = true;
            iconView.setVisibility(View.VISIBLE);
            if (selectedPosition >= 0) {
                PopupEntity item = (PopupEntity) getData().get(selectedPosition);
                item.isSelect = false;
                // Rebinds the old row with a payload so its icon hides; the old index must still
                // point to a PopupEntity in getData().
                notifyItemChanged(selectedPosition, 0);
            }
            selectedPosition = adapterPosition;
            return true;
        }
        return false;
    }

    public int setSelectedPosition(int position) {
        // Only the index is stored: no entity flag or icon changes and nothing is notified.
        selectedPosition = position;
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected PopupEntityAdapter() {
        super(null, 0, null);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int viewType, PopupEntity popupEntity, int position);
    }
}
