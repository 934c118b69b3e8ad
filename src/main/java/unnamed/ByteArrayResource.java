/*
 * Wraps a byte array as an nd1 resource, storing the array itself rather than a copy; recycle has
 * nothing to free.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ByteArrayResource implements nd1<byte[]> {
    public final byte[] data;

    public ByteArrayResource(@NonNull byte[] data) {
        ik1.checkNotNull(data);
        this.data = data;
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        // Size is the byte count, for example 1024 for a 1024-element array.
        return data.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
