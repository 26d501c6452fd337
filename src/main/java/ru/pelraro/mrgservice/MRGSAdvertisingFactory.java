package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;

class MRGSAdvertisingFactory {
    /**
     * Registers the new advert with the module's shared instance, so its id is its index there.
     */
    static MRGSAdvertImpl createMRGSAdvertising(boolean flag) {
        MRGSAdvertImpl advert = new MRGSAdvertImpl();
        MRGSAdvertisingModule.getInstance().addAdvertising(advert);
        return advert;
    }
}
