package com.brironia.swfplayer.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.brironia.swfplayer.prefs.SettingsPrefs;

import java.io.File;
import java.io.InputStream;

public final class FlashPageUtils {

    private static String swfTemplateName = "swf.htm";
    private static String flvTemplateName = "flv.htm";

    public static String buildFlashPage(Context context, String path) {
        String content = "";
        if (!path.startsWith("http")) {
            if (path.startsWith("file://")) {
                if (path.toLowerCase().endsWith(".swf")) {
                    content = readAssetText(context, swfTemplateName);
                } else if (path.toLowerCase().endsWith(".flv")) {
                    content = readAssetText(context, flvTemplateName);
                }
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace("$FLASH_PATH$", path);
                    content = fillPlaceholders(content);
                }
            } else {
                File file = new File(path);
                if (isSwfFile(file)) {
                    content = readAssetText(context, swfTemplateName);
                } else if (isFlvFile(file)) {
                    content = readAssetText(context, flvTemplateName);
                }
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace("$FLASH_PATH$", "file://" + path);
                    content = fillPlaceholders(content);
                }
            }
        }
        return content;
    }

    private static String fillPlaceholders(String content) {
        // A background setting of 0 maps to white and any other value to black; the quality
        // setting is inserted verbatim.
        return content.replace("$FLASH_BGCOLOR$", SettingsPrefs.getInstance().getFlashBgColor() == 0 ? "#FFFFFF" : "#000000").replace("$FLASH_QUALITY$", SettingsPrefs.getInstance().getFlashQuality());
    }

    private static String readAssetText(Context context, String fileName) {
        String text = null;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(fileName);
            try {
                // The buffer is sized from available() and filled by one read call, then decoded
                // as UTF-8. Any failure is printed and null is returned.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                text = new String(buffer, "UTF-8");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static boolean isFlashFile(File file) {
        try {
            String name = file.getName();
            // lastIndexOf returns -1 when there is no dot, so the whole name becomes the
            // extension; a file named just swf therefore matches.
            String extension = name.substring(name.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(extension)) {
                extension = extension.toLowerCase();
                if ("swf".equals(extension) || "flv".equals(extension)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // NOP
        }

        return false;
    }

    private static boolean isSwfFile(File file) {
        try {
            String name = file.getName();
            // Same extension rule as isFlashFile, limited to swf.
            String extension = name.substring(name.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(extension)) {
                extension = extension.toLowerCase();
                if ("swf".equals(extension)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isFlvFile(File file) {
        try {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(extension)) {
                extension = extension.toLowerCase();
                if ("flv".equals(extension)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // NOP
        }

        return false;
    }
}
