/*
 * Static facade over one MultiTypePool. Every method forwards to the same instance, so
 * registrations made anywhere are visible to all callers in the process.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

import java.util.ArrayList;

public class GlobalMultiTypePool {
    /**
     * Created when the class loads. getPool hands out this same instance, so changes made through
     * it are seen by the static methods too.
     */
    private static MultiTypePool pool = new MultiTypePool();

    public static void register(Class<?> clazz,ItemViewProvider provider){
        pool.register(clazz,provider);
    }

    public static int indexOf(Class<?> clazz){
        return pool.indexOf(clazz);
    }

    public static ArrayList<Class<?>> getContents(){
        return pool.getContents();
    }

    public static ArrayList<ItemViewProvider> getProviders(){
        return pool.getProviders();
    }

    public static ItemViewProvider getProviderByIndex(int index){
        return pool.getProviderByIndex(index);
    }

    public static <T extends ItemViewProvider> T getProviderByClass(Class<?> clazz){
        return pool.getProviderByClass(clazz);
    }

    //将pool返回
    public static MultiTypePool getPool(){
        return pool;
    }
}
