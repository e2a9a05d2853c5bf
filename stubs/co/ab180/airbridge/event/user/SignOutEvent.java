// Stand-in for the Airbridge SDK's sign-out event.
package co.ab180.airbridge.event.user;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;

public final class SignOutEvent extends Event {
    public SignOutEvent() {
        super(StandardEventCategory.SIGN_OUT.getCategory(), null, null, null, null, null);
    }
}
