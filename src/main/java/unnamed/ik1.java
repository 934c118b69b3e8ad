package unnamed;

public class ik1 {
    /**
     * Fails on a null argument.
     */
    public static void checkNotNull(Object argument) {
        if (argument == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }
}
