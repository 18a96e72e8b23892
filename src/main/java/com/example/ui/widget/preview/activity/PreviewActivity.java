/*
 * Shows a list of image URLs from the launching intent as horizontal pages that snap one at a
 * time, and closes when any image is tapped. onCreate reads the "xs_preview_urls" string list,
 * wires the adapter, the horizontal layout manager and the snap helper, and hands the list to the
 * adapter last. The adapter keeps its own copy of the URLs. It reports the item layout's resource
 * id as the view type, so holder creation inflates that id directly, and binding loads each URL
 * into a BigImageView.
 */
package com.example.ui.widget.preview.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.ui.R;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.preview.view.BigImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.StatusBarUtils;

/**
 * Describe 预览
 **/
@Route(path = RouterUrl.MODULE_UI_PREVIEW)
public class PreviewActivity extends AppCompatActivity {

    private RecyclerView previewRecyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Light mode is applied only when a window exists; the layout is set either way.
            StatusBarUtils.setStatusBarLightMode(window, true);
        }
        setContentView(R.layout.ssound_activity_layout_preview);
        previewRecyclerView = findViewById(R.id.id_preview_rv);
        Intent intent = getIntent();
        // With no intent or no URL list, the RecyclerView is left without an adapter or layout
        // manager and shows nothing.
        if (intent == null) {
            return;
        }
        ArrayList<String> previewUrls = intent.getStringArrayListExtra("xs_preview_urls");
        if (previewUrls == null) {
            return;
        }
        PreviewAdapter adapter = new PreviewAdapter(this);
        previewRecyclerView.setAdapter(adapter);
        WrapperLinerLayoutManager linerLayoutManager = new WrapperLinerLayoutManager(this);
        linerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The snap helper settles each fling on a single page instead of stopping partway between
        // images.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(previewRecyclerView);
        previewRecyclerView.setLayoutManager(linerLayoutManager);
        // URLs are added after the layout manager is attached, so the refresh lays out pages
        // horizontally.
        adapter.addUrls(previewUrls);
    }

    public static class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ImageViewHolder> {

        /**
         * Grows across addUrls calls; entries are appended in order and duplicates are kept.
         */
        private List<String> urls = new ArrayList<>();

        /**
         * Kept so a tap on any page can finish the screen.
         */
        private final Activity activity;

        private final LayoutInflater inflater;

        public PreviewAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
        }

        /**
         * Appends every URL, then refreshes all rows. The argument must be non-null because
         * ArrayList.addAll throws on null.
         */
        public void addUrls(ArrayList<String> previewUrls) {
            this.urls.addAll(previewUrls);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PreviewAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType here is the layout id returned by getItemViewType, so it is passed on as
            // the resource to inflate.
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewAdapter.ImageViewHolder holder, int position) {
            bindPreview(holder, position);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }


        public PreviewAdapter.ImageViewHolder createHolder(ViewGroup parent, int resId) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = inflater.inflate(resId, parent, false);
            return new ImageViewHolder(view);
        }

        public void bindPreview(ImageViewHolder holder, int position) {
            BigImageView bigImageView = holder.view.findViewById(R.id.id_item_preview);
            // Every loader callback is empty, so progress, success and failure cause no visible
            // reaction here.
            bigImageView.setImageLoaderCallback(new ImageLoader.ImageLoaderCallback() {
                @Override
                public void onCacheHit(int type, File source) {

                }

                @Override
                public void onCacheMiss(int type, File source) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(File image) {

                }

                @Override
                public void onFail(Exception error) {

                }
            });
            // The string at this position is parsed as given; for example, a web address or a file
            // URI both go straight to showImage.
            Uri parse = Uri.parse(this.urls.get(position));
            bigImageView.showImage(parse);
            // The lambda captures the adapter's activity, so tapping any image ends the whole
            // preview.
            bigImageView.setOnClickListener(v -> this.activity.finish());
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares one layout, and returning its id as the type lets holder creation
            // skip a type-to-layout lookup.
            return R.layout.ssound_item_layout_preview;
        }

        public static class ImageViewHolder extends RecyclerView.ViewHolder {
            /**
             * Same object as itemView, exposed for lookups during binding.
             */
            public final View view;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                this.view = itemView;
            }
        }
    }
}
