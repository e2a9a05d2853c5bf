// Stand-in for the Airbridge SDK's home view event.
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;

public final class HomeViewEvent extends Event {
    public HomeViewEvent() {
        super(StandardEventCategory.HOME_VIEW.getCategory(), null, null, null, null, null);
    }
}
