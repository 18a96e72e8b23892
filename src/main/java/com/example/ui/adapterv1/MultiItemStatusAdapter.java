/*
 * A RecyclerView adapter that shows a single placeholder row while loading, when there is no data
 * or when there is no network, and otherwise shows the list items handled by EmptyStateAdapter.
 * The current state is held in mCurrState, and getItemCount, getItemViewType and onBindViewHolder
 * all switch on it. mCurrState starts at 0, which matches no state, so all three fall through to
 * the parent until a state is set. setDefaultState, or all three setters, must run before any
 * placeholder state is drawn, because checkNull throws when any pair is missing. add and addAll
 * switch to the normal state when given data, and to the empty state when the list is still empty.
 */
package com.example.ui.adapterv1;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

/**
 * @Dec: 多个 ItemView 适配器
 */
public class MultiItemStatusAdapter<T> extends EmptyStateAdapter<T> {

    protected Pair<?, ? extends ItemViewDelegate> mErrorEmpty;
    protected Pair<?, ? extends ItemViewDelegate> mErrorNoNet;
    protected Pair<?, ? extends ItemViewDelegate> mLoading;

    /**
     * These are the layout ids of the placeholder delegates. getItemViewType returns them as view
     * types, so each placeholder kind gets its own view type. Only setDefaultState fills them; the
     * three setters leave them unchanged.
     */
    protected int errorEmptyLayout;
    private int errorNoNetLayout;
    private int loadingLayout;
    /**
     * 当前状态
     */
    private int mCurrState;

    /**
     * In every placeholder state the adapter reports exactly this one row, whatever mTList holds.
     */
    private static final int DEFAULT_ITEM_COUNT = 1;

