/*
 * Sends the device log text file to a logging server in pieces and reports an integer result code
 * to a listener. After checking the network, the file, its size and the isUploading flag, the
 * public uploadLog reads the file 5 MB at a time. It zips each piece into one temporary file,
 * Base64-encodes it and passes it to the private uploadLog, which POSTs it with a seq number and a
 * task id shared by the whole run. Pieces that fail are kept in two parallel lists and sent once
 * more, and the log is truncated only when none remain failed.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.xs.utils.MD5Utils;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 上报日志到服务器
 */
public class CdUploadLogUtil {

    /**
     * Result codes given as the first argument of uploadLogCallback: 0 success (the message is
     * then the task id), 1 already uploading, 2 no file, 3 empty file, 4 failed, 5 no network.
     */
    private final String TAG = "CdUploadLogUtil";
    private final int NO_NETWORK = 5;
    private final int NO_FILE = 2;
    private final int FILE_NO_DATA = 3;
    private final int IS_UPLOADING = 1;
    private final int UPLOAD_SUCCESS = 0;
    private final int UPLOAD_FAILED = 4;

    private static CdUploadLogUtil _instance;

    private boolean isUploading = false;

    private CdUploadLogUtil() {

    }

    /**
     * Lazily creates the single instance under the class lock, so every caller shares one
     * isUploading flag.
     */
    public static CdUploadLogUtil getInstance() {
        synchronized (CdUploadLogUtil.class) {
            if (_instance == null) {
                _instance = new CdUploadLogUtil();
            }
        }
        return _instance;
    }

