/*
 * Part of the backend stand-in (not part of the app): the lifting table's paths (app/Second/...) and the home list.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Tables {
    private final Backend backend;

    Tables(Backend backend) {
        this.backend = backend;
    }
}
