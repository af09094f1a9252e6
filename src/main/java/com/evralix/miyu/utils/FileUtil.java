package com.evralix.miyu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {
    /**
     * The name is fixed, so each save overwrites the previous recording in dir.
     */
    private static final String RECORD_FILE_NAME = "myrecording.mpeg";

    /**
     * 把下载的录音保存到 dir 目录下
     */
    public static void saveFile(String dir, InputStream is) {
        // Closes is after a full read. An IOException is logged, not rethrown.
        File file = new File(dir, RECORD_FILE_NAME);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            L.e("FileUtil", e.toString());
        }
    }
}
