/*
 * Gathers three level records into one bean: a pay limit, a cash fee and a fee entry. Each getter
 * returns the stored object itself, or null if its setter was never called.
 */
package com.zaltatia.payment.ui.info;

public class Rate_ad {
    private LevelPayLimit levelPayLimit;

    private LevelCashFee levelCashFee;

    private LevelFee levelFee;

    public LevelCashFee getLevelCashFee() {
        return levelCashFee;
    }

    public void setLevelCashFee(LevelCashFee levelCashFee) {
        this.levelCashFee = levelCashFee;
    }

    public LevelFee getLevelFee() {
        return levelFee;
    }

    public void setLevelFee(LevelFee levelFee) {
        this.levelFee = levelFee;
    }

    public LevelPayLimit getLevelPayLimit() {
        return levelPayLimit;
    }

    public void setLevelPayLimit(LevelPayLimit levelPayLimit) {
        this.levelPayLimit = levelPayLimit;
    }
}
