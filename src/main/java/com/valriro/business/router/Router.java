/*
 * Turns calls on an annotated interface into Android view intents. create returns a dynamic proxy
 * whose handler reads the method's Route uri, appends each QueryParam argument to it as a query
 * pair, and collects each MapParam argument into a map keyed by the annotation value. openUri
 * converts that map into Bundle extras by runtime type and starts an ACTION_VIEW intent for the
 * uri, but only when some activity resolves it and checker accepts it. One checker serves every
 * proxy made by the same Router.
 */
package com.valriro.business.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.valriro.business.router.annotation.MapParam;
import com.valriro.business.router.annotation.QueryParam;
import com.valriro.business.router.annotation.Route;
import com.valriro.library.RepeatIntentFilter;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Router that opens the uri routes declared on an interface
 */
public class Router {

    /**
     * Used both to resolve the intent through the package manager and to start the activity;
     * RouterHolder passes the application context.
     */
    private Context context;
    private RepeatIntentFilter checker;

    public Router(Context context) {
        this.context = context;
        checker = new RepeatIntentFilter();
    }

    private void openUri(String uri, final HashMap<String, Object> valueMap) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets startActivity run from a non-Activity context such as the application
        // context, which Android otherwise refuses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> map : valueMap.entrySet()) {
            String key = map.getKey();
            Object value = map.getValue();
            // A null argument adds no extra, so the target sees the key as absent rather than
            // null.
            if (value == null) {
                continue;
            }

            // Order matters: String is tested before CharSequence so strings use putString, and
            // Parcelable is tested before Serializable below, so an object that is both is stored
            // as a Parcelable.
            if (value instanceof Integer) {
                bundle.putInt(key, Integer.parseInt(value.toString()));
            } else if (value instanceof Long) {
                bundle.putLong(key, Long.parseLong(value.toString()));
            } else if (value instanceof Double) {
                bundle.putDouble(key, Double.parseDouble(value.toString()));
            } else if (value instanceof Short) {
                bundle.putShort(key, Short.parseShort(value.toString()));
            } else if (value instanceof Float) {
                bundle.putFloat(key, Float.parseFloat(value.toString()));
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else {

                // Only the listed array types are stored; any other array, such as boolean[],
                // falls through every branch and adds nothing, without an error.
                if (value.getClass().isArray()) {
                    if (int[].class.isInstance(value)) {
                        bundle.putIntArray(key, (int[]) value);
                    } else if (long[].class.isInstance(value)) {
                        bundle.putLongArray(key, (long[]) value);
                    } else if (double[].class.isInstance(value)) {
                        bundle.putDoubleArray(key, (double[]) value);
                    } else if (short[].class.isInstance(value)) {
                        bundle.putShortArray(key, (short[]) value);
                    } else if (float[].class.isInstance(value)) {
                        bundle.putFloatArray(key, (float[]) value);
                    } else if (String[].class.isInstance(value)) {
                        bundle.putStringArray(key, (String[]) value);
                    } else if (CharSequence[].class.isInstance(value)) {
                        bundle.putCharSequenceArray(key, (CharSequence[]) value);
                    } else if (Parcelable[].class.isInstance(value)) {
                        bundle.putParcelableArray(key, (Parcelable[]) value);
                    }
                } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty()) {
                    ArrayList list = (ArrayList) value;

                    if (list.get(0) instanceof Integer) {
                        bundle.putIntegerArrayList(key, list);
                    } else if (list.get(0) instanceof String) {
                        bundle.putStringArrayList(key, list);
                    } else if (list.get(0) instanceof CharSequence) {
                        bundle.putCharSequenceArrayList(key, list);
                    } else if (list.get(0) instanceof Parcelable) {
                        bundle.putParcelableArrayList(key, list);
                    }
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // Reached for a non-null value that matches no branch above; the exception
                    // propagates out of the proxied call.
                    throw new IllegalArgumentException("No support params");
                }
            }
        }

        intent.putExtras(bundle);

        // With no matching activity the intent is dropped quietly instead of letting startActivity
        // throw ActivityNotFoundException.
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // 处理重复点击
            if (checker.check(intent)) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * create proxy instance
     *
     * @param serviceInterface service interface
     * @param <T>              T type
     * @return proxy instance
     */
    public <T> T create(final Class<T> serviceInterface) {
        return (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[]{serviceInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                StringBuilder sb = new StringBuilder();

                Route route = method.getAnnotation(Route.class);

                if (route == null) {
                    // Every method reached through the proxy needs a Route, including toString,
                    // equals and hashCode, which are dispatched here too and throw.
                    throw new IllegalArgumentException("Router uri is null");
                } else {
                    sb.append(route.value());
                }

                int index = 0;
                Annotation[][] annotations = method.getParameterAnnotations();
                HashMap<String, Object> valueMap = new HashMap<>();

                for (int i = 0; i < annotations.length; i++) {
                    Annotation[] methodAnnotations = annotations[i];

                    if (methodAnnotations == null || methodAnnotations.length == 0) {
                        // The scan stops at the first parameter without annotations, so annotated
                        // parameters after it are ignored; only each parameter's first annotation
                        // is read.
                        break;
                    }

                    Annotation annotation = methodAnnotations[0];

                    // QueryParam values are appended to the uri as query parameters
                    if (annotation instanceof QueryParam) {
                        sb.append(index == 0 ? "?" : "&");
                        sb.append(((QueryParam) annotation).value());
                        sb.append("=");
                        // The argument is appended as its string form with no escaping, so a null
                        // String becomes the text null in the uri.
                        sb.append(args[i]);
                        index++;
                    } else if (annotation instanceof MapParam) {
                        valueMap.put(((MapParam) annotation).value(), args[i]);
                    }
                }
                openUri(sb.toString(), valueMap);
                // The routed methods all return void, so null is the result.
                return null;
            }
        });
    }
}
