/*
 * Resolves resource names to ids at run time through Resources.getIdentifier in the context's own
 * package. It then inflates layouts, finds child views, or loads drawables and colours by those
 * ids. One shared instance is kept, and it is replaced whenever a different context is passed.
 */
package com.melmelia.sdk.p.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the app's own package.
 */
public class ReflectResource {
    private static ReflectResource instance;
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        // Rebuilds the instance when the context differs, so lookups always use the context from
        // the latest call.
        if (instance == null || instance.context != context) {
            instance = new ReflectResource(context);
        }
        return instance;
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getId(name, "drawable"));
    }

    public int getColor(String name) {
        return context.getResources().getColor(getId(name, "color"));
    }
}
