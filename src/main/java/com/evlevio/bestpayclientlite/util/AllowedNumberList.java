package com.evlevio.bestpayclientlite.util;

import java.util.ArrayList;

/**
 * Province codes picked without a city: the municipalities and the first row, 全部 (999999).
 */
final class AllowedNumberList extends ArrayList {

    /**
     * Kept as strings; contains matches only these exact six-digit forms.
     */
    AllowedNumberList() {
        add("110000");
        add("120000");
        add("310000");
        add("500000");
        add("999999");
    }
}
