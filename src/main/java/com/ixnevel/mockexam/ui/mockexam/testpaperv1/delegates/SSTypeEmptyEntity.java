package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/*空白行; tag 为 SSTypeOriginalEntity 时带播放按钮*/
public class SSTypeEmptyEntity extends SSTypeEntity {
    public Object tag;
}
