package testsupport;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;

/** A bare screen of the payment client (its base class only), for the host to put in front. */
public class Screen extends ActivityImpl {
}
