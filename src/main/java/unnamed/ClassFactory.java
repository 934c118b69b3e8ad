package unnamed;

import androidx.annotation.NonNull;

/**
 * In charge of the instance creation.
 *
 * It allows the project to build instances for class interfaces.
 */
public interface ClassFactory {

    /**
     * The implementation should create an instance of the class interface.
     */
    @NonNull
    <T> T create(@NonNull Class<T> clazz) throws Exception;
}
