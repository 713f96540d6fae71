package brironia.util;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import brironia.webkit.annotation.CalledByJNI;
import brironia.webkit.annotation.KeepAll;

/**
 * {@link Log} like log tool.
 * </p><br>
 * It formats log and cache them.
 * Users can invoke {@link #dumpLog()} to output all cached logs, or
 * invoke {@link #dumpLog(OutputStream)} to write out all cached logs to specific outputStream.
 * </p><br>
 * Also the log level can be filtered.
 * </p><br>
 * To better interact with native code, all public methods are static and declared as
 * <pre>
 * public static int(String tag, String msg);
 * </pre>
 * 
 * @see {@link Log}
 */
@CalledByJNI
@KeepAll
public final class CLog {

    /**
     * Log level constant, means all log level will be output. 
     */
    public static final int ALL = -1;
    
    /**
     * Log level constant, means none of log level will be output.
     */
    public static final int NONE = Integer.MAX_VALUE;
    
    /**
     * Same numeric values as the matching android.util.Log priorities, so dumpLog can pass DEBUG
     * straight to Log.println and a cached entry's level number reads the same as a platform
     * priority.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    /**
     * Fields are timestamp, numeric level, tag, message; for example "[2000-01-01
     * 12:00:00.5][4][Net]connected". The level is printed as a number, not a letter.
     */
    private static final String MESSAGE_TEMPLATE = "[%s][%d][%s]%s";
    
    /**
     * A message is kept only when its level is at least this value. ALL (-1) keeps every level,
     * NONE (Integer.MAX_VALUE) keeps none. Nothing in this file assigns it after initialization.
     */
    private static int sFilterLevel = ALL;

    /**
     * Cache a queue , and output them all till user invoke {@link #dumpLog} or {@link #dumpLog(OutputStream)}.
     */
    private static LogRingBuffer sCachedLogQueue = new LogRingBuffer();
    /**
     * Guards sCachedLogQueue for add and both dumps. The filter check and formatting in cacheLog
     * run outside it, so only the buffer mutation and iteration are serialized.
     */
    private static Object sSyncObject = new Object(); 
    
    /**
     * This class cant not be instantiate.
     */
    private CLog() {}
    
    //
    // Below methods are similar to original Log, but provide format-liked output methods.
    //
    
    /**
     * Sending a verbose message.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of logged out message.
     */
    public static int v(String msg) {
    	// With a null tag, cacheLog stores an empty tag, giving "[time][2][]msg".
    	return cacheLog(VERBOSE, null, msg);
    }
    