    /**
     * 上传数据到服务器
     */
    public void uploadLog(Context context, String applicationId, String uid, CdUploadLogListener listener) {
        //判断网络
        if (!NetWorkUtil.getInstance().isConnected(context)) {
            listener.uploadLogCallback(NO_NETWORK, "Please check the network status");
            Log.e(TAG, "no network");
            return;
        }

        //判断是否存在日志文件
        FileInputStream fis = null;
        File file = new File(context.getExternalFilesDir(null) + "/android_k12_log.txt");
        if (!file.exists()) {
            listener.uploadLogCallback(NO_FILE, "The file is not exists");
            Log.e(TAG, "The file is not exists");
            return;
        }

        //判断文件中是否有数据
        long length = file.length();
        if (length <= 0) {
            listener.uploadLogCallback(FILE_NO_DATA, "The file'length is zero");
            Log.e(TAG, "The file'length is zero");
            return;
        }

        //判断是否正在上传中（避免多次重复上传）
        if (isUploading) {
            listener.uploadLogCallback(IS_UPLOADING, "The file is being uploaded");
            Log.e(TAG, "The file is being uploaded");
            return;
        }

        //存储上传失败的数据内容及其序号
        List<String> uploadFailedContent = new ArrayList<>();
        List<Integer> uploadFailedSeq = new ArrayList<>();

        //当前时间戳
        long currentTimeStamp = new Date().getTime() / 1000;
        String timeStamp = String.valueOf(currentTimeStamp);
        String taskId = MD5Utils.getStrMD5(timeStamp + applicationId + uid);
        File zipFile = new File(context.getExternalFilesDir(null) + "/k12log_temp_file.zip");

        try {
            int index = 1;
            fis = new FileInputStream(file);
            //按5MB分块读取
            byte[] b = new byte[5242880];
            isUploading = true;
            int read;
            while ((read = fis.read(b)) != -1) {
                //将源文件进行压缩
                FileOutputStream fos = new FileOutputStream(zipFile, false);
                ZipOutputStream zos = new ZipOutputStream(fos);
                ZipEntry entry = new ZipEntry(file.getName());
                zos.putNextEntry(entry);
                Log.e(TAG, "index: " + index);
                Log.e(TAG, "compress file start");
                zos.write(b, 0, read);
                Log.e(TAG, "compress file end");
                zos.flush();
                zos.close();
                fos.flush();
                fos.close();

                //将压缩过的文件进行base64编码
                String base64Str = getBase64Str(zipFile);
                //进行上传
                uploadLog(base64Str, applicationId, uid, timeStamp, index, taskId, true, uploadFailedContent, uploadFailedSeq);
                // seq numbers start at 1 and rise by one per piece whether or not that piece
                // uploaded.
                index++;
            }

            int fail_content_size = uploadFailedContent.size();
            int fail_seq_size = uploadFailedSeq.size();
            if (fail_content_size == 0 && fail_seq_size == 0) {         //上传成功
                //清空日志文件
                clearTxt(file);
                listener.uploadLogCallback(UPLOAD_SUCCESS, taskId);
                // The upload time in milliseconds is stored under time_k12log_upload only on this
                // first-pass success branch.
                SPUtils.getInstance(context).putLong("time_k12log_upload", new Date().getTime());
            } else if (fail_content_size == fail_seq_size) {            //数据长度和序号长度一致
                //重新上传
                List<String> temp_content = new ArrayList<>();
                List<Integer> temp_seq = new ArrayList<>();
                temp_content.addAll(uploadFailedContent);
                temp_seq.addAll(uploadFailedSeq);

                for (int i = 0; i < temp_content.size(); i++) {
                    // With isFirst false a success removes the piece from both lists and a failure
                    // leaves it, so the lists end with the pieces that failed twice; if pieces 2
                    // and 4 fail first and 2 then succeeds, they end as [piece 4] and [4].
                    uploadLog(temp_content.get(i), applicationId, uid, timeStamp, temp_seq.get(i), taskId, false, uploadFailedContent, uploadFailedSeq);
                }

                //再次判断是数据长度和序号是否为0，如果是0表示重新上传的过程中都成功
                if (uploadFailedContent.size() == 0 || uploadFailedSeq.size() == 0) {
                    //清空日志文件
                    clearTxt(file);
                    listener.uploadLogCallback(UPLOAD_SUCCESS, taskId);
                } else {
                    listener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                }
            } else {                    //数据长度和序号长度不一致（异常状态）
                listener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
        } catch (IOException e) {
            e.printStackTrace();
            listener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                // Deleting the zip and clearing the flag here lets a later call start a new
                // upload.
                zipFile.delete();
                isUploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传
     */
    private void uploadLog(String content, String applicationId, String uid, String timeStamp, int index, String taskId, boolean isFirst, List<String> uploadFailedContent, List<Integer> uploadFailedSeq) {
        // POSTs one Base64 piece as the raw request body; any exception is handled the same way as
        // a non-200 response.
        Log.e(TAG, "upload log start");
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("https://log.client.example/bus?"));
            // %1s sets a minimum width of one, so each value is inserted unchanged unless it is
            // empty, in which case a single space is inserted.
            sb.append(String.format("eid=%1s", "12000"));
            sb.append(String.format("&est=%1s", "12000"));
            sb.append(String.format("&applicationId=%1s", applicationId));
            sb.append(String.format("&uid=%1s", uid));
            sb.append(String.format("&t=%1s", timeStamp));
            sb.append(String.format("&device_type=android"));
            sb.append(String.format("&seq=" + index));
            sb.append(String.format("&task_id=%1s", taskId));

            URL url = new URL(sb.toString());
            connection = (HttpURLConnection) url.openConnection();
            // A connect wait over 2 s or a read wait over 5 s throws, and the piece is then
            // treated as failed.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("ser-Agent", "Fiddler");
            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the blocking network calls below are not flagged; the new policy stays on that
            // thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //输出流向服务器传送请求体数据
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(content);
            out.flush();
            out.close();

            //获取响应码
            int result = connection.getResponseCode();
            // HttpURLConnection follows redirects, after which getURL reports the final address,
            // so a redirected 200 counts as a failure.
            if (result == HttpURLConnection.HTTP_OK
                    && url.toString().equals(connection.getURL().toString())) {
                Log.e(TAG, "upload success");
                if (isFirst) {
                    return;
                }
                uploadFailedContent.remove(content);
                // Integer.valueOf selects remove(Object), deleting the matching seq value rather
                // than the element at that position; remove(content) deletes the first equal
                // string.
                uploadFailedSeq.remove(Integer.valueOf(index));
            } else {
                if (isFirst) {
                    Log.e(TAG, "upload failed");
                    uploadFailedContent.add(content);
                    uploadFailedSeq.add(index);
                } else {
                    Log.e(TAG, "upload retransmission failure");
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "happen  exception ");
            e.printStackTrace();
            if (isFirst) {
                Log.e(TAG, "upload failed by exception");
                uploadFailedContent.add(content);
                uploadFailedSeq.add(index);
            } else {
                Log.e(TAG, "upload retransmission failure by exception");
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 获取base64字符串
     */
    private String getBase64Str(File file) {
        Log.e(TAG, "get base64 for zip");
        String base64Str = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from the file length cast to int and filled by a single read
            // call; any exception leaves the empty string as the result.
            byte[] buffer = new byte[(int) file.length()];
            try {
                fis.read(buffer);
            } finally {
                fis.close();
            }
            base64Str = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64Str;
    }

    /**
     * Truncates to zero length instead of deleting, so the next uploadLog finds the file and
     * reports FILE_NO_DATA until new lines are written; a null or missing file is ignored and I/O
     * errors are only printed.
     */
    public void clearTxt(File file) {
        if (file != null && file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.getChannel().truncate(0);
                } finally {
                    raf.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
