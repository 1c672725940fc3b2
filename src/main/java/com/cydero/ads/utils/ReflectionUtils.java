package com.cydero.ads.utils;

import android.util.Log;

/**
 * Finds classes by name and calls their static methods, so that callers build and run whether or
 * not a class is packaged. A failing call is logged, not thrown, and gives the type's fallback.
 */
public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * @return the class, or null when it is not on the class path
     */
    public static Class<?> getClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "Class not found: " + className);
            return null;
        }
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
        try {
            return clazz.getMethod(methodName, parameterTypes).invoke(null, arguments);
        } catch (Exception e) {
            Log.e(TAG, "Failed to invoke " + clazz.getName() + "." + methodName, e);
            return null;
        }
    }

    public static boolean invokeStaticMethodReturnBoolean(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
        Object result = invokeStaticMethod(clazz, methodName, parameterTypes, arguments);
        return result instanceof Boolean && (Boolean) result;
    }

    public static int invokeStaticMethodReturnInt(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
        Object result = invokeStaticMethod(clazz, methodName, parameterTypes, arguments);
        return result instanceof Integer ? (Integer) result : -1;
    }

    public static String invokeStaticMethodReturnString(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
        Object result = invokeStaticMethod(clazz, methodName, parameterTypes, arguments);
        return result instanceof String ? (String) result : "";
    }
}
