/* Stand-in for androidx.biometric's BiometricManager: the JVM has no biometric hardware, so canAuthenticate() always answers BIOMETRIC_ERROR_NO_HARDWARE. */
package androidx.biometric;

import android.content.Context;

public class BiometricManager {

    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private BiometricManager() {
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager();
    }

    public int canAuthenticate() {
        return BIOMETRIC_ERROR_NO_HARDWARE;
    }
}
