/*
 * Supplies replacement constructor code for R.integer. A dispatcher matches a signature hash and
 * forwards to init$args, which returns fixed constructor arguments, or to init$body, which does
 * nothing.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$integer$override implements IncrementalChange {
    /**
     * Starts false, and nothing in this class reads or changes it.
     */
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        switch (method.hashCode()) {
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            // The cast requires args[0] to be an R.integer, or a ClassCastException is thrown.
            case -783357957:
                init$body((R.integer) args[0]);
                return null;

            default:
                // The message carries the name, its hash and the slash-separated class path to
                // help trace the failure.
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$integer"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    public static void init$body(R.integer instance) {
    }

}
