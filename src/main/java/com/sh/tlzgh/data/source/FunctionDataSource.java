/*
 * Contract for sources of two Function lists delivered as Flowables; only the service-station list
 * needs a Context.
 */
package com.sh.tlzgh.data.source;

import android.content.Context;

import com.sh.tlzgh.data.Function;

import io.reactivex.Flowable;

import java.util.List;

public interface FunctionDataSource {

    Flowable<List<Function>> getMainToolFunction();

    Flowable<List<Function>> getServiceStationFunction(Context context);
}
