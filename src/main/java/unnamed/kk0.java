package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's one instance of each class asked for, made on first use.
 */
public class kk0 {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object get(Class<?> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + cls.getName(), e);
            }
            INSTANCES.put(cls, instance);
        }
        return instance;
    }
}
