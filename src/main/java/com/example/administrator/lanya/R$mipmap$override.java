/*
 * Supplies replacement constructor code for R.mipmap. A hash switch sends each call either to
 * init$args, which yields fixed constructor arguments, or to init$body, which has no effect, and
 * any other hash raises an exception.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$mipmap$override implements IncrementalChange {
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        switch (method.hashCode()) {
            // args[0] is cast to Object[], so the first argument must itself be an array.
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            case -730044945:
                init$body((R.mipmap) args[0]);
                return null;

            default:
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$mipmap"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    /**
     * Returns at once, so an R.mipmap built through this path keeps only what the Object
     * constructor sets.
     */
    public static void init$body(R.mipmap instance) {
    }

}
