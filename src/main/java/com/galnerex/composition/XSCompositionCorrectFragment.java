/*
 * Variant of the correction fragment that uses its own layout and a different toolbar. The back
 * button goes through the activity's back handling, and the right side shows an inflated history
 * item that opens the correction record list.
 */
package com.galnerex.composition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

public class XSCompositionCorrectFragment extends BaseXSCompositionCorrectFragment {



    public static XSCompositionCorrectFragment newInstance() {
        return new XSCompositionCorrectFragment();
    }

    private Context mContext;

    /**
     * onAttach precedes view creation in the fragment lifecycle, so mContext is already set when
     * the toolbar item is inflated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_xscomposition_correct_youtoo;
    }

    @Override
    protected void setToolBarInfo() {
        sToolBar.setRightVisibility(View.GONE);
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        addToolBarRightView();
    }

    private void addToolBarRightView() {
        // Inflated with no parent; sizing is left to addRightView, which receives the view
        // together with the value 24.
        View rightView = LayoutInflater.from(mContext).inflate(R.layout.ssound_toolbar_xscomposition_layout, null);
        rightView.findViewById(R.id.toolbar_item_composition_history).setOnClickListener((v) -> XSCorrectRecordActivity.startActivity(getContext()));
        sToolBar.addRightView(rightView,24);
    }

}
