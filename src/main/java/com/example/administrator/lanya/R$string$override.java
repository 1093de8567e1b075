/*
 * Supplies replacement constructor code for R.string. Its dispatcher selects by signature hash
 * between init$args, which returns the arguments for the Object constructor, and init$body, which
 * changes nothing.
 */
package com.example.administrator.lanya;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class R$string$override implements IncrementalChange {
    /**
     * Public static flag that starts false; no member here touches it.
     */
    public static boolean $obsolete = false;
    // Routes Instant Run calls to the patched members by the hash of their signature
    @Override
    @lombok.SneakyThrows(InstantReloadException.class)
    public Object access$dispatch(String method, Object... args) {
        switch (method.hashCode()) {
            case -1630101479:
                return init$args((java.lang.Object[]) args[0]);

            // The body case returns null, since init$body produces no value.
            case 678435782:
                init$body((R.string) args[0]);
                return null;

            default:
                // Thrown for any hash not listed above, including a string that differs only
                // slightly.
                throw new InstantReloadException(java.lang.String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/example/administrator/lanya/R$string"));
        }
    }

    public static java.lang.Object init$args(Object[] args) {
        return new java.lang.Object[]{"java/lang/Object.()V"};
    }

    public static void init$body(R.string instance) {
    }

}
