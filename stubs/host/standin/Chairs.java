/*
 * Part of the backend stand-in (not part of the app): the sensor chair's paths (app/Record/...).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Chairs {
    private final Backend backend;

    Chairs(Backend backend) {
        this.backend = backend;
    }

    /** The user's chairs as UserInfoBean's equipment_name list: {equipment_name, alias, gear}. */
    public List<Object> bound(Backend.User user) {
        return new ArrayList<>();
    }

    /** The user's chairs on the home list (app/Third/index): HomeDeviceBean fields, type 1. */
    public List<Object> home(Backend.User user) {
        return new ArrayList<>();
    }
}
