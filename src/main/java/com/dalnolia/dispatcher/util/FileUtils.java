/*
 * Creates fixed folders under external storage and appends timestamped lines to hourly text files.
 * writeLogFile writes to the push folder and writeMonitorLogFile to the monitor folder. Each
 * writer holds its own lock, so writes to the same folder are serialized, while the two logs do
 * not block each other.
 */
package com.dalnolia.dispatcher.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 创建下载文件路径
     */
    public static String createDownloadDir() {
        // The mkdirs result is not checked, so the returned path may not exist. Null is returned
        // only if building the File throws.
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "/uplus/driver/download");
            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Throwable e) {
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 推送文件
     */
    public static String createPushDir() {
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "/uplus/driver/push");
            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Throwable e) {
        }
        return file != null ? file.getAbsolutePath() : null;
    }


    /**
     * 创建文件夹
     */
    public static String createDir() {
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "/uplus/driver/monitor");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable e) {
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Serializes writeLogFile calls so concurrent lines do not interleave in the same hourly file.
     */
    private static Object lockPush = new Object();
    /**
     * 按小时创建文件 yyyy-MM-dd-HH.txt 并追加内容
     */
    public static void writeLogFile(final String content) {
        // A new formatter is created per call because SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        synchronized (lockPush) {
            FileWriter fileWriter = null;
            try {
                String dirPath = createPushDir();
                if (dirPath == null) return;
                // The file name follows the current hour: a call at 14:05 appends to the file
                // ending "-14.txt", and at 15:00 a new file starts.
                File file = new File(dirPath, sdf.format(new Date()) + ".txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening in append mode (true) keeps earlier lines from the same hour.
                if (file.exists()) fileWriter = new FileWriter(file, true);

                Date date = new Date();
                // Each entry is "[yyyy-MM-dd HH:mm:ss.SSS] content", followed by CRLF.
                fileWriter.write(String.format("[%s] %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date), content));
                fileWriter.write('\r');
                fileWriter.write('\n');
                fileWriter.flush();
                fileWriter.close();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Closes the file when a write or flush failed; a second close does nothing.
                try {
                    if (fileWriter != null) fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A lock separate from lockPush, so monitor and push logging do not wait on each other.
     */
    private static Object lockMonitor = new Object();

    /**
     * 按小时创建文件 yyyy-MM-dd-HH.txt 并追加内容
     */
    public static void writeMonitorLogFile(final String content) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        synchronized (lockMonitor) {
            FileWriter fileWriter = null;
            try {
                // Same sequence as writeLogFile, but targeting the monitor folder.
                String dirPath = createDir();
                if (dirPath == null) return;
                File file = new File(dirPath, sdf.format(new Date()) + ".txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (file.exists()) fileWriter = new FileWriter(file, true);

                Date date = new Date();
                fileWriter.write(String.format("[%s] %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date), content));
                fileWriter.write('\r');
                fileWriter.write('\n');
                fileWriter.flush();
                fileWriter.close();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Closes the file when a write or flush failed; a second close does nothing.
                try {
                    if (fileWriter != null) fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
