// Stand-in for the IM SDK's AIMError, which no registry serves: only what the app reads.
package com.alibaba.android.ark;

public class AIMError {
    public int code;

    @Override
    public String toString() {
        return "AIMError{code=" + code + "}";
    }
}