    /**
     * 状态
     */
    @IntDef({TYPE_LOADING, TYPE_ERROR_EMPTY, TYPE_ERROR_NO_NET, TYPE_NORMAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface MultiAdapterState {
    }

    /*加载类型*/
    private static final int TYPE_LOADING = 1;

    /*空数据类型*/
    private static final int TYPE_ERROR_EMPTY = 2;

    /*无网络类型*/
    private static final int TYPE_ERROR_NO_NET = 3;

    /*正常类型*/
    private static final int TYPE_NORMAL = 4;

    /**
     * The pair's first value is the model and its second is the delegate; onBindViewHolder passes
     * the model to the delegate's handlerWayForItem.
     */
    public void setErrorEmpty(Pair<?, ? extends ItemViewDelegate> errorEmpty) {
        mErrorEmpty = errorEmpty;
    }

    public void setLoading(Pair<?, ? extends ItemViewDelegate> loading) {
        mLoading = loading;
    }

    public void setErrorNoNet(Pair<?, ? extends ItemViewDelegate> errorNoNet) {
        mErrorNoNet = errorNoNet;
    }

    /**
     * 设置 默认状态
     */
    public void setDefaultState() {
        // Builds the empty, no-network and loading pairs from the factory delegates. For each one
        // it records the delegate's layout for getItemViewType.
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_string_base_empty_title;
        Pair pair = Pair.create(emptyModel, emptyItemDelegate);
        errorEmptyLayout = emptyItemDelegate.getLayout();
        setErrorEmpty(pair);


        EmptyModel errorNoNet = new EmptyModel();
        emptyItemDelegate = EmptyItemDelegate.createNoNetEmpty();
        errorNoNet.tipsResId = R.string.ssound_txt_tips_no_net;
        pair = Pair.create(errorNoNet, emptyItemDelegate);
        setErrorNoNet(pair);
        errorNoNetLayout = emptyItemDelegate.getLayout();

        EmptyModel loading = new EmptyModel();
        emptyItemDelegate = EmptyItemDelegate.createLoading();
        loading.tipsResId = R.string.ssound_txt_tips_no_net;
        pair = Pair.create(loading, emptyItemDelegate);
        setLoading(pair);
        loadingLayout = emptyItemDelegate.getLayout();

        // Ends in the loading state without calling notifyDataSetChanged, so the caller must
        // refresh the view if the adapter is already attached.
        loadingState();
    }

    @Override
    public void addAll(List<T> entities) {
        // State is chosen before super.addAll changes mTList. For example, with an empty list,
        // addAll of an empty list moves to the empty state and shows one placeholder, while addAll
        // of three items moves to the normal state.
        if (!entities.isEmpty()) {
            normalState();
        } else if (mTList.isEmpty()) {
            errorEmptyState();
        }
        super.addAll(entities);
    }

    @Override
    public void add(T entity) {
        // A null entity counts as "no data", the same way an empty list does in addAll.
        if (entity != null) {
            normalState();
        } else if (mTList.isEmpty()) {
            errorEmptyState();
        }
        super.add(entity);
    }

    @Override
    public void add(T entity, int position) {
        // A positional insert leaves the state unchanged, so a placeholder state still hides the
        // inserted item.
        super.add(entity, position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // In a placeholder state the only bound position is 0, and the matching delegate draws its
        // model into the holder.
        switch (mCurrState) {
            case TYPE_LOADING:
                checkNull();
                mLoading.second.handlerWayForItem(mLoading.first, holder, position);
                break;

            case TYPE_ERROR_EMPTY:
                checkNull();
                mErrorEmpty.second.handlerWayForItem(mErrorEmpty.first, holder, position);
                break;

            case TYPE_ERROR_NO_NET:
                checkNull();
                mErrorNoNet.second.handlerWayForItem(mErrorNoNet.first, holder, position);
                break;

            default:
                super.onBindViewHolder(holder, position);
                break;

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * loading
     */
    public void loadingState() {
        setCurrState(TYPE_LOADING);
    }

    /**
     * 空数据
     */
    public void errorEmptyState() {
        // The guard keeps real items from being hidden behind the empty placeholder.
        // notifyDataSetChanged then redraws the drop from n rows to one.
        if (!mTList.isEmpty()) return;
        setCurrState(TYPE_ERROR_EMPTY);
        notifyDataSetChanged();
    }

    /**
     * 无网络
     */
    public void errorNetState() {
        if (!mTList.isEmpty()) return;
        setCurrState(TYPE_ERROR_NO_NET);
        notifyDataSetChanged();
    }

    /**
     * 正常
     */
    public void normalState() {
        // Unlike the error states, this sets no guard and sends no notify; addAll and add rely on
        // the parent's add methods to refresh the view.
        setCurrState(TYPE_NORMAL);
    }

    /**
     * 设置 当前状态
     */
    private void setCurrState(@MultiAdapterState int state) {
        if (mCurrState == state) return;
        mCurrState = state;
    }

    /**
     * Returns the number of data items, whereas getItemCount returns 1 in every placeholder state.
     */
    public int getRealItemCount() {
        return mTList.size();
    }

    @Override
    public int getItemCount() {
        switch (mCurrState) {

            case TYPE_ERROR_EMPTY:
            case TYPE_ERROR_NO_NET:
            case TYPE_LOADING:
                checkNull();
                return DEFAULT_ITEM_COUNT;

            default:
                return super.getItemCount();

        }
    }

    private void checkNull() {
        // All three pairs are required, even when only one placeholder state is ever used.
        if (mErrorEmpty == null) {
            throw new IllegalArgumentException("ErrorEmpty must be not null!");
        } else if (mErrorNoNet == null) {
            throw new IllegalArgumentException(" ErrorNoNet must be not null!");
        } else if (mLoading == null) {
            throw new IllegalArgumentException(" Loading must be not null!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder view types are layout ids, so each state inflates its own delegate
        // layout.
        switch (mCurrState) {
            case TYPE_LOADING:
                checkNull();
                return loadingLayout;

            case TYPE_ERROR_EMPTY:
                checkNull();
                return errorEmptyLayout;

            case TYPE_ERROR_NO_NET:
                checkNull();
                return errorNoNetLayout;

            default:
                return super.getItemViewType(position);

        }
    }
}
