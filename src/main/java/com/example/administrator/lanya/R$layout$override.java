/*
 * Supplies replacement constructor code for R.layout. Calls pass through a hash switch to
 * init$args, which builds the arguments for the Object constructor, or to init$body, which returns
 * without any work.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$layout$override implements IncrementalChange {
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        // Only the hash is compared, so the method string is never checked character by character.
        switch (method.hashCode()) {
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            case -506724851:
                init$body((R.layout) args[0]);
                return null;

            default:
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$layout"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        // The incoming args array is not read; the same one-element array comes back on every
        // call.
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    public static void init$body(R.layout instance) {
    }

}
