/*
 * Each lookup walks up from the given class through its superclasses, uses the first declared
 * match and turns off its access checks. Static members are read with a null target.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods that the public API hides; members are looked up on the class
 * and its superclasses.
 */
public class ReflectionUtils {

    public static Object getStaticValue(String className, String field) throws Exception {
        return getFieldValue(Class.forName(className), field, null);
    }

    /**
     * The walk stops at the first hit, so a subclass field hides a superclass field of the same
     * name. Errors from get itself, such as a wrong target type, pass to the caller.
     */
    public static Object getFieldValue(Class clazz, String field, Object target) throws Exception {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    /**
     * types must match the declared parameter types exactly. An exception thrown inside the method
     * arrives wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Class clazz, String name, Class[] types, Object target, Object[] args) throws Exception {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Tries each overload in order; the first that exists and completes gives the result.
     */
    public static Object invokeMethodOverloads(Class clazz, String name, Class[][] types, Object target, Object[][] args) throws Exception {
        Exception last = new NoSuchMethodException(name);
        // types and args are paired by index, so args needs a row for every entry in types. When
        // all overloads fail the last failure is thrown, and with none given a
        // NoSuchMethodException is thrown.
        for (int i = 0; i < types.length; i++) {
            try {
                return invokeMethod(clazz, name, types[i], target, args[i]);
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }
}
