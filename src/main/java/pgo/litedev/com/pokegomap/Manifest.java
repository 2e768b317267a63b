/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package pgo.litedev.com.pokegomap;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pgo.litedev.com.pokegomap.permission.C2D_MESSAGE";
    }
}
