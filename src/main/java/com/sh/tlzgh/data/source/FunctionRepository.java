/*
 * Single shared repository that passes both Function list requests straight to the data source
 * given at creation, with no caching or transformation of its own; callers reach it through
 * getInstance.
 */
package com.sh.tlzgh.data.source;

import android.content.Context;

import com.sh.tlzgh.data.Function;

import io.reactivex.Flowable;

import java.util.List;

public class FunctionRepository implements FunctionDataSource{

    private static FunctionRepository INSTANCE;

    private final FunctionDataSource mFunctionLocalDataSource;

    private FunctionRepository(FunctionDataSource functionDataSource){
        mFunctionLocalDataSource = functionDataSource;
    }

    /**
     * Only the first call's data source is kept; later calls return that same instance and ignore
     * their argument.
     */
    public static FunctionRepository getInstance(FunctionDataSource functionDataSource){
        if (INSTANCE == null){
            INSTANCE = new FunctionRepository(functionDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Flowable<List<Function>> getMainToolFunction() {
        return mFunctionLocalDataSource.getMainToolFunction();
    }

    @Override
    public Flowable<List<Function>> getServiceStationFunction(Context context) {
        return mFunctionLocalDataSource.getServiceStationFunction(context);
    }
}
