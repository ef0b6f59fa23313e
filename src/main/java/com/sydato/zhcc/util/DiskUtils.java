/*
 * Measures and clears the image cache kept in an images folder under the app's cache directory.
 * getCachedImageSize walks that tree, adds up the file lengths and formats the total in megabytes.
 * clearImageCache deletes the tree and then recreates the empty folder. isImageCacheEmpty tests a
 * string produced by getCachedImageSize.
 */
package com.sydato.zhcc.util;

import android.content.Context;

import java.io.File;
import java.text.NumberFormat;

public final class DiskUtils {
    private DiskUtils() {}

    /**
     * 获取缓存图片的大小.
     * @param context the context
     * @param maximumFractionalDigits 小数点后几位
     * @return the string
     */
    public static String getCachedImageSize(Context context, int maximumFractionalDigits) {
        // Example: 1572864 bytes / 1024 / 1024 = 1.5, which formats as "1.5" with one fraction
        // digit in a locale that uses a dot.
        long size = getFileSizeRecursively(getImageCacheDirectory(context));
        NumberFormat sizeFormatter = NumberFormat.getNumberInstance();
        sizeFormatter.setMaximumFractionDigits(maximumFractionalDigits);
        sizeFormatter.setMinimumFractionDigits(maximumFractionalDigits);
        return sizeFormatter.format(size / 1024.0 / 1024.0);
    }

    /**
     * 清除图片缓存.
     * @param context the context
     */
    public static void clearImageCache(Context context) {
        deleteFileRecursively(getImageCacheDirectory(context));

        // The recursive delete also removes the folder itself, so it is made again here. mkdir
        // returns false if the folder exists or cannot be made, and only success is logged.
        if (getImageCacheDirectory(context).mkdir()) {
            LogUtils.d("Cache directory is re-created.");
        }
    }

    /**
     * 检查图片缓存是否清空.
     * @param cachedImageSize 缓存的图片大小
     * @return the boolean
     */
    public static boolean isImageCacheEmpty(String cachedImageSize) {
        // Only the exact text "0.0" counts as empty. That matches getCachedImageSize output with
        // one fraction digit in a dot-decimal locale.
        return "0.0".equals(cachedImageSize);
    }

    private static File getImageCacheDirectory(Context context) {
        return  new File(context.getCacheDir(), "images");
    }

    // 递归删除目录.
    private static void deleteFileRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFileRecursively(child);
                    }
                }
            }

            // Children are deleted first because File.delete fails on a directory that is not
            // empty.
            if (file.delete()) {
                LogUtils.d("File deleted: %s.", file.getAbsolutePath());
            }
        }

    }

    // 递归计算文件大小.
    private static long getFileSizeRecursively(File file) {
        if (file == null) {
            return 0;
        }

        long size = 0;
        // listFiles returns null for a plain file or on an I/O error, so such a root adds 0. Only
        // the contents of directories are summed.
        File[] files = file.listFiles();

        if (files == null) {
            return 0;
        }

        for (File one : files) {
            if (one.isFile()) {
                size += one.length();
            } else {
                size += getFileSizeRecursively(one);
            }
        }

        return size;
    }
}
