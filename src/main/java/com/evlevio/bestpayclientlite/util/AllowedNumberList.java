package com.evlevio.bestpayclientlite.util;

import java.util.ArrayList;

/**
 * Province codes of the municipalities, which are picked without a city.
 */
final class AllowedNumberList extends ArrayList {

    AllowedNumberList() {
        add("110000");
        add("120000");
        add("310000");
        add("500000");
    }
}
