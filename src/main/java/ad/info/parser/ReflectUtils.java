package ad.info.parser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods of the ad SDKs' objects by name, whatever their visibility.
 */
public class ReflectUtils {

    /**
     * Value of the field named name on obj's class or the nearest superclass that declares it. A
     * null obj throws NullPointerException; a name that no class in the chain declares throws
     * NoSuchFieldException.
     */
    public static Object getFieldValue(Object obj, String name) throws NoSuchFieldException, IllegalAccessException {
        Class<?> c = obj.getClass();
        while (c != null) {
            try {
                // The nearest declaration wins, so a subclass field hides a same-named field of
                // its superclass.
                return getFieldValueOfClass(obj, c, name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        // Reached only when no class in the chain, up to Object, declares the field.
        throw new NoSuchFieldException(name);
    }

    /**
     * Value of the field named name that clazz itself declares, read from obj.
     */
    public static Object getFieldValueOfClass(Object obj, Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(name);
        // Needed for private and protected fields; without it field.get throws
        // IllegalAccessException.
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Calls the method named name that takes args.length arguments: a public one (inherited ones
     * included) first, else one declared on obj's class or a superclass.
     */
    public static Object invokeMethod(Object obj, String name, Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A null args counts as zero arguments, and invoke accepts null for a method without
        // parameters.
        int count = args == null ? 0 : args.length;
        Method found = null;
        for (Method m : obj.getClass().getMethods()) {
            // Only the name and argument count are matched, not the types; among overloads with
            // the same count the first one getMethods lists wins, and that order is unspecified.
            if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                found = m;
                break;
            }
        }
        for (Class<?> c = obj.getClass(); found == null && c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                    found = m;
                    break;
                }
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(obj.getClass().getName() + "." + name);
        }
        // Needed for non-public methods, and for public methods of non-public classes.
        found.setAccessible(true);
        return found.invoke(obj, args);
    }
}
