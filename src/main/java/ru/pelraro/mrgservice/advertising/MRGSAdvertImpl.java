package ru.pelraro.mrgservice.advertising;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * An advert; keeps the campaign content of the last content check answer.
 */
public class MRGSAdvertImpl {
    private MRGSMap content;
    private boolean roller;

    public void processContentCheck(MRGSMap content, boolean isRoller) {
        this.content = content;
        this.roller = isRoller;
    }

    public MRGSMap getContent() {
        return content;
    }

    public boolean isRoller() {
        return roller;
    }
}
