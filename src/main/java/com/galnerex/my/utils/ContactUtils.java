package com.galnerex.my.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Opens the contact the feedback screen shows: a phone number in the dialer, an e-mail address
 * in the mail app; anything else (a QQ or WeChat id) is copied for the user to paste.
 */
public class ContactUtils {

    public static void autoContact(String contact) {
        Context context = BuildConfigs.getInstance().getApplication();
        String value = contact == null ? "" : contact.trim();
        Intent intent = null;
        if (value.matches("\\+?[0-9][0-9 \\-]{4,}")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value.replaceAll("[ \\-]", "")));
        } else if (value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
        }
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("contact", value));
            ToastUtils.showCenterToast("已复制：" + value);
        }
    }
}
