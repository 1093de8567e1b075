/*
 * Supplies replacement constructor code for R.styleable. Its dispatcher matches the body hash
 * before the args hash, which only changes the order of the cases. Each call goes either to
 * init$body, which does nothing, or to init$args, which returns fixed arguments.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$styleable$override implements IncrementalChange {
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        switch (method.hashCode()) {
            case -1695264946:
                // The cast requires args[0] to be an R.styleable; a null value passes the cast and
                // is then ignored.
                init$body((R.styleable) args[0]);
                return null;

            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            default:
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$styleable"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        // Ignores args entirely, so even a null input produces the same one-element array.
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    public static void init$body(R.styleable instance) {
    }

}
