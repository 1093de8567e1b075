/*
 * Reports a fixed list of three fully qualified class names through the inherited patched-class
 * query.
 */
package com.android.tools.fd.runtime;

public class AppPatchesLoaderImpl extends AbstractPatchesLoaderImpl {
    @Override
    public String[] getPatchedClasses() {
        // Nested classes appear in binary form, with '$' separating outer and inner names.
        return new String[]{"com.example.administrator.lanya.MainActivity","com.example.administrator.lanya.MainActivity$ButtonListener","com.example.administrator.lanya.R$id"};
    }
}
