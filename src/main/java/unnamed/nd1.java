package unnamed;

import androidx.annotation.NonNull;

/**
 * A resource that holds a value of type T.
 */
public interface nd1<T> {
    /**
     * The class of the value held.
     */
    @NonNull
    Class<T> getResourceClass();

    @NonNull
    T get();

    /**
     * The size of the value held, in bytes.
     */
    int getSize();

    /**
     * Gives up the value held.
     */
    void recycle();
}
