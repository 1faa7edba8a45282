/*
 * Downloads icon bitmaps for quick-setting tiles and passes each result to the callback given at
 * construction. It overrides two AsyncImageLoader hooks. decode treats the key object as a URL
 * string and downloads it, and applyResult casts the view and result to ImageView and Bitmap. The
 * result may be null.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solviren.masterlib.notifycenter.notifydex.interfaces.IQuickAppLoadIconCallBack;

import java.io.InputStream;
import java.net.URL;

class QuickIconLoader extends AsyncImageLoader
{
    QuickIconLoader( IQuickAppLoadIconCallBack iQuickAppLoadIconCallBack, int maxTasks, boolean orderByLifo, NotifyDynamicQuickManager baseManager) {
        super( maxTasks, orderByLifo );
        this.callback = iQuickAppLoadIconCallBack;
        this.manager = baseManager;
    }

    final NotifyDynamicQuickManager manager;
    final IQuickAppLoadIconCallBack callback;

    @Override
    public Object decode( Object obj )
    {
        // The object passed in must be a String URL, or the cast fails.
        return downloadBitmap( (String) obj );
    }

    @Override
    public void applyResult( View view, Object obj )
    {
        deliverIcon( (ImageView) view, (Bitmap) obj );
    }

    /**
     * Returns null for a null or empty URL, on any error while connecting or reading, or when
     * BitmapFactory cannot decode the bytes.
     */
    public Bitmap downloadBitmap(final String iconUrl) {
        Bitmap bitmap = null;
        if ( !TextUtils.isEmpty( iconUrl ) )
        {
            InputStream in = null;
            try
            {
                in = new URL( iconUrl ).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream( in );
            }
            catch ( Throwable e )
            {
                ErrorLogger.logError( e );
            }
            finally
            {
                // The stream is closed even when decoding fails; an error while closing is only
                // logged.
                if ( in != null )
                {
                    try
                    {
                        in.close();
                    }
                    catch ( Throwable closeError )
                    {
                        ErrorLogger.logError( closeError );
                    }
                }
            }
        }

        return bitmap;
    }

    public void deliverIcon( ImageView imageView, Bitmap bitmap )
    {
        // With no callback the bitmap is dropped, because nothing else receives it.
        if ( this.callback != null )
        {
            this.callback.onLoadAppIconCallBack( imageView, bitmap );
        }
    }
}
