/*
 * Stands in for the application's Resources as a lazily created singleton. Each overridden getter
 * forwards to the Resources of the current application context. If the call throws anything, the
 * getter logs it under the k_frameworkKResources tag and returns a fallback. The superclass is
 * built from the assets, metrics and configuration captured at creation, but the overridden
 * methods fetch the context's Resources again on every call, so later configuration changes are
 * seen. The fallback depends on the return type: an empty string for text and most names, null for
 * arrays, objects, streams, parsers and getResourcePackageName, and zero or false for numbers and
 * flags.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Resources wrapper that forwards to the application's resources and
 * returns default values instead of throwing.
 */
public class SafeResources extends Resources {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SafeResources instance = null;

    /**
     * ProxyApplication.getContext() must return a context on the first call. Later calls return
     * the cached instance without touching the context.
     */
    public static SafeResources getInstance() {
        if (instance == null) {
            synchronized (SafeResources.class) {
                if (instance == null) {
                    instance = new SafeResources(ProxyApplication.getContext().getResources());
                }
            }
        }
        return instance;
    }

    private SafeResources(Resources resources) {
        // The superclass needs assets, metrics and configuration at construction. These form a
        // one-time snapshot, used only by Resources methods that are not overridden here.
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    /**
     * Looked up on every call rather than stored, so the wrapper follows whatever Resources the
     * context returns at that moment.
     */
    private Resources getResources() {
        return ProxyApplication.getContext().getResources();
    }

    public CharSequence getText(int id) {
        CharSequence result;
        try {
            result = this.getResources().getText(id);
        } catch (Throwable throwable) {
            // The tag passes through ErrorLogger.buildTag, so the logged tag reads like
            // k_ptag:0_1_k_frameworkKResources. Nothing is logged unless ErrorLogger is enabled,
            // but the fallback is returned either way.
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * The quantity picks the plural form. A failed lookup of the id or the plural gives an empty
     * string.
     */
    public CharSequence getQuantityText(int id, int quantity) {
        CharSequence result;
        try {
            result = this.getResources().getQuantityText(id, quantity);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    public String getString(int id) {
        String result;
        try {
            result = this.getResources().getString(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * A bad format argument, such as %d paired with a String, fails inside the delegate. The
     * caller gets an empty string instead of an exception.
     */
    public String getString(int id, Object... formatArgs) {
        String result;
        try {
            result = this.getResources().getString(id, formatArgs);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        String result;
        try {
            result = this.getResources().getQuantityString(id, quantity, formatArgs);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    public String getQuantityString(int id, int quantity) {
        String result;
        try {
            result = this.getResources().getQuantityString(id, quantity);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * If the delegate throws, the result is an empty string. def only comes back when the delegate
     * itself returns it.
     */
    public CharSequence getText(int id, CharSequence def) {
        CharSequence result;
        try {
            result = this.getResources().getText(id, def);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * The array fallbacks are null, not empty arrays, so callers must null-check before reading
     * length.
     */
    public CharSequence[] getTextArray(int id) {
        CharSequence[] charSequenceArray;
        try {
            charSequenceArray = this.getResources().getTextArray(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            charSequenceArray = null;
        }
        return charSequenceArray;
    }

    public String[] getStringArray(int id) {
        String[] stringArray;
        try {
            stringArray = this.getResources().getStringArray(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            stringArray = null;
        }
        return stringArray;
    }

    public int[] getIntArray(int id) {
        int[] intArray;
        try {
            intArray = this.getResources().getIntArray(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            intArray = null;
        }
        return intArray;
    }

    /**
     * A null TypedArray on failure means there is nothing to recycle.
     */
    public TypedArray obtainTypedArray(int id) {
        TypedArray typedArray;
        try {
            typedArray = this.getResources().obtainTypedArray(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            typedArray = null;
        }
        return typedArray;
    }

    /**
     * The dimension fallbacks are 0, so a failed lookup turns into a zero size.
     */
    public float getDimension(int id) {
        float result;
        try {
            result = this.getResources().getDimension(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0.0f;
        }
        return result;
    }

    public int getDimensionPixelOffset(int id) {
        int result;
        try {
            result = this.getResources().getDimensionPixelOffset(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0;
        }
        return result;
    }

    public int getDimensionPixelSize(int id) {
        int result;
        try {
            result = this.getResources().getDimensionPixelSize(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0;
        }
        return result;
    }

    /**
     * base and pbase pass through unchanged. For example, a 50% fraction with base 200 gives
     * 100.0, and a failure gives 0.0.
     */
    public float getFraction(int id, int base, int pbase) {
        float result;
        try {
            result = this.getResources().getFraction(id, base, pbase);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0.0f;
        }
        return result;
    }

    /**
     * Uses the theme-less getDrawable(int); a failure gives null.
     */
    public Drawable getDrawable(int id) {
        Drawable drawable;
        try {
            drawable = this.getResources().getDrawable(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            drawable = null;
        }
        return drawable;
    }

    public Movie getMovie(int id) {
        Movie movie;
        try {
            movie = this.getResources().getMovie(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            movie = null;
        }
        return movie;
    }

    /**
     * 0 is also the value of fully transparent black, so a failed lookup cannot be told apart from
     * a real color of value 0.
     */
    public int getColor(int id) {
        int result;
        try {
            result = this.getResources().getColor(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0;
        }
        return result;
    }

    public ColorStateList getColorStateList(int id) {
        ColorStateList colorStateList;
        try {
            colorStateList = this.getResources().getColorStateList(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            colorStateList = null;
        }
        return colorStateList;
    }

    /**
     * A failure gives false, which cannot be told apart from a stored false.
     */
    public boolean getBoolean(int id) {
        boolean result;
        try {
            result = this.getResources().getBoolean(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = false;
        }
        return result;
    }

    public int getInteger(int id) {
        int result;
        try {
            result = this.getResources().getInteger(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0;
        }
        return result;
    }

    /**
     * A failure gives null, so callers must check before parsing.
     */
    public XmlResourceParser getLayout(int id) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getLayout(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    public XmlResourceParser getAnimation(int id) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getAnimation(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    public XmlResourceParser getXml(int id) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getXml(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    /**
     * Streams come from the delegate and are the caller's to close; a failure gives null.
     */
    public InputStream openRawResource(int id) {
        InputStream inputStream;
        try {
            inputStream = this.getResources().openRawResource(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            inputStream = null;
        }
        return inputStream;
    }

    public InputStream openRawResource(int id, TypedValue typedValue) {
        InputStream inputStream;
        try {
            inputStream = this.getResources().openRawResource(id, typedValue);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * A failure gives a null descriptor; a real descriptor must be closed by the caller.
     */
    public AssetFileDescriptor openRawResourceFd(int id) {
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = this.getResources().openRawResourceFd(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            assetFileDescriptor = null;
        }
        return assetFileDescriptor;
    }

    /**
     * Fills the caller's TypedValue in place. A failure is only logged, so the caller cannot tell
     * a filled value from an untouched one.
     */
    public void getValue(int id, TypedValue typedValue, boolean resolveRefs) {
        try {
            this.getResources().getValue(id, typedValue, resolveRefs);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    public void getValue(String name, TypedValue typedValue, boolean resolveRefs) {
        try {
            this.getResources().getValue(name, typedValue, resolveRefs);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    /**
     * attrs selects which attributes are read from the set; a failure gives null.
     */
    public TypedArray obtainAttributes(AttributeSet attributeSet, int[] attrs) {
        TypedArray typedArray;
        try {
            typedArray = this.getResources().obtainAttributes(attributeSet, attrs);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            typedArray = null;
        }
        return typedArray;
    }

    /**
     * Applies the change to the context's Resources, not to the snapshot held by the superclass.
     */
    public void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics) {
        try {
            this.getResources().updateConfiguration(configuration, displayMetrics);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    /**
     * These metrics come from the context's Resources at call time, not from the construction
     * snapshot; a failure gives null.
     */
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics;
        try {
            displayMetrics = this.getResources().getDisplayMetrics();
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            displayMetrics = null;
        }
        return displayMetrics;
    }

    public Configuration getConfiguration() {
        Configuration configuration;
        try {
            configuration = this.getResources().getConfiguration();
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            configuration = null;
        }
        return configuration;
    }

    /**
     * Resources uses 0 for a name that does not exist, so a failed lookup and an absent name look
     * the same to the caller.
     */
    public int getIdentifier(String name, String defType, String defPackage) {
        int result;
        try {
            result = this.getResources().getIdentifier(name, defType, defPackage);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = 0;
        }
        return result;
    }

    public String getResourceName(int id) {
        String result;
        try {
            result = this.getResources().getResourceName(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * The only name getter whose fallback is null; the others return an empty string.
     */
    public String getResourcePackageName(int id) {
        String result;
        try {
            result = this.getResources().getResourcePackageName(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = null;
        }
        return result;
    }

    public String getResourceTypeName(int id) {
        String result;
        try {
            result = this.getResources().getResourceTypeName(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    public String getResourceEntryName(int id) {
        String result;
        try {
            result = this.getResources().getResourceEntryName(id);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            result = "";
        }
        return result;
    }

    /**
     * Failures are only logged, so the caller's bundle may hold fewer extras than the XML lists.
     */
    public void parseBundleExtras(XmlResourceParser xmlResourceParser, Bundle bundle) {
        try {
            this.getResources().parseBundleExtras(xmlResourceParser, bundle);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    public void parseBundleExtra(String tagName, AttributeSet attributeSet, Bundle bundle) {
        try {
            this.getResources().parseBundleExtra(tagName, attributeSet, bundle);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }
}
