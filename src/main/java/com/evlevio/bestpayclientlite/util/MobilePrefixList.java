/*
 * Prefills a list with four three-digit prefixes; AppUtil.mobilePrefixes uses it.
 */
package com.evlevio.bestpayclientlite.util;

import java.util.ArrayList;

final class MobilePrefixList extends ArrayList {

    MobilePrefixList() {
        add("133");
        add("153");
        add("189");
        add("180");
    }
}
