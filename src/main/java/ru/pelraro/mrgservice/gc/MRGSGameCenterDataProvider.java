package ru.pelraro.mrgservice.gc;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;

/**
 * Loads the game center data with an iuas_get_gamecenter request; the answer or the failure ends
 * the load.
 */
public class MRGSGameCenterDataProvider {
    private boolean loading;
    private MRGSMap data;

    /**
     * While a load is under way only a forced call sends another request.
     */
    public void loadData(boolean force) {
        if (loading && !force) return;
        loading = true;
        MRGService.getTransferManager().send("iuas_get_gamecenter", null, null, null);
    }

    public void proceedData(MRGSMap response) {
        data = response;
        loading = false;
    }

    public void dataLoadingError() {
        MRGSLog.error("MRGSGameCenter data loading failed");
        loading = false;
    }

    public MRGSMap getData() {
        return data;
    }
}
