/*
 * Subclasses supply decode, which runs on a fixed pool of maxTasks threads, and applyResult, which
 * runs on the main looper through BackgroundExecutor. load shows the default bitmap and stamps the
 * view with the request tag at once. When decoding ends, the result is applied only if the tag
 * still matches, so a recycled view never gets an earlier request's image.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decodes images on at most maxTasks worker threads and applies each result on the main thread to
 * the view that still carries the request's tag.
 */
public abstract class AsyncImageLoader {

    private final ThreadPoolExecutor executor;

    public AsyncImageLoader(int maxTasks, boolean orderByLifo) {
        BlockingQueue<Runnable> queue;
        if (orderByLifo) {
            // The newest request waits at the head, so it is decoded first.
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    return offerFirst(runnable);
                }
            };
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }
        // Core and maximum sizes match and the queue has no bound, so at most maxTasks decodes run
        // at once and every extra request is queued, never rejected.
        executor = new ThreadPoolExecutor(maxTasks, maxTasks, 30L, TimeUnit.SECONDS, queue, new NamedThreadFactory("AsyncImageLoader"));
    }

    public abstract Object decode(Object key);

    public abstract void applyResult(View view, Object result);

    public void load(final Object key, final View view, final Object tag, Bitmap defaultBitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(defaultBitmap);
        }
        view.setTag(tag);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = decode(key);
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for a later request carries that request's tag.
                        Object current = view.getTag();
                        // Comparing by identity first means a null tag on both sides still counts
                        // as a match.
                        if (current == tag || (current != null && current.equals(tag))) {
                            applyResult(view, result);
                        }
                    }
                });
            }
        });
    }
}
