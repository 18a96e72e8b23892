/*
 * Binds one image answer row in a recycler list. It shows the picture from ImgEntity.imgUrl and
 * lets the user replace it through a photo picker. Tapping the picture opens a full-screen
 * preview. Replacing is refused while the entity's presenter reports recording or playback. A
 * successful pick writes a local file URI into the entity, then asks the presenter to refresh the
 * row and start the upload.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class ImgDelegate implements ItemViewDelegate<ImgEntity> {

    /**
     * Activity handed to ViewUtils.selectPhoto when the user asks to replace the picture.
     */
    private Activity context;

    public ImgDelegate(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemType(List listData, int position) {
        return R.layout.ssound_item_img;
    }

    @Override
    public void handlerWayForItem(ImgEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView changePicTv = (TextView) holder.getViewById(R.id.changePicTv);
        SimpleDraweeView picSdv = (SimpleDraweeView) holder.getViewById(R.id.picSdv);
        // Captured at bind time, so the preview tap keeps showing this URL after the picker
        // changes data.imgUrl, until the row is bound again.
        final String netImgUrl = data.imgUrl;
        picSdv.setImageURI(netImgUrl);
        // The change link appears only when there is already an image; an empty or null URL hides
        // it.
        changePicTv.setVisibility(TextUtils.isEmpty(netImgUrl) ? View.GONE : View.VISIBLE);
        changePicTv.setOnClickListener(v -> {
            // Recording and playing are flags on the presenter, which RecordDelegate sets and
            // clears, so picking is blocked while a voice answer is being recorded or played.
            if (data.presenter.isReording()) {
                ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_recording));
                return;
            }
            if (data.presenter.isPlaying()) {
                ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_playing));
                return;
            }
            // The picker's bitmap and path arguments are not used; the new URI is built from the
            // location CutActivity reports instead.
            ViewUtils.selectPhoto(context, (bitmap, path) -> {
                String filePath = "file://" + CutActivity.getAvatarPath(context) + CutActivity.AVATAR_PATH;
                data.imgUrl = filePath;
                // The row position captured at bind time goes to changePic before the upload is
                // started.
                data.presenter.changePic(position);
                data.presenter.uploadImg();
            }, new PictureSelectUtils.Options());
        });
        picSdv.setOnClickListener(v -> {
            // With no URL there is nothing to preview, so the tap is ignored.
            if (TextUtils.isEmpty(netImgUrl)) {
                return;
            }
            ArrayList<String> listData = new ArrayList<>();
            listData.add(netImgUrl);
            CoreRouter.getInstance().jumpToPreview(listData);
        });
    }
}
