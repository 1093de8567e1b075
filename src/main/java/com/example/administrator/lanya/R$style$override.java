/*
 * Supplies replacement constructor code for R.style. A hash switch routes calls either to
 * init$args, which yields a fixed one-element argument array, or to init$body, which makes no
 * changes.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$style$override implements IncrementalChange {
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        // A null method name fails here with a NullPointerException, because hashCode is called on
        // it.
        switch (method.hashCode()) {
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            case 1887316712:
                init$body((R.style) args[0]);
                return null;

            default:
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$style"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        // The returned array holds one string naming the no-argument java.lang.Object constructor.
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    /**
     * Leaves the R.style instance exactly as the Object constructor left it.
     */
    public static void init$body(R.style instance) {
    }

}
