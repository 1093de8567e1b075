/*
 * Supplies replacement constructor code for R.id. A dispatcher maps the hash of a member's
 * signature to one of two static members: init$args builds the constructor arguments, and
 * init$body leaves the instance untouched.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$id$override implements IncrementalChange {
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        // Each case reads args[0], so a call with an empty args array fails before any member
        // runs.
        switch (method.hashCode()) {
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            case 1519356412:
                init$body((R.id) args[0]);
                return null;

            default:
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$id"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        // Ignores its input and returns one string naming the no-argument java.lang.Object
        // constructor.
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    public static void init$body(R.id instance) {
    }

}
