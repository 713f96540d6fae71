/*
 * Declares four package-private native methods with no Java body, paired as start and stop calls.
 */
package brironia.util;

public class DolphinDebugHelper {
	static native void nativeStartProfiling();

	static native void nativeStopProfiling();

	static native int nativeStartMethod(int mode, String name);

	static native void nativeStopMethod(int mode);

}
