/*
 * Routes typed gateway answers to processor methods found by reflection. The constructor scans
 * each processor's public methods for ResponseMapping and records the processor and method under
 * the mapped class; callMethod looks both up by the message's runtime class. The eager singleton
 * registers ConfirmProcesser alone.
 */
package com.brinonex.net.service;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.service.impl.GameClientChannelContext;
import com.brinonex.net.service.processer.ConfirmProcesser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands each answer of the gateway to the processor method whose {@link ResponseMapping} names
 * its type.
 */
public class DispatchGameMessageService {
    private static final DispatchGameMessageService INSTANCE = new DispatchGameMessageService(new ConfirmProcesser());
    private final Map<Class<?>, Object> processors = new HashMap<>();
    private final Map<Class<?>, Method> methods = new HashMap<>();

    private DispatchGameMessageService(Object... processorList) {
        for (Object processor : processorList) {
            // getMethods lists public methods only, inherited ones included; a later mapping for
            // the same class overwrites an earlier one.
            for (Method method : processor.getClass().getMethods()) {
                ResponseMapping mapping = method.getAnnotation(ResponseMapping.class);
                if (mapping != null) {
                    processors.put(mapping.response(), processor);
                    methods.put(mapping.response(), method);
                }
            }
        }
    }

    public static DispatchGameMessageService getInstance() {
        return INSTANCE;
    }

    /** Calls the processor of the message's type; a message that none takes is dropped. */
    public void callMethod(GatewayMessage message, GameClientChannelContext context, GameClientConfig config) throws Exception {
        // The lookup uses the exact class, so a subclass of a mapped type finds no method.
        Method method = methods.get(message.getClass());
        if (method != null) {
            // Arguments go as message, context, config, so a mapped method must take those three
            // in that order; an exception it throws arrives wrapped in InvocationTargetException.
            method.invoke(processors.get(message.getClass()), message, context, config);
        }
    }
}
