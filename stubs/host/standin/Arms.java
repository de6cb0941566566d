/*
 * Part of the backend stand-in (not part of the app): the standing-desk arm's paths (app/Third/...).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Arms {
    private final Backend backend;

    Arms(Backend backend) {
        this.backend = backend;
    }

    /** The user's arms on the home list (app/Third/index): HomeDeviceBean fields, type 3. */
    public List<Object> home(Backend.User user) {
        return new ArrayList<>();
    }
}
