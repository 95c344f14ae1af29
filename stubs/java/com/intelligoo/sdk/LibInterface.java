// Stand-in for the Intelligoo Bluetooth door SDK's callbacks.
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {
    public interface ManagerCallback {
        void setResult(int result, Bundle bundle);
    }
}
