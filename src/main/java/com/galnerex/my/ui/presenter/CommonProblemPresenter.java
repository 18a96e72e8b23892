/*
 * Scans the mock-exam screenshot folder three levels deep and deletes empty second-level and
 * top-level folders. It then has the attached view open its pager at that path if any second-level
 * folder still holds entries, or show its message otherwise. Nothing happens without an attached
 * view.
 */
package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.my.ui.ui.CommonProblemUIOption;

import java.io.File;

public class CommonProblemPresenter extends XSCommonPresenter<CommonProblemUIOption> {


    public void checkHavePic() {
        if (!isAttached()) {
            return;
        }
        String shotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs
                .getInstance().getApplication());
        File file = new File(shotScreenPicPath);
        if (!file.exists()) {
            mUIOption.showMsg();
            return;
        }

        File[] fileTop = file.listFiles();
        if(null == fileTop || fileTop.length == 0){
            mUIOption.showMsg();
            return;
        }

        boolean haveFile = false;
        for(File fileItemTop : fileTop){
            File[] fileSec = fileItemTop.listFiles();
            if(null == fileSec){
                continue;
            }
            for(File fileItemSec : fileSec){
                File[] fileThr = fileItemSec.listFiles();
                // A plain file at this level also gets null from listFiles, so it is passed to
                // deleteFile as well.
                if(null == fileThr || fileThr.length == 0){
                    // 如果是一个空目录  删除
                    FileUtil.deleteFile(fileItemSec);
                }else{
                    haveFile = true;
                }
            }


            // The folder is listed again after the deletions above, so if root/a's only subfolder
            // root/a/b was just removed, root/a is now empty and is removed too.
            if(fileItemTop.listFiles().length == 0){
                // 如果顶层目录也是空  删除
                FileUtil.deleteFile(fileItemTop);
            }
        }
        if(haveFile){
            mUIOption.jumpPager(shotScreenPicPath);
        }else{
            mUIOption.showMsg();
        }
    }
}
