/*
 * The Instant Run override classes and the patched class list.
 */
package com.example.administrator.lanya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.android.tools.fd.runtime.AppPatchesLoaderImpl;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

import org.junit.Test;

/**
 * Each test builds its own instances directly and needs no Android runtime, so it runs as a plain
 * JUnit test.
 */
public class InstantRunTest {
    @Test
    public void overridesDispatchByHashAndRefuseUnknownNames() {
        // Overrides and instances are paired by index, so both arrays must list the same R classes
        // in the same order.
        IncrementalChange[] overrides = {new R$id$override(), new R$integer$override(), new R$layout$override(),
                new R$mipmap$override(), new R$string$override(), new R$style$override(), new R$styleable$override()};
        Object[] instances = {new R.id(), new R.integer(), new R.layout(), new R.mipmap(), new R.string(), new R.style(),
                new R.styleable()};
        for (int i = 0; i < overrides.length; i++) {
            IncrementalChange change = overrides[i];
            Object instance = instances[i];
            // A nested class name such as a.b.R$id becomes a/b/R$id, the slash form the dispatch
            // signatures use.
            String type = instance.getClass().getName().replace('.', '/');
            // The args step returns an array whose first element names the superclass constructor
            // to run.
            assertArrayEquals(new Object[] {"java/lang/Object.()V"},
                    (Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", (Object) new Object[0]));
            assertNull(change.access$dispatch("init$body.(L" + type + ";)V", instance));
            // A signature the override does not know must throw; the message names the type that
            // failed.
            assertThrows(type, InstantReloadException.class, () -> change.access$dispatch("init$body.()V", instance));
        }
    }

    @Test
    public void patchedClassesLoad() throws Exception {
        String[] names = new AppPatchesLoaderImpl().getPatchedClasses();
        // Exactly three patched classes are expected, and Class.forName throws for any name that
        // cannot be loaded.
        assertEquals(3, names.length);
        for (String name : names) {
            Class.forName(name);
        }
    }
}
