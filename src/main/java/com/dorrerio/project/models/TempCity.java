package com.dorrerio.project.models;

/**
 * The asset citys.txt: city names and their weather codes, in the same order.
 */
public class TempCity {
    /**
     * citys[i] pairs with codes[i], so both arrays must have the same length.
     */
    private String[] citys;
    private String[] codes;

    public String[] getCitys() {
        return citys;
    }

    public void setCitys(String[] citys) {
        this.citys = citys;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }
}
