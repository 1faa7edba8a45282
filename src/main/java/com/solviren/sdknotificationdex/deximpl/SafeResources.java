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
     * Singleton built from the application context's resources on the first call.
     */
    private static volatile SafeResources instance = null;

    /**
     * Double-checked locking; ProxyApplication.getContext() must already return a context before
     * the first call.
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
        // The superclass gets a snapshot of assets, metrics and configuration, but every
        // overridden getter reads the live application resources instead.
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    private Resources getResources() {
        // Looked up on every call, so each getter uses the resources current at that moment.
        return ProxyApplication.getContext().getResources();
    }

    /**
     * Text and string getters return "" on failure, so callers can use the result without a null
     * check.
     */
    public CharSequence getText(int n) {
        CharSequence object;
        try {
            object = this.getResources().getText(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    public CharSequence getQuantityText(int n, int n2) {
        CharSequence object;
        try {
            object = this.getResources().getQuantityText(n, n2);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    public String getString(int n) {
        String object;
        try {
            object = this.getResources().getString(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    public String getString(int n, Object... objectArray) {
        String string;
        try {
            string = this.getResources().getString(n, objectArray);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            string = "";
        }
        return string;
    }

    public String getQuantityString(int n, int n2, Object... objectArray) {
        String string;
        try {
            string = this.getResources().getQuantityString(n, n2, objectArray);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            string = "";
        }
        return string;
    }

    public String getQuantityString(int n, int n2) {
        String object;
        try {
            object = this.getResources().getQuantityString(n, n2);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    public CharSequence getText(int n, CharSequence charSequence) {
        CharSequence object;
        try {
            object = this.getResources().getText(n, charSequence);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    /**
     * Array getters return null on failure, so callers must check for null.
     */
    public CharSequence[] getTextArray(int n) {
        CharSequence[] charSequenceArray;
        try {
            charSequenceArray = this.getResources().getTextArray(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            charSequenceArray = null;
        }
        return charSequenceArray;
    }

    public String[] getStringArray(int n) {
        String[] stringArray;
        try {
            stringArray = this.getResources().getStringArray(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            stringArray = null;
        }
        return stringArray;
    }

    public int[] getIntArray(int n) {
        int[] intArray;
        try {
            intArray = this.getResources().getIntArray(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            intArray = null;
        }
        return intArray;
    }

    /**
     * Returns null on failure; a non-null TypedArray still has to be recycled by the caller.
     */
    public TypedArray obtainTypedArray(int n) {
        TypedArray typedArray;
        try {
            typedArray = this.getResources().obtainTypedArray(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            typedArray = null;
        }
        return typedArray;
    }

    /**
     * Numeric dimension getters return 0 on failure, which lays out as zero size.
     */
    public float getDimension(int n) {
        float f;
        try {
            f = this.getResources().getDimension(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            f = 0.0f;
        }
        return f;
    }

    public int getDimensionPixelOffset(int n) {
        int n2;
        try {
            n2 = this.getResources().getDimensionPixelOffset(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            n2 = 0;
        }
        return n2;
    }

    public int getDimensionPixelSize(int n) {
        int n2;
        try {
            n2 = this.getResources().getDimensionPixelSize(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            n2 = 0;
        }
        return n2;
    }

    /**
     * Returns 0 on failure, whatever the base and parent base values.
     */
    public float getFraction(int n, int n2, int n3) {
        float f;
        try {
            f = this.getResources().getFraction(n, n2, n3);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            f = 0.0f;
        }
        return f;
    }

    /**
     * Returns null on failure, so the view shows no drawable instead of crashing.
     */
    public Drawable getDrawable(int n) {
        Drawable drawable;
        try {
            drawable = this.getResources().getDrawable(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            drawable = null;
        }
        return drawable;
    }

    public Movie getMovie(int n) {
        Movie movie;
        try {
            movie = this.getResources().getMovie(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            movie = null;
        }
        return movie;
    }

    /**
     * Returns 0 on failure, which as ARGB is fully transparent.
     */
    public int getColor(int n) {
        int n2;
        try {
            n2 = this.getResources().getColor(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            n2 = 0;
        }
        return n2;
    }

    /**
     * Returns null on failure.
     */
    public ColorStateList getColorStateList(int n) {
        ColorStateList colorStateList;
        try {
            colorStateList = this.getResources().getColorStateList(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            colorStateList = null;
        }
        return colorStateList;
    }

    /**
     * Returns false on failure.
     */
    public boolean getBoolean(int n) {
        boolean bl;
        try {
            bl = this.getResources().getBoolean(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            bl = false;
        }
        return bl;
    }

    /**
     * Returns 0 on failure.
     */
    public int getInteger(int n) {
        int n2;
        try {
            n2 = this.getResources().getInteger(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            n2 = 0;
        }
        return n2;
    }

    /**
     * The XML parser getters return null on failure; callers must check before parsing.
     */
    public XmlResourceParser getLayout(int n) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getLayout(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    public XmlResourceParser getAnimation(int n) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getAnimation(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    public XmlResourceParser getXml(int n) {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = this.getResources().getXml(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            xmlResourceParser = null;
        }
        return xmlResourceParser;
    }

    /**
     * Stream getters return null on failure; a returned stream is the caller's to close.
     */
    public InputStream openRawResource(int n) {
        InputStream inputStream;
        try {
            inputStream = this.getResources().openRawResource(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            inputStream = null;
        }
        return inputStream;
    }

    public InputStream openRawResource(int n, TypedValue typedValue) {
        InputStream inputStream;
        try {
            inputStream = this.getResources().openRawResource(n, typedValue);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Returns null on failure; a returned descriptor is the caller's to close.
     */
    public AssetFileDescriptor openRawResourceFd(int n) {
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = this.getResources().openRawResourceFd(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            assetFileDescriptor = null;
        }
        return assetFileDescriptor;
    }

    /**
     * On failure, this wrapper does not fill the TypedValue, and no exception reaches the caller.
     */
    public void getValue(int n, TypedValue typedValue, boolean bl) {
        try {
            this.getResources().getValue(n, typedValue, bl);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    public void getValue(String string, TypedValue typedValue, boolean bl) {
        try {
            this.getResources().getValue(string, typedValue, bl);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    /**
     * Returns null on failure; a non-null result still has to be recycled.
     */
    public TypedArray obtainAttributes(AttributeSet attributeSet, int[] nArray) {
        TypedArray typedArray;
        try {
            typedArray = this.getResources().obtainAttributes(attributeSet, nArray);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            typedArray = null;
        }
        return typedArray;
    }

    /**
     * Applies to the application resources that every getter reads, not only to this wrapper.
     */
    public void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics) {
        try {
            this.getResources().updateConfiguration(configuration, displayMetrics);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    /**
     * Returns null on failure, so callers must check before reading metrics.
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

    /**
     * Returns null on failure.
     */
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
     * 0 is also the framework's "not found" value, so a failure looks like a missing resource.
     */
    public int getIdentifier(String string, String string2, String string3) {
        int n;
        try {
            n = this.getResources().getIdentifier(string, string2, string3);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            n = 0;
        }
        return n;
    }

    /**
     * Returns "" on failure.
     */
    public String getResourceName(int n) {
        String object;
        try {
            object = this.getResources().getResourceName(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    /**
     * Returns null on failure, unlike the other name getters, which return "".
     */
    public String getResourcePackageName(int n) {
        String string;
        try {
            string = this.getResources().getResourcePackageName(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            string = null;
        }
        return string;
    }

    public String getResourceTypeName(int n) {
        String object;
        try {
            object = this.getResources().getResourceTypeName(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    public String getResourceEntryName(int n) {
        String object;
        try {
            object = this.getResources().getResourceEntryName(n);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
            object = "";
        }
        return object;
    }

    /**
     * Errors are logged, and the bundle keeps whatever was added before the failure.
     */
    public void parseBundleExtras(XmlResourceParser xmlResourceParser, Bundle bundle) {
        try {
            this.getResources().parseBundleExtras(xmlResourceParser, bundle);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }

    public void parseBundleExtra(String string, AttributeSet attributeSet, Bundle bundle) {
        try {
            this.getResources().parseBundleExtra(string, attributeSet, bundle);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable("k_frameworkKResources", throwable);
        }
    }
}
