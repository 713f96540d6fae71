/*
 * Reads and writes whole text files and streams, logging errors and reporting failure as a null
 * string or a false result rather than throwing. Reading copies 8192-char chunks from the file
 * into a StringWriter. Writing creates missing parent directories and the file, overwrites it from
 * the string, and counts the characters written to decide success. readStreamToString drains an
 * InputStream into a byte buffer and then closes it.
 */
package com.brironia.swfplayer.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

public final class FileUtils {

    /**
     * Returns null when the file does not exist or an I/O error occurs, and an empty string for an
     * empty file. Bytes are decoded with the platform default charset.
     */
    public static String readFileToString(File file) {
        String content = null;
        if (file.exists()) {
            InputStreamReader isr = null;
            BufferedReader br = null;
            BufferedWriter bw = null;
            StringWriter sw = null;
            try {
                sw = new StringWriter();
                isr = new InputStreamReader(new FileInputStream(file));
                br = new BufferedReader(isr);
                bw = new BufferedWriter(sw);

                char[] chunk = new char[8192];
                int read = 0;
                while ((read = br.read(chunk, 0, chunk.length)) != -1) {
                    bw.write(chunk, 0, read);
                }
                // The flush moves the chars still held in the BufferedWriter's buffer into the
                // StringWriter before toString reads it.
                bw.flush();
                content = sw.toString();
            } catch (FileNotFoundException e) {
                Log.e("FileUtil", e.toString());
            } catch (IOException e) {
                Log.e("FileUtil", e.toString());
            } finally {
                try {
                    if (null != bw) {
                        bw.close();
                    }
                    if (null != br) {
                        br.close();
                    }
                    if (null != isr) {
                        isr.close();
                    }
                    if (null != sw) {
                        sw.close();
                    }
                } catch (IOException e) {
                    Log.e("FileUtil", e.toString());
                }
            }
        }
        return content;
    }

    /**
     * Overwrites the file (append is false) and returns true only when the number of characters
     * copied equals content.length(). For non-empty content, a file that could not be created
     * leaves the count at 0, so the result is false.
     */
    public static boolean writeStringToFile(File file, String content) {
        boolean success = false;
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            if (!file.exists()) {
                ensureFileExists(file);
            }
            int actualLength = 0;
            // Checked again because the result of ensureFileExists is ignored; if creation failed,
            // nothing is written.
            if (file.exists()) {
                br = new BufferedReader(new StringReader(content));
                bw = new BufferedWriter(new FileWriter(file, false));

                char[] chunk = new char[8192];
                int read = 0;
                while ((read = br.read(chunk, 0, chunk.length)) != -1) {
                    bw.write(chunk, 0, read);
                    actualLength += read;
                }
                bw.flush();
            }

            if (content.length() == actualLength) {
                success = true;
            }
        } catch (IOException e) {
            Log.e("FileUtil", e.toString());
        } finally {
            try {
                if (null != bw) {
                    bw.close();
                }
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
                Log.e("FileUtil", e.toString());
            }
        }
        return success;
    }

    /**
     * Creates missing parent directories, then the empty file, and returns false if either step
     * fails.
     */
    private static boolean ensureFileExists(File file) {
        boolean success = true;
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                success = parent.mkdirs();
            }
        }
        if (success && !file.exists()) {
            try {
                success = file.createNewFile();
            } catch (IOException e) {
                Log.e("FileUtil", e.toString());
                success = false;
            }
        }
        return success;
    }

    /**
     * Returns null on a read error, and closes the stream whether or not reading succeeds. Bytes
     * are decoded with the platform default charset.
     */
    public static String readStreamToString(InputStream is) {
        String content = null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int read;
        try {
            while ((read = is.read(chunk)) != -1) {
                buf.write(chunk, 0, read);
            }
            buf.close();
            content = buf.toString();
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return content;
    }

}
