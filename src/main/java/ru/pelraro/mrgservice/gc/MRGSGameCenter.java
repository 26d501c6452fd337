/*
 * Keeps the most recently built game center as a static instance and gives each one its own data
 * provider, so a new game center starts with no data.
 */
package ru.pelraro.mrgservice.gc;

import android.content.Context;

/**
 * The game center; the app reads its data through getInstance().getDataProvider().
 */
public class MRGSGameCenter {
    private static MRGSGameCenter instance;
    private final MRGSGameCenterDataProvider dataProvider = new MRGSGameCenterDataProvider();

    public MRGSGameCenter(Context context) {
        // Each construction replaces the instance that getInstance returns.
        instance = this;
    }

    public static MRGSGameCenter getInstance() {
        return instance;
    }

    public MRGSGameCenterDataProvider getDataProvider() {
        return dataProvider;
    }
}