    /**
     * Sending a verbose message.
     * @param tag message tag.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int v(String tag, String msg) {
    	return cacheLog(VERBOSE, tag, msg);
    }
    
    /**
     * Sending a verbose message.
     * @param tag message tag.
     * @param format message template to be formatted by {@link String#format}  
     * @param args formatted arguments, see {@link String#format} 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int v(String tag, String format, Object... args) {
        // Checking the filter here skips String.format entirely for filtered levels; cacheLog
        // would drop the message anyway, but only after paying for the formatting.
        return (VERBOSE < sFilterLevel) ? 0 : cacheLog(VERBOSE, tag, formatString(format, args));
    }

    /**
     * Sending a verbose message with a throwable's stack trace string.
     * @param tag message tag.
     * @param msg string message.
     * @param throwable throwable to output it's stack trace. 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int v(String tag, String msg, Throwable throwable) {
        // The stack trace is built before the filter check in cacheLog, so a filtered-out call
        // still pays for printing the trace. A null throwable leaves just msg followed by a
        // newline.
        return cacheLog(VERBOSE, tag,  msg + "\n" + getStackTraceString(throwable));
    }
    
    /**
     * Sending a debug message.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int d(String msg) {
        return cacheLog(DEBUG, null, msg);
    }

    /**
     * Sending a debug message.
     * @param tag message tag.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int d(String tag, String msg) {
    	return cacheLog(DEBUG, tag, msg);
    }

    /**
     * Sending a debug message.
     * @param tag message tag.
     * @param format message template to be formatted by {@link String#format}  
     * @param args formatted arguments, see {@link String#format} 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int d(String tag, String format, Object... args) {
        return (DEBUG < sFilterLevel) ? 0 : cacheLog(DEBUG, tag, formatString(format, args));
    }

    /**
     * Sending a debug message with a throwable's stack trace string.
     * @param tag message tag.
     * @param msg string message.
     * @param throwable throwable to output it's stack trace. 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int d(String tag, String msg, Throwable throwable) {
        return cacheLog(DEBUG, tag, msg + "\n" + getStackTraceString(throwable));
    }
    
    /**
     * Sending a simple message.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int i(String msg) {
        return cacheLog(INFO, null, msg);
    }

    /**
     * Sending a info message.
     * @param tag message tag.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int i(String tag, String msg) {
    	return cacheLog(INFO, tag, msg);
    }

    /**
     * Sending a info message.
     * @param tag message tag.
     * @param format message template to be formatted by {@link String#format}  
     * @param args formatted arguments, see {@link String#format} 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int i(String tag, String format, Object... args) {
        return (INFO < sFilterLevel) ? 0 : cacheLog(INFO, tag, formatString(format, args));
    }

    /**
     * Sending a info message with a throwable's stack trace string.
     * @param tag message tag.
     * @param msg string message.
     * @param throwable throwable to output it's stack trace. 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int i(String tag, String msg, Throwable throwable) {
        return cacheLog(INFO, tag, msg + "\n" + getStackTraceString(throwable));
    }
    
    /**
     * Sending a warn message.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int w(String msg) {
        return cacheLog(WARN, null, msg);
    }

    /**
     * Sending a warn message.
     * @param tag message tag.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int w(String tag, String msg) {
    	return cacheLog(WARN, tag, msg);
    }

    /**
     * Sending a warn message.
     * @param tag message tag.
     * @param format message template to be formatted by {@link String#format}  
     * @param args formatted arguments, see {@link String#format} 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int w(String tag, String format, Object... args) {
        return (WARN < sFilterLevel) ? 0 : cacheLog(WARN, tag, formatString(format, args));
    }

    /**
     * Sending a warn message with a throwable's stack trace string.
     * @param tag message tag.
     * @param msg string message.
     * @param throwable throwable to output it's stack trace. 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int w(String tag, String msg, Throwable throwable) {
        return cacheLog(WARN, tag, msg + "\n" + getStackTraceString(throwable));
    }
    
    /**
     * Sending a error message.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int e(String msg) {
        return cacheLog(ERROR, null, msg);
    }
    
    /**
     * Sending a error message.
     * @param tag message tag.
     * @param msg string message.
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int e(String tag, String msg) {
    	return cacheLog(ERROR, tag, msg);
    }

    /**
     * Sending a error message with a throwable's stack trace string.
     * @param tag message tag.
     * @param msg string message.
     * @param throwable throwable to output it's stack trace. 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int e(String tag, String msg, Throwable throwable) {
    	return cacheLog(ERROR, tag, msg + "\n" + getStackTraceString(throwable));
    }
    
    /**
     * Sending a error message.
     * @param tag message tag.
     * @param format message template to be formatted by {@link String#format}  
     * @param args formatted arguments, see {@link String#format} 
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int e(String tag, String format, Object... args) {
    	return (ERROR < sFilterLevel) ? 0 : cacheLog(ERROR, tag, formatString(format, args));
    }

    /**
     * Expose Log.getStackTraceString method.
     * 
     * @param t throwable to output it's stack trace. 
     * @return the stack trace text of the throwable, or an empty string if it is null.
     */
    public static String getStackTraceString(Throwable t) {
        // Returning an empty string lets the throwable overloads concatenate without a null check.
        if (t == null) return "";

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also writes any cause chain, so the result can span many lines and
        // becomes one multi-line cached entry.
        t.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * Loggers do not want to format string if no need to be logged out. 
     * 
     * @param format formatting template
     * @param args formatting args
     * @return formatted string
     */
    private static String formatString(String format, Object... args) {
        String formatted = null;
        try {
            // Locale.US keeps digits and decimal separators the same whatever the device locale,
            // so cached logs compare consistently across devices.
            formatted = String.format(Locale.US, format, args);
        } catch (Exception ex) {
            // fall back to plain concatenation when the template does not match the arguments
            StringBuilder builder = new StringBuilder().append(format);
            // If args itself is null this loop throws, and the exception escapes formatString to
            // the caller; a null element is appended as "null".
            for (Object arg : args) {
                builder.append(arg);
            }
            formatted = builder.toString();
        }
        return formatted;
    }

    /**
     * Internal log cache method.
     * Only log with level higher than {@link #sFilterLevel} can be logged out.
     * Thread-safe.
     * 
     * @param level log level
     * @param tag message tag
     * @param msg message text
     * @return 0 if not log out cached , otherwise length of cached message.
     */
    public static int cacheLog(int level, String tag, String msg) {
        // Every public overload funnels here, so this is the single place where the level filter
        // is enforced.
        if (level < sFilterLevel) return 0;
        
        // The timestamp is taken when the message is cached, not when it is dumped.
        // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff.
        String logTime = new Timestamp(System.currentTimeMillis()).toString();
        if(tag == null) 
            tag = "";
        if(msg == null)
            msg = "";
        // Goes through formatString, so a message containing '%' is safe here: it is passed as an
        // argument, never used as the template.
        String logString = formatString(MESSAGE_TEMPLATE, logTime, level, tag, msg);
        synchronized(sSyncObject) {
        	// Once the buffer holds its capacity of 500 entries, each add overwrites the oldest
        	// one.
        	sCachedLogQueue.add(logString);
        }
        
        // The return value is the length of the whole formatted line, prefix included, not just
        // msg.
        return logString.length();
    }

    /**
     * Output out all cached logs.
     * Thread-safe.
     * </p><br>
     * The log tag is "{@code CachedDebugLog}".
     */
    public static void dumpLog() {
        // Holding the lock for the whole loop keeps writers from overwriting entries mid-dump, but
        // it blocks every logging thread until all entries are printed.
        synchronized (sSyncObject) {
            for (Iterator it = sCachedLogQueue.iterator(); it.hasNext(); ) {
                String message = (String) it.next();
                // Always printed at DEBUG under one fixed tag. The original level survives only as
                // the number inside each line.
                Log.println(DEBUG, "CachedDebugLog", message);
            }
        }
    }
    
    /**
     * Write out all cached logs to provided {@link OutputStream}.
     * Thread-safe.
     * 
     * @param outputStream the output stream.
     * @throws IOException If an I/O error (closing) occurs. 
     */
    public static void dumpLog(final OutputStream outputStream) throws IOException {
        // Uses the platform default charset.
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        try {
            synchronized(sSyncObject) {
                for (Iterator it = sCachedLogQueue.iterator(); it.hasNext(); ) {
                    String message = (String) it.next();
                    writer.append(message + "\n");
                }
            }
        } finally {
            // Closing the writer also closes the caller's stream, and flushes the buffered text.
            // It runs even if append throws.
            writer.close();
        }
    }
    
    /**
     * Simple ring buffer.
     */
    final static class LogRingBuffer {
        /**
         * Fixed capacity. The Vector is pre-filled to this size so setElementAt can write any
         * slot; it would throw on an empty Vector.
         */
        private int capacity = 500;
        private int size = 0;  // the number of elements qued
        private int head = 0;  // index of first elem
        private int tail = 0;  // index of next empty slot

        private Vector<String> buffer = null; 
        
        public LogRingBuffer() {
            buffer = new Vector<String>(capacity);

            for (int i = 0; i < capacity; i++) {
                buffer.addElement(null);
            }
            size = 0;
            head = 0;
            tail = 0;
        }

        public final void add(final String message) {
            // When the buffer is full, tail equals head, so advancing head and then writing at
            // tail overwrites the oldest entry. For example, with capacity 500, head=0 and tail=0:
            // the write lands in slot 0, and afterwards head=1, tail=1.
            if (size == capacity) {
                // replace oldlest message when queue is full
                head = head == capacity - 1 ? 0 : head + 1;
                buffer.setElementAt(message, tail);
                tail = tail == capacity - 1 ? 0 : tail + 1;
            } else {
                buffer.setElementAt(message, tail);
                tail = tail == capacity - 1 ? 0 : tail + 1;
                size++;
            }
        }
        
        public final Iterator iterator() {
            return new QueueIterator();
        }
        
        private final class QueueIterator implements Iterator {
            private int index = 0;
            
            QueueIterator() {
                index = 0;
            }
            
            public final boolean hasNext() {
                // size is read live, so an add that happens while iterating outside the lock would
                // change what is returned. Both dumps iterate under sSyncObject.
                return index < size;
            }
            
            public final Object next() {
                int tailIndex = head + index;
                // Wraps the logical index onto the array. For example, head=498 and index=3 gives
                // 501, which maps to slot 1. head+index is always below 2*capacity, so one
                // subtraction is enough.
                tailIndex = tailIndex >= capacity ? (tailIndex - capacity) : tailIndex;
                Object obj = buffer.elementAt(tailIndex);
                index++;
                return obj;
            }
            
            /**
             * A no-op: entries cannot be removed through the iterator.
             */
            public final void remove() {
            }
        }
    }
}
