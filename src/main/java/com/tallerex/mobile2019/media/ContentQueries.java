/*
 * Runs ContentResolver queries and turns each cursor row into an object through a RowMapper.
 * Results come either as a lazy RxJava Observable on the io scheduler or as an eagerly built list.
 * Both methods treat a null or empty cursor as no rows and close the cursor on every path.
 */
package com.tallerex.mobile2019.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.tallerex.mobile2019.logging.AppLog;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContentQueries {
    private static final AppLog log = AppLog.forClass(ContentQueries.class);

    /**
     * The mapper should read only the current row; the callers advance the cursor with moveToNext,
     * so moving it inside mapRow would skip rows.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor) throws SQLException;
    }

    /**
     * Intended for Observable.filter, to drop null items such as those from a mapper that returns
     * null.
     */
    public static final Func1<Object, Boolean> NON_NULL_FILTER = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object o) {
            return o != null;
        }
    };

    public static <T> Observable<T> queryObservable(
            final ContentResolver contentResolver,
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder,
            final RowMapper<T> rowMapper) {
        // The query runs anew on each subscription, not when the Observable is created.
        Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            subscriber.onNext(rowMapper.mapRow(cursor));
                        }
                    }
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    // Only SQLException is routed to onError by this block; other exceptions are
                    // not caught here.
                    subscriber.onError(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });

        // subscribeOn runs the query on Schedulers.io() instead of on the subscribing thread.
        return observable.subscribeOn(Schedulers.io());
    }

    public static <T> List<T> queryList(
            final ContentResolver contentResolver,
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder,
            final RowMapper<T> rowMapper) {
        List<T> result = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(rowMapper.mapRow(cursor));
                }
            }
        } catch (SQLException |IllegalStateException e) {
            // Errors are only logged and the rows mapped so far are returned, so an empty list can
            // mean either failure or no rows.
            log.errorWithThrowable("Catched exception.", e);
        } finally {
            // The isClosed check avoids closing a cursor twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}
