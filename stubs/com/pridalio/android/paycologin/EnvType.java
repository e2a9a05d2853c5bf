// Stand-in for the PAYCO login SDK's server environment choice.
package com.pridalio.android.paycologin;

public enum EnvType {
    REAL
}
