/*
 * Holds reflection and thread helpers for the event code. getHierarchy gathers a class, its
 * superclasses and every interface reachable from them into one set. isMainThread checks whether
 * the caller runs on the main looper. dumpMethod prints a method's reflective details to standard
 * output.
 */
package com.core.sdk.event;

import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Set;

final class EventUtils {

    /**
     * Walks superinterfaces depth-first. The set absorbs duplicates, but an interface reached
     * along several paths is walked again each time.
     */
    private static void collectInterfaces(Set<Class<?>> interfaces, Class<?>[] targets) {
        for (Class<?> aClass : targets) {
            interfaces.add(aClass);
            collectInterfaces(interfaces, aClass.getInterfaces());
        }
    }

    public static Set<Class<?>> getHierarchy(Class<?> cls) {
        Set<Class<?>> classes = new HashSet<>();
        while (cls != null) {
            classes.add(cls);
            collectInterfaces(classes, cls.getInterfaces());
            cls = cls.getSuperclass();
        }
        return classes;
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void dumpMethod(Method method) {
        StringBuilder builder = new StringBuilder();
        // Every list is printed with a trailing ", " before its closing brace.
        builder.append("------------------------------\nMethodName: ").append(method.getName())
                .append("\nParameterTypes:{");
        Class<?>[] parameterTypes = method.getParameterTypes();
        for (Class<?> clz : parameterTypes) {
            builder.append(clz.getName()).append(", ");
        }

        builder.append("}\nGenericParameterTypes:{");
        Type[] parameters = method.getGenericParameterTypes();
        for (Type type : parameters) {
            // Prints the runtime class of each Type object, such as Class or a parameterized-type
            // implementation, not the type's text.
            builder.append(type.getClass()).append(", ");
        }

        builder.append("}\nTypeParameters:{");
        TypeVariable<Method>[] typeParameters = method.getTypeParameters();
        for (TypeVariable<Method> typeVariable : typeParameters) {
            builder.append(typeVariable.getName()).append(", ");
        }

        builder.append("}\nDeclaredAnnotations:{");
        Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
        for (Annotation annotation : declaredAnnotations) {
            builder.append(annotation).append(", ");
        }

        builder.append("}\nAnnotations:{");
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            builder.append(annotation).append(", ");
        }

        builder.append("}\nExceptionTypes:{");
        Class<?>[] exceptionTypes = method.getExceptionTypes();
        for (Class<?> target : exceptionTypes) {
            builder.append(target.getName()).append(", ");
        }

        builder.append("}\nReturnType: ");
        builder.append(method.getReturnType());

        builder.append("\nGenericReturnType: ").append(method.getGenericReturnType());
        builder.append("\nDeclaringClass: ").append(method.getDeclaringClass());
        builder.append("\n");

        // Writes to System.out, not to the Android log.
        System.out.println(builder.toString());
    }
}
