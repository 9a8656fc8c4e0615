/*
 * Subscribes a plain Java Consumer to a Cobblemon event bus at normal priority. It finds the
 * subscribe method by reflection, so it works whether the bus offers one taking a
 * Consumer-compatible callback or one taking a Kotlin Function1. subscribeNormal tries the first
 * kind through findSubscribeOverload and falls back to findKotlinSubscribeOverload, wrapping the
 * handler in a dynamic proxy for the Kotlin case. Any failure, including finding no matching
 * overload, surfaces as a RuntimeException.
 */
package com.braledor.legendarymonuments.util;

import com.cobblemon.mod.common.api.Priority;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

public final class CobblemonEventBridge {
    private CobblemonEventBridge() {}

    @SuppressWarnings("unchecked")
    public static void subscribeNormal(Object eventBus, Consumer<Object> handler) {
        try {
            Method consumerOverload = findSubscribeOverload(eventBus, Consumer.class);
            if (consumerOverload != null) {
                consumerOverload.invoke(eventBus, Priority.NORMAL, handler);
                return;
            }

            Method kotlinOverload = findKotlinSubscribeOverload(eventBus);
            if (kotlinOverload == null) {
                throw new NoSuchMethodException("No supported subscribe overload found on " + eventBus.getClass().getName());
            }

            Class<?> function1Class = kotlinOverload.getParameterTypes()[1];
            Object proxyHandler = Proxy.newProxyInstance(
                    CobblemonEventBridge.class.getClassLoader(),
                    new Class<?>[] { function1Class },
                    (proxy, method, args) -> {
                        if (method.getName().equals("invoke") && args != null && args.length == 1) {
                            handler.accept(args[0]);
                        }
                        return null;
                    }
            );
            kotlinOverload.invoke(eventBus, Priority.NORMAL, proxyHandler);
        } catch (Exception e) {
            throw new RuntimeException("Failed to subscribe to Cobblemon event bus " + eventBus.getClass().getName(), e);
        }
    }

    private static Method findSubscribeOverload(Object eventBus, Class<?> callbackType) {
        for (Method method : eventBus.getClass().getMethods()) {
            if (!method.getName().equals("subscribe") || method.getParameterCount() != 2) continue;
            Class<?>[] parameterTypes = method.getParameterTypes();
            // isAssignableFrom accepts a parameter typed Consumer or any supertype of it, such as
            // Object.
            if (parameterTypes[0] == Priority.class
                    && parameterTypes[1].isAssignableFrom(callbackType)) {
                return method;
            }
        }
        return null;
    }

    private static Method findKotlinSubscribeOverload(Object eventBus) {
        for (Method method : eventBus.getClass().getMethods()) {
            if (!method.getName().equals("subscribe") || method.getParameterCount() != 2) continue;
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes[0] == Priority.class
                    && "kotlin.jvm.functions.Function1".equals(parameterTypes[1].getName())) {
                return method;
            }
        }
        return null;
    }
}
